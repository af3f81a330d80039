/*
 * Carries the inputs for one video processing job: a resolution in X and Y, the user image data,
 * and a start and duration.
 */
package cn.calravel.hkbger.bean;

import cn.calravel.hkbger.bean.make.user_data.HkUserImageData;

public class VideoProcessBean {
    public int resolutionX;
    public int resolutionY;
    public HkUserImageData userImageData;

    // start 和 duration 表示要裁剪视频片段的起始时间和持续时间
    public float startTime;
    public float duration;


    /**
     * Nothing is checked here, so a zero or negative duration passes through unchanged.
     */
    public VideoProcessBean(int resolutionX, int resolutionY, HkUserImageData userImageData, float startTime, float duration) {
        this.resolutionX = resolutionX;
        this.resolutionY = resolutionY;
        this.userImageData = userImageData;
        this.startTime = startTime;
        this.duration = duration;
    }
}
