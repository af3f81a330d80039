// Stand-in for Glide's LruResourceCache (com.bumptech.glide.load.engine.cache), shortened name used by the app.
package g.d.a.m.n.a0;

import com.bumptech.glide.load.engine.cache.LruResourceCache;

public class g_2 extends LruResourceCache {
    public g_2(long size) {
        super(size);
    }
}
