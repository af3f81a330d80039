/*
 * Carries a slot id, a move flag and a volume; the constructor's volume argument is stored in
 * mVolume.
 */
package cn.calravel.hkbger.eventbus;

public class MakeTempletPlayEvent {
    public int slotId;
    public boolean isMove;
    public int mVolume;

    public MakeTempletPlayEvent(int slotId, boolean isMove, int volume) {
        this.slotId = slotId;
        this.isMove = isMove;
        this.mVolume = volume;
    }
}
