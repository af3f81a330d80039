// Stand-in for AndroidUtilCode's SizeUtils (com.blankj.utilcode.util), shortened name used by the app.
package g.c.a.a;

import com.blankj.utilcode.util.SizeUtils;

public final class d_2 {
    public static int a(float dpValue) {
        return SizeUtils.dp2px(dpValue);
    }
}
