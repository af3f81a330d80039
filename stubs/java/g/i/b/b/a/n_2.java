// Stand-in for Mobile Ads' OnPaidEventListener (com.google.android.gms.ads), shortened name used by the app.
package g.i.b.b.a;

public interface n_2 {
}
