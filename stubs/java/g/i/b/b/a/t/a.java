// Stand-in for Mobile Ads' AdManagerAdRequest (com.google.android.gms.ads.admanager), shortened name used by the app.
package g.i.b.b.a.t;

public class a {
    /** AdManagerAdRequest.Builder */
    public static class a_2 {
        /** build */
        public a a() {
            return new a();
        }
    }
}
