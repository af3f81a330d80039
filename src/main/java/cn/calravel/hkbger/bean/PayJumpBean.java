/*
 * Holds an l_2 value in mPurchase with an out_trade_no and step. The longer constructor also sets
 * uid, token and type, which the three-argument one leaves at 0 or null.
 */
package cn.calravel.hkbger.bean;

import g.b.a.a.l_2;

public class PayJumpBean {

    public l_2 mPurchase;
    public String out_trade_no;
    public int step;

    public int uid;
    public String token;
    public int type;

    public PayJumpBean(l_2 mPurchase, String out_trade_no, int step) {
        this.mPurchase = mPurchase;
        this.out_trade_no = out_trade_no;
        this.step = step;
    }

    public PayJumpBean(int uid, String token, l_2 mPurchase, String out_trade_no, int step, int type) {
        this.uid = uid;
        this.token = token;
        this.mPurchase = mPurchase;
        this.out_trade_no = out_trade_no;
        this.step = step;
        this.type = type;
    }
}
