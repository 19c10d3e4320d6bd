/*
 * Gson model whose single boolean comes from the isFriend key; it stays false when that key is
 * absent.
 */
package app.room;

import com.google.gson.annotations.SerializedName;

/** Result of /isFriend. */
public class RoomInfo {
    @SerializedName("isFriend")
    private boolean isFriend;

    public boolean isFriend() {
        return isFriend;
    }
}
