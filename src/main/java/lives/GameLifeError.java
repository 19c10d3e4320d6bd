package lives;

import com.google.gson.annotations.SerializedName;

/**
 * The player's game lives as the server sends them (not an error, despite the name).
 */
public class GameLifeError {
    @SerializedName("gameLives")
    private int gameLives;

    public int getGameLives() {
        return gameLives;
    }
}
