// Stand-in for AndroidUtilCode's NetworkUtils (com.blankj.utilcode.util), shortened name used by the app.
package g.c.a.a;

import com.blankj.utilcode.util.NetworkUtils;

public final class j_2 {
    public static boolean b() {
        return NetworkUtils.isConnected();
    }

    public static boolean c() {
        return NetworkUtils.isMobileData();
    }
}
