// Stand-in for AndroidUtilCode's ScreenUtils (com.blankj.utilcode.util), shortened name used by the app.
package g.c.a.a;

import android.app.Activity;

import com.blankj.utilcode.util.ScreenUtils;

public final class m_2 {
    public static void a(Activity activity) {
        ScreenUtils.setFullScreen(activity);
    }

    public static int b() {
        return ScreenUtils.getScreenHeight();
    }

    public static int c() {
        return ScreenUtils.getScreenWidth();
    }
}
