/*
 * Serializable holder that PicMgrAdapter fills, reorders and renumbers; resetPosition rewrites id
 * after removals and compaction.
 */
package cn.calravel.hkbger.view.drag_view.picmgr;

import cn.calravel.hkbger.bean.BgerAlbumGridViewItem;

import java.io.Serializable;

/**
 * 快速加入素材条的一个位置：id 是位置序号，item 为空表示这个位置还没有素材
 */
public class FastPicItem implements Serializable {
    public int id;
    public BgerAlbumGridViewItem item;
}
