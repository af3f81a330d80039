// Stand-in for Mobile Ads' RewardItem (com.google.android.gms.ads.rewarded), shortened name used by the app.
package g.i.b.b.a.e0;

public interface b {
}
