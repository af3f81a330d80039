// Stand-in for AndroidUtilCode's BarUtils (com.blankj.utilcode.util), shortened name used by the app.
package g.c.a.a;

import com.blankj.utilcode.util.BarUtils;

public final class c {
    public static int a() {
        return BarUtils.getActionBarHeight();
    }

    public static int b() {
        return BarUtils.getNavBarHeight();
    }

    public static int c() {
        return BarUtils.getStatusBarHeight();
    }

    public static boolean d() {
        return BarUtils.isSupportNavBar();
    }
}
