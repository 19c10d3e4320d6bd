/*
 * Gson model of one coin pack from the server: id, coin count, price text and a best-offer flag.
 * Its store package is attached afterwards through the setter, and the price may be replaced by
 * the setter.
 */
package app.offer;

import com.google.gson.annotations.SerializedName;
import com.revenuecat.purchases.Package;

/**
 * A coin pack from /getCoinOffers; price and package are set from the matching store product.
 */
public class CoinOffer {
    @SerializedName("id")
    private int id;
    @SerializedName("count")
    private int count;
    @SerializedName("price")
    private String price;
    @SerializedName("isBestOffer")
    private boolean isBestOffer;
    /**
     * transient keeps Gson from reading or writing this field, so it stays null until
     * setPurchasePackage is called.
     */
    private transient Package purchasePackage;

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Replaces the server's price text, for instance with the price from the store listing.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public boolean getIsBestOffer() {
        return isBestOffer;
    }

    public Package getPurchasePackage() {
        return purchasePackage;
    }

    public void setPurchasePackage(Package purchasePackage) {
        this.purchasePackage = purchasePackage;
    }
}
