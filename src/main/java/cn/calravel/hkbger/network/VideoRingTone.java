/*
 * Pairs an int enable flag with a URL string, both set by the constructor.
 */
package cn.calravel.hkbger.network;

import java.io.Serializable;

public class VideoRingTone implements Serializable {
    public int enable;
    public String url;

    public VideoRingTone(int enable, String url) {
        this.enable = enable;
        this.url = url;
    }
}
