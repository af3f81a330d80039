// Stand-in for Glide's RequestManagerTreeNode (com.bumptech.glide.manager), shortened name used by the app.
package g.d.a.n;

import com.bumptech.glide.manager.RequestManagerTreeNode;

public interface m_2 extends RequestManagerTreeNode {
}
