/*
 * Carries an album grid item with a code, keeping a typed copy beside the base Object payload.
 */
package cn.calravel.hkbger.eventbus;

import cn.calravel.hkbger.bean.BgerAlbumGridViewItem;

public class AlbumMultipleEvent extends BaseEventBus {
    public BgerAlbumGridViewItem item;
    public AlbumMultipleEvent(int code, BgerAlbumGridViewItem data) {
        super(code, data);
        this.item=data;
    }
}
