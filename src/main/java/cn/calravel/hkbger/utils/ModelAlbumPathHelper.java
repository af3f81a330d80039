/*
 * Chooses the camera album folder on shared storage by checking, in order, a 相机 folder at the
 * storage root, then DCIM/Camera, then DCIM itself, and returns the first one that exists.
 */
package cn.calravel.hkbger.utils;

import android.os.Environment;

import cn.calravel.hkbger.base.Config;

import java.io.File;

/**
 * 获取相册路径的帮助类
 */
public class ModelAlbumPathHelper {



    /**
     * 获取模型作品相册路径
     *
     * @return
     */
    public static String getModelAlbumPath_Below_R() {

        String cameraPath1 = Environment.getExternalStorageDirectory().getPath() + "/相机";
        String cameraPath3 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+"/Camera";
        String cameraPath2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        String albumPath = cameraPath1;
        // The check order is cameraPath1, then cameraPath3, then cameraPath2; the project folder
        // from Config is used only when none of the three exists.
        if (!new File(cameraPath1).exists()) {

            if(!new File(cameraPath3).exists()){
                if(!new File(cameraPath2).exists()){
                    albumPath = Config.BGER_APP_PROJECT_PATH;
                }else {
                    albumPath = cameraPath2;
                }
            }else {
                albumPath = cameraPath3;
            }


        }
        return albumPath;
    }
}
