/*
 * Pairs a public id with an int favourite flag; it carries no code.
 */
package cn.calravel.hkbger.eventbus;

public class FavouriteEvent {
    public int public_id;
    public int is_favourite;

    public FavouriteEvent(int public_id, int is_favourite) {
        this.public_id = public_id;
        this.is_favourite = is_favourite;
    }
}
