/*
 * Describes another player as returned under keys such as "name", "level" and "battleStatistics".
 * It can be parceled into an Intent or reduced to a UserLite. The setters and the no-argument
 * constructor let code build one by hand, as BaseActivity does from notification data. Parceling
 * nests BattleStatistics through its own CREATOR, so the read and write orders here and in that
 * class must both match.
 */
package com.pelrotro.wildtext.model.userFriendService;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelrotro.wildtext.model.chat.UserLite;

public class UserFriend implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("profilePicUrl")
    private String profilePicUrl;

    @SerializedName("level")
    private int level;

    @SerializedName("points")
    private int points;

    @SerializedName("battleStatistics")
    private BattleStatistics battleStatistics;

    public BattleStatistics getBattleStatistics() { return battleStatistics; }

    public int getId() { return id; }

    public int getLevel() { return level; }

    public String getName() { return name; }

    public int getPoints() { return points; }

    public void setPoints(int points) { this.points = points; }

    public String getProfilePicUrl() { return profilePicUrl; }

    public void setBattleStatistics(BattleStatistics battleStatistics) {
        this.battleStatistics = battleStatistics;
    }

    public void setId(int id) { this.id = id; }

    public void setLevel(int level) { this.level = level; }

    public void setName(String name) { this.name = name; }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    /**
     * Reads fields in the order writeToParcel writes them. battleStatistics comes last and uses
     * BattleStatistics's class loader so its CREATOR can be found; it comes back null when null
     * was written.
     */
    public UserFriend(Parcel in) {
        profilePicUrl = in.readString();
        level = in.readInt();
        name = in.readString();
        id = in.readInt();
        points = in.readInt();
        battleStatistics = in.readParcelable(BattleStatistics.class.getClassLoader());
    }

    public static final Creator<UserFriend> CREATOR = new Creator<UserFriend>() {
        @Override
        public UserFriend createFromParcel(Parcel in) {
            return new UserFriend(in);
        }

        @Override
        public UserFriend[] newArray(int size) {
            return new UserFriend[size];
        }
    };

    /**
     * Leaves every field at its default, zero or null, until the setters fill it.
     */
    public UserFriend() { }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(profilePicUrl);
        dest.writeInt(level);
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeInt(points);
        dest.writeParcelable(battleStatistics, flags);
    }

    /**
     * Copies picture URL, id, name and level, with the int id becoming the UserLite uuid; points
     * and battle statistics are not carried over.
     */
    public UserLite toUserLite() {
        UserLite userLite = new UserLite();
        userLite.setImageUrl(profilePicUrl);
        userLite.setUuid(id);
        userLite.setName(name);
        userLite.setLevel(level);
        return userLite;
    }
}
