/*
 * Caches the row_level name view and root layout; LevelAdapter applies the default typeface
 * through the layout and sets the text and stroke colour on the name view.
 */
package com.pelrotro.wildtext.adapter.level;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.views.StrokedTextView;

public class LevelAdapterViewHolder extends RecyclerView.ViewHolder {
    private StrokedTextView levelName;
    private ConstraintLayout levelItemLayout;

    public LevelAdapterViewHolder(View itemView) {
        super(itemView);
        levelName = itemView.findViewById(R.id.level_name);
        levelItemLayout = itemView.findViewById(R.id.level_item_layout);
    }

    public ConstraintLayout getLevelItemLayout() {
        return levelItemLayout;
    }


    public StrokedTextView getLevelName() {
        return levelName;
    }
}
