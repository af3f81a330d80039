/*
 * Holder pairing a public_id with its share_count, both public int fields.
 */
package cn.calravel.hkbger.eventbus;

public class ShareCountEvent {

    public int public_id;

    public int share_count;

    public ShareCountEvent(int public_id, int share_count) {
        this.public_id = public_id;
        this.share_count = share_count;
    }
}
