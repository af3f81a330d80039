/*
 * Request model that adds an id and a level to the vc and pid values it passes to
 * BaseRequestModel.
 */
package cn.calravel.hkbger.network;

import cn.calravel.hkbger.network.requestBean.BaseRequestModel;

public class RequestGetLocationList extends BaseRequestModel {

        public int id;
        public int level;

    public RequestGetLocationList(int vc, String pid, int id, int level) {
        super(vc, pid);
        this.id = id;
        this.level = level;
    }
}
