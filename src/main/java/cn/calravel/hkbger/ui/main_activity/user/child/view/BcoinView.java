/*
 * Callbacks a coin screen implements so a presenter can hand it the coin balance and the purchase
 * list, and ask it to show dialogs.
 */
package cn.calravel.hkbger.ui.main_activity.user.child.view;

import cn.calravel.hkbger.network.PurchaseItem;
import cn.calravel.hkbger.network.QuestionInvestInfo;
import cn.calravel.hkbger.ui.make_activity.mvp.view.BaseView;

public interface BcoinView extends BaseView {
    void loadPayListSuccess(PurchaseItem response);

    void showBcoinData(int bcoin);

    void shoNaireDialog(final QuestionInvestInfo info);

    void showLoginDialog();
}
