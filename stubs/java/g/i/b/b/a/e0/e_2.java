// Stand-in for Mobile Ads' ServerSideVerificationOptions (com.google.android.gms.ads.rewarded), shortened name used by the app.
package g.i.b.b.a.e0;

public class e_2 {
}
