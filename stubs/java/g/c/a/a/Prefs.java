// Stand-in for AndroidUtilCode's SPUtils (com.blankj.utilcode.util), under the name the app uses.
package g.c.a.a;

import com.blankj.utilcode.util.SPUtils;

public final class Prefs {
    private final SPUtils sp;

    private Prefs(SPUtils sp) {
        this.sp = sp;
    }

    public static Prefs getInstance(String spName) {
        return new Prefs(SPUtils.getInstance(spName));
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
