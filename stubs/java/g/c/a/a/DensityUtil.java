// Stand-in for AndroidUtilCode's ScreenUtils (com.blankj.utilcode.util), under the name the app uses.
package g.c.a.a;

import com.blankj.utilcode.util.ScreenUtils;

public final class DensityUtil {
    public static int getDensityDpi() {
        return ScreenUtils.getScreenDensityDpi();
    }
}
