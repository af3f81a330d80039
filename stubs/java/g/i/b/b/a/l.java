// Stand-in for Mobile Ads' MediaContent (com.google.android.gms.ads), shortened name chosen here (the app never names it).
package g.i.b.b.a;

public interface l {
    r getVideoController();
}
