/*
 * Bundles a video URL string with two int ids, public_id and uid, set together by the constructor.
 * It is Serializable, and toString quotes only the URL.
 */
package cn.calravel.hkbger.bean;

import java.io.Serializable;

public class DouyinShareBean implements Serializable {
    public String share_video_url;
    public int public_id;
    public int uid;

    public DouyinShareBean(String share_video_url, int public_id, int uid) {
        this.share_video_url = share_video_url;
        this.public_id = public_id;
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "{" +
                "share_video_url='" + share_video_url + '\'' +
                ", public_id=" + public_id +
                ", uid=" + uid +
                '}';
    }
}
