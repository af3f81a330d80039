// Stand-in for AndroidUtilCode's ActivityUtils (com.blankj.utilcode.util), under the name the app uses.
package g.c.a.a;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

public final class ActivityStack {
    public static void finishActivity(Class<? extends Activity> clz) {
        ActivityUtils.finishActivity(clz);
    }

    public static Activity getTop() {
        return ActivityUtils.getTopActivity();
    }
}
