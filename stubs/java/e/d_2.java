// Stand-in for EpMedia's EpVideo (VideoHandle), shortened name used by the app: one input video and the edits asked for on it.
package e;

public class d_2 {
    public final String videoPath;

    public boolean isClip;
    /** seconds */
    public float clipStart;
    /** seconds */
    public float clipDuration;

    public boolean isCrop;
    public float cropWidth;
    public float cropHeight;
    public float cropX;
    public float cropY;

    /** degrees */
    public int rotation;
    public boolean isFlip;

    public d_2(String videoPath) {
        this.videoPath = videoPath;
    }

    /** clip(start, duration) */
    public d_2 a(float start, float duration) {
        isClip = true;
        clipStart = start;
        clipDuration = duration;
        return this;
    }

    /** crop(width, height, x, y) */
    public d_2 a(float width, float height, float x, float y) {
        isCrop = true;
        cropWidth = width;
        cropHeight = height;
        cropX = x;
        cropY = y;
        return this;
    }

    /** rotation(degrees, mirror) */
    public d_2 a(int rotation, boolean isFlip) {
        this.rotation = rotation;
        this.isFlip = isFlip;
        return this;
    }
}
