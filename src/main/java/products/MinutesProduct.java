/*
 * Holds a minutes pack's fixed store id, label, minute count, background value and super flag,
 * with the price as its only mutable field.
 */
package products;

/**
 * A purchasable pack of stream minutes; the price is filled in once the store reports it.
 */
public class MinutesProduct {
    private final String productId;
    private final String text;
    private final int minutes;
    private final int background;
    private final boolean superMinute;
    /**
     * Null until setPrice is called, so anything showing the price must handle that state.
     */
    private String price;

    public MinutesProduct(String productId, String text, int minutes, int background, boolean superMinute) {
        this.productId = productId;
        this.text = text;
        this.minutes = minutes;
        this.background = background;
        this.superMinute = superMinute;
    }

    public String getProductId() {
        return productId;
    }

    public String getText() {
        return text;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getBackground() {
        return background;
    }

    public boolean isSuperMinute() {
        return superMinute;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
