/*
 * Pairs a purchase token with a sku string. toString prints both quoted, in brace-wrapped
 * key=value form.
 */
package cn.calravel.hkbger.bean;

public class LocalOrder {

    public String purchase_token;
    public String sku;

    public LocalOrder(String purchase_token, String sku) {
        this.purchase_token = purchase_token;
        this.sku = sku;
    }

    @Override
    public String toString() {
        return "{" +
                "purchase_token='" + purchase_token + '\'' +
                ", sku='" + sku + '\'' +
                '}';
    }
}
