// Stand-in for AndroidUtilCode's IntentUtils (com.blankj.utilcode.util), shortened name used by the app.
package g.c.a.a;

import android.content.Intent;

import com.blankj.utilcode.util.IntentUtils;

public final class i_2 {
    public static Intent a(String packageName) {
        return IntentUtils.getLaunchAppIntent(packageName);
    }
}
