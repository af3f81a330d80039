/*
 * Request body that adds a type code and a data string to the uid and token of BaseRequestModel.
 */
package cn.calravel.hkbger.bean;

import cn.calravel.hkbger.network.requestBean.BaseRequestModel;

/**
 * 签到视频广告传参数
 */
public class SignVideoStartBean extends BaseRequestModel {
    /**
     * The constructor always replaces this 4 with its own argument.
     */
    public int type = 4;
    public  String data;
    public SignVideoStartBean(int uid, String token,int type,String data) {
        super(uid, token);
        this.type = type;
        this.data = data;
    }
}
