/*
 * Holder pairing a list position with a PublicItemData; the field's null initializer is always
 * replaced by the constructor argument.
 */
package cn.calravel.hkbger.eventbus;

import cn.calravel.hkbger.network.PublicItemData;

public class RefreshPublicEvent {
    public int position;
    public PublicItemData publicItemData = null;

    public RefreshPublicEvent(int position, PublicItemData publicItemData) {
        this.position = position;
        this.publicItemData = publicItemData;
    }
}
