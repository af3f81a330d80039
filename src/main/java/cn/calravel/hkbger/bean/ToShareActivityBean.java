/*
 * Serializable set of inputs for a share step: video URL, picture, title, ids, author,
 * description, the hasRemoveWM and hasSave1080 flags, a target File and an origin string.
 */
package cn.calravel.hkbger.bean;

import java.io.File;
import java.io.Serializable;

public class ToShareActivityBean implements Serializable {
    public String share_video_url;
    public String sharePic;
    public String shareTitle;

    // 默认值为-1
    public int public_id = -1;
    public int project_id = -1;

    public int authorID;
    public String shareDesc;
    public boolean hasRemoveWM;
    public boolean hasSave1080;
    public File targetFile;
    public int temple_type;
    public String from;

    /**
     * Sets every field, so the -1 id defaults are always overwritten by the arguments. The int
     * type argument is stored in temple_type.
     */
    public ToShareActivityBean(String share_video_url, String sharePic, String shareTitle, int public_id, int project_id, int authorID, String shareDesc, boolean hasRemoveWM, boolean hasSave1080, File targetFile,int type,String from) {
        this.share_video_url = share_video_url;
        this.sharePic = sharePic;
        this.shareTitle = shareTitle;
        this.public_id = public_id;
        this.project_id = project_id;
        this.authorID = authorID;
        this.shareDesc = shareDesc;
        this.hasRemoveWM = hasRemoveWM;
        this.hasSave1080 = hasSave1080;
        this.targetFile = targetFile;
        this.temple_type = type;
        this.from = from;
    }
}
