/*
 * Holds a player's matchmaking entry: the user id, the game room, the level, the country code, and
 * the id of an opponent once one is found. Gson maps the fields by their SerializedName keys, and
 * Parcelable lets the entry travel in a Bundle or Intent. No setters exist, so the fields are
 * filled only through the constructors or Gson.
 */
package com.pelrotro.wildtext.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WaitingUser implements Parcelable {
    @SerializedName("gameRoomId")
    private String gameRoomId;
    @SerializedName("foundUserId")
    private String foundUserId;
    @SerializedName("userId")
    private int userId;
    @SerializedName("levelId")
    private String levelId;
    @SerializedName("countryCode")
    private String countryCode;

    public WaitingUser() {
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getFoundUserId() {
        return foundUserId;
    }

    public String getGameRoomId() {
        return gameRoomId;
    }

    public String getLevelId() {
        return levelId;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: the int userId first, then
     * gameRoomId, levelId, foundUserId and countryCode. The two methods must change together.
     */
    public WaitingUser(Parcel in) {
        userId = in.readInt();
        gameRoomId = in.readString();
        levelId = in.readString();
        foundUserId = in.readString();
        countryCode = in.readString();
    }

    public static final Creator<WaitingUser> CREATOR = new Creator<WaitingUser>() {
        @Override
        public WaitingUser createFromParcel(Parcel in) {
            return new WaitingUser(in);
        }

        @Override
        public WaitingUser[] newArray(int size) {
            return new WaitingUser[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only an int and strings, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(gameRoomId);
        dest.writeString(levelId);
        dest.writeString(foundUserId);
        dest.writeString(countryCode);
    }

    /**
     * Builds an entry for a player who has no opponent yet. foundUserId starts as an empty string,
     * not null.
     */
    public WaitingUser(int userId, String gameRoomId, String levelId, String countryCode) {
        this.userId = userId;
        this.gameRoomId = gameRoomId;
        this.levelId = levelId;
        this.foundUserId = "";
        this.countryCode = countryCode;
    }
}
