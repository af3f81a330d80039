// Stand-in for Glide's LruBitmapPool (com.bumptech.glide.load.engine.bitmap_recycle), shortened name used by the app.
package g.d.a.m.n.z;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

public class k_2 extends LruBitmapPool {
    public k_2(long maxSize) {
        super(maxSize);
    }
}
