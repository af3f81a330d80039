/*
 * Adds an int type to what BaseRequestModel builds from id and name.
 */
package cn.calravel.hkbger.network;

import cn.calravel.hkbger.network.requestBean.BaseRequestModel;

public class AllTagModel extends BaseRequestModel {
    public int type;

    public AllTagModel(int id, String name, int type) {
        super(id, name);
        this.type = type;
    }
}
