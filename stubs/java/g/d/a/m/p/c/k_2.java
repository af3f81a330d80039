// Stand-in for Glide's DownsampleStrategy (com.bumptech.glide.load.resource.bitmap), shortened name used by the app.
package g.d.a.m.p.c;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public abstract class k_2 extends DownsampleStrategy {
}
