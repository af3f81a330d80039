package cn.calravel.hkbger.network;

import g.i.e.u.c;

public class BasePayListData {

    @c("name")
    public String name;
    @c("btn_text")
    public String btn_text;
    @c("btn_small_text")
    public String btn_small_text;
    @c("description")
    public String description;
    @c("prompt")
    public String prompt;
    public String googlePrice;
    /**
     * Stored as a float, so exact decimal prices are not guaranteed.
     */
    @c("price")
    public float price;
    @c("is_discount")
    public int is_discount;
    @c("goods_id")
    public int goods_id;
    @c("product_id")
    public String product_id;
    @c("is_in_subscription")
    public int is_in_subscription;

    @Override
    public String toString() {
        return "{" +
                ", name='" + name + '\'' +
                ", btn_text='" + btn_text + '\'' +
                ", btn_small_text='" + btn_small_text + '\'' +
                ", prompt='" + prompt + '\'' +
                '}';
    }
}
