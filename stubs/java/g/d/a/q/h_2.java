// Stand-in for Glide's RequestOptions (com.bumptech.glide.request), shortened name used by the app.
package g.d.a.q;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;

import g.d.a.m.b;
import g.d.a.m.l_2;

public class h_2 extends a<h_2> {
    public static h_2 bitmapTransform(l_2<Bitmap> transformation) {
        return new h_2().transform(transformation);
    }

    public h_2 format(b format) {
        return format(DecodeFormat.valueOf(format.name()));
    }
}
