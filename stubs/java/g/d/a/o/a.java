// Stand-in for Glide's AppGlideModule (com.bumptech.glide.module), shortened name used by the app.
package g.d.a.o;

import android.content.Context;

import g.d.a.d_2;

public abstract class a {
    public void applyOptions(Context context, d_2 builder) {
    }
}
