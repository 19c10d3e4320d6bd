package level;

import com.google.gson.annotations.SerializedName;

/**
 * A difficulty level from /getLevels: its id and its name ("easy", "normal", "hard" or other text).
 */
public class LevelItem {
    @SerializedName("id")
    private int id;
    @SerializedName("level")
    private String level;

    public int getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }
}
