/*
 * Callbacks the welcome presenter uses to report loading state and the purchase-list result.
 */
package cn.calravel.hkbger.ui.welcome;

import cn.calravel.hkbger.network.PurchaseItem;

public interface WelcomeView {
    void loadFail(int error);
    void loadListDataSuccess(PurchaseItem mPurchase);
    void showLoading(String str);
    void hideLoading();
}
