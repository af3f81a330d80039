// Stand-in for AndroidUtilCode's RegexUtils (com.blankj.utilcode.util), shortened name used by the app.
package g.c.a.a;

import com.blankj.utilcode.util.RegexUtils;

public final class k_2 {
    public static boolean a(CharSequence input) {
        return RegexUtils.isEmail(input);
    }
}
