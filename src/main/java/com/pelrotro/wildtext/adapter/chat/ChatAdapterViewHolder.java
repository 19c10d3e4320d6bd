/*
 * Holds the views of one chat row: a home container and an away container, each with its own text,
 * time and bubble. The home side also has a status line. All views are looked up once in the
 * constructor so binds can reuse them.
 */
package com.pelrotro.wildtext.adapter.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrotro.wildtext.R;

public class ChatAdapterViewHolder extends RecyclerView.ViewHolder {
    /**
     * Only one of these two containers is visible per row, so the child views of the hidden one
     * need no clearing.
     */
    private RelativeLayout rlAway;
    private RelativeLayout rlHome;
    private TextView tvAway;
    private TextView tvAwayTime;
    private TextView tvHome;
    /**
     * Exists only on the home side and shows whether the friend has read the message.
     */
    private TextView tvHomeStatus;
    private TextView tvHomeTime;
    /**
     * One bubble image per side, hidden on every message of a run except the last.
     */
    private ImageView imageViewAwayBubble;
    private ImageView imageViewHomeBubble;

    public ChatAdapterViewHolder(View itemView) {
        super(itemView);

        // The fields map to ids whose names differ, for example rlHome to rvhome, so renaming a
        // layout id means updating these lookups.
        rlHome = itemView.findViewById(R.id.rvhome);
        rlAway = itemView.findViewById(R.id.rvaway);
        tvHome = itemView.findViewById(R.id.texthome);
        tvAway = itemView.findViewById(R.id.textaway);
        tvHomeTime = itemView.findViewById(R.id.home_time);
        tvAwayTime = itemView.findViewById(R.id.away_time);
        tvHomeStatus = itemView.findViewById(R.id.home_status);
        imageViewAwayBubble = itemView.findViewById(R.id.imageViewAwayBubble);
        imageViewHomeBubble = itemView.findViewById(R.id.imageViewHomeBubble);
    }

    public ImageView getImageViewAwayBubble() {
        return imageViewAwayBubble;
    }

    public ImageView getImageViewHomeBubble() {
        return imageViewHomeBubble;
    }

    public RelativeLayout getRlAway() {
        return rlAway;
    }

    public RelativeLayout getRlHome() {
        return rlHome;
    }

    public TextView getTvAway() {
        return tvAway;
    }

    public TextView getTvAwayTime() {
        return tvAwayTime;
    }

    public TextView getTvHome() {
        return tvHome;
    }

    public TextView getTvHomeStatus() {
        return tvHomeStatus;
    }

    public TextView getTvHomeTime() {
        return tvHomeTime;
    }
}
