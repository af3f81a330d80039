/*
 * List entry for a multi-type adapter. getItemType returns the constructor's itemType, e.g.
 * WELCOM_TOP (1) or WELCOM_BOTTOM (2), and a PurchaseItem can be attached through its setter.
 */
package cn.calravel.hkbger.bean;

import cn.calravel.hkbger.network.PurchaseItem;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class WelcomEntity implements MultiItemEntity {
    public static final int WELCOM_TOP = 1;
    public static final int WELCOM_BOTTOM = 2;
    public int itemType;
    public PurchaseItem mPurchaseItem;

    public WelcomEntity(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The multi-item adapter reads this value to choose the view type for the entry.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public PurchaseItem getPurchaseItem() {
        return mPurchaseItem;
    }

    public void setPurchaseItem(PurchaseItem purchaseItem) {
        mPurchaseItem = purchaseItem;
    }
}
