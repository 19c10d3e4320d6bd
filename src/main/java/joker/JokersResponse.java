/*
 * Gson model of a jokers answer: the response header plus the list of jokers with their counts.
 */
package joker;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import jokers.Joker;
import network.ApiCall;

public class JokersResponse {
    @SerializedName("responseHeader")
    private ApiCall responseHeader;
    @SerializedName("results")
    private List<Joker> results;

    public ApiCall getResponseHeader() {
        return responseHeader;
    }

    public List<Joker> getResults() {
        return results;
    }
}
