/*
 * Store listing response that Gson fills: a list of BasePayListData entries, three integer flags
 * and a list of strings.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PurchaseItem implements Serializable{
    @SerializedName("pay_list")
    public List<BasePayListData> pay_list;
    @SerializedName("show_local_price")
    public int show_local_price;
    @SerializedName("only_free_goods")
    public int only_free_goods; //是否只能使用订阅商品 0 : 否    1 : 是
    @SerializedName("permission_list")
    public List<String> permission_list;//地区黑名单
    @SerializedName("contain_3_day_free")
    public int contain_3_day_free; //订阅周期里面是否有3天免费   0 : 没有 1: 有

    /**
     * Logs only pay_list, under the label list; each entry prints through its own toString, and
     * the flags and permission_list are left out.
     */
    @Override
    public String toString() {
        return "{" +
                "list=" + pay_list +
                '}';
    }

}
