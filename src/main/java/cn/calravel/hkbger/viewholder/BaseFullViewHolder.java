package cn.calravel.hkbger.viewholder;

/**
 * 全屏播放页面的 tag：mPosition 为页面位置，type 为页面类型（1 视频，0 广告）
 */
public class BaseFullViewHolder {
    public int mPosition;
    public int type;

    public BaseFullViewHolder() {
    }
}
