/*
 * Holder for a public_id with its isPraise value and praiseCount, all stored as plain ints.
 */
package cn.calravel.hkbger.eventbus;

public class PraiseEvent {

    public int public_id;

    public int isPraise;

    public int praiseCount;

    public PraiseEvent(int public_id, int isPraise, int praiseCount) {
        this.public_id = public_id;
        this.isPraise = isPraise;
        this.praiseCount = praiseCount;
    }
}
