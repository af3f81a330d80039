/*
 * Plain holder that carries a type_id and a position together as public, mutable int fields.
 */
package cn.calravel.hkbger.eventbus;

public class MoveTemplatePositionEvent {

    public int type_id;

    public int position;

    public MoveTemplatePositionEvent(int type_id, int position) {
        this.type_id = type_id;

        this.position = position;
    }
}
