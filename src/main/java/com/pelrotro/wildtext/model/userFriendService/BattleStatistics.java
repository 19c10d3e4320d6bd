/*
 * Carries a player's battle totals, victories and losses, either filled by Gson from the "total",
 * "victories" and "loose" keys or built directly, and passes them between screens as a Parcelable.
 */
package com.pelrotro.wildtext.model.userFriendService;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BattleStatistics implements Parcelable {

    @SerializedName("loose")
    private int loose;

    @SerializedName("total")
    private int total;

    @SerializedName("victories")
    private int victories;


    public int getLoose() {
        return loose;
    }

    public int getTotal() {
        return total;
    }

    public int getVictories() {
        return victories;
    }

    /**
     * Takes total first and loose last, which is also the order in which the values are parceled.
     */
    public BattleStatistics(int total, int victories, int loose) {
        this.total = total;
        this.victories = victories;
        this.loose = loose;
    }

    /**
     * Reads the three ints in the order writeToParcel wrote them: total, victories, loose.
     */
    public BattleStatistics(Parcel in) {
        total = in.readInt();
        victories = in.readInt();
        loose = in.readInt();
    }

    public static final Creator<BattleStatistics> CREATOR = new Creator<BattleStatistics>() {
        @Override
        public BattleStatistics createFromParcel(Parcel in) {
            return new BattleStatistics(in);
        }

        @Override
        public BattleStatistics[] newArray(int size) {
            return new BattleStatistics[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor above.
        dest.writeInt(total);
        dest.writeInt(victories);
        dest.writeInt(loose);
    }
}
