/*
 * Shows minute packages (MinutesProduct) as tiles, each with a background drawable, a currency
 * icon, a label and a price. Binding loads the drawables through AppUtils with the context given
 * at construction and picks a white or green icon from isSuperMinute. When a click listener was
 * supplied, a tap reports the product's id and minute count. With a null listener the tiles show
 * their data but no tap handler is attached.
 */
package com.pelrotro.wildtext.model.StreamMinutes;

import app.state.AppUtils;
import products.MinutesProduct;
import com.pelrotro.wildtext.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class StreamMinutesAdapter extends RecyclerView.Adapter<StreamMinutesAdapter.StreamMinutesViewHolder> {

    private final Context context;
    /**
     * This is the caller's list, not a copy; positions index straight into it.
     */
    private final ArrayList<MinutesProduct> streamMinutesData;
    private final StreamMinutesClickListener clickListener;

    public StreamMinutesAdapter(Context context, ArrayList<MinutesProduct> streamMinutesData, StreamMinutesClickListener clickListener) {
        this.context = context;
        this.streamMinutesData = streamMinutesData;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final StreamMinutesViewHolder holder, final int position) {
        final MinutesProduct data = streamMinutesData.get(position);

        // getBackground is used as a drawable resource id, so each product carries a resource id,
        // not an image.
        StreamMinutesViewHolder.getItemBackground(holder).setImageDrawable(AppUtils.getDrawable(context, data.getBackground()));
        // Super-minute packages get the white currency icon and all others get the green one.
        StreamMinutesViewHolder.getItemIcon(holder).setImageDrawable(AppUtils.getDrawable(context, data.isSuperMinute()
                ? R.drawable.ic_currency_white
                : R.drawable.ic_currency_green));
        StreamMinutesViewHolder.getItemText(holder).setText(data.getText());
        // The second text view shows the product's price string next to its label.
        StreamMinutesViewHolder.getItemText2(holder).setText(data.getPrice());

        // The listener is fixed for the adapter's lifetime, so either every tile gets a handler or
        // none does. Each handler captures its own product's id and minutes.
        if (clickListener != null) {
            StreamMinutesViewHolder.getMainLayout(holder).setOnClickListener(v -> clickListener.onClicked(data.getProductId(), data.getMinutes()));
        }
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public StreamMinutesViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // With a null parent and no layout params set afterwards, the layout attributes on the XML
        // root are not applied to this row.
        final View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.stream_minutes_recyclerview_item, null);
        return new StreamMinutesViewHolder(row);
    }

    @Override
    public int getItemCount() {
        return streamMinutesData.size();
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // Each position is its own view type, so a holder is only rebound at the position it was
        // created for.
        return position;
    }

    /**
     * Receives the product id and minute count of the tapped tile.
     */
    public interface StreamMinutesClickListener {
        void onClicked(String productId, int minutes);
    }

    /**
     * Caches the tile's clickable root layout and its four child views, looked up by id once per
     * inflated row.
     */
    public static class StreamMinutesViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout mainLayout;
        private final ImageView itemBackground;
        private final ImageView itemIcon;
        private final TextView itemText;
        private final TextView itemText2;

        public StreamMinutesViewHolder(@NonNull final View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            itemBackground = itemView.findViewById(R.id.itemBackground);
            itemIcon = itemView.findViewById(R.id.itemIcon);
            itemText = itemView.findViewById(R.id.itemText);
            itemText2 = itemView.findViewById(R.id.itemText2);
        }

        public static ImageView getItemBackground(final StreamMinutesViewHolder holder) {
            return holder.itemBackground;
        }

        public static ImageView getItemIcon(final StreamMinutesViewHolder holder) {
            return holder.itemIcon;
        }

        public static TextView getItemText(final StreamMinutesViewHolder holder) {
            return holder.itemText;
        }

        public static TextView getItemText2(final StreamMinutesViewHolder holder) {
            return holder.itemText2;
        }

        public static ConstraintLayout getMainLayout(final StreamMinutesViewHolder holder) {
            return holder.mainLayout;
        }
    }
}
