/*
 * Gson model of the incoming friend requests answer: the response header plus results, each entry
 * wrapping the requesting user.
 */
package friend;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import network.ApiCall;

public class IncomingRequestsResponse {
    @SerializedName("responseHeader")
    private ApiCall responseHeader;
    @SerializedName("results")
    private List<IncomingRequestResult> results;

    public ApiCall getResponseHeader() {
        return responseHeader;
    }

    public List<IncomingRequestResult> getResults() {
        return results;
    }
}
