// Stand-in for AndroidUtilCode's TimeUtils (com.blankj.utilcode.util), shortened name used by the app.
package g.c.a.a;

import com.blankj.utilcode.util.TimeUtils;

public final class o_2 {
    public static long a() {
        return TimeUtils.getNowMills();
    }
}
