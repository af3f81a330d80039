/*
 * Wraps a search duration item as the Object payload of a coded event; receivers cast getObject
 * back to it.
 */
package cn.calravel.hkbger.eventbus;

import cn.calravel.hkbger.bean.BgerSearchDurationItem;

public class DurationTypeClickEvent extends BaseEventBus {
    public DurationTypeClickEvent(int code, BgerSearchDurationItem durationItem) {
        super(code, durationItem);
    }
}
