// Stand-in for AndroidUtilCode's StringUtils (com.blankj.utilcode.util), under the name the app uses.
package g.c.a.a;

public final class TextCheck {
    public static boolean isEmpty(CharSequence s) {
        return com.blankj.utilcode.util.StringUtils.isEmpty(s);
    }
}
