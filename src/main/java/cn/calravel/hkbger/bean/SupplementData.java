/*
 * Holds an l_2 instance together with a type string, both set in the constructor.
 */
package cn.calravel.hkbger.bean;

import g.b.a.a.l_2;

public class SupplementData {
    public l_2 mPurchase;
    public String type;

    public SupplementData(l_2 purchase, String type) {
        mPurchase = purchase;
        this.type = type;
    }
}
