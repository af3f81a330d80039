// Stand-in for Glide's Lifecycle (com.bumptech.glide.manager), shortened name used by the app.
package g.d.a.n;

import com.bumptech.glide.manager.Lifecycle;

public interface h_2 extends Lifecycle {
}
