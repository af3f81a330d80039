// Stand-in for Play Billing's AcknowledgePurchaseParams (com.android.billingclient.api), shortened name used by the app.
package g.b.a.a;

public final class b {
    String purchaseToken;

    /** newBuilder */
    public static a b() {
        return new a();
    }

    public static class a {
        private final b params = new b();

        /** setPurchaseToken */
        public a a(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /** build */
        public b a() {
            return params;
        }
    }
}
