// Stand-in for Glide's DrawableCrossFadeFactory (com.bumptech.glide.request.transition), shortened name used by the app.
package g.d.a.q.m;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class a extends DrawableCrossFadeFactory {
    a(int duration, boolean isCrossFadeEnabled) {
        super(duration, isCrossFadeEnabled);
    }

    // DrawableCrossFadeFactory.Builder
    public static class a_2 {
        private static final int DEFAULT_DURATION_MS = 300;
        private boolean isCrossFadeEnabled;

        public a_2 a(boolean isCrossFadeEnabled) {
            this.isCrossFadeEnabled = isCrossFadeEnabled;
            return this;
        }

        public a a() {
            return new a(DEFAULT_DURATION_MS, isCrossFadeEnabled);
        }
    }
}
