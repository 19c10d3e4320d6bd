/*
 * Shows a list of CameraRoomData records as rows, each with a profile image, a shortened
 * upper-case first name, an online or offline badge and a location. The adapter keeps the caller's
 * list and reads it on every bind, so edits to that list show once the adapter is notified. Each
 * row passes two taps to the CameraRoomListener given at construction: one from the video-call
 * button and one from the rest of the row. The nested view holder finds its child views once, and
 * the adapter reaches them through static getters.
 */
package com.pelrotro.wildtext.model.CameraRoom;

import app.state.AppUtils;
import callroom.CameraRoomData;
import com.pelrotro.wildtext.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CameraRoomAdapter extends RecyclerView.Adapter<CameraRoomAdapter.CameraRoomViewHolder> {

    /**
     * The caller's list is stored as is, not copied, so the caller and the adapter share it, and
     * bind positions index straight into it.
     */
    private final ArrayList<CameraRoomData> cameraRoomData;
    private final CameraRoomListener listener;
    /**
     * Serves as the context for looking up the badge's drawables, colours and strings through
     * AppUtils.
     */
    private final Activity activity;

    public CameraRoomAdapter(Activity activity, ArrayList<CameraRoomData> cameraRoomData, CameraRoomListener listener) {
        this.activity = activity;
        this.cameraRoomData = cameraRoomData;
        this.listener = listener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final CameraRoomViewHolder holder, final int position) {
        final CameraRoomData data = cameraRoomData.get(position);
        CameraRoomViewHolder.getItemImage(holder).setImageResource(data.getProfileImage());
        // Only the text before the first space is kept, so "Alexandrina Smith" gives
        // "Alexandrina". A name with no space stays whole, and a name that starts with a space
        // gives an empty first part.
        String userNameStr = data.getUserName().split(" ")[0];
        // A first name longer than eight characters is cut to five characters plus an ellipsis, so
        // "Alexandrina" (11 characters) becomes "Alexa..." and is shown as "ALEXA...". Names of
        // six to eight characters are kept whole, and the length check keeps substring(0, 5) in
        // range.
        if (userNameStr.length() > 8) {
            userNameStr = userNameStr.substring(0, 5) + "...";
        }
        CameraRoomViewHolder.getItemUserName(holder).setText(userNameStr.toUpperCase());
        // Both branches set the icon, the colour and the label, because a recycled row still shows
        // whatever its last binding left.
        if (data.isUserOnline()) {
            CameraRoomViewHolder.getItemOnlineIcon(holder).setImageDrawable(AppUtils.getDrawable(activity, R.drawable.online_circle));
            CameraRoomViewHolder.getItemOnlineText(holder).setTextColor(AppUtils.getColor(activity, R.color.greenCell));
            CameraRoomViewHolder.getItemOnlineText(holder).setText(AppUtils.getString(activity, R.string.camera));
        } else {
            CameraRoomViewHolder.getItemOnlineIcon(holder).setImageDrawable(AppUtils.getDrawable(activity, R.drawable.offline_circle));
            CameraRoomViewHolder.getItemOnlineText(holder).setTextColor(AppUtils.getColor(activity, R.color.redCell));
            CameraRoomViewHolder.getItemOnlineText(holder).setText(AppUtils.getString(activity, R.string.offline));
        }
        CameraRoomViewHolder.getItemLocation(holder).setText(data.getUserLocation());
        // The lambda captures this position's data, so each rebind replaces the handler and a tap
        // reports the user now on screen. Unlike the message callback, the video callback gets no
        // online flag.
        CameraRoomViewHolder.getItemVideoCallButton(holder).setOnClickListener(v -> listener.onVideoCallButton(data.getUserKey(), data.getProfileImage(), data.getUserName()));
        // A tap on the rest of the row opens the chat with this user.
        holder.itemView.setOnClickListener(v -> listener.onMessageButton(data.getUserKey(), data.getProfileImage(), data.getUserName(), data.isUserOnline()));
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public CameraRoomViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // With a null parent, the layout attributes on the XML root are dropped, so the next line
        // sets full width and wrap-content height instead.
        final View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_room_item, null);
        row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CameraRoomViewHolder(row);
    }

    @Override
    public int getItemCount() {
        return cameraRoomData.size();
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // Every position reports its own view type, so a holder is reused only for the same
        // position.
        return position;
    }

    /**
     * Both callbacks get the user's key, the image resource and the full name, not the shortened
     * one shown in the row.
     */
    public interface CameraRoomListener {
        void onMessageButton(String userKey, int profileImage, String userName, boolean isUserOnline);

        void onVideoCallButton(String userKey, int profileImage, String userName);
    }

    /**
     * Holds the six child views that are looked up by id in the inflated row. Its getters are
     * static and take the holder as an argument.
     */
    public static class CameraRoomViewHolder extends RecyclerView.ViewHolder {
        private final ImageView itemImage;
        private final TextView itemUserName;
        private final ImageView itemOnlineIcon;
        private final TextView itemOnlineText;
        private final TextView itemLocation;
        private final ImageView itemVideoCallButton;

        public CameraRoomViewHolder(@NonNull final View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.itemImage);
            itemUserName = itemView.findViewById(R.id.itemUserName);
            itemOnlineIcon = itemView.findViewById(R.id.itemOnlineIcon);
            itemOnlineText = itemView.findViewById(R.id.itemOnlineText);
            itemLocation = itemView.findViewById(R.id.itemLocation);
            itemVideoCallButton = itemView.findViewById(R.id.itemVideoCallButton);
        }

        public static ImageView getItemImage(final CameraRoomViewHolder holder) {
            return holder.itemImage;
        }

        public static TextView getItemLocation(final CameraRoomViewHolder holder) {
            return holder.itemLocation;
        }

        public static ImageView getItemOnlineIcon(final CameraRoomViewHolder holder) {
            return holder.itemOnlineIcon;
        }

        public static TextView getItemOnlineText(final CameraRoomViewHolder holder) {
            return holder.itemOnlineText;
        }

        public static TextView getItemUserName(final CameraRoomViewHolder holder) {
            return holder.itemUserName;
        }

        public static ImageView getItemVideoCallButton(final CameraRoomViewHolder holder) {
            return holder.itemVideoCallButton;
        }
    }
}
