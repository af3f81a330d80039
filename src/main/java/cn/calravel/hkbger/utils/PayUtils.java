/*
 * Runs in-app purchases through the client stored in mBillingClient. init builds and connects the
 * client, then checks for purchases already owned and looks up the currency. A purchase starts in
 * querySkuDetail, which fetches the product details and launches the purchase flow. Results come
 * back through onPurchasesUpdated, which asks the backend to create a trade order
 * (getGooglePlayOrder), confirms it (payOver), and then consumes or acknowledges the purchase.
 * Failures store a PayJumpBean in the static bean so payFailRetry can resume at the failed step,
 * and outcomes reach the UI as EventBus events; uid and token must be set through setData or
 * setPayUserInfo before any order is sent.
 */
package cn.calravel.hkbger.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.LocalOrder;
import cn.calravel.hkbger.bean.PayJumpBean;
import cn.calravel.hkbger.bean.RestoreModel;
import cn.calravel.hkbger.bean.RestoreUserDataBean;
import cn.calravel.hkbger.bean.SupplementData;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BasePayListData;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.Result;
import cn.calravel.hkbger.network.TradeAppPay;
import cn.calravel.hkbger.network.requestBean.HandleFallGoodsOrderBean;
import cn.calravel.hkbger.network.requestBean.RequestTradeAppPayModel;

import g.b.a.a.b;
import g.b.a.a.d_2;
import g.b.a.a.f;
import g.b.a.a.g_2;
import g.b.a.a.h_2;
import g.b.a.a.i_2;
import g.b.a.a.j_2;
import g.b.a.a.l_2;
import g.b.a.a.m_2;
import g.b.a.a.n_2;
import g.b.a.a.o_2;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * One shared instance is obtained through getInstance. init registers it with the client builder
 * as listener, so onPurchasesUpdated receives purchase results.
 */
public class PayUtils implements m_2 {

    /**
     * Values for PayJumpBean.step. payFailRetry redoes order creation for 1 and order confirmation
     * for 2.
     */
    public static final int PAY_FAIL_IN_CREATE_ORDER = 1;
    public static final int PAY_FAIL_IN_QUERY_ORDER = 2;

    /**
     * Tags for OnQuerySupplement. TAG_CONSUME handles the found purchases one by one; any other
     * value uploads them all in one restore request.
     */
    public static final int TAG_CONSUME = 0;
    public static final int TAG_SUBSCRIBE = 1;

    public int uid;
    public String token;
    /**
     * Product details keyed by skuDetails.c(), filled by querySkuDetail. An existing key is never
     * overwritten, so the first details seen for an id stay cached.
     */
    public Map<String, n_2> skuDetailsMap = new HashMap<>();
    /**
     * Handler for the price timeout; startTimer replaces it on every price request.
     */
    public Handler mHandler;
    public static final String TAG = "PayUtils";
    /**
     * Static so the static handlePurchase, handleMonth and payOver paths can reach it; set in init
     * and cleared by destroy.
     */
    public static d_2 mBillingClient;
    /**
     * Set true when setup reports code 0 and false on disconnect. executeServiceRequest reconnects
     * while it is false.
     */
    public boolean mIsServiceConnected;
    /**
     * The product chosen for purchase. querySkuDetail reads product_id and goods_id from it, and
     * isInSubScrip reads is_in_subscription.
     */
    public BasePayListData mBasePayListData;

    /**
     * payOver compares its type argument against Supplement: 0 means the purchase is consumed, any
     * other value means it is acknowledged.
     */
    public static final int RESTORE = 1;
    public static final int Supplement = 0;
    /**
     * Lets only the first of the price response and the timeout report to the listener; it is
     * reset at the start of each updateGooglePrice call.
     */
    public boolean isLoadPrice = false;

    public static PayUtils instance;
    // 支付失败时点击重试需要用到的数据
    public static PayJumpBean bean;
    public static boolean isPaying;
    public boolean req_google_price_timeOut;
    /**
     * Message id and delay in milliseconds for the price timeout. With 4000 the listener gets
     * updateFail if no price answer arrives within four seconds.
     */
    public static final int MSG_REQ_GOOGLE_TIME_OUT = 1;
    public static final int GOOGLE_TIME_OUT = 4000;

    /**
     * Called after order creation returns 200 or payOver gets 200, so a later retry cannot replay
     * a finished purchase.
     */
    public static void clearBean() {
        bean = null;
    }

    /**
     * Creates the shared instance lazily and checks again under the class lock, so two threads
     * entering together create only one.
     */
    public static PayUtils getInstance() {
        if (instance == null) {
            synchronized (PayUtils.class) {
                if (instance == null) {
                    instance = new PayUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化结算客户端，连接成功后查询补单
     */
    public void init(Activity activity, LanguageListener listener) {
        // Configures the builder, registers this object as listener through a(this), and stores
        // the built client in the static field, replacing any earlier one.
        d_2.a builder = d_2.a(activity);
        builder.b();
        builder.a(this);
        mBillingClient = builder.a();

        // Runs only after setup reports code 0. isResore is false, so a failed setup here shows no
        // error.
        startServiceConnection(() -> {
            Log.d(TAG, "设置客户端成功，开始请求商品库存");
            OnQuerySupplement(TAG_CONSUME, listener);
        }, false);
    }

    /**
     * True when the current product's is_in_subscription is 1 or more; false when no product has
     * been set.
     */
    public boolean isInSubScrip() {
        return mBasePayListData != null && mBasePayListData.is_in_subscription >= 1;
    }

    public void setData(int uid, String token, BasePayListData data) {
        setPayUserInfo(uid, token);
        mBasePayListData = data;

    }

    public void setPayUserInfo(int uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    /**
     * 启动支付
     */
    public void querySkuDetail(boolean googlePlay, Activity activity) {
        // Without a client, this closes the wait dialog, shows the error for code 2 and stops.
        if (!checkBillClientState()) return;

        // Query the sku details async
        if (mBasePayListData != null) {
            // Only the current product's id is queried; googlePlay selects the subs or inapp type.
            List<String> ids = new ArrayList<>();
            ids.add(mBasePayListData.product_id);

            o_2.a skuDetailsParamsBuilder = o_2.d();
            skuDetailsParamsBuilder.a(ids);
            skuDetailsParamsBuilder.a(googlePlay ? "subs" : "inapp");

            // Code 0 caches the returned details and launches the flow; any other code closes the
            // wait dialog and shows that code's error text. Code 0 with an empty list does
            // neither, so the wait dialog stays open.
            mBillingClient.a(skuDetailsParamsBuilder.a(), (billingResult, skuDetailsList) -> {
                int responseCode = billingResult.b();
                if (responseCode == 0) {
                    for (n_2 skuDetails : skuDetailsList) {
                        if (!skuDetailsMap.containsKey(skuDetails.c())) {
                            skuDetailsMap.put(skuDetails.c(), skuDetails);
                        }
                    }
                    if (!ListHelper.listIsEmpty(skuDetailsList)) {
                        // Retrieve a value for "skuDetails" by calling querySkuDetailsAsync().
                        g_2.a flowBuilder = g_2.j();
                        // Takes the cached details for product_id, which may be an older entry
                        // because the cache keeps the first one. goods_id is passed as a string.
                        flowBuilder.a(skuDetailsMap.get(mBasePayListData.product_id));
                        flowBuilder.a(String.valueOf(mBasePayListData.goods_id));

                        g_2 flowParams = flowBuilder.a();
                        // Launch the billing flow
                        mBillingClient.a(activity, flowParams).b();
                    }
                } else {
                    DialogUtils.shutDownWaitDialog();
                    toastErrorCode(responseCode);
                }
            });
        }
    }

    /**
     * Collects purchases already owned, inapp first and then subs when supported, and wraps each
     * as SupplementData with its type. It goes through executeServiceRequest, so a disconnected
     * client is reconnected before the queries run.
     */
    public void OnQuerySupplement(int tag, LanguageListener listener) {
        executeServiceRequest(() -> {
            long start = System.currentTimeMillis();

            List<SupplementData> supplementDataList = new ArrayList<>();

            // 得到消耗型商品
            l_2.a purchasesResult = mBillingClient.b("inapp");
            BgerLogHelper.dq("PayUtils" + "请求请内购商品花费时间" + (System.currentTimeMillis() - start) + "ms");

            if (!ListHelper.listIsEmpty(purchasesResult.b())) {
                supplementDataList.addAll(getSupplementData(purchasesResult, "inapp"));
            }

            // The currency lookup is started here, between the two purchase queries, and reports
            // through its own callback.
            if (listener != null) {
                getLanguage(listener);
            }
            // 判断当前的设备上是否支持定阅商品的查询。
            if (areSubscriptionsSupported()) {
                l_2.a subscriptionPurchasesResult = mBillingClient.b("subs");
                BgerLogHelper.dq("请求订阅商品后花费的时间" + (System.currentTimeMillis() - start) + "ms");

                if (subscriptionPurchasesResult.c() == 0) {
                    BgerLogHelper.dq("请求订阅消息返回 Code: " + subscriptionPurchasesResult.c() + " res: " + subscriptionPurchasesResult.b().size());
                    // Subscription purchases are appended to the inapp result list, so the restore
                    // branch uploads both kinds from purchasesResult.
                    purchasesResult.b().addAll(subscriptionPurchasesResult.b());
                    if (!ListHelper.listIsEmpty(subscriptionPurchasesResult.b())) {
                        supplementDataList.addAll(getSupplementData(subscriptionPurchasesResult, "subs"));
                    }
                } else {
                    BgerLogHelper.dq("获取订阅商品失败请见Code");

                }
            } else if (purchasesResult.c() == 0) {
                Log.i(TAG, "跳过请求订阅商品，因为设备不支持");
            } else {
                Log.w(TAG, "请求商品失败返回: " + purchasesResult.c());
            }

            // TAG_CONSUME handles purchases only when the inapp query returned 0; a failed
            // subscription query does not block the inapp ones. Any other tag uploads without
            // checking the code.
            if (tag == TAG_CONSUME) {

                if (purchasesResult.c() == 0) {
                    onQueryPurchasesFinished(supplementDataList);
                }
            } else /* 直接提交补单订单 restore*/ {
                uploadSupplement(purchasesResult);
            }
        });
    }

    /**
     * 支付失败后重试
     */
    public void payFailRetry() {
        // bean is set only by payFail and is cleared on success, so null means there is nothing to
        // retry.
        if (bean == null) {
            BgerToastHelper.longShow("Request parameter error");
            return;
        }
        // Resumes at the stored step with isSupplement false, so a new failure posts the fail
        // event again. An unknown step does nothing.
        switch (bean.step) {
            case PAY_FAIL_IN_CREATE_ORDER:
                getGooglePlayOrder(bean.mPurchase, false);
                break;
            case PAY_FAIL_IN_QUERY_ORDER:
                payOver(bean.uid, bean.token, bean.mPurchase, bean.type, false, bean.out_trade_no);
                break;
        }

    }

    /**
     * 获取货币代码
     */
    public void getLanguage(LanguageListener listener) {
        // Reports failure when there is no client or when its b() check returns false.
        if (mBillingClient == null || !mBillingClient.b()) {
            languageFail(listener);
            return;
        }

        List<String> skuList = new ArrayList<>();
        // A single fixed product id is queried only to read its currency code.
        skuList.add("google_b_coins100");
        o_2.a paramsBuilder =
                o_2.d();
        paramsBuilder.a(skuList);
        paramsBuilder.a("inapp");

        mBillingClient.a(paramsBuilder.a(), (billingResult, skuDetailsList) -> {
            int code = billingResult.b();
            // On code 0, the first details with a non-empty currency code set Config.currency_code
            // and report success. If none has a code, neither success nor failure is reported.
            if (code == 0) {
                for (n_2 skuDetails : skuDetailsList) {
                    String currencyCode = skuDetails.b();
                    if (com.blankj.utilcode.util.StringUtils.isEmpty(currencyCode)) {
                        continue;
                    }
                    Config.currency_code = currencyCode;
                    languageSuccess(listener);
                    break;
                }
                return;
            }

            // 更新商品信息失败
            BgerLogHelper.dq("updateGooglePrice center");

            languageFail(listener);
        });
    }

    /**
     * 获取谷歌的价格
     */
    public void updateGooglePrice(List<BasePayListData> data, boolean ip, PriceUpdateListener listener) {
        // Reset so the coming response, timeout or early failure can claim the single report.
        isLoadPrice = false;
        // Empty input or no store support fails at once. Because isLoadPrice was just reset,
        // updateFail does reach the listener.
        if (ListHelper.listIsEmpty(data) || !Config.isSupportGooglePlay) {
            updateFail(listener);
            BgerLogHelper.dq("updateGooglePrice top");
            return;
        }

        if (mBillingClient == null || !mBillingClient.b()) {
            updateFail(listener);
            BgerLogHelper.dq("updateGooglePrice bottom");
            return;
        }

        List<String> ids = new ArrayList<>();
        // Adds one id per entry in data order; ip picks subs or inapp.
        for (int i = 0; i < data.size(); i++) {
            ids.add(data.get(i).product_id);
        }

        o_2.a skuDetailsParamsBuilder = o_2.d();
        skuDetailsParamsBuilder.a(ids);
        skuDetailsParamsBuilder.a(ip ? "subs" : "inapp");

        // The timer starts before the query, so a slow or lost callback still ends in updateFail
        // after GOOGLE_TIME_OUT.
        startTimer(listener);

        mBillingClient.a(skuDetailsParamsBuilder.a(), (billingResult, skuDetailsList) -> {
            int code = billingResult.b();
            if (code == 0) {
                // If the timeout already fired, the late response is dropped. Otherwise it claims
                // the report, so the timer's later updateFail does nothing.
                if (checkLoadPriced()) return;
                // Each returned detail writes its a() value into googlePrice of every entry whose
                // product_id matches c() ignoring case. Entries with no match keep their old
                // price.
                for (n_2 skuDetails : skuDetailsList) {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).product_id.equalsIgnoreCase(skuDetails.c())) {
                            data.get(i).googlePrice = skuDetails.a();
                        }
                    }
                }
                if (listener != null) {
                    listener.updatePriceSuccess(data);
                }
                return;
            }

            BgerLogHelper.dq("updateGooglePrice center");
            // 更新商品信息失败
            updateFail(listener);

        });
    }

    // 获取真实的订阅商品的价格失败
    private void updateFail(PriceUpdateListener listener) {
        // Does nothing if a report was already made; otherwise it claims the report and calls the
        // listener.
        if (checkLoadPriced()) return;
        if (listener != null) {
            listener.updateFail();
        }
    }

    /**
     * Returns true if a report was already made; otherwise it marks the report made and returns
     * false. Each call therefore claims the report, so call it only just before reporting.
     */
    private boolean checkLoadPriced() {
        if (isLoadPrice) {
            return true;
        } else {
            isLoadPrice = true;
            return false;
        }
    }

    public boolean areSubscriptionsSupported() {
        // Asks the client about the subscriptions feature; only code 0 counts as supported. It
        // needs a non-null mBillingClient.
        int responseCode = mBillingClient.a("subscriptions").b();
        if (responseCode != 0) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    /**
     * Clean resources.
     */
    public void destroy() {
        // Only a client that passes its b() check is closed and cleared; otherwise the field keeps
        // its value.
        if (mBillingClient != null && mBillingClient.b()) {
            mBillingClient.a();
            mBillingClient = null;
        }
    }

    public void restore() {
    }

    /**
     * Shared guard. With no client it closes the wait dialog and shows the error mapped to code 2.
     */
    private boolean checkBillClientState() {
        if (mBillingClient == null) {
            DialogUtils.shutDownWaitDialog();
            toastErrorCode(2);
            return false;
        }
        return true;
    }

    /**
     * Start the billing service connection.
     */
    public void startServiceConnection(final Runnable executeOnSuccess, final boolean isResore) {
        // Each call registers a new setup listener with the client.
        if (!checkBillClientState()) return;
        mBillingClient.a(new f() {
            @Override
            public void onBillingSetupFinished(@NonNull h_2 billingResult) {
                Log.d(TAG, "Setup finished. Response code: " + billingResult);

                // Code 0 marks the service connected and runs the pending work. Other codes show
                // an error only when isResore is true.
                if (billingResult.b() == 0) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                } else if (isResore) {
                    toastErrorCode(billingResult.b());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is cleared here; the next executeServiceRequest reconnects.
                mIsServiceConnected = false;
            }
        });
    }

    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable, false);
        }
    }

    /**
     * Routes each found purchase. inapp purchases whose h() is true are consumed, and subs
     * purchases whose h() is true go to handleMonth. Every other purchase goes through order
     * creation as a supplement.
     */
    private void onQueryPurchasesFinished(List<SupplementData> d) {
        // Have we been disposed of in the meantime? If so, then quit
        if (mBillingClient == null) {
            return;
        }

        BgerLogHelper.dq("PayUtils" + "请求商品信息完成");
        for (SupplementData data : d) {
            if (data.type == "inapp") {
                // 是否确定了直接交于消耗
                if (data.mPurchase.h()) {
                    BgerLogHelper.dq("PayUtils" + "当前消耗型订单" + data.mPurchase.g() + "已经被确认直接消费");
                    handlePurchase(data.mPurchase);
                } else {
                    BgerLogHelper.dq("PayUtils" + "当前消耗型订单" + data.mPurchase.g() + "进行补单操作");
                    // true keeps failures from posting the fail event or storing a retry bean.
                    getGooglePlayOrder(data.mPurchase, true);
                }
            } else {
                // 已确认的订阅型订单直接交给handleMonth
                if (data.mPurchase.h()) {
                    BgerLogHelper.dq("PayUtils" + "当前订阅型订单" + data.mPurchase.g() + "已经被确认直接消费");
                    handleMonth(data.mPurchase);
                } else {
                    BgerLogHelper.dq("PayUtils" + "当前订阅型订单" + data.mPurchase.g() + "进行补单操作");
                    getGooglePlayOrder(data.mPurchase, true);
                }
            }
        }
    }

    /**
     * Wraps each purchase, in list order, with the given type string; an empty input gives an
     * empty list.
     */
    private List<SupplementData> getSupplementData(l_2.a listPurchasesResult, String skuType) {
        List<l_2> list = listPurchasesResult.b();
        List<SupplementData> supplementDatas = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            l_2 purchase = list.get(i);
            SupplementData supplementData = new SupplementData(purchase, skuType);
            supplementDatas.add(supplementData);
        }
        return supplementDatas;
    }

    /**
     * Shows a wait dialog on the top activity, which is cast to AppCompatActivity. It sends every
     * purchase as a LocalOrder of its e() and g() values, together with the current uid and token.
     */
    public void uploadSupplement(l_2.a purchasesResult) {
        DialogUtils.waitDialog((AppCompatActivity) ActivityUtils.getTopActivity(), ResUtil.getString(R.string.please_waiting));
        List<LocalOrder> orderList = new ArrayList<>();

        for (l_2 o : purchasesResult.b()) {
            orderList.add(new LocalOrder(o.e(), o.g()));
        }
        // 请求了这个接口
        RestoreModel model = new RestoreModel(uid, token, orderList);
        BgerServiceHelper.getBgerService().queryLocalGoogleOrder(model)
                .enqueue(new retrofit2.Callback<Result<Object>>() {
                    @Override
                    public void onResponse(retrofit2.Call<Result<Object>> call, retrofit2.Response<Result<Object>> response) {
                        BgerToastHelper.longShow(ResUtil.getString(R.string.google_query_success));
                        DialogUtils.shutDownWaitDialog();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Result<Object>> call, Throwable t) {
                        // On failure only the dialog is closed; no message is shown.
                        DialogUtils.shutDownWaitDialog();
                    }
                });
    }

    /**
     * 得到订单信息
     *
     * @param isSupplement 是否是补单请求
     */
    private void getGooglePlayOrder(l_2 purchase, boolean isSupplement) {
        BgerLogHelper.dq("PayUtils" + "开始请求 tradeAppPay");
        // User-started purchases post event 1142 before the request; supplement runs post nothing.
        if (!isSupplement) {
            EventBus.getDefault().post(new BaseEventBus(1142, ""));
        }

        // The request carries g() and e() of the purchase; the same e() value later goes to
        // payOver.
        RequestTradeAppPayModel model = new RequestTradeAppPayModel(uid, token, purchase.g(), purchase.e());
        model.req(new BgerNetCallBack<TradeAppPay>() {

            @Override
            public void onCode501(TradeAppPay baseBean) {
                // Code 501 proceeds to payOver like 200 does, but keeps the stored retry bean.
                payOver(uid, token, purchase, baseBean.is_auto_goods, isSupplement, baseBean.out_trade_no);
            }

            @Override
            public void OnCode200(TradeAppPay baseBean) {
                BgerLogHelper.dq("PayUtilstradeAppPay  Code200  开始PayOver");
                // Clears the retry data before confirming, so a later failure in payOver stores a
                // fresh bean at step 2.
                clearBean();
                payOver(uid, token, purchase, baseBean.is_auto_goods, isSupplement, baseBean.out_trade_no);

            }

            @Override
            public void OnRequestError(String msg, int code) {
                // Both error paths store a bean at step 1 with type -1, so a retry redoes order
                // creation.
                if (!isSupplement) {
                    payFail(new PayJumpBean(uid, token, purchase, "", PAY_FAIL_IN_CREATE_ORDER, -1));
                } // 补单错误的时候不显示弹窗
            }

            @Override
            public void OnRequestFailure(String msg) {
                if (!isSupplement) {
                    payFail(new PayJumpBean(uid, token, purchase, "", PAY_FAIL_IN_CREATE_ORDER, -1));
                }
            }

            @Override
            public void OnRequestFinish() {

            }

            @Override
            public String currentReqMsg() {
                return null;
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }
        });

    }

    /**
     * 消耗已购买的商品
     */
    public static void handlePurchase(l_2 purchase) {
        // Builds consume parameters from e() of the purchase and sends them through the static
        // client. The result is only logged, so a failed consume is not retried here.
        BgerLogHelper.dq("PayUtils" + "开始 consumeAsync");
        i_2.a cap =
                i_2.b();

        cap.a(purchase.e());
        i_2 p =
                cap.a();
        j_2 listener = (billingResult, purchaseToken) -> {
            int code = billingResult.b();
            if (code == 0) {
                BgerLogHelper.dq("PayUtils" + "consumeAsync 成功");
            } else {
                BgerLogHelper.dq("PayUtils" + "consumeAsync 失败");
            }
            billingResult.a();
        };

        mBillingClient.a(p, listener);
    }

    /**
     * Acknowledges only when d() equals 1 and h() is false; the result is only logged.
     */
    public static void handleMonth(l_2 purchase) {
        g.b.a.a.c acknowledgePurchaseResponseListener = billingResult -> {
            BgerLogHelper.dq("PayUtils" + "订阅型 acknowledgePurchase 回调" + billingResult.b() + " MSG = " + billingResult.a());
        };

        // 1 表示已购买状态
        if (purchase.d() == 1) {
            if (!purchase.h()) {
                BgerLogHelper.dq("PayUtils" + "开始 acknowledgePurchase");
                b.a builder = b.b();
                builder.a(purchase.e());
                b skub = builder.a();

                mBillingClient.a(skub, acknowledgePurchaseResponseListener);
            } else {
                BgerLogHelper.dq("PayUtils" + "当前商品已经被acknowledgePurchase过");
            }
        }
    }

    /**
     * Stores the bean first, so a handler of event 777 can call payFailRetry with it.
     */
    public static void payFail(PayJumpBean bean) {
        PayUtils.bean = bean;
        EventBus.getDefault().post(new BaseEventBus(777, ""));
    }

    /**
     * Sends out_trade_no and e() of the purchase to the backend. Body code 200 consumes (type 0)
     * or acknowledges (any other type) the purchase, clears the retry bean and posts 775 with the
     * body's Msg; for example, type 1 with code 200 calls handleMonth. Code 311 only logs. Any
     * other code, or a transport failure, stores a step 2 bean unless isSupplement is true.
     */
    public static void payOver(int uid, String token, l_2 purchase, int type, boolean isSupplement, String out_trade_no) {
        BgerServiceHelper.getBgerService().fallGoodsOrder(new HandleFallGoodsOrderBean(uid, token, out_trade_no, purchase.e()))
                .enqueue(new retrofit2.Callback<Result<String>>() {

                    @Override
                    public void onResponse(retrofit2.Call<Result<String>> call, retrofit2.Response<Result<String>> response) {
                        // A null body ends here, so neither the success event nor the fail event
                        // is posted.
                        if (response.body() == null) return;// 数据问题请检查数据是否正确
                        BgerLogHelper.dq("PayUtilsfallGoodsOrder " + "请求充值结果成功" + response.body().toString());

                        Result<String> result = response.body();

                        switch (result.Code) {
                            case 200:
                                BgerLogHelper.dq("PayUtilsfallGoodsOrder code 200");
                                // 消耗型产品消耗，订阅型产品确认

                                if (type == Supplement) {
                                    handlePurchase(purchase);
                                } else {
                                    handleMonth(purchase);
                                }

                                // 补单完成发送确认消息
                                PayUtils.clearBean();
                                EventBus.getDefault().post(new BaseEventBus(775, response.body().Msg));
                                break;
                            case 311:
                                BgerLogHelper.dq("PayUtils订单已经被取消");
                                break;

                            default:
                                if (!isSupplement) {
                                    payFail(new PayJumpBean(uid, token, purchase, out_trade_no, PAY_FAIL_IN_QUERY_ORDER, type));
                                }
                                break;
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Result<String>> call, Throwable t) {

                        BgerLogHelper.dq("PayUtilsclass PayUtils, method onResponse, line 130, 请求充值结果失败" + t.getMessage());
                        // 补单错误的时候不显示弹窗
                        if (!isSupplement) {
                            payFail(new PayJumpBean(uid, token, purchase, out_trade_no, PAY_FAIL_IN_QUERY_ORDER, type));
                        }
                    }
                });
    }

    /**
     * Maps the listed response codes to string resources shown through event 1140. Codes not
     * listed, such as 0 and 1, show nothing.
     */
    private void toastErrorCode(int responseCode) {
        switch (responseCode) {
            case -3:
                showErrorDialog(ResUtil.getString(R.string.pay_server_time_out));
                break;
            case -2:
                showErrorDialog(ResUtil.getString(R.string.feature_not_support));
                break;
            case -1:
                showErrorDialog(ResUtil.getString(R.string.service_disconnect));
                break;
            case 2:
                showErrorDialog(ResUtil.getString(R.string.serve_unvaliable));
                break;
            case 3:
                showErrorDialog(ResUtil.getString(R.string.billing_unavilable));
                break;
            case 4:
                showErrorDialog(ResUtil.getString(R.string.item_unavaible));
                break;
            case 5:
                showErrorDialog(ResUtil.getString(R.string.invalid_provided));
                break;
            case 6:
                showErrorDialog(ResUtil.getString(R.string.fatal_action));
                break;
            case 7:
                showErrorDialog(ResUtil.getString(R.string.item_already_owned));
                break;
            case 8: {
                showErrorDialog(ResUtil.getString(R.string.item_not_owned));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Both listener helpers ignore a null listener.
     */
    private void languageSuccess(LanguageListener listener) {
        if (listener != null) {
            listener.getLanguageSuccess();
        }
    }

    private void languageFail(LanguageListener listener) {
        if (listener != null) {
            listener.getLanguageFail();
        }
    }

    /**
     * The message text travels in the 1140 event for the UI to display.
     */
    private void showErrorDialog(String s) {
        EventBus.getDefault().post(new BaseEventBus(1140, s));
    }

    /**
     * Removes pending messages from the previous handler first, so only the newest request's
     * timeout can fire. The no-argument Handler binds to the calling thread's looper.
     */
    private void startTimer(PriceUpdateListener listener) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        mHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Fires after GOOGLE_TIME_OUT. updateFail does nothing if the response already
                // claimed the report.
                updateFail(listener);
            }
        };
        mHandler.sendEmptyMessageDelayed(MSG_REQ_GOOGLE_TIME_OUT, GOOGLE_TIME_OUT);
    }

    @Override
    public void onPurchasesUpdated(@NonNull h_2 result, @Nullable List<l_2> purchases) {
        // Code 0 with a list sends each purchase to order creation as user-started. Every other
        // outcome, including code 1, posts event 785 with no message.
        if (result.b() == 0 && purchases != null) {
            for (l_2 purchase : purchases) {
                getGooglePlayOrder(purchase, false);
            }
        } else if (result.b() == 1) {
            EventBus.getDefault().post(new BaseEventBus(785, null));
        } else {
            EventBus.getDefault().post(new BaseEventBus(785, null));
        }

    }

    /**
     * Each updateGooglePrice call reaches at most one of these methods, guarded by isLoadPrice.
     */
    public interface PriceUpdateListener {
        void updatePriceSuccess(List<BasePayListData> data);

        void updateFail();
    }

    /**
     * getLanguage calls these; success fires at most once per lookup, and code 0 with no currency
     * code calls neither.
     */
    public interface LanguageListener {
        void getLanguageSuccess();

        void getLanguageFail();
    }


    /**
     * Outcomes of restoreUserData. Error code 301 maps to noOtherUserBind; other error codes and
     * transport failures map to restoreFail.
     */
    public interface RestoreUserDataListener {
        void restoreSuccess();

        void noOtherUserBind();

        void restoreFail(String msg);
    }

    /**
     * Sends the bean to the backend, and every callback ignores a null listener. restoreFail gets
     * the code and message joined as code + "Msg:" + msg; for example, code 500 with message err
     * gives 500Msg:err.
     */
    public static void restoreUserData(RestoreUserDataBean bean, RestoreUserDataListener listener) {
        BgerServiceHelper.getBgerService().restoreUserData(bean).enqueue(new BgerNetCallBack<String>() {
            @Override
            public void OnCode200(String data) {
                BgerLogHelper.dq("Google bind success");
                if (listener != null) listener.restoreSuccess();
            }

            @Override
            public void OnRequestError(String msg, int code) {
                if (listener != null) {
                    if (code == 301) {
                        listener.noOtherUserBind();
                    } else {
                        listener.restoreFail(code + "Msg:" + msg);
                    }
                }
            }

            @Override
            public void OnRequestFailure(String msg) {
                if (listener != null) {
                    listener.restoreFail(msg);
                }
            }

            @Override
            public void OnRequestFinish() {

            }

            @Override
            public String currentReqMsg() {
                return null;
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }
        });
    }
}
