/*
 * Listener called with the difficulty level the user clicked.
 */
package listener;

import level.LevelItem;

public interface LevelClickListener {
    void onLevelClicked(LevelItem item);
}
