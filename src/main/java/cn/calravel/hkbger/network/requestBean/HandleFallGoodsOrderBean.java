/*
 * Order request: an out_trade_no order number and a purchase_token voucher, stored as given beside
 * BaseRequestModel's uid and token.
 */
package cn.calravel.hkbger.network.requestBean;

public class HandleFallGoodsOrderBean extends BaseRequestModel{


    public String out_trade_no;//  订单号

    public String purchase_token;//  购买凭证
  public HandleFallGoodsOrderBean(int uid, String token, String out_trade_no ,String purchase_token) {
        super(uid, token);
        this.out_trade_no = out_trade_no;
        this.purchase_token = purchase_token;
    }
}
