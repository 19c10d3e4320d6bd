/*
 * Immutable holder for one camera-room user's key, name, video, profile image id, online flag and
 * location; the constructor derives the last two and the getters only return stored values.
 */
package callroom;

import android.content.Context;

import java.util.Random;

/**
 * A camera-room user with a pre-recorded video. Online state is drawn once at creation and the
 * location is the device's own country.
 */
public class CameraRoomData {
    private final String userKey;
    private final String userName;
    private final String userVideo;
    private final int profileImage;
    private final boolean userOnline;
    private final String userLocation;

    public CameraRoomData(Context context, String userKey, String userName, String userVideo, int profileImage) {
        this.userKey = userKey;
        this.userName = userName;
        this.userVideo = userVideo;
        this.profileImage = profileImage;
        // A fresh Random per object, so two objects built for the same user can disagree on online
        // state.
        this.userOnline = new Random().nextBoolean();
        // Takes the first locale of the device configuration; getDisplayCountry gives the country
        // name in the default locale's language, or an empty string when that locale has no
        // country.
        this.userLocation = context.getResources().getConfiguration().getLocales().get(0).getDisplayCountry();
    }

    public String getUserKey() {
        return userKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserVideo() {
        return userVideo;
    }

    public int getProfileImage() {
        return profileImage;
    }

    public boolean isUserOnline() {
        return userOnline;
    }

    public String getUserLocation() {
        return userLocation;
    }
}
