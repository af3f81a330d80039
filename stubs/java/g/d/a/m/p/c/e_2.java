// Stand-in for Glide's BitmapTransformation (com.bumptech.glide.load.resource.bitmap), shortened name used by the app.
package g.d.a.m.p.c;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import g.d.a.m.l_2;

public abstract class e_2 extends BitmapTransformation implements l_2<Bitmap> {
    private static final g.d.a.m.n.z.e_2 POOL = new g.d.a.m.n.z.e_2() {
    };

    public abstract Bitmap transform(g.d.a.m.n.z.e_2 pool, Bitmap toTransform, int outWidth, int outHeight);

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return transform(POOL, toTransform, outWidth, outHeight);
    }
}
