package cn.calravel.hkbger.network;

import g.i.e.u.c;

import java.io.Serializable;

public class OutputPiece implements Serializable {
    @c("templet_price")
    public int templet_price;
    @c("remove_logo_price")
    public int remove_logo_price;
    @c("save_1080_price")
    public int save_1080_price;
    @c("user_bcoin")
    public int user_bcoin;

    /**
     * Uses camelCase labels and prints user_bcoin as bcoin, so labels differ from the annotation
     * keys.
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
