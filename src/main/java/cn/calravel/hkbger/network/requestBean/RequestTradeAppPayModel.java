/*
 * Asks tradeAppPay to check a purchase, sending the product id and an MD5 digest of the receipt
 * rather than the receipt itself. req only enqueues the call, so the caller's callback handles all
 * outcomes.
 */
package cn.calravel.hkbger.network.requestBean;

import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.TradeAppPay;

import com.danikula.videocache.ProxyCacheUtils;

public class RequestTradeAppPayModel extends BaseRequestModel {

    public String receipt_data_md5;
    public String product_id;

    public RequestTradeAppPayModel(int userId, String token, String productId, String receipt_data) {
        super(userId, token);
        // The raw receipt is not kept; only its digest is stored in this object and printed by
        // toString.
        this.receipt_data_md5 = ProxyCacheUtils.computeMD5(receipt_data);
        this.product_id = productId;
    }

    public void req(BgerNetCallBack<TradeAppPay> callback) {
        BgerServiceHelper.getBgerService().tradeAppPay(this).enqueue(callback);
    }

    @Override
    public String toString() {
        return "{" +
                "product_id=" + product_id +
                ", receipt_data_md5=" + receipt_data_md5 +
                ", uid=" + uid +
                ", token='" + token + '\'' +
                '}';
    }
}
