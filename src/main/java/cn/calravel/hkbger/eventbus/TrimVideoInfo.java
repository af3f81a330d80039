/*
 * Mutable parameter bag for one video trim or crop job. The constructor sets only the source and
 * output paths; every other field keeps its default (0, false or null) until the caller assigns
 * it. The time values start, duration, slotDuration and sourceTime are floats, the output size is
 * an int width and height, and the crop rectangle is given by leftPointX/leftPointY plus
 * cutWidth/cutHeight.
 */
package cn.calravel.hkbger.eventbus;

public class TrimVideoInfo {
    public int outputWidth;
    public int outputHeight;
    public float start;
    public float duration;
    public float leftPointX;
    public float leftPointY;
    public float cutWidth;
    public float cutHeight;
    public int degree = 0; //旋转角度
    public boolean isMirror;//是否镜像
    public int uid;
    public int cropCount = 0;
    public boolean deleteFileWhenFinish = false;
    public String sourceVideoPath;
    public String outFilePath;
    public int slotId;
    public int flag;
    public float slotDuration;
    /**
     * Mutable buffer that stays null until a caller supplies one.
     */
    public StringBuffer cutInfo;
    public String token;
    public int mediaCount;
    public float sourceTime;
    public int sourceWidth;
    public int sourceHeight;

    public TrimVideoInfo(String sourceVideoPath, String outFilePath) {
        this.sourceVideoPath = sourceVideoPath;
        this.outFilePath = outFilePath;
    }

    /**
     * token, cutInfo, slotDuration and deleteFileWhenFinish are left out of this string, so logged
     * output will not show them.
     */
    @Override
    public String toString() {
        return "{" +
                "outputWidth=" + outputWidth +
                ", outputHeight=" + outputHeight +
                ", start=" + start +
                ", duration=" + duration +
                ", sourceVideoPath='" + sourceVideoPath + '\'' +
                ", outFilePath='" + outFilePath + '\'' +
                ", leftPointX=" + leftPointX +
                ", leftPointY=" + leftPointY +
                ", cutWidth=" + cutWidth +
                ", cutHeight=" + cutHeight +
                ", degree=" + degree +
                ", isMirror=" + isMirror +
                ", uid=" + uid +
                ", cropCount=" + cropCount +
                ", slotId=" + slotId +
                ", flag=" + flag +
                ", mediaCount=" + mediaCount +
                ", sourceTime=" + sourceTime +
                ", sourceWidth=" + sourceWidth +
                ", sourceHeight=" + sourceHeight +
                '}';
    }
}
