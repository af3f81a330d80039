// Stand-in for Glide's Transformation (com.bumptech.glide.load), shortened name used by the app.
package g.d.a.m;

import com.bumptech.glide.load.Transformation;

public interface l_2<T> extends f, Transformation<T> {
}
