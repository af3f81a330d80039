// Stand-in for AndroidUtilCode's FileUtils (com.blankj.utilcode.util), under the name the app uses.
package g.c.a.a;

import java.io.File;

public final class FileUtils {
    public static String getFileExtension(String filePath) {
        return com.blankj.utilcode.util.FileUtils.getFileExtension(filePath);
    }

    public static long getFileSize(File file) {
        return com.blankj.utilcode.util.FileUtils.getLength(file);
    }
}
