/*
 * Tag of a full-screen page that holds an ad, with type set to 0.
 */
package cn.calravel.hkbger.viewholder;

/**
 * 全屏播放中广告页面的 tag
 */
public class AdFullViewHolder extends BaseFullViewHolder {

    public AdFullViewHolder() {
        type = 0;
    }
}
