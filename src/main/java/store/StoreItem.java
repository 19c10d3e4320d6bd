package store;

import com.google.gson.annotations.SerializedName;

/** Store catalogue entry: itemType JOKER or BOOSTER, item the joker or booster name. */
public class StoreItem {
    @SerializedName("id")
    private int id;
    @SerializedName("itemType")
    private String itemType;
    @SerializedName("item")
    private String item;
    @SerializedName("priceInCoin")
    private int priceInCoin;

    public int getId() {
        return id;
    }

    public String getItemType() {
        return itemType;
    }

    public String getItem() {
        return item;
    }

    public int getPriceInCoin() {
        return priceInCoin;
    }
}
