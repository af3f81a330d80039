/*
 * Camera and storage helpers for an Activity. Two methods check permissions, and the storage check
 * also starts a permission request when access is missing. openCamera creates an empty timestamped
 * file in the public DCIM directory and launches the photo or video capture intent with that file
 * as output. It returns the file so the caller can read it once the activity result arrives.
 */
package cn.calravel.hkbger.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class SelectMediaUtil {

    /**
     * 判断相机的权限
     */
    public static boolean haveCameraPermission(Activity activity){
        if(activity==null){
            return false;
        }
        // Only checks the permission; it never asks for it.
        int ret = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        return ret == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * 判断是否获取到写入读和写入权限
     * @param activity
     * @return
     */
    public static boolean haveWriteAndReadPermission(Activity activity){
        if(activity==null){
            return false;
        }
        int ret = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (ret != PackageManager.PERMISSION_GRANTED) {
            //没有存储权限，申请读写权限
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 21);
            return false;
        } else {
            return true;
        }

    }

    // isImage 为 true 时拍照，否则录像
    public static File openCamera(Activity activity, boolean isImage) {
        File fi = null;
        // mkdir creates only the last directory level.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!dir.exists()) {
            dir.mkdir();
        }
     
        //在DCIM文件夹创建用于保存拍摄结果的文件
        if (isImage) {
            // The file name is the current time in milliseconds, with .jpg for a photo and .mp4
            // for a video.
            fi = new File(dir, System.currentTimeMillis() + ".jpg");
        } else {
            fi = new File(dir, System.currentTimeMillis() + ".mp4");
        }
        if (!fi.exists()) {
            try {
                // If creation fails it is only logged, and the capture intent is still launched
                // with the same URI.
                fi.createNewFile();
            } catch (IOException e) {
                BgerLogHelper.dq("相机创建文件失败");
                e.printStackTrace();
            }
        }
     
        Intent intent = new Intent();
     
        if (isImage) {
            //照片
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            //视频
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        }
     
        Uri uri;
     
        if (Build.VERSION.SDK_INT <= 23) {
            uri = Uri.fromFile(fi);
        } else {
            // The authority must match the FileProvider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(activity
                    , "cn.calravel.hkbger.fileProvider", fi);
        }
     
        intent.addCategory(Intent.CATEGORY_DEFAULT);
     
        //拍摄结果写入指定文件的 uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
     
        //启动相机拍摄
        activity.startActivityForResult(intent, 1);
        return fi;
    }
}
