// Stand-in for AndroidUtilCode's AppUtils (com.blankj.utilcode.util), shortened name used by the app.
package g.c.a.a;

import com.blankj.utilcode.util.AppUtils;

public final class b {
    public static String b() {
        return AppUtils.getAppVersionName();
    }
}
