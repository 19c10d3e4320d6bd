/*
 * Shows follow requests in a RecyclerView, one row per user with name, rank icon, profile picture,
 * and accept and delete buttons that each hand the whole UserFriend to the click listener. The
 * request list from the constructor stays fixed, while binding, item count and getItem read the
 * filtered list, which starts as the same object. The filter matches the query against names only,
 * and publishResults swaps the new list in and redraws. Profile pictures load through Glide, whose
 * callbacks switch between the loaded image and a placeholder.
 */
package com.pelrotro.wildtext.adapter.followRequest;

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

import followrequestclick.FollowRequestClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.DataSource;

import click.ClickBinder;

public class FollowRequestAdapter extends RecyclerView.Adapter<FollowRequestAdapterViewHolder> implements Filterable {

    private Context context;
    private FollowRequestClickListener clickListener;
    /**
     * Full source for every filter pass; only the constructor assigns it.
     */
    private List<UserFriend> followRequests;
    /**
     * Rows currently shown; adapter positions index into this list.
     */
    private List<UserFriend> filteredFollowRequests;

    public FollowRequestAdapter(Context context, List<UserFriend> followRequests, FollowRequestClickListener clickListener) {
        this.followRequests = followRequests;
        this.filteredFollowRequests = followRequests;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public FollowRequestAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_request, parent, false);
        return new FollowRequestAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowRequestAdapterViewHolder holder, int position) {
        UserFriend followRequest = filteredFollowRequests.get(position);
        holder.getTvUsername().setText(String.valueOf(followRequest.getName()));

        // An empty URL skips the load and shows the placeholder at once.
        if (!followRequest.getProfilePicUrl().isEmpty()) {
            setProfileImage(followRequest.getProfilePicUrl(), holder);
        } else {
            showNoUserImageView(true, holder);
        }

        // The rank icon is set again from the level on every bind.
        GameHelper.setRankIcon(holder.getUserLevelAvatar(), followRequest.getLevel(), true);

        // Both listeners capture this bind's request object, so each tap reports the user shown in
        // this row.
        ClickBinder.clicks(holder.getBtnDeleteFriend()).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onDeleteClick(followRequest);
            }
        });

        ClickBinder.clicks(holder.getAcceptBtn()).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onAcceptClick(followRequest);
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return filteredFollowRequests.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();

                // Filtering always starts from the full list, never from an earlier filtered
                // result. The shown list changes only in publishResults, on the main thread.
                List<UserFriend> filteredList = new ArrayList<>();

                for (UserFriend followRequest : followRequests) {
                    String name = followRequest.getName();

                    Locale locale = Locale.forLanguageTag("en_US");

                    // Spaces are removed and case is folded on both sides. For example, the query
                    // "an na" becomes "anna" and matches the name "Anna Lee", which becomes
                    // "annalee". An empty query is contained in every name, so it yields a new
                    // list holding all requests in order.
                    charString = charString.replace(" ", "").toUpperCase(locale).toLowerCase(locale);
                    name = name.replace(" ", "").toUpperCase(locale).toLowerCase(locale);

                    if (name.contains(charString)) {
                        filteredList.add(followRequest);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;

                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds since performFiltering always stores a List of UserFriend; the
                // full redraw follows because only the whole list is known to have changed.
                filteredFollowRequests = (List<UserFriend>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public UserFriend getItem(int index) {
        return filteredFollowRequests.get(index);
    }

    /**
     * Loads the picture into the user image view; a failure shows the placeholder and success
     * shows the image. Each callback returns false so Glide still applies its default handling to
     * the target.
     */
    private void setProfileImage(String profilePicUrl, FollowRequestAdapterViewHolder holder) {
        Glide.with(context).load(profilePicUrl).listener(new RequestListener<Drawable>() {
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
     * True shows the placeholder and hides the picture, false the reverse; INVISIBLE keeps both
     * views' space so the row layout does not shift.
     */
    private void showNoUserImageView(boolean b, FollowRequestAdapterViewHolder holder) {
        if (b) {
            holder.getNoUserImage().setVisibility(View.VISIBLE);
        } else {
            holder.getNoUserImage().setVisibility(View.INVISIBLE);
        }
        if (b) {
            holder.getUserImage().setVisibility(View.INVISIBLE);
        } else {
            holder.getUserImage().setVisibility(View.VISIBLE);
        }
    }

}
