/*
 * Holder pairing a type_id with a page number; the constructor takes type_id first.
 */
package cn.calravel.hkbger.eventbus;

public class WithPlayerLoadMorePageEvent {

    public int type_id;

    public int page;

    public WithPlayerLoadMorePageEvent(int type_id, int page) {
        this.page = page;
        this.type_id = type_id;
    }
}
