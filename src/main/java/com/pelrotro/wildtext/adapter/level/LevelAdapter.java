/*
 * Lists difficulty levels, showing the three known level names as localized strings and any other
 * name as given. It remembers one selected position and marks that row selected with a black name
 * stroke, giving every other row a white one. On a tap it records the new position, tells the
 * LevelClickListener, then rebinds every row so the old highlight clears.
 */
package com.pelrotro.wildtext.adapter.level;

import app.state.UiHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrotro.wildtext.R;

import listener.LevelClickListener;

import java.util.List;

import level.LevelItem;

import click.ClickBinder;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapterViewHolder> {
    private Context context;
    private LevelClickListener clickListener;
    private List<LevelItem> levelList;
    /**
     * -1 means no row is selected, so every row starts with a white stroke.
     */
    private int selectedItem = -1;

    public LevelAdapter(Context context, List<LevelItem> levelList, LevelClickListener clickListener) {
        this.levelList = levelList;
        this.context = context;
        this.clickListener = clickListener;
    }

    public LevelItem getItem(int position) {
        return this.levelList.get(position);
    }

    @Override
    public int getItemCount() {
        return this.levelList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final LevelAdapterViewHolder holder, int position) {
        final LevelItem item = levelList.get(position);
        UiHelper.applyDefaultTypeface(context, holder.getLevelItemLayout());
        // Matching ignores case: "HARD" shows R.string.hard, while an unlisted name such as
        // "expert" is shown unchanged.
        if (item.getLevel().toLowerCase().equals("easy"))
            holder.getLevelName().setText(context.getString(R.string.easy));
        else if (item.getLevel().toLowerCase().equals("normal"))
            holder.getLevelName().setText(context.getString(R.string.normal));
        else if (item.getLevel().toLowerCase().equals("hard"))
            holder.getLevelName().setText(context.getString(R.string.hard));
        else
            holder.getLevelName().setText(item.getLevel());

        if (selectedItem == position) {
            holder.itemView.setSelected(true);
            holder.getLevelName().setStrokeColor(ContextCompat.getColor(context, R.color.colorBlack));
        } else {
            holder.itemView.setSelected(false);
            holder.getLevelName().setStrokeColor(ContextCompat.getColor(context, R.color.colorWhite));
        }

        ClickBinder.clicks(holder.itemView).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is stored. Example: with row 0 selected,
                // tapping row 2 sets selectedItem to 2, and the full rebind turns row 0 white and
                // unselected and row 2 black and selected.
                selectedItem = position;
                clickListener.onLevelClicked(item);
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public LevelAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_level, parent, false);

        return new LevelAdapterViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
