// Stand-in for AndroidUtilCode's EncryptUtils (com.blankj.utilcode.util), shortened name used by the app.
package g.c.a.a;

import com.blankj.utilcode.util.EncryptUtils;

public final class e_2 {
    public static String a(String data) {
        return EncryptUtils.encryptMD5ToString(data);
    }
}
