/*
 * BaseRequestModel whose code and msg go to the parent constructor, plus a list of LocalOrder
 * entries kept as the caller's list reference.
 */
package cn.calravel.hkbger.bean;

import cn.calravel.hkbger.network.requestBean.BaseRequestModel;

import java.util.List;

public class RestoreModel extends BaseRequestModel {
    public List<LocalOrder> mLocalOrders;

    public RestoreModel(int code, String msg, List<LocalOrder> mLocalOrders) {
        super(code, msg);
        this.mLocalOrders = mLocalOrders;
    }
}
