// Stand-in for AndroidUtilCode's ToastUtils (com.blankj.utilcode.util), shortened name used by the app.
package g.c.a.a;

import com.blankj.utilcode.util.ToastUtils;

public final class p {
    public static void a(CharSequence text) {
        ToastUtils.showShort(text);
    }

    public static void b(CharSequence text) {
        ToastUtils.showLong(text);
    }
}
