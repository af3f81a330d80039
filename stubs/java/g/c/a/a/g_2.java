// Stand-in for AndroidUtilCode's GsonUtils (com.blankj.utilcode.util), shortened name used by the app.
package g.c.a.a;

import com.blankj.utilcode.util.GsonUtils;

import java.lang.reflect.Type;

public final class g_2 {
    public static String a(Object object) {
        return GsonUtils.toJson(object);
    }

    public static <T> T a(String json, Type type) {
        return GsonUtils.fromJson(json, type);
    }
}
