/*
 * Holds the name text and image views of one category row, looked up once when the holder is built
 * so each bind can reuse them.
 */
package com.pelrotro.wildtext.adapter.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrotro.wildtext.R;

public class CategoryAdapterViewHolder extends RecyclerView.ViewHolder {
    private TextView categoryName;
    private ImageView categoryImage;

    /**
     * The ids must exist in the inflated row_category layout, or the getters return null and
     * binding fails.
     */
    public CategoryAdapterViewHolder(View view) {
        super(view);

        categoryName = view.findViewById(R.id.category_name);
        categoryImage = view.findViewById(R.id.category_image);
    }

    public ImageView getCategoryImage() {
        return categoryImage;
    }

    public TextView getCategoryName() {
        return categoryName;
    }
}
