/*
 * Shows a list of categories as rows inflated from row_category. onCreateViewHolder inflates each
 * row and wraps it in a holder. onBindViewHolder sets the name, loads the image through Glide and
 * attaches a click handler that passes the bound item to the listener. The list is kept by
 * reference, so a caller that changes it must notify the adapter itself.
 */
package com.pelrotro.wildtext.adapter.category;

import com.bumptech.glide.request.target.Target;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import listeners.OnCategoryClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.pelrotro.wildtext.model.gameService.CategoryItem;

import java.util.List;

import click.ClickBinder;
import com.bumptech.glide.request.RequestListener;
import com.pelrotro.wildtext.R;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapterViewHolder> {
    /**
     * Read by index on every bind and counted by getItemCount, so its size sets how many rows
     * exist.
     */
    private List<CategoryItem> categoryList;
    private Context context;
    private OnCategoryClickListener clickListener;

    public CategoryAdapter(Context context, List<CategoryItem> categoryList, OnCategoryClickListener clickListener) {
        this.categoryList = categoryList;
        this.context = context;
        this.clickListener = clickListener;
    }
    public CategoryItem getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the slot rather than the item: after a
        // reorder, a different category reports the same id.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryAdapterViewHolder categoryAdapterViewHolder, int position) {
        CategoryItem item = categoryList.get(position);

        categoryAdapterViewHolder.getCategoryName().setText(item.getName());

        // getImage() must not be null here. An empty string clears the row's earlier image and
        // makes the image view visible.
        if (!item.getImage().equals("")) {
            // The request is tied to the adapter's context, and the placeholder shows until the
            // drawable arrives or the load fails.
            Glide.with(context)
                    .load(item.getImage())
                    .placeholder(R.drawable.ic_example_category)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // On success the image is made visible; returning false still lets
                            // Glide put the drawable into the view itself.
                            categoryAdapterViewHolder.getCategoryImage().setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
                            // On failure the row's visibility is left untouched, and returning
                            // false lets Glide run its own failure handling on the target.
                            return false;
                        }
                    }).into(categoryAdapterViewHolder.getCategoryImage());
        }
        else {
            Glide.with(context).clear(categoryAdapterViewHolder.getCategoryImage());
            categoryAdapterViewHolder.getCategoryImage().setVisibility(View.VISIBLE);
        }

        // The anonymous listener captures this bind's item, so a click reports the category that
        // was shown when the row was last bound.
        ClickBinder.clicks(categoryAdapterViewHolder.itemView).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onCategoryClick(item);
            }
        });
    }

    @Override
    @NonNull
    public CategoryAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView
        // attaches the row itself.
        return new CategoryAdapterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_category, viewGroup, false));
    }
}
