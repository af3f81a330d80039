package cn.calravel.hkbger.eventbus;

import java.io.Serializable;

/**
 * Input and output of an image re-encode (FFmpegUtil.modifyImage).
 */
public class TrimImageInfo implements Serializable {

    public String inputPath;

    public String outPutPath;
}
