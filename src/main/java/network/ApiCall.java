package network;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "responseHeader" object the server puts on every answer.
 */
public class ApiCall {
    @SerializedName("isError")
    private boolean isError;
    @SerializedName("message")
    private String message;
    @SerializedName("code")
    private int code;

    public boolean isError() {
        return isError;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
