package cn.calravel.hkbger.network;

import g.i.e.u.c;

/**
 * Not Serializable, unlike most beans here; toString mixes = and : separators.
 */
public class NetGoods {
    @c("goods_id")
    public int goods_id;
    @c("bcoin")
    public int bcoin;
    @c("price")
    public int price;
    @c("viptime")
    public int viptime;
    /**
     * Field name and annotation value share the spelling discription; keep them matched.
     */
    @c("discription")
    public String discription;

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
