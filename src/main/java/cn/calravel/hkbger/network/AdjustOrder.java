/*
 * Gson model of an order response whose seven fields are all strings, timestamp included.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

public class AdjustOrder {
    @SerializedName("prepay_id")
    public String prepay_id;   //本次交易流水号
    @SerializedName("out_trade_no")
    public String out_trade_no;   //业务流水号
    @SerializedName("return_code")
    public String return_code;   //返回码
    @SerializedName("return_msg")
    public String return_msg;

    @SerializedName("sign")
    public String sign;   //签名
    @SerializedName("timestamp")
    public String timestamp;   //时间戳
    @SerializedName("noncestr")
    public String noncestr;   //随机数

    /**
     * Prints all seven fields, the signature and nonce among them.
     */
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
