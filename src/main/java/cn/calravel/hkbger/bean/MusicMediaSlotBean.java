/*
 * Ties an HkSlotInfo to a divider position, taken position-first by the constructor. isText starts
 * false and changes only through setText or the field.
 */
package cn.calravel.hkbger.bean;

import cn.calravel.hkbger.bean.make.server_data.HkSlotInfo;

public class MusicMediaSlotBean {
    public HkSlotInfo mHkSlotInfo;

    public int dividerPosition;

    public boolean isText;


    public MusicMediaSlotBean(int dividerPosition, HkSlotInfo mHkSlotInfo) {
        this.mHkSlotInfo = mHkSlotInfo;
        this.dividerPosition = dividerPosition;
    }

    public void setText(boolean text) {
        isText = text;
    }
}
