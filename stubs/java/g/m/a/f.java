// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter (com.lcodecore.tkrefreshlayout), shortened name used by the app.
package g.m.a;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

public abstract class f extends RefreshListenerAdapter {
}
