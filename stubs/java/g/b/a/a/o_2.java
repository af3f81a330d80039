// Stand-in for Play Billing's SkuDetailsParams (com.android.billingclient.api), shortened name used by the app.
package g.b.a.a;

import java.util.ArrayList;
import java.util.List;

public class o_2 {
    final List<String> skus = new ArrayList<>();
    String type;

    /** newBuilder */
    public static a d() {
        return new a();
    }

    public static class a {
        private final o_2 params = new o_2();

        /** setSkusList */
        public a a(List<String> skus) {
            params.skus.clear();
            params.skus.addAll(skus);
            return this;
        }

        /** setType */
        public a a(String type) {
            params.type = type;
            return this;
        }

        /** build */
        public o_2 a() {
            return params;
        }
    }
}
