// Stand-in for Glide's GlideBuilder (com.bumptech.glide), shortened name used by the app.
package g.d.a;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.request.RequestOptions;

import g.d.a.m.n.a0.g_2;
import g.d.a.m.n.z.k_2;

public final class d_2 {
    final GlideBuilder builder = new GlideBuilder();

    public d_2 a(g.d.a.q.h_2 options) {
        builder.setDefaultRequestOptions(new RequestOptions().apply(options));
        return this;
    }

    public d_2 a(g_2 memoryCache) {
        builder.setMemoryCache(memoryCache);
        return this;
    }

    public d_2 a(k_2 bitmapPool) {
        builder.setBitmapPool(bitmapPool);
        return this;
    }
}
