/*
 * Couples an HkMaterialInfo with an int slotID and row, all set by the constructor and changeable
 * later through setters. The material accessors are named getHkMediaInfo and setHkMediaInfo, yet
 * they read and write mHkMaterialInfo.
 */
package cn.calravel.hkbger.bean;

import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;

public class FastRefineBean {
    public HkMaterialInfo mHkMaterialInfo;
    public int slotID;
    public int row;

    public FastRefineBean(HkMaterialInfo mHkMaterialInfo, int slotID, int row) {
        this.mHkMaterialInfo = mHkMaterialInfo;
        this.slotID = slotID;
        this.row = row;
    }

    public HkMaterialInfo getHkMediaInfo() {
        return mHkMaterialInfo;
    }

    public void setHkMediaInfo(HkMaterialInfo mHkMaterialInfo) {
        this.mHkMaterialInfo = mHkMaterialInfo;
    }

    public int getSlotID() {
        return slotID;
    }

    public void setSlotID(int slotID) {
        this.slotID = slotID;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }
}
