/*
 * Delivers the QuestionItem list first, then the ApiCall header, or an error message.
 */
package callback;

import com.pelrotro.wildtext.model.gameService.QuestionItem;

import java.util.List;

import network.ApiCall;

public interface QuestionsCallback {
    void onSuccess(List<QuestionItem> questions, ApiCall apiCall);

    void onError(String message);
}
