/*
 * Gson model of an answer whose results array holds Text items, each carrying one message string,
 * read alongside the ApiCall header.
 */
package app.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import network.ApiCall;

public class TextListResponse {
    @SerializedName("responseHeader")
    private ApiCall responseHeader;
    @SerializedName("results")
    private List<Text> results;

    public ApiCall getResponseHeader() {
        return responseHeader;
    }

    public List<Text> getResults() {
        return results;
    }

    /**
     * Each array element is an object with a message key, so the JSON looks like
     * [{"message":"..."}].
     */
    public static class Text {
        @SerializedName("message")
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
