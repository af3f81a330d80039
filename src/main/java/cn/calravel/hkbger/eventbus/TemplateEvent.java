/*
 * Holder for a temple_id with its isFavorite flag and a count, all kept as ints.
 */
package cn.calravel.hkbger.eventbus;

public class TemplateEvent {

    public int temple_id;

    public int isFavorite;

    public int count;

    public TemplateEvent(int temple_id, int isFavorite, int count) {
        this.temple_id = temple_id;
        this.isFavorite = isFavorite;
        this.count = count;
    }
}
