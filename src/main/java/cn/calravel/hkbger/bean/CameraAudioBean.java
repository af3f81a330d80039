/*
 * Pairs a File with a long duration in one Serializable value. Both fields are public and set at
 * construction.
 */
package cn.calravel.hkbger.bean;

import java.io.File;
import java.io.Serializable;

public class CameraAudioBean implements Serializable {
    public File file;
    public long albumDuration;

    public CameraAudioBean(File file, long albumDuration) {
        this.file = file;
        this.albumDuration = albumDuration;
    }
}
