/*
 * Purchasable item record that Gson fills with a goods id, integer bcoin, price and viptime
 * amounts and a description string.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

public class NetGoods {
    @SerializedName("goods_id")
    public int goods_id;
    @SerializedName("bcoin")
    public int bcoin;
    @SerializedName("price")
    public int price;
    @SerializedName("viptime")
    public int viptime;
    @SerializedName("discription")
    public String discription;

    /**
     * Prints the id with an equals sign and the other fields with colons, so goods 3 priced 600
     * logs as {goods_id=3, bcoin:..., price:600, ...}.
     */
    @Override
    public String toString() {
        return "{" +
                "goods_id=" + goods_id +
                ", bcoin:" + bcoin +
                ", price:" + price +
                ", viptime:" + viptime +
                ", discription:" + discription +
                "}";
    }
}
