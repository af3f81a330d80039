/*
 * Community feature permissions, read by Gson through field names: three can_* flags, two
 * max_footage_price caps and a goods-info flag, all ints that toString prints in declaration
 * order.
 */
package cn.calravel.hkbger.network;

import java.io.Serializable;

/**
 * @Description: 社区使用 VIP 用户配置
 */
public class PublicConfig implements Serializable {
    public int can_public_project;
    public int can_sale_footage; //0=不能使用该功能，1=能使用该功能
    public int can_use_other_project;
    public int max_footage_price_rmb;
    public int max_footage_price_b;
    /**
     * Java gives an int field 0 by default, and Gson leaves a field untouched when its key is
     * missing, so an absent key yields 0 with no extra code.
     */
    public int can_input_goods_info;  //不存在该字段时代表否。0 : 否      1 : 是



    @Override
    public String toString() {
        return "{" +
                "can_public_project=" + can_public_project +
                ", can_sale_footage=" + can_sale_footage +
                ", can_use_other_project=" + can_use_other_project +
                ", max_footage_price_rmb=" + max_footage_price_rmb +
                ", max_footage_price_b=" + max_footage_price_b +
                ", can_input_goods_info=" + can_input_goods_info +
                '}';
    }
}
