// Stand-in for AndroidUtilCode's SPUtils (com.blankj.utilcode.util), shortened name used by the app.
package g.c.a.a;

import com.blankj.utilcode.util.SPUtils;

public final class l_2 {
    private final SPUtils sp;

    private l_2(SPUtils sp) {
        this.sp = sp;
    }

    public static l_2 a() {
        return new l_2(SPUtils.getInstance());
    }

    public static l_2 c(String spName, int mode) {
        return new l_2(SPUtils.getInstance(spName, mode));
    }

    public static l_2 d(String spName) {
        return new l_2(SPUtils.getInstance(spName));
    }

    public boolean a(String key) {
        return sp.getBoolean(key);
    }

    public String a(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean a(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int a(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public int b(String key) {
        return sp.getInt(key);
    }

    public void b(String key, String value) {
        sp.put(key, value);
    }

    public void b(String key, boolean value) {
        sp.put(key, value);
    }

    public void b(String key, int value) {
        sp.put(key, value);
    }

    public String c(String key) {
        return sp.getString(key);
    }
}
