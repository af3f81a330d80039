/*
 * Two path strings; with no annotations, Gson matches them by field name.
 */
package cn.calravel.hkbger.network;

import java.io.Serializable;

public class Preview_info implements Serializable {
    public String preview_cover_path;
    public String video_path;
}
