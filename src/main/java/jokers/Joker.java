package jokers;

import com.google.gson.annotations.SerializedName;

/**
 * A joker the user owns and how many of it; read by Gson from /getJokers, /useJoker and joker purchases.
 */
public class Joker {
    /** The names equal the store item names and the value sent to /useJoker. */
    public enum JokerName {
        DOUBLE_ANSWER, CHANGE_QUESTION, ANSWER_FOR_ME
    }

    @SerializedName("jokerName")
    private JokerName jokerName;
    @SerializedName("jokerCount")
    private int jokerCount;

    public JokerName getJokerName() {
        return jokerName;
    }

    public int getJokerCount() {
        return jokerCount;
    }
}
