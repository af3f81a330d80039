// Stand-in for AndroidUtilCode's Utils (com.blankj.utilcode.util), under the name the app uses.
package g.c.a.a;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

public final class AppHolder {
    public static Context getContext() {
        return Utils.getApp();
    }
}
