/*
 * Price sheet of four integers that Gson fills: three per-feature prices and the user's bcoin
 * balance.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OutputPiece implements Serializable {
    @SerializedName("templet_price")
    public int templet_price;
    @SerializedName("remove_logo_price")
    public int remove_logo_price;
    @SerializedName("save_1080_price")
    public int save_1080_price;
    @SerializedName("user_bcoin")
    public int user_bcoin;

    /**
     * Relabels the fields in camelCase and prints user_bcoin under the label bcoin, so log text
     * does not match the JSON keys.
     */
    @Override
    public String toString() {
        return "OutputPiece{" +
                "templetPrice=" + templet_price +
                ", removeLogoPrice=" + remove_logo_price +
                ", save1080Price=" + save_1080_price +
                ", bcoin=" + user_bcoin +
                '}';
    }
}
