// Stand-in for the dialog library's DialogSettings (Kongzue DialogV3, com.kongzue.dialog.util), shortened name used by the app; not served.
package g.l.a.b;

/** App-wide dialog settings; the wait dialog's message takes the content text style e. */
public class b {
    /** Blur behind dialogs. */
    public static boolean n;
    public static a b_3 = a.STYLE_MATERIAL;
    public static b_2 c = b_2.LIGHT;
    /** Content text. */
    public static d_2 e;
    /** Title text. */
    public static d_2 f;
    /** Ok button text. */
    public static d_2 h;
    public static c j;

    public enum a {
        STYLE_MATERIAL, STYLE_KONGZUE, STYLE_IOS
    }

    public enum b_2 {
        LIGHT, DARK
    }
}
