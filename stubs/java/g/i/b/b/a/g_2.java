// Stand-in for Mobile Ads' AdSize (com.google.android.gms.ads), shortened name used by the app.
package g.i.b.b.a;

import android.content.Context;

public class g_2 {
    public final int width;

    public g_2(int width) {
        this.width = width;
    }

    /** getCurrentOrientationAnchoredAdaptiveBannerAdSize */
    public static g_2 a(Context context, int width) {
        return new g_2(width);
    }
}
