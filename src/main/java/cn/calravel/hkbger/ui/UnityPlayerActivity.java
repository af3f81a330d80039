/*
 * Keeps Google Play billing state as static maps: products by SKU and purchases both by token and
 * by SKU. It implements GooglePayManager's update listener, but every callback body is empty, so
 * nothing here fills the maps. It is a plain class, not an Activity.
 */
package cn.calravel.hkbger.ui;

import cn.calravel.hkbger.utils.GooglePayManager;

import g.b.a.a.l_2;
import g.b.a.a.n_2;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

public class UnityPlayerActivity implements GooglePayManager.BillingUpdatesListener{
    public boolean bInitProduct;
    public boolean bSetupFinis;
    public GooglePayManager m_BillingManager;
    /**
     * Hashtable rejects null keys and values, so a product or purchase entry cannot be stored
     * without a non-null SKU or token.
     */
    public static Dictionary<String, n_2> ProductList = new Hashtable<>();//商品列表<sku,商品信息>
    public static Dictionary<String, l_2> m_PurchaseListByToken = new Hashtable<>();//购买列表<token,购买信息>
    public static Dictionary<String, l_2> m_PurchaseListBySku = new Hashtable<>();//购买列表<sku,购买信息>

    public final String Buy = "Buy";
    public final String Consume = "Consume";

    public final String Success = "Success";

    @Override// 当应用内购买初始化完成时调用
    public void onBillingClientSetupFinished() {
    }


    @Override
    public void onPurchasesUpdated(List<l_2> purchases) {
    }

    @Override
    public void onFailedHandle(int result) {//错误回调
    }

    /**
     * 消耗品消耗完成
     * @param Token 商品token
     * @param result 是否成功
     */
    @Override
    public void onConsumeFinished(String Token, int result) {
    }
}
