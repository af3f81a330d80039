/*
 * Declares one callback that receives a position value and a slice index.
 */
package cn.calravel.hkbger.thumb.callback;

public interface BlackCoverSlotCallBack {
    void blackCoverPrePareSuccess(double postion, int sliceIndex);
}
