/*
 * Viewer record that is fixed except for its stream-minute count, which setUserStreamMinutes can
 * change; the string getters cap large counts for display.
 */
package app.api.model;

/**
 * Model class to represent a stream viewer
 */
public class StreamViewer {

    private final String userKey;
    private final String userName;
    private final String userProfilePhoto;
    private final int userCoin;
    private int streamMinutes;

    /**
     * Arguments come as key, name, photo, minutes, coins, which differs from the field order, so
     * callers must pass minutes before coins.
     */
    public StreamViewer(String userKey,
                        String userName,
                        String userProfilePhoto,
                        int streamMinutes,
                        int userCoin) {
        this.userKey = userKey;
        this.userName = userName;
        this.userProfilePhoto = userProfilePhoto;
        this.streamMinutes = streamMinutes;
        this.userCoin = userCoin;
    }

    public String getUserCoinsString() {
        //Show maximum 4 digits in User Coins
        if (userCoin > 9999) {
            return "+9999";
        } else {
            return String.valueOf(userCoin);
        }
    }

    public String getUserKey() {
        return userKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserProfilePhoto() {
        return userProfilePhoto;
    }

    public int getUserStreamMinutes() {
        return streamMinutes;
    }

    public String getUserStreamMinutesString() {
        //Show maximum 4 digits in Stream Minutes
        if (streamMinutes > 9999) {
            return "+9999";
        } else {
            return String.valueOf(streamMinutes);
        }
    }

    public void setUserStreamMinutes(int streamMinutes) {
        this.streamMinutes = streamMinutes;
    }

}
