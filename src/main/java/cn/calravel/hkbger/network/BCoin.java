/*
 * Gson model of five int coin counters whose JSON keys match the field names; toString prints all
 * five, and nothing here relates one count to another.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BCoin implements Serializable {
    @SerializedName("bcoin") public int bcoin;
    @SerializedName("payout") public int payout;
    @SerializedName("chargein") public int chargein;
    @SerializedName("activityin") public int activityin;
    @SerializedName("invitein") public int invitein;


    @Override
    public String toString() {
        return "{" +
                "bcoin=" + bcoin +
                ", payout=" + payout +
                ", chargein=" + chargein +
                ", activityin=" + activityin +
                ", invitein=" + invitein +
                '}';
    }
}
