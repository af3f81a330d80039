// Stand-in for Play Billing's SkuDetails (com.android.billingclient.api), shortened name used by the app.
package g.b.a.a;

/**
 * Details of a product as the stand-in store knows it: the id and type only. It has no price
 * list, so price and currency are empty and the app shows its own prices.
 */
public class n_2 {
    private final String sku;
    final String type;

    public n_2(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    /** getPrice */
    public String a() {
        return "";
    }

    /** getPriceCurrencyCode */
    public String b() {
        return "";
    }

    /** getSku */
    public String c() {
        return sku;
    }

    @Override
    public String toString() {
        return "SkuDetails: {\"productId\":\"" + sku + "\",\"type\":\"" + type + "\"}";
    }
}
