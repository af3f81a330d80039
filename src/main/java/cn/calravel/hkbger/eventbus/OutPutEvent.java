/*
 * Holder for a render type and an ad id, plus two flags; the two-argument constructor leaves both
 * flags false. The four-argument constructor sets all four fields.
 */
package cn.calravel.hkbger.eventbus;

public class OutPutEvent {

    public int renderType;

    public String adId;

    public boolean isChooseWaterMask, isChooseUpdate1080;

    public OutPutEvent(int renderType, String adId) {
        this.renderType = renderType;
        this.adId = adId;
    }

    public OutPutEvent(int renderType, String adId, boolean isChooseWaterMask, boolean isChooseUpdate1080) {
        this.renderType = renderType;
        this.adId = adId;
        this.isChooseWaterMask = isChooseWaterMask;
        this.isChooseUpdate1080 = isChooseUpdate1080;
    }
}
