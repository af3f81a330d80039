// Stand-in for Glide's BaseRequestOptions (com.bumptech.glide.request), shortened name used by the app.
package g.d.a.q;

import com.bumptech.glide.request.BaseRequestOptions;

public abstract class a<T extends a<T>> extends BaseRequestOptions<T> {
}
