/*
 * Serializable snapshot of video view state: a mirror flag, rotation, two matrices stored as
 * strings, a current X position, play time and a mute flag. equals compares most of these fields,
 * and updateVideoRecoveryInfo rewrites three of them in place on a given instance.
 */
package cn.calravel.hkbger.bean;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;

import java.io.Serializable;

public class VideoRecoveryInfo implements Serializable {
    public boolean isMirror;
    public int lastRotate;
    public String lastBaseMatrix;
    public String lastSuppMatrix;
    public int lastCurrentX;
    public long lastPlayTime;   //  视频播放的时间
    public boolean isSilent;  // 是否静音

    /**
     * Compares rotation, X, play time, mute and both matrix strings, with matrices matched
     * case-insensitively. isMirror takes no part in the comparison.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof VideoRecoveryInfo)) {
            return false;
        }

        if (obj == this) {
            return true;
        } else {
            VideoRecoveryInfo temp = (VideoRecoveryInfo) obj;
            if (temp.lastRotate != lastRotate) {
                return false;
            }

            if (temp.lastCurrentX != this.lastCurrentX) {
                return false;
            }

            if (temp.lastPlayTime != this.lastPlayTime) {
                return false;
            }

            if (!StringUtils.equalsIgnoreCase(temp.lastBaseMatrix, this.lastBaseMatrix)) {
                return false;
            }

            if (temp.isSilent != this.isSilent) {
                return false;
            }
            return StringUtils.equalsIgnoreCase(temp.lastSuppMatrix, this.lastSuppMatrix);
        }
    }

    // 更新 lastCurrentX、视频时间跟 是否静音
    public VideoRecoveryInfo updateVideoRecoveryInfo( VideoRecoveryInfo oldInfo,int currentX, long playTime, boolean isSilent) {
        if (oldInfo == null) {
            return null;
        }
        oldInfo.lastCurrentX = currentX;
        oldInfo.lastPlayTime = playTime;
        oldInfo.isSilent = isSilent;
        return oldInfo;
    }

}
