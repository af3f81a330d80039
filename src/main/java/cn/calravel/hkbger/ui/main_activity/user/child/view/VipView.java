/*
 * Callback through which a presenter delivers the fetched MyInfo reply to a VIP screen.
 */
package cn.calravel.hkbger.ui.main_activity.user.child.view;

import cn.calravel.hkbger.network.MyInfo;
import cn.calravel.hkbger.ui.make_activity.mvp.view.BaseView;

public interface VipView extends BaseView {
    void reqInfoSuccess(MyInfo response);
}
