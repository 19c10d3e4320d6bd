/*
 * Shows purchasable coin offers as rows inflated from row_coin_offer. Each bind fills in the
 * amount and price, toggles the best-offer marker and attaches a click handler that hands the
 * offer to the listener.
 */
package com.pelrotro.wildtext.adapter.coinOffer;

import click.ClickBinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.listener.CoinOfferClickListener;
import app.offer.CoinOffer;
import com.pelrotro.wildtext.R;

public class CoinOfferAdapter extends RecyclerView.Adapter<CoinOfferAdapterViewHolder> {
    private Context context;
    private CoinOfferClickListener clickListener;
    private List<CoinOffer> coinOffers;

    public CoinOfferAdapter(Context context, List<CoinOffer> coinOffers, CoinOfferClickListener clickListener) {
        this.coinOffers = coinOffers;
        this.context = context;
        this.clickListener = clickListener;
    }

    public CoinOffer getItem(int position) {
        return coinOffers.get(position);
    }

    @Override
    public int getItemCount() {
        return coinOffers.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not anything taken from the offer, so it does not follow an
        // offer that moves.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull CoinOfferAdapterViewHolder coinOfferAdapterViewHolder, int position) {
        final CoinOffer coinOffer = coinOffers.get(position);
        // String.valueOf turns the count into text; an int passed straight to setText would be
        // read as a string resource id.
        coinOfferAdapterViewHolder.getCoinAmount().setText(String.valueOf(coinOffer.getCount()));
        coinOfferAdapterViewHolder.getCoinOfferPrice().setText(coinOffer.getPrice());

        // Both branches set visibility, because a reused row may still show the marker from
        // another offer.
        if (coinOffer.getIsBestOffer()) coinOfferAdapterViewHolder.getBestOfferImage().setVisibility(View.VISIBLE);
        else coinOfferAdapterViewHolder.getBestOfferImage().setVisibility(View.GONE);

        // The handler captures this bind's offer, so a click reports the offer shown on the row.
        ClickBinder.clicks(coinOfferAdapterViewHolder.itemView).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onCoinOfferClick(coinOffer);
            }
        });
    }

    @Override
    @NonNull
    public CoinOfferAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false, so RecyclerView attaches the row itself.
        return new CoinOfferAdapterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_coin_offer, viewGroup, false));
    }
}
