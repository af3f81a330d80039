/*
 * Trade record built from an out_trade_no; the constructor leaves is_auto_goods and goods_type at
 * 0.
 */
package cn.calravel.hkbger.network;

import java.io.Serializable;

public class TradeAppPay implements Serializable {
    public String out_trade_no;
    public int is_auto_goods;
    public int goods_type;

    public TradeAppPay(String out_trade_no) {
        this.out_trade_no = out_trade_no;

    }
}
