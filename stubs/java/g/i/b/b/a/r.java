// Stand-in for Mobile Ads' VideoController (com.google.android.gms.ads), shortened name used by the app.
package g.i.b.b.a;

/** No ad ever loads, so there is never video content to follow. */
public class r {
    /** hasVideoContent */
    public boolean a() {
        return false;
    }

    /** setVideoLifecycleCallbacks */
    public void a(a callbacks) {
    }

    /** VideoController.VideoLifecycleCallbacks */
    public abstract static class a {
        public void onVideoEnd() {
        }
    }
}
