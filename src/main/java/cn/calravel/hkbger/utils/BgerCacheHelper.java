/*
 * Creates the app's storage folders and reads and writes small files in them. initProjectFolder
 * must run first: it sets the static File fields and copies their absolute paths into Config, and
 * the draft, config and bitmap methods build their paths from those Config strings. Drafts are
 * written as plain JSON text and the device config as Base64-encoded JSON. Each is written to a
 * .tmp file that is then renamed over the target, and read back by joining its lines and parsing
 * them with Gson. Other helpers save a Bitmap as a JPEG in the cache folder, rename the wave image
 * to an MD5-hex name, and copy a file into the shared Download collection on Android Q and later.
 */
package cn.calravel.hkbger.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.DeviceConfig;
import cn.calravel.hkbger.bean.DraftConfig;
import cn.calravel.hkbger.bean.LocalDraft;
import cn.calravel.hkbger.db.HkDraftInfo;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * APP 缓存目录操作类
 */
public class BgerCacheHelper {

    // 初始化应用所有需要文件夹
    public static File baseFolder; // /storage/sdcard/....../files/CalraVel
    /**
     * All these fields stay null until initProjectFolder assigns them.
     */
    public static File cacheFolder; // .../files/CalraVel/Cache
    public static File mediaFolder; // .../files/CalraVel/Bger
    public static File tmpFolder; // .../files/CalraVel/Temp
    public static File configFolder; // /storage/sdcard/0/CalraVel/Config
    /**
     * Set by initProjectFolder to .../files/CalraVel/Audio.
     */
    public static File audioFolder;


    public static File getBaseFolder() {
        return baseFolder;
    }

    public static File getBgerCachePath() {
        return cacheFolder;
    }

    public static File getBgerMediaPath() {
        return mediaFolder;
    }

    public static File getTmpFolder() {
        return tmpFolder;
    }

    /**
     * The name is fixed, so every call returns the same path in the temp folder.
     */
    public static File getTempScreenCaptureFile() {
        return new File(getTmpFolder(), "screen.jpg");
    }

    /**
     * Must run before any method here that reads a folder field or a Config path. checkFileState
     * creates only one directory level per call, so the order of the calls below matters: the
     * config root is created before the Config folder inside it.
     */
    public static void initProjectFolder(Context context) {
        baseFolder = context.getExternalFilesDir("CalraVel");
        String availableExternalPath = context.getExternalFilesDir("CalraVel").getAbsolutePath();
        cacheFolder = new File(availableExternalPath + File.separator + "Cache");
        mediaFolder = new File(availableExternalPath + File.separator + "Bger");
        tmpFolder = new File(availableExternalPath + File.separator + "Temp");
        // Unlike the other folders, the config folder sits under the shared external storage root
        // rather than the app-specific files directory.
        String locaMediaRoot = Environment.getExternalStorageDirectory().getPath() + "/CalraVel";
        configFolder = new File(locaMediaRoot + File.separator + "Config");
        audioFolder = new File(availableExternalPath + File.separator + "Audio");
        checkFileState(baseFolder, "基础文件夹");
        checkFileState(audioFolder, "音频抽取文件夹");
        checkFileState(cacheFolder, "缓存文件夹");
        checkFileState(mediaFolder, "工程文件夹");
        checkFileState(tmpFolder, "临时文件夹");
        checkFileState(configFolder.getParentFile(), "配置根文件夹");
        checkFileState(configFolder, "配置文件夹");
        // A folder that could not be created leaves its Config path null, because getFilePath
        // returns null for a missing path.
        Config.BGER_APP_BASE_PATH = getFilePath(baseFolder);
        Config.BGER_APP_CACHE_PATH = getFilePath(cacheFolder);
        Config.BGER_APP_TEMP_PATH = getFilePath(tmpFolder);
        Config.BGER_APP_PROJECT_PATH = getFilePath(mediaFolder);
        Config.BGER_APP_EXTRACT_AUDIO_PATH = getFilePath(audioFolder);
        Config.BGER_APP_CONFIG_PATH = getFilePath(configFolder);
    }

    /**
     * Uses mkdir, not mkdirs, so it fails when the parent is missing, and a log line is the only
     * record of the failure. It does nothing if the path already exists, even when that path is a
     * file.
     */
    public static void checkFileState(File targetFolder, String name) {
        if (!targetFolder.exists()) {
            boolean b = targetFolder.mkdir();
            if (b) {
                BgerLogHelper.e("++> BgerCacheHelper: 146 <++ 创建Bger" + name + "成功");
            } else {
                BgerLogHelper.e("++> BgerCacheHelper: 146 <++ 创建Bger" + name + "失败");
            }
        }
    }

    /**
     * Renames audioWave.png in the cache folder to the lowercase hex MD5 of that name and returns
     * the renamed file. If the rename fails, for example because audioWave.png does not exist, it
     * returns the original path.
     */
    public static File getWaveFile() {
        File outputDir = BgerCacheHelper.getBgerCachePath();
        File waveFile = new File(outputDir, "audioWave.png");
        String fileName = "audioWave.png";
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            //MD5 摘要后的字节数组
            byte[] fileNameBytes = messageDigest.digest(waveFile.getName().getBytes());
            //将字节数组转换成为十六进制字符串
            fileName = new BigInteger(1, fileNameBytes).toString(16);
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the name stays audioWave.png, so the rename targets its own path.
            e.printStackTrace();
        }
        File newTmpWaveFile = new File(outputDir, fileName);
        // The hashed name is the same on every call. Once the file has been renamed, later calls
        // return the original path until a new audioWave.png is written.
        if (waveFile.renameTo(newTmpWaveFile)) {
            return newTmpWaveFile;
        }
        return waveFile;
    }

    /**
     * Returns null both for a null File and for a path that does not exist, so callers cannot tell
     * these two cases apart.
     */
    public static String getFilePath(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public static Uri getSaveBitmapUri(Bitmap bitmap) {
        try {
            String path = Config.BGER_APP_CACHE_PATH + "/" + System.currentTimeMillis() + ".jpg";
            File file = new File(path);
            if (!file.exists()) {
                // mkdirs recreates the cache folder if it is missing.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // The bitmap is recycled only after compress has finished writing, so callers must not
            // draw it after a successful call.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return Uri.fromFile(file);
        } catch (FileNotFoundException e) {
            BgerLogHelper.dq("保存文件出错 FileNotFoundException ");
            e.printStackTrace();
        } catch (IOException e) {
            BgerLogHelper.dq("保存Bitmap出错 IOException");
            e.printStackTrace();
        } catch (Exception e) {
            BgerLogHelper.dq("保存Bitmap出现异常");
        }
        return null;
    }

    /**
     * Inserts a Download entry named oldName and streams the file at newPath into it, labelled
     * text/plain whatever the content. If the insert gives no Uri, it returns quietly. If the
     * source file is missing, the new entry is left empty.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static void copyToDoloadAndroiQ(Context context, String newPath, String oldName, String folderName)
            throws IOException {
        OutputStream os = null;
        InputStream is = null;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, oldName); // 文件名
        values.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain"); // 文件格式
        // Every '/' is removed so the relative path stays one subfolder deep; "a/b" becomes
        // Download/ab/.
        String dir = "Download/" + folderName.replaceAll("/", "") + "/";
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);/*指定 下载的目录*/

        Uri external = MediaStore.Downloads.EXTERNAL_CONTENT_URI;/*表示对所有外部存储卷进行操作*/
        ContentResolver resolver = context.getContentResolver();
        Uri insertUri = resolver.insert(external, values);
        if (insertUri == null) {
            return;
        }
        insertUri.toString();
        try {
            os = resolver.openOutputStream(insertUri);
            if (os != null) {
                File sourceFile = new File(newPath);
                if (sourceFile.exists()) {
                    is = new FileInputStream(sourceFile);
                    // Copies in chunks of up to 1444 bytes, writing only the len bytes each read
                    // returned.
                    byte[] buffer = new byte[1444];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len); // 写入
                    }
                }
            }
        } catch (Exception e) {
            // Copy errors are only printed. The finally block still closes both streams, and only
            // a failing close throws IOException to the caller.
            e.printStackTrace();
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * Below Android Q the draft is written to Draft.txt; on Q and later the call does nothing.
     */
    public static void saveLocalDraft(String keys) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.Q) {
            writeDraftToTxt(keys);
        }
    }

    /**
     * Mirrors saveLocalDraft: returns null on Q and later, otherwise the drafts parsed from
     * Draft.txt.
     */
    public static List<HkDraftInfo> getDraftFromLocal() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.Q) {
            return null;
        } else {
            return getDraftFromTxt();
        }
    }

    /**
     * Reads Draft.txt from the base folder and parses it into a draft list. Returns null if the
     * file is missing, or on Android below O. A read error deletes the file, but whatever text was
     * read before the error is still parsed.
     */
    public static List<HkDraftInfo> getDraftFromTxt() {
        String locaMediaRoot = Environment.getExternalStorageDirectory().getPath() + "/CalraVel";
        // Recomputes configFolder to the same path that initProjectFolder gives it. The draft path
        // below depends only on Config's base path.
        configFolder = new File(locaMediaRoot + File.separator + "Config");
        String fileName = "Draft.txt";
        String path = Config.BGER_APP_BASE_PATH + "/" + fileName;

        File file = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            file = new File(path);
            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                BufferedReader br = new BufferedReader(new InputStreamReader(fileInputStream));
                String str = null;
                // readLine drops the line breaks, so JSON spread over several lines is joined into
                // one string.
                while ((str = br.readLine()) != null) {
                    stringBuilder.append(str);
                }
                br.close();
            } else {
                return null;
            }
        } catch (FileNotFoundException e) {
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (IOException e) {
            if (file != null && file.exists()) {
                file.delete();
            }
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.O) {
            return covertDraftData(stringBuilder.toString());
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static List<HkDraftInfo> covertDraftData(String draftKey) {
        LocalDraft localDraft = (LocalDraft) GsonHelper.json2Object(draftKey, LocalDraft.class);
        if (localDraft != null && !ListHelper.listIsEmpty(localDraft.drafts)) {
            List<HkDraftInfo> draftInfoList = new ArrayList<>();
            for (DraftConfig draftConfig : localDraft.drafts) {
                HkDraftInfo hkDraftInfo = draftConfig.transToDraftConfig();
                draftInfoList.add(hkDraftInfo);
            }
            return draftInfoList;
        } else {
            return null;
        }
    }

    /**
     * Replaces Draft.txt wholesale. Write errors are logged and leave the old file in place.
     */
    public static void writeDraftToTxt(String keys) {
        String fileName = "Draft.txt";
        String path = Config.BGER_APP_BASE_PATH + "/" + fileName;
        File file = new File(path);
        // Writing to a .tmp sibling first means a failed write leaves the old Draft.txt untouched.
        // The old file is deleted just before the rename, so if the rename fails only the .tmp
        // copy remains.
        File tmpFile = new File(path + ".tmp");

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(tmpFile);
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            bufferedWriter.write(keys);
            bufferedWriter.close();
            if (file.exists()) {
                BgerLogHelper.dq("配置文件存在");
                file.delete();
            }
            if (!tmpFile.renameTo(file)) {
                BgerLogHelper.e("写入草稿文件失败");
                return;
            }
            BgerLogHelper.dq("创建配置文件成功");
        } catch (Exception e) {
            BgerLogHelper.e("写入草稿文件失败");
            // Removes the partial temp file so a later write starts clean.
            tmpFile.delete();
            return;
        }
    }

    /**
     * Serialises config to JSON, Base64-encodes it, and writes it to Config.txt in the config
     * folder, using the same tmp-then-rename steps as writeDraftToTxt. A null config does nothing.
     */
    public static void writeConfigToTxt(DeviceConfig config) {
        if (config == null) {
            return;
        }
        String keys = GsonHelper.getJsonData(config);
        String result = GsonHelper.getBase64(keys);
        String fileName = "Config.txt";
        String path = Config.BGER_APP_CONFIG_PATH + "/" + fileName;
        File file = new File(path);
        File tmpFile = new File(path + ".tmp");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(tmpFile);
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            bufferedWriter.write(result);
            bufferedWriter.close();
            if (file.exists()) {
                BgerLogHelper.dq("配置文件存在");
                file.delete();
            }
            if (!tmpFile.renameTo(file)) {
                return;
            }
            BgerLogHelper.dq("创建配置文件成功");
        } catch (Exception e) {
            tmpFile.delete();
            return;
        }
    }

    /**
     * Reverse of writeConfigToTxt: the lines are joined and passed to covertData. Returns null if
     * the file is missing. A read error deletes the file, and the partial text is still decoded.
     */
    public static DeviceConfig readConfigFromTxt() {
        String fileName = "Config.txt";
        String path = Config.BGER_APP_CONFIG_PATH + "/" + fileName;
        File file = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            file = new File(path);
            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                BufferedReader br = new BufferedReader(new InputStreamReader(fileInputStream));
                String str = null;
                while ((str = br.readLine()) != null) {
                    stringBuilder.append(str);
                }
                br.close();
            } else {
                return null;
            }
        } catch (FileNotFoundException e) {
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (IOException e) {
            if (file != null && file.exists()) {
                file.delete();
            }
        }
        return covertData(stringBuilder.toString());
    }

    /**
     * Decodes the Base64 text, then parses the JSON with a fresh Gson. The result is logged only
     * in debug builds, through dq.
     */
    public static DeviceConfig covertData(String keys) {
        String str = GsonHelper.getFromBase64(keys);
        DeviceConfig config = new Gson().fromJson(str, DeviceConfig.class);

        BgerLogHelper.dq("当前的配置文件信息为" + config);
        return config;

    }

}
