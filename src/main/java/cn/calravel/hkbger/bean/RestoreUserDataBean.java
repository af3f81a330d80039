/*
 * Extends BaseRequestModel with one account_id string. code and msg go to the parent constructor.
 */
package cn.calravel.hkbger.bean;

import cn.calravel.hkbger.network.requestBean.BaseRequestModel;

public class RestoreUserDataBean extends BaseRequestModel {

    public String account_id;

    public RestoreUserDataBean(int code, String msg, String account_id) {
        super(code, msg);
        this.account_id = account_id;
    }
}
