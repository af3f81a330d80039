// Stand-in for Play Billing's Purchase (com.android.billingclient.api), shortened name used by the app.
package g.b.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A purchase of one product. The stand-in billing client only makes one when test code has set
 * d_2.paidInTests; it carries no store signature.
 */
public class l_2 {
    private final String sku;
    private final String purchaseToken;
    /** The product type it was bought as, "inapp" or "subs" */
    String type = "inapp";

    public l_2(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    /** getOriginalJson */
    public String c() {
        try {
            return new JSONObject().put("productId", sku).put("purchaseToken", purchaseToken)
                    .put("purchaseState", 0).put("acknowledged", false).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /** getPurchaseState: 1 = purchased */
    public int d() {
        return 1;
    }

    /** getPurchaseToken */
    public String e() {
        return purchaseToken;
    }

    /** getSignature */
    public String f() {
        return "";
    }

    /** getSku */
    public String g() {
        return sku;
    }

    /** isAcknowledged */
    public boolean h() {
        return false;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + c();
    }

    /** PurchasesResult */
    public static class a {
        private final h_2 billingResult;
        private final List<l_2> purchases;

        public a(h_2 billingResult, List<l_2> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        /** getBillingResult */
        public h_2 a() {
            return billingResult;
        }

        /** getPurchasesList */
        public List<l_2> b() {
            return purchases;
        }

        /** getResponseCode */
        public int c() {
            return billingResult.b();
        }
    }
}
