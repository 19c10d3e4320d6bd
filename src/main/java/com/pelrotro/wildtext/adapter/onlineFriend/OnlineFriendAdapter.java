/*
 * Shows friends in a searchable list. The friends field keeps the full list and filteredFriends
 * keeps what is displayed; the two start as the same list object. Each search builds a new list
 * from friends and swaps it into filteredFriends on the main thread, then refreshes all rows.
 * Binding fills the name, a Glide-loaded avatar or a placeholder, and a rank icon. A row click
 * hands the bound UserFriend itself to the FriendClickListener.
 */
package com.pelrotro.wildtext.adapter.onlineFriend;

import com.bumptech.glide.request.target.Target;

import app.state.GameHelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;

import listener.FriendClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import click.ClickBinder;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;

public class OnlineFriendAdapter extends RecyclerView.Adapter<OnlineFriendAdapterViewHolder> implements Filterable {
    private Context context;
    private List<UserFriend> friends;
    private List<UserFriend> filteredFriends;
    private FriendClickListener clickListener;

    public OnlineFriendAdapter(Context context, List<UserFriend> friends, FriendClickListener clickListener) {
        this.friends = friends;
        // Until the first filter runs, both fields refer to the caller's list, so changes the
        // caller makes to it show up directly.
        this.filteredFriends = friends;
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Loads the image into the row and switches between image and placeholder once Glide reports
     * the outcome. Both callbacks return false, so Glide still applies its normal handling to the
     * target.
     */
    private void setProfileImage(String profilePicUrl, OnlineFriendAdapterViewHolder holder) {
        Glide.with(context).load(profilePicUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        showNoUserImageView(true, holder);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        showNoUserImageView(false, holder);
                        return false;
                    }
                }).into(holder.getUserImage());
    }

    /**
     * true shows the placeholder and false shows the photo. INVISIBLE is used instead of GONE, so
     * the hidden view still takes up its space.
     */
    private void showNoUserImageView(boolean value, OnlineFriendAdapterViewHolder holder) {
        holder.getNoUserImage().setVisibility(value ? View.VISIBLE : View.INVISIBLE);
        holder.getUserImage().setVisibility(value ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint must be non-null, because toString is called on it directly.
                String query = constraint.toString();
                // fetch filtered user from the full list; the shown list changes only in
                // publishResults, on the main thread
                List<UserFriend> listFilteredUsers = new ArrayList<>();
                for(UserFriend f : friends) {
                    String username = f.getName();
                    // remove spaces and lowercase the query
                    query = query.replace(" ", "").toUpperCase(Locale.forLanguageTag("en_US")).toLowerCase(Locale.forLanguageTag("en_US"));

                    // remove spaces and lowercase the username
                    username = username.replace(" ", "").toUpperCase(Locale.forLanguageTag("en_US")).toLowerCase(Locale.forLanguageTag("en_US"));
                    if (username.contains(query)) {
                        listFilteredUsers.add(f);
                    }
                }
                // prepare filtered results
                FilterResults filterResults = new FilterResults();
                filterResults.values = listFilteredUsers;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast is unchecked; it holds because performFiltering always stores an
                // ArrayList of UserFriend.
                filteredFriends = (List<UserFriend>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public UserFriend getItem(int position) {
        // Positions index the filtered list, not the full list.
        return filteredFriends.get(position);
    }

    @Override
    public int getItemCount() {
        return filteredFriends.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final OnlineFriendAdapterViewHolder holder, int pos){
        final int position = pos;

        // get the user
        UserFriend user = filteredFriends.get(position);

        //set username
        holder.getTvUsername().setText(String.valueOf(user.getName()));

        //set image
        if (!user.getProfilePicUrl().isEmpty()) {
            setProfileImage(user.getProfilePicUrl(), holder);
        } else {
            // Clearing cancels any Glide request still pending for this recycled row, so it cannot
            // later fill the image of a friend who has no picture.
            Glide.with(context).clear(holder.getUserImage());
            showNoUserImageView(true, holder);
        }

        // show rank icon
        GameHelper.setRankIcon(holder.getUserLevelAvatar(), user.getLevel(), true);

        // set item click listener
        ClickBinder.clicks(holder.itemView).bind(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Passes the UserFriend captured at bind time, so the listener does not depend on
                // the filtered list's current positions.
                clickListener.onClick(user);
            }
        });
    }

    @NonNull
    @Override
    public OnlineFriendAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_friends, parent, false);
        return new OnlineFriendAdapterViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position in the filtered list, so it changes whenever the filter
        // changes.
        return position;
    }
}
