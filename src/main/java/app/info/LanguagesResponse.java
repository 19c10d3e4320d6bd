/*
 * Gson model of a languages answer: the responseHeader as ApiCall and the results array parsed as
 * a list of Language, read through getters.
 */
package app.info;

import app.language.Language;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import network.ApiCall;

public class LanguagesResponse {
    @SerializedName("responseHeader")
    private ApiCall responseHeader;
    @SerializedName("results")
    private List<Language> results;

    public ApiCall getResponseHeader() {
        return responseHeader;
    }

    public List<Language> getResults() {
        return results;
    }
}
