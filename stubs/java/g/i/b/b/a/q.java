// Stand-in for Mobile Ads' ResponseInfo (com.google.android.gms.ads), shortened name used by the app.
package g.i.b.b.a;

public class q {
}
