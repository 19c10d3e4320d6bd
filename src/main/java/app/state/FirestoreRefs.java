/*
 * Builds Firestore references for chat data from one shared FirebaseFirestore instance. The users
 * collection name comes from a string resource.
 */
package app.state;

import android.content.Context;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.pelrotro.wildtext.R;

/**
 * Chat layout in Firestore: users/<id> (UserLite) with a sub-collection of the users it chats
 * with, and messages/<me>/<friend>/<messageId> (ChatMessage).
 */
public abstract class FirestoreRefs {
    /**
     * Created when the class is first used.
     */
    public static FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public static String engagedChatChannelsName = "engagedChatChannels";
    public static String timeStampField = "timeStamp";

    public static CollectionReference getChannels(Context context) {
        return firestore.collection(context.getString(R.string.path_users));
    }

    public static DocumentReference getUserChannelDocument(Context context) {
        // AppState.currentUser must be set here. The document id is the user's numeric id as text.
        return getChannels(context).document(String.valueOf(AppState.currentUser.getId()));
    }

    public static CollectionReference getEngagedChannels(Context context) {
        // Unlike getChannels, this collection name is a literal, not a resource.
        return firestore.collection("messages");
    }
}
