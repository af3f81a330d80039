// Stand-in for AndroidUtilCode's ActivityUtils (com.blankj.utilcode.util), under the name the app uses.
package g.c.a.a;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

public final class AppManager {
    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }
}
