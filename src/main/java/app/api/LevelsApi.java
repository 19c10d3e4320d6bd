/*
 * Loads game content (categories, difficulty levels and question sets) from the server with
 * authenticated GETs. Each public method builds its path and a TypeToken for its item type. It
 * then passes a lambda that adapts the shared Results interface to its own callback. The generic
 * get does the request, parsing and error reporting for all three, so they differ only in path,
 * element type and which callback methods receive the list or the error text.
 */
package app.api;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.model.gameService.CategoryItem;
import com.pelrotro.wildtext.model.gameService.QuestionItem;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ErrorCallback;
import app.network.ApiRequest;
import app.network.AuthHeaders;
import callback.LevelsCallback;
import callback.QuestionsCallback;
import callbacks.CategoriesCallback;
import level.LevelItem;
import network.ApiCall;

/**
 * Static calls for the game content: categories, difficulty levels and the questions of a game.
 * Each GETs url + path with auth headers and hands the parsed "results" list to the callback.
 */
public abstract class LevelsApi {

    /**
     * Bridges get to each caller's callback. The header is passed along so only callers that need
     * it, like getQuestions, use it.
     */
    private interface Results<T> {
        void onResults(ApiCall header, List<T> results);
    }

    /**
     * The language id is the last path segment: languageId 2 requests "/getCategories/2". The
     * header is dropped and only the list reaches onLoaded.
     */
    public static void getCategories(final Activity activity, final CategoriesCallback callback, int languageId) {
        LevelsApi.<CategoryItem>get(activity, "/getCategories/" + languageId, new TypeToken<List<CategoryItem>>() {}.getType(),
                (header, results) -> callback.onLoaded(results), callback::onError, "getCategories");
    }

    /**
     * Takes no parameters, and an error goes to the callback's onFailure.
     */
    public static void getLevels(final Activity activity, final LevelsCallback callback) {
        LevelsApi.<LevelItem>get(activity, "/getLevels", new TypeToken<List<LevelItem>>() {}.getType(),
                (header, results) -> callback.onSuccess(results), callback::onFailure, "getLevels");
    }

    /**
     * The server sends twice the questions played: the second half replaces questions changed by the CHANGE_QUESTION joker.
     */
    public static void getQuestions(final Activity activity, final QuestionsCallback callback, int categoryId, int languageId, int levelId) {
        // Path segments go in the order category, language, level: categoryId 5, languageId 1,
        // levelId 3 gives "/getQuestions/5/1/3". The callback receives the list and the header.
        LevelsApi.<QuestionItem>get(activity, "/getQuestions/" + categoryId + "/" + languageId + "/" + levelId, new TypeToken<List<QuestionItem>>() {}.getType(),
                (header, results) -> callback.onSuccess(results, header), callback::onError, "getQuestions");
    }

    /**
     * listType must describe a List of T, because T is erased at runtime and Gson could not
     * otherwise know the element class. onError receives every failure as one message string.
     */
    private static <T> void get(final Activity activity, String path, final Type listType, final Results<T> results, final ErrorCallback onError, String tag) {
        String url = activity.getString(R.string.url) + path;
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    ApiCall header = gson.fromJson(response.getJSONObject("responseHeader").toString(), ApiCall.class);
                    if (!header.isError()) {
                        // The explicit type argument makes the parsed value a List of T for the
                        // lambda. A results value that is not an array throws here and is reported
                        // below.
                        results.onResults(header, gson.<List<T>>fromJson(response.getJSONArray("results").toString(), listType));
                    } else {
                        onError.onError(header.getMessage());
                    }
                } catch (Exception e) {
                    // Catches missing keys, mapping errors and also anything thrown by the
                    // caller's own success lambda, so a failing callback shows up as onError.
                    onError.onError(e.getMessage());
                }
            }
        }, new ApiRequest(activity, new ErrorCallback() {
            @Override
            public void onError(String error) {
                try {
                    // Works only for JSON error bodies with a responseHeader. Other error texts
                    // make JSONObject throw, and that parse message is reported.
                    ApiCall apiCall = gson.fromJson(new JSONObject(error).getJSONObject("responseHeader").toString(), ApiCall.class);
                    onError.onError(apiCall.getMessage());
                } catch (JSONException e) {
                    onError.onError(e.getMessage());
                }
            }
        }, tag)) {
            @Override
            public Map<String, String> getHeaders() {
                return AuthHeaders.getAuthHeaders(activity);
            }
        };

        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }
}
