/*
 * Gson model of one pay-list entry: display texts, a float price, ids and int flags.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

public class BasePayListData {

    @SerializedName("name")
    public String name;
    @SerializedName("btn_text")
    public String btn_text;
    @SerializedName("btn_small_text")
    public String btn_small_text;
    @SerializedName("description")
    public String description;
    @SerializedName("prompt")
    public String prompt;
    public String googlePrice;
    @SerializedName("price")
    public float price;
    @SerializedName("is_discount")
    public int is_discount;
    @SerializedName("goods_id")
    public int goods_id;
    @SerializedName("product_id")
    public String product_id;
    @SerializedName("is_in_subscription")
    public int is_in_subscription;

    /**
     * Prints only name, btn_text, btn_small_text and prompt; price, ids and flags are not shown.
     */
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
