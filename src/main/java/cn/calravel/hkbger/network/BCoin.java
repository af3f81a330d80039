package cn.calravel.hkbger.network;

import g.i.e.u.c;

import java.io.Serializable;

/**
 * Five independent counters. Nothing here enforces a relation such as a total.
 */
public class BCoin implements Serializable {
    @c("bcoin") public int bcoin;
    @c("payout") public int payout;
    @c("chargein") public int chargein;
    @c("activityin") public int activityin;
    @c("invitein") public int invitein;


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
