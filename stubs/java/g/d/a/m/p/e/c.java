// Stand-in for Glide's DrawableTransitionOptions (com.bumptech.glide.load.resource.drawable), shortened name used by the app.
package g.d.a.m.p.e;

import android.graphics.drawable.Drawable;

import g.d.a.j_2;
import g.d.a.q.m.a;

public final class c extends j_2<c, Drawable> {
    // withCrossFade(DrawableCrossFadeFactory)
    public static c b(a factory) {
        return new c().transition(factory);
    }
}
