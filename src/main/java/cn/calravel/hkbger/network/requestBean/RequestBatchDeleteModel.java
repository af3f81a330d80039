/*
 * Carries only uid and token; req() hands this object to deleteAllExpireWorks and enqueues the
 * call, with the result going to the given callback.
 */
package cn.calravel.hkbger.network.requestBean;

import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;

public class RequestBatchDeleteModel extends BaseRequestModel {
    public RequestBatchDeleteModel(int uid, String token) {
        super(uid, token);
    }

    public void req(BgerNetCallBack<String> callBack) {
        BgerServiceHelper.getBgerService()
                .deleteAllExpireWorks(this)
                .enqueue(callBack);
    }

}
