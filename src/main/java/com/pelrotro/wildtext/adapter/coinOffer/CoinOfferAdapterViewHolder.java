/*
 * Holds the amount, price and best-offer views of one coin-offer row, looked up once when the
 * holder is built.
 */
package com.pelrotro.wildtext.adapter.coinOffer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrotro.wildtext.R;

public class CoinOfferAdapterViewHolder extends RecyclerView.ViewHolder {
    private ImageView bestOfferImage;
    private TextView coinAmount;
    private TextView coinOfferPrice;

    /**
     * Each id must be present in row_coin_offer, or the matching getter returns null.
     */
    public CoinOfferAdapterViewHolder(View view) {
        super(view);

        coinAmount = view.findViewById(R.id.coin_amount);
        coinOfferPrice = view.findViewById(R.id.coin_offer_price);
        bestOfferImage = view.findViewById(R.id.best_offer_image);
    }

    public ImageView getBestOfferImage() {
        return bestOfferImage;
    }

    public TextView getCoinAmount() {
        return coinAmount;
    }

    public TextView getCoinOfferPrice() {
        return coinOfferPrice;
    }
}
