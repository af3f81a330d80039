// Stand-in for AndroidUtilCode's ActivityUtils (com.blankj.utilcode.util), shortened name used by the app.
package g.c.a.a;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.List;

public final class a {
    public static List<Activity> a() {
        return ActivityUtils.getActivityList();
    }

    public static void a(Class<? extends Activity> clz) {
        ActivityUtils.finishActivity(clz);
    }

    public static void a(Activity activity) {
        ActivityUtils.finishActivity(activity);
    }

    public static void a(Activity activity, boolean isLoadAnim) {
        ActivityUtils.finishActivity(activity, isLoadAnim);
    }

    public static boolean a(Class<? extends Activity> clz, boolean isIncludeSelf, boolean isLoadAnim) {
        return ActivityUtils.finishToActivity(clz, isIncludeSelf, isLoadAnim);
    }

    public static Activity b() {
        return ActivityUtils.getTopActivity();
    }

    public static void b(Intent intent) {
        ActivityUtils.startActivity(intent);
    }

    public static boolean c(Class<? extends Activity> clz) {
        return ActivityUtils.isActivityExistsInStack(clz);
    }
}
