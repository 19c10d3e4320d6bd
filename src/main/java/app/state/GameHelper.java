/*
 * Static game helpers around the Firebase Realtime Database plus a few UI utilities. createRoom
 * writes a room node under a random six-digit code, then adds the current user as a joined player
 * and records the code in preferences. createWaitingRoom layers a waiting-room entry on top of
 * createRoom. findRandomOpponent scans waiting entries for the same level and confirms that the
 * opponent is online before reporting a match. The helpers read AppState.currentUser,
 * AppState.gameLives and AppConfig.languages, so these must be loaded first. Room flags are stored
 * as the strings "true" and "false", not as booleans.
 */
package app.state;

import strings.StringUtils;

import click.ClickBinder;

import callbacks.BattleStatisticCallback;
import callbacks.GameRequestCallback;
import callbacks.GameRoomCallback;
import callbacks.RoomCreatedCallback;
import callbacks.WaitingRoomCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.BattleStatisticsService;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrotro.wildtext.model.BattleUser;
import com.pelrotro.wildtext.model.WaitingUser;
import com.pelrotro.wildtext.model.gameService.CategoryItem;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.language.Language;
import com.pelrotro.wildtext.R;

public abstract class GameHelper {

    /**
     * Alphabet for randomCode. Its length of 10 sets the range of each picked index.
     */
    public static String DIGITS = "0123456789";

    /**
     * Child keys of a room node, as written by createRoom and saveBattleRoom.
     */
    public static String KEY_ROOM_ACTIVE = "isRoomActive";
    public static String KEY_STARTED = "isStarted";
    public static String KEY_LEAVE = "isLeave";
    public static String KEY_ACCEPTED = "isAccepted";
    /**
     * Joined players are stored as siblings of the flags, under this prefix followed by the user
     * id.
     */
    public static String KEY_JOIN_USER_PREFIX = "joinUser_";
    /**
     * Flag values are written as these strings, so readers must compare strings, not booleans.
     */
    public static String FALSE_VALUE = "false";
    public static String TRUE_VALUE = "true";

    /**
     * Holds the creator's user id as a string.
     */
    public static String KEY_CREATOR_USER = "creatorUser";
    public static String KEY_WRONG_ANSWER = "wrongAns";
    public static String KEY_CORRECT_ANSWER = "correctAns";

    public static void showUpdateAppSheet(final Activity activity) {
        final View view = activity.getLayoutInflater().inflate(R.layout.sheet_update, null);

        // Clearing an existing parent's children lets the view be placed in the sheet. A view
        // inflated with a null root normally has no parent, so this is usually skipped.
        ViewGroup parentViewGroup = (ViewGroup) view.getParent();
        if (parentViewGroup != null) {
            parentViewGroup.removeAllViews();
        }

        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(view);
        dialog.show();
        // Stretches the sheet to full width, with height fitting the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView dismissImg = view.findViewById(R.id.imgclose);
        TextView titleText = view.findViewById(R.id.tvTitle);
        Button notNowButton = view.findViewById(R.id.btnNotNow);
        ConstraintLayout updateNowButton = view.findViewById(R.id.btnUpdateNow);
        // Back presses and outside taps do not close the sheet. Only the close image and the Not
        // Now button dismiss it.
        dialog.setCancelable(false);
        dismissImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Opens the store page built from AppLinks.playStoreUrlPrefix and this app's package name.
        // The sheet stays open behind it.
        ClickBinder.clicks(updateNowButton).bind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(AppLinks.playStoreUrlPrefix + activity.getPackageName()));
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Works in two asynchronous steps. First a room is created, then a waiting entry is written
     * under a new random UUID. callback.onCreated receives the room code and that UUID only after
     * the entry write succeeds. No callback is made if either write fails.
     */
    public static void createWaitingRoom(final Activity activity, final GameRoomCallback callback, CategoryItem item, int levelId) {
        FirebaseDatabase firebaseDb = FirebaseDatabase.getInstance();
        createRoom(activity, new RoomCreatedCallback() {
            @Override
            public void onRoomCreated(String name) {
                // The waiting entry records the creator, the room code, the level as a string and
                // the country code. findRandomOpponent later reads these fields.
                WaitingUser waitingUser = new WaitingUser(AppState.currentUser.getId(), name, String.valueOf(levelId), AppState.currentUser.getCountryCode());
                final String roomId = UUID.randomUUID().toString();
                firebaseDb.getReference(activity.getString(R.string.db_waiting_room)).child(roomId).setValue(waitingUser).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        callback.onCreated(name, roomId);
                    }
                });
            }
        }, item, levelId);
    }

    /**
     * No ad is shown here. The values are forwarded to BattleStatisticsService.send with a false
     * flag, and the listener is notified from there.
     */
    public static void showAd(Activity activity, String adId, String eventName, String eventCategory, String categoryId, final BattleStatisticCallback listener) {
        BattleStatisticsService.send(activity, listener, adId, eventName, eventCategory, Boolean.FALSE, categoryId);
    }

    public static void setLocale(Context context, String locale) {
        String lowerLocale = locale.toLowerCase();
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // The argument is lowercased before it is used as a language tag. updateConfiguration
        // changes only this context's resources.
        configuration.setLocale(new Locale(locale.toLowerCase()));
        resources.updateConfiguration(configuration, displayMetrics);
    }

    // Looks for a waiting player on the same level; stale or already matched entries are removed and skipped.
    public static void findRandomOpponent(final Activity activity, final WaitingRoomCallback callback, final CategoryItem item, final int levelId, final String userId) {
        final FirebaseDatabase firebaseDb = FirebaseDatabase.getInstance();
        // Levels are matched as strings, so entries whose levelId was stored as a number do not
        // match this query.
        firebaseDb.getReference(activity.getString(R.string.db_waiting_room)).orderByChild("levelId").equalTo(String.valueOf(levelId)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onNotFound();
            }

            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                // An empty query result skips the loop and reports not found at the end.
                if (dataSnapshot.getValue() != null) {
                    Iterator it = dataSnapshot.getChildren().iterator();
                    // Entries are examined in query order. Country mismatches and the self-owned
                    // or already-matched entries that are cleaned up move on to the next entry.
                    // The first entry that passes these checks ends the scan through the return
                    // below, and the outcome comes from the asynchronous status lookup.
                    while (true) {
                        if (!it.hasNext()) {
                            callback.onNotFound();
                            return;
                        }
                        final DataSnapshot dataSnapshotGame = (DataSnapshot) it.next();
                        if (dataSnapshotGame.exists() && dataSnapshotGame.getKey() != null) {
                            String gameRoomId = null;
                            if (dataSnapshot.child(dataSnapshotGame.getKey()).child("gameRoomId").exists()) {
                                gameRoomId = dataSnapshot.child(dataSnapshotGame.getKey()).child("gameRoomId").getValue().toString();
                            }
                            String countryCode = null;
                            // The country filter applies only to registered users. Guests match
                            // any country, and entries without a countryCode match everyone.
                            if (!AppState.currentUser.isGuestUser() && dataSnapshot.child(dataSnapshotGame.getKey()).child("countryCode").exists()) {
                                countryCode = dataSnapshot.child(dataSnapshotGame.getKey()).child("countryCode").getValue().toString();
                                if (!countryCode.equals(AppState.currentUser.getCountryCode())) {
                                    continue;
                                }
                            }
                            String foundUserId = null;
                            if (dataSnapshot.child(dataSnapshotGame.getKey()).child("foundUserId").exists()) {
                                foundUserId = dataSnapshot.child(dataSnapshotGame.getKey()).child("foundUserId").getValue().toString();
                            }
                            String entryLevelId = null;
                            if (dataSnapshot.child(dataSnapshotGame.getKey()).child("levelId").exists()) {
                                entryLevelId = dataSnapshot.child(dataSnapshotGame.getKey()).child("levelId").getValue().toString();
                            }
                            if (dataSnapshot.child(dataSnapshotGame.getKey()).child("userId").exists()) {
                                final String entryUserId = dataSnapshot.child(dataSnapshotGame.getKey()).child("userId").getValue().toString();
                                // The user's own stale entry, or an entry already paired with
                                // someone (foundUserId set), is removed together with its room and
                                // then skipped.
                                if (entryUserId.equals(String.valueOf(AppState.currentUser.getId())) || !StringUtils.isEmpty(foundUserId)) {
                                    final String roomId = gameRoomId;
                                    firebaseDb.getReference().child(activity.getString(R.string.rooms)).child(roomId).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                        }

                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            if (dataSnapshot != null) {
                                                dataSnapshot.getRef().removeValue();
                                            }
                                        }
                                    });
                                    // This delete does not wait for the room delete above. Both
                                    // run independently.
                                    dataSnapshotGame.getRef().removeValue();
                                    continue;
                                } else {
                                    final String roomId = gameRoomId;
                                    final String levelValue = entryLevelId;
                                    final String countryValue = countryCode;
                                    // The opponent's presence is read once from users_online,
                                    // keyed by the entry's user id.
                                    firebaseDb.getReference().child(activity.getString(R.string.users_online)).child(entryUserId).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                            callback.onNotFound();
                                        }

                                        @Override
                                        public void onDataChange(DataSnapshot statusSnapshot) {
                                            // On this status, or with none, the opponent's room and entry are
                                            // removed and the search reports not found, without
                                            // trying later entries.
                                            if (statusSnapshot.getValue() == null || statusSnapshot.getValue().equals(activity.getString(R.string.user_status_offline))) {
                                                // The abandoned room is read and then deleted, in
                                                // the same way as deleteReference.
                                                firebaseDb.getReference().child(activity.getString(R.string.rooms)).child(roomId).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError) {
                                                    }

                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                        if (dataSnapshot != null) {
                                                            dataSnapshot.getRef().removeValue();
                                                        }
                                                    }
                                                });
                                                dataSnapshotGame.getRef().removeValue();
                                                callback.onNotFound();
                                            } else if (statusSnapshot.getValue().equals(activity.getString(R.string.user_status_online))) {
                                                WaitingUser waitingUser = new WaitingUser(Integer.valueOf(entryUserId).intValue(), roomId, levelValue, countryValue);
                                                callback.onFound(waitingUser, dataSnapshotGame.getKey());
                                            }
                                        }
                                    });
                                }
                            }
                            return;
                        }
                    }
                }
                callback.onNotFound();
            }
        });
    }

    // Compares dotted version strings; a "-suffix" on the first one is ignored and missing parts count as 0.
    public static int compareVersions(String version, String otherVersion) {
        // Only the first argument has a "-suffix" stripped. For example, "1.2.0-beta" against
        // "1.2" compares 1=1 and 2=2. The extra 0 then counts as equal, so the result is 0. "1.10"
        // against "1.9" returns 1 because 10 > 9. Non-numeric parts throw NumberFormatException.
        String[] split = version.split("-")[0].split("\\.");
        String[] split2 = otherVersion.split("\\.");
        // The loop runs to the longer length. A leftover non-zero part decides the result: 1 if it
        // belongs to the first version, -1 if it belongs to the second.
        for (int index = 0; index < split.length || index < split2.length; index++) {
            if (index < split.length && index < split2.length) {
                if (Integer.parseInt(split[index]) < Integer.parseInt(split2[index])) {
                    return -1;
                }
                if (Integer.parseInt(split[index]) > Integer.parseInt(split2[index])) {
                    return 1;
                }
            } else if (index < split.length) {
                if (Integer.parseInt(split[index]) != 0) {
                    return 1;
                }
            } else if (Integer.parseInt(split2[index]) != 0) {
                return -1;
            }
        }
        return 0;
    }

    public static void createRoom(final Activity activity, final RoomCreatedCallback callback, final CategoryItem item, final int levelId) {
        // The code is six random digits and may start with zeros. It is not checked against
        // existing rooms, and setValue replaces whatever is already stored under that code.
        final String roomId = randomCode(6);
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference(activity.getString(R.string.rooms)).child(roomId);

        // The room starts active, not started, not accepted and not left. The level is stored as a
        // string under "level_id".
        Map<String, String> roomMap = new HashMap<>();
        roomMap.put(KEY_CREATOR_USER, String.valueOf(AppState.currentUser.getId()));
        roomMap.put("level_id", String.valueOf(levelId));
        roomMap.put(KEY_ROOM_ACTIVE, TRUE_VALUE);
        roomMap.put(KEY_STARTED, FALSE_VALUE);
        roomMap.put(KEY_ACCEPTED, FALSE_VALUE);
        roomMap.put(KEY_LEAVE, FALSE_VALUE);
        // The follow-up runs only after the room map is saved. A failed write calls nothing back.
        reference.setValue(roomMap).addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object obj) {
                onCreated((Void) obj);
            }

            public void onCreated(Void unused) {
                // The stored question language, or 1 by default, is recorded with the creator's
                // join entry.
                int languageId = getQuestionLanguageId(activity);
                BattleUser battleUser = new BattleUser(AppState.currentUser.getId(), 0, 0, item.getId(), languageId);
                // The join write is not awaited, so the callback below can run before the creator
                // appears in the room.
                reference.child(KEY_JOIN_USER_PREFIX + battleUser.getId()).setValue(battleUser);
                callback.onRoomCreated(roomId);
                // The code is kept in preferences under "friend_game_room_id" so other screens can
                // find the room.
                PrefsHelper.putString(activity, "friend_game_room_id", roomId);
            }
        });

    }

    /**
     * Removes the node only after a single read returns it. A cancelled read leaves the node
     * untouched.
     */
    public static void deleteReference(DatabaseReference reference) {
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    dataSnapshot.getRef().removeValue();
                }
            }
        });
    }

    public static void deleteUserGames(Activity activity, String userId) {
        // The user id is parsed to an int and compared as a number, so a non-numeric id throws
        // before any query is made. Every matching waiting entry is removed.
        FirebaseDatabase.getInstance().getReference(activity.getString(R.string.db_waiting_room)).orderByChild("userId").equalTo(Integer.valueOf(userId).intValue()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    Iterator it = dataSnapshot.getChildren().iterator();
                    while (it.hasNext()) {
                        DataSnapshot dataSnapshotGame = (DataSnapshot) it.next();
                        dataSnapshotGame.getRef().removeValue();
                    }
                }
            }
        });
    }

    /**
     * Returns the cached id when present. Otherwise it looks for the language whose iso equals the
     * stored "locale" preference, caches that id and returns it. For example, if nothing is
     * cached, the locale is "en" and the list holds {id 3, iso "en"}, "3" is stored and 3 is
     * returned.
     */
    public static int getQuestionLanguageId(Context context) {
        int id;
        if (PrefsHelper.getString(context, "questions_language_id").isEmpty()) {
            if (AppConfig.languages != null && AppConfig.languages.size() != 0) {
                for (int index = 0; index < AppConfig.languages.size(); index++) {
                    Language language = AppConfig.languages.get(index);
                    if (language.getIso().equals(PrefsHelper.getString(context, "locale"))) {
                        id = language.getId();
                        PrefsHelper.putString(context, "questions_language_id", String.valueOf(language.getId()));
                        return id;
                    }
                }
                // With no match or no loaded languages, the result is 1 and nothing is cached, so
                // the lookup repeats on the next call.
                return 1;
            }
            return 1;
        }
        // A cached value that is not a number makes parseInt throw.
        id = Integer.parseInt(PrefsHelper.getString(context, "questions_language_id"));
        return id;
    }

    /**
     * Requires AppState.gameLives to be loaded. Zero or a negative count means no lives.
     */
    public static boolean hasGameLives() {
        if (AppState.gameLives.getGameLives() > 0) {
            return true;
        }
        return false;
    }

    public static void saveBattleRoom(final DatabaseReference roomReference, final BattleUser battleUser) {
        // Marks the room accepted first. The joining player is written only after that flag is
        // saved, so a failed accept adds no player.
        roomReference.child(KEY_ACCEPTED).setValue(TRUE_VALUE).addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object obj) {
                onSaved((Void) obj);
            }

            public void onSaved(Void unused) {
                roomReference.child(KEY_JOIN_USER_PREFIX + battleUser.getId()).setValue(battleUser);
            }
        });
    }

    public static void setStatusValue(Context context, DatabaseReference reference, String eventField, Boolean isLeave) {
        // Writes under users_fight/eventField. When isLeave is true, the in-game status string is
        // written. When it is false, the available status is written.
        reference.child(context.getString(R.string.users_fight)).child(eventField).setValue(context.getString(isLeave ? R.string.fight_status_in_game : R.string.text_user_status_available));
    }

    public static String randomCode(int length) {
        StringBuilder builder = new StringBuilder();
        while (length != 0) {
            // Math.random() * 10 is truncated to an index from 0 to 9, so each digit is chosen
            // independently. A length of 0 returns "".
            builder.append(DIGITS.charAt((int) (Math.random() * ((double) DIGITS.length()))));
            length--;
        }
        return builder.toString();
    }

    public static void checkChallengeAvailable(DatabaseReference statusChallengeRef, Activity activity, UserFriend friend, GameRequestCallback callback, CategoryItem item, int levelId) {
        // The friend's users_fight status is read once. ChallengeCompleteListener then either
        // creates a room and notifies the friend, or reports an empty error.
        statusChallengeRef.child(activity.getString(R.string.users_fight)).child(String.valueOf(friend.getId())).get().addOnCompleteListener(new ChallengeCompleteListener(activity, callback, friend, item, levelId));
    }

    /**
     * Ranks 1 to 8 select their own icon and leave visibility unchanged, so a reused view keeps
     * its previous visibility.
     */
    public static void setRankIcon(ImageView imageView, int rank, boolean isRankFree) {
        switch (rank) {
            case 1:
                imageView.setImageResource(R.drawable.ic_level1);
                return;
            case 2:
                imageView.setImageResource(R.drawable.ic_level2);
                return;
            case 3:
                imageView.setImageResource(R.drawable.ic_level3);
                return;
            case 4:
                imageView.setImageResource(R.drawable.ic_level4);
                return;
            case 5:
                imageView.setImageResource(R.drawable.ic_level5);
                return;
            case 6:
                imageView.setImageResource(R.drawable.ic_level6);
                return;
            case 7:
                imageView.setImageResource(R.drawable.ic_level7);
                return;
            case 8:
                imageView.setImageResource(R.drawable.ic_level8);
                return;
            // Any other rank, such as 0, a negative number or 9 and above, shows the level-8 icon.
            // That icon is visible only when isRankFree is true.
            default:
                imageView.setImageResource(R.drawable.ic_level8);
                imageView.setVisibility(isRankFree ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
