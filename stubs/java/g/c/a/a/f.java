// Stand-in for AndroidUtilCode's FileUtils (com.blankj.utilcode.util), shortened name used by the app.
package g.c.a.a;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

public final class f {
    public static boolean a(File src, File dest) {
        return FileUtils.copy(src, dest);
    }

    public static String c(File file) {
        return FileUtils.getFileExtension(file);
    }

    public static long d(File file) {
        return FileUtils.getLength(file);
    }

    public static String f(File file) {
        return FileUtils.getFileMD5ToString(file);
    }

    public static String g(File file) {
        return FileUtils.getFileName(file);
    }
}
