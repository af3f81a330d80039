// Stand-in for Glide's Option (com.bumptech.glide.load), shortened name used by the app.
package g.d.a.m;

import com.bumptech.glide.load.Option;

public final class h_2<T> {
    public final Option<T> option;

    public h_2(Option<T> option) {
        this.option = option;
    }
}
