/*
 * Shows a user's friends in a RecyclerView and narrows them by name through a Filter. Two lists
 * are kept: friends is the full source that every filter pass reads, and filteredFriends is what
 * positions, counts and binding use. Each bound row shows the name, a Glide-loaded profile picture
 * or a placeholder, and a rank icon. The row's delete button hands the friend to the
 * CategorySelectListener, while a tap on the row goes to FriendOptionsClickListener, whose dialog
 * callback can come back to openCategoriesForFriendGame.
 */
package com.pelrotro.wildtext.adapter.friend;

import com.bumptech.glide.request.target.Target;

import app.state.GameHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;
import com.pelrotro.wildtext.ui.activities.CategoriesActivity;

import callback.CategorySelectListener;

import com.bumptech.glide.load.DataSource;

import click.ClickBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.bumptech.glide.request.RequestListener;

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapterViewHolder> implements Filterable {
    /**
     * Package-private because FriendOptionsClickListener and FriendOptionsDialogCallback read it
     * to build the dialog and start activities.
     */
    Activity context;
    private CategorySelectListener clickListener;
    private List<UserFriend> friends;
    private List<UserFriend> filteredFriends;

    public FriendAdapter(Activity context, List<UserFriend> friends, CategorySelectListener clickListener) {
        this.friends = friends;
        // Both fields point at the same list until the first filter result is published, so every
        // friend is shown at first.
        this.filteredFriends = friends;
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Called from FriendOptionsDialogCallback; starts CategoriesActivity flagged as a friend game,
     * with the question language from GameHelper and the chosen friend as extras.
     */
    void openCategoriesForFriendGame(UserFriend friend) {
        Intent intent = new Intent(context, CategoriesActivity.class);
        intent.putExtra("language_id", GameHelper.getQuestionLanguageId(context));
        intent.putExtra("for_friend_game", true);
        intent.putExtra("friend", friend);

        this.context.startActivity(intent);
    }

    /**
     * Each listener method returns false so Glide still puts the loaded or error drawable into the
     * target view; the listener only swaps which of the two image views is visible.
     */
    private void setProfileImage(String imageUrl, FriendAdapterViewHolder holder) {
        Glide.with(context)
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        showNoUserImageView(true, holder);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        showNoUserImageView(false, holder);
                        return false;
                    }
                }).into(holder.getUserImage());
    }

    private void showNoUserImageView(boolean show, FriendAdapterViewHolder holder) {
        // INVISIBLE rather than GONE keeps both views' space in the layout, so the row does not
        // shift when the picture loads or fails.
        holder.getNoUserImage().setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        holder.getUserImage().setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // Each query filters the full list from scratch instead of narrowing the previous
                // result. The shown list changes only in publishResults, on the main thread.
                List<UserFriend> tempFriendList = new ArrayList<>();

                // Match names ignoring spaces and letter case
                for (UserFriend friend : friends) {
                    String name = friend.getName();
                    name = name.replace(" ", "");

                    Locale locale = Locale.forLanguageTag("en_US");
                    // Spaces are dropped and both sides are folded to lower case, so the query "Jo
                    // Hn" becomes "john" and matches the name "John Smith" ("johnsmith"); an empty
                    // query is contained in every name, so all friends pass.
                    charString = charString.replace(" ", "");
                    charString = charString.toUpperCase(locale).toLowerCase(locale);
                    name = name.toUpperCase(locale).toLowerCase(locale);
                    if (name.contains(charString)) {
                        tempFriendList.add(friend);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = tempFriendList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Only the shown list is replaced; friends stays intact for the next query, and
                // the full rebind refreshes every row.
                filteredFriends = (List<UserFriend>) results.values;
                FriendAdapter.this.notifyDataSetChanged();
            }
        };
    }

    /**
     * Positions index the filtered list, so a position is valid only for the list published last.
     */
    public UserFriend getItem(int position) {
        return this.filteredFriends.get(position);
    }

    @Override
    public int getItemCount() {
        return this.filteredFriends.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FriendAdapterViewHolder holder, int position) {
        UserFriend friend = filteredFriends.get(position);

        holder.getTvUsername().setText(String.valueOf(friend.getName()));

        // An empty URL cancels the row's earlier load and shows the placeholder directly.
        if (!friend.getProfilePicUrl().isEmpty()) {
            setProfileImage(friend.getProfilePicUrl(), holder);
        } else {
            Glide.with(context).clear(holder.getUserImage());
            showNoUserImageView(true, holder);
        }

        GameHelper.setRankIcon(holder.getUserLevelAvatar(), friend.getLevel(), true);
        // Listeners are bound again on every bind and capture this row's friend, so a recycled row
        // never acts on the friend it showed before.
        ClickBinder.clicks(holder.getBtnDeleteFriend()).bind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onSelected(friend);
            }
        });
        ClickBinder.clicks(holder.itemView).bind(new FriendOptionsClickListener(this, friend));
    }

    @NonNull
    @Override
    public FriendAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_friend, parent, false);

        return new FriendAdapterViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the filtered list, so the same friend can get a different id
        // after filtering.
        return position;
    }
}
