// Stand-in for Play Billing's ConsumeParams (com.android.billingclient.api), shortened name used by the app.
package g.b.a.a;

public final class i_2 {
    String purchaseToken;

    /** newBuilder */
    public static a b() {
        return new a();
    }

    public static class a {
        private final i_2 params = new i_2();

        /** setPurchaseToken */
        public a a(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /** build */
        public i_2 a() {
            return params;
        }
    }
}
