/*
 * Delivers the loaded CategoryItem list, or an error message.
 */
package callbacks;

import com.pelrotro.wildtext.model.gameService.CategoryItem;

import java.util.List;

public interface CategoriesCallback {
    void onLoaded(List<CategoryItem> categories);

    void onError(String message);
}
