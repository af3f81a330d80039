// Stand-in for Glide's RequestListener (com.bumptech.glide.request), shortened name used by the app.
package g.d.a.q;

import com.bumptech.glide.request.RequestListener;

public interface g_2<R> extends RequestListener<R> {
}
