/*
 * Listener called with the quiz category the user clicked.
 */
package listeners;

import com.pelrotro.wildtext.model.gameService.CategoryItem;

public interface OnCategoryClickListener {
    void onCategoryClick(CategoryItem item);
}
