/*
 * Passes slot_id to the base as its boxed payload and redeclares code, hiding the base field; both
 * start equal but change independently.
 */
package cn.calravel.hkbger.eventbus;

public class HkSlotClickEvent extends BaseEventBus {
    public int code;
    public int slot_id;
    public int position;
    public int material_type;

    public HkSlotClickEvent(int code, int slot_id, int position, int material_type) {
        super(code, slot_id);
        this.code = code;
        this.slot_id = slot_id;
        this.position = position;
        this.material_type = material_type;
    }
}
