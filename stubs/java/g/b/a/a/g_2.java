// Stand-in for Play Billing's BillingFlowParams (com.android.billingclient.api), shortened name used by the app.
package g.b.a.a;

public class g_2 {
    n_2 skuDetails;
    String accountId;

    /** newBuilder */
    public static a j() {
        return new a();
    }

    public static class a {
        private final g_2 params = new g_2();

        /** setSkuDetails */
        public a a(n_2 skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        /** setObfuscatedAccountId */
        public a a(String accountId) {
            params.accountId = accountId;
            return this;
        }

        /** build */
        public g_2 a() {
            return params;
        }
    }
}
