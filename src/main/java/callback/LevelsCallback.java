/*
 * Delivers a list of LevelItem entries, or a failure message.
 */
package callback;

import java.util.List;

import level.LevelItem;

public interface LevelsCallback {
    void onSuccess(List<LevelItem> levels);

    void onFailure(String message);
}
