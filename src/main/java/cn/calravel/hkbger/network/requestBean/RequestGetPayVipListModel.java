/*
 * Request carrying an int goods_type and an activity string, both stored unchecked beside
 * BaseRequestModel's uid and token.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestGetPayVipListModel extends  BaseRequestModel{


    // 请求的商品类型
    public int goods_type;

    public String activity ;




    public RequestGetPayVipListModel(int uid, String token , int goods_type, String activity) {
        super(uid, token );
        this.goods_type = goods_type;
        this.activity = activity;
    }

}
