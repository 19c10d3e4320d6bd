package app.state;

import callbacks.GameRequestCallback;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.pelrotro.wildtext.model.gameService.CategoryItem;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;

import com.google.firebase.database.DataSnapshot;
import com.pelrotro.wildtext.R;

/**
 * Holds the challenge arguments so the room and request can still be made after the friend's
 * status read completes.
 */
public class ChallengeCompleteListener implements OnCompleteListener {
    public final Activity activity;
    public final GameRequestCallback callback;
    public final UserFriend friend;
    public final CategoryItem item;
    public final int levelId;

    public ChallengeCompleteListener(Activity activity, GameRequestCallback callback, UserFriend friend, CategoryItem item, int levelId) {
        this.activity = activity;
        this.callback = callback;
        this.friend = friend;
        this.item = item;
        this.levelId = levelId;
    }

    @Override
    public void onComplete(Task task) {
        // A failed read reports an empty error, so the caller unlocks its screen.
        if (task.isSuccessful()) {
            DataSnapshot dataSnapshot = (DataSnapshot) task.getResult();
            // Only this status starts a new room. Any other value reports an empty error and
            // shows an alert with the friend's name.
            if (dataSnapshot.getValue().equals(this.activity.getString(R.string.text_user_status_available))) {
                RetryRoomListener listener = new RetryRoomListener(this);
                GameHelper.createRoom(this.activity, listener, this.item, this.levelId);
                return;
            }
            this.callback.onError("");
            UiHelper.showAlertDialog(this.activity, this.friend.getName());
        } else {
            this.callback.onError("");
        }
    }
}
