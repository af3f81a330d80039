// Stand-in for Mobile Ads' AdRequest (com.google.android.gms.ads), shortened name used by the app.
package g.i.b.b.a;

public class f {
    /** AdRequest.Builder */
    public static class a {
        /** build */
        public f a() {
            return new f();
        }
    }
}
