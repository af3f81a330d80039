package cn.calravel.hkbger.network;

import g.i.e.u.c;

public class AdjustOrder {
    @c("prepay_id")
    public String prepay_id;   //本次交易流水号
    @c("out_trade_no")
    public String out_trade_no;   //业务流水号
    @c("return_code")
    public String return_code;   //返回码
    @c("return_msg")
    public String return_msg;

    @c("sign")
    public String sign;   //签名
    @c("timestamp")
    public String timestamp;   //时间戳
    @c("noncestr")
    public String noncestr;   //随机数

    @Override
    public String toString() {
        return "AdjustOrder{" +
                "prepay_id='" + prepay_id + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                ", return_code='" + return_code + '\'' +
                ", return_msg='" + return_msg + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", noncestr='" + noncestr + '\'' +
                '}';
    }
}
