// Stand-in for AndroidUtilCode's StringUtils (com.blankj.utilcode.util), shortened name used by the app.
package g.c.a.a;

import com.blankj.utilcode.util.StringUtils;

public final class n_2 {
    public static boolean a(CharSequence s) {
        return StringUtils.isEmpty(s);
    }

    // the String-returning a(String) of the release build is called as StringUtils.null2Length0
    public static boolean a(String s) {
        return StringUtils.isTrimEmpty(s);
    }

    public static String a(int resId) {
        return StringUtils.getString(resId);
    }

    public static boolean a(CharSequence a, CharSequence b) {
        return StringUtils.equals(a, b);
    }

    public static boolean a(String a, String b) {
        return StringUtils.equalsIgnoreCase(a, b);
    }
}
