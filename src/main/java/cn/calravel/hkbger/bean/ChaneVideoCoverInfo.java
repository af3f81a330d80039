/*
 * Serializable parameters for a video cover change: input, clip and output paths, a template type
 * and a start position.
 */
package cn.calravel.hkbger.bean;

import java.io.Serializable;

public class ChaneVideoCoverInfo implements Serializable {
    public String clipPath;
    public String input_path;
    public String output_path;
    /**
     * The initializer value 1 never survives, because the only constructor always assigns
     * temple_type.
     */
    public int temple_type = 1;
    public float start;

    public ChaneVideoCoverInfo(String input_path, String clipPath, String output_path, int temple_type, float start) {
        this.input_path = input_path;
        this.clipPath = clipPath;
        this.output_path = output_path;
        this.temple_type = temple_type;
        this.start = start;
    }
}
