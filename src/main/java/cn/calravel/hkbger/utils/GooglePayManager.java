/*
 * Wraps a billing client that the constructor builds and connects right away. When setup reports
 * code 0, the constructor notifies the listener and queries existing purchases. Each later request
 * (purchase query, purchase flow, consume, product-detail query) goes through
 * executeServiceRequest. That method runs the request at once while mIsServiceConnected is set,
 * and otherwise reconnects first. Purchases reach onPurchasesUpdated both from the query path and
 * through the m_2 callback the manager registers on itself. Each purchase is signature-checked
 * against the public key and kept in PurchaseList, which the listener receives as one shared list.
 */
package cn.calravel.hkbger.utils;

import android.app.Activity;
import android.util.Log;

import g.b.a.a.b;
import g.b.a.a.c;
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
import g.b.a.a.p;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * BillingManager 负责与 Google Play 结算的交互.
 * <p>
 * 例如启动购买流程、查询商品信息、查询和消费已购买的商品。
 */
public class GooglePayManager implements m_2 {
    public static final String BASE_64_ENCODED_PUBLIC_KEY = "这里填写你的Google后台生成的一串Base64秘钥";
    public static final String TAG = "BillingManager";
    /**
     * Stays -1 until the first setup callback, then holds the latest setup code, whether or not it
     * was 0.
     */
    public int curBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    public d_2 billingClient;
    public final Activity mActivity;
    /**
     * Cleared only when a query result arrives, so purchases delivered through the callback
     * between queries accumulate here; the listener is handed this same list object, not a copy.
     */
    public final List<l_2> PurchaseList = new ArrayList<>();
    /**
     * Created lazily by consumeAsync; tokens are added but never removed in this class, so each
     * token is consumed at most once per manager.
     */
    public Set<String> mTokensToBeConsumed;
    public final BillingUpdatesListener mBillingUpdatesListener;
    /**
     * Set true only on setup code 0 and false on disconnect; executeServiceRequest relies on it to
     * skip reconnecting.
     */
    public boolean mIsServiceConnected;
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();
        void onConsumeFinished(String token, int result);
        void onPurchasesUpdated(List<l_2> purchases);
        void onFailedHandle(int code);
    }

    /**
     * 谷歌支付管理
     */
    public GooglePayManager(final Activity activity, final BillingUpdatesListener listener) {
        Log.d(TAG, "创建Billing客户端");
        mActivity = activity;
        mBillingUpdatesListener = listener;

        // The manager registers itself through a(this) before a() builds the client, so the
        // client's purchase updates arrive in onPurchasesUpdated below.
        d_2.a billingClientBuilder = d_2.a(mActivity);
        billingClientBuilder.b();
        billingClientBuilder.a(this);
        billingClient = billingClientBuilder.a();

        Log.d(TAG, "开始设置信息");
        // 【开始设置信息】
        startServiceConnection(() -> {
            // Notifying the listener that billing client is ready
            mBillingUpdatesListener.onBillingClientSetupFinished();
            Log.d(TAG, "设置客户端成功，开始请求商品库存");
            // Runs after onBillingClientSetupFinished; mIsServiceConnected is already true at this
            // point, so the query executes immediately without opening a second connection.
            OnQueryPurchases();
        });
    }


    /**
     * 处理一笔购买：校验签名，通过后加入购买列表。
     */
    private void HandlePurchase(l_2 purchase) {
        Log.i(TAG, "getSignature => " + purchase.f());

        // c() is the signed data and f() the signature; a purchase that fails is dropped silently,
        // and the listener still receives the remaining ones.
        if (!VerifyValidSignature(purchase.c(), purchase.f())) {
            Log.i(TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }

        Log.d(TAG, "Got a verified purchase: " + purchase);

        PurchaseList.add(purchase);
    }

    /**
     * 确认Google下发的信息
     */
    private boolean VerifyValidSignature(String signedData, String signature) {
        try {
            // An IOException during verification counts as an invalid signature, so the purchase
            // is skipped rather than propagating the error.
            return Security.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, signedData, signature);
        } catch (IOException e) {
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    /**
     * 服务已连接时直接执行请求，否则先建立连接，连接成功后再执行。
     *
     * @param executeOnSuccess 要执行的请求
     */
    private void executeServiceRequest(Runnable executeOnSuccess) {
        // When not connected, each request starts its own connection, and the request runs only if
        // that setup returns 0; on any other code it is dropped without notifying the listener.
        if (mIsServiceConnected) {
            executeOnSuccess.run();
        } else {
            startServiceConnection(executeOnSuccess);
        }
    }

    /**
     * 查询购买完成后，通过 {@link #onPurchasesUpdated} 处理所有购买。
     */
    private void onQueryPurchasesFinished(l_2.a result) {
        // On a nonzero code the method returns without calling the listener, so callers get no
        // failure callback from the query path.
        if (billingClient == null || result.c() != 0) {
            Log.w(TAG, "billingClient is null or result code (" + result.c()
                    + ") was bad - quitting");
            return;
        }
        Log.d(TAG,"请求商品信息完成");
        // 用新的购买列表更新库存
        PurchaseList.clear();
        onPurchasesUpdated(result.a(), result.b());
    }


    /**
     * 查询已购买的内购商品，设备支持时一并查询订阅商品。
     */
    public void OnQueryPurchases() {
        executeServiceRequest(() -> {
            long time = System.currentTimeMillis();
            // Timing starts before the in-app query, so the second log below reports in-app plus
            // subscription time together.
            l_2.a purchasesResult = billingClient.b("inapp");
            Log.i(TAG, "请求请内购商品花费时间:" + (System.currentTimeMillis() - time) + "ms");
            if (areSubscriptionsSupported()) {
                l_2.a subscriptionResult
                        = billingClient.b("subs");
                Log.i(TAG, "请求订阅商品后花费的时间: " + (System.currentTimeMillis() - time) + "ms");
                if (subscriptionResult.c() == 0) {
                    Log.i(TAG, "请求订阅消息返回 Code: " + subscriptionResult.c() + " res: " + subscriptionResult.b().size());
                    // Subscription purchases are appended into the in-app result's own list, so
                    // one combined list reaches onQueryPurchasesFinished.
                    purchasesResult.b().addAll(subscriptionResult.b());
                } else {
                    Log.e(TAG, "获取订阅商品失败请见Code");
                }
            } else if (purchasesResult.c() == 0) {
                Log.i(TAG, "跳过请求订阅商品，因为设备不支持");
            } else {
                Log.w(TAG, "请求商品失败返回: " + purchasesResult.c());
            }
            onQueryPurchasesFinished(purchasesResult);
        });
    }

    /**
     * 启动购买流程。
     * 购买结果通过 {@link #onPurchasesUpdated} 回调返回。
     *
     * @param skuDetails SkuDetails 要购买的商品
     */
    public void initiatePurchaseFlow(n_2 skuDetails) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Retrieve a value for "skuDetails" by calling querySkuDetailsAsync().
                // 使用 querySkuDetailsAsync()方法检索 skuDetails 的值。
                g_2.a flowParamsBuilder = g_2.j();
                flowParamsBuilder.a(skuDetails);
                g_2 flowParams = flowParamsBuilder.a();
                billingClient.a(mActivity, flowParams);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(h_2 result, List<l_2> purchases) {
        // Code 0 verifies and stores every purchase, then reports the whole list. Code 1 is logged
        // as a user cancel. Any nonzero code is passed to onFailedHandle.
        if (result.b() == 0) {
            for (l_2 purchase : purchases) {
                HandlePurchase(purchase);
            }
            mBillingUpdatesListener.onPurchasesUpdated(PurchaseList);
        } else if (result.b() == 1) {
            Log.i(TAG, "onPurchasesUpdated() - 用户取消购买当前商品");
            mBillingUpdatesListener.onFailedHandle(result.b());
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + result.b());
            mBillingUpdatesListener.onFailedHandle(result.b());
        }
    }

    /**
     * 消费一笔购买，结果通过 {@link BillingUpdatesListener#onConsumeFinished} 返回。
     *
     * @param tokenPurchase 要消费的购买记录的 token
     */
    public void consumeAsync(final String tokenPurchase) {
        // 已安排消费的 token 不再重复处理
        if (mTokensToBeConsumed == null) {
            // Example: calling consumeAsync("t") twice makes the second call return here before
            // any consume parameters are built.
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(tokenPurchase)) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        // The token is recorded before the request runs, so it stays marked even if the connection
        // later fails and the consume never happens.
        mTokensToBeConsumed.add(tokenPurchase);

        // Generating Consume Response listener
        final j_2 listener = new j_2() {
            @Override
            public void onConsumeResponse(h_2 result, String token) {
                // Notify the listener
                mBillingUpdatesListener.onConsumeFinished(token, result.b());
            }
        };

        final i_2.a consumeParamsBuilder = i_2.b();
        consumeParamsBuilder.a(tokenPurchase);
        final i_2 consumeParams = consumeParamsBuilder.a();
        executeServiceRequest(() -> billingClient.a(consumeParams, listener));
    }

    public boolean areSubscriptionsSupported() {
        // Only code 0 counts as supported; every other code is logged and treated as unsupported.
        final int billingResponse = billingClient.a("subscriptions").b();
        if (billingResponse != 0) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + billingResponse);
        }
        return billingResponse == 0;
    }

    public void startServiceConnection(final Runnable executeOnSuccess) {
        // Each call registers a new setup listener, and the Runnable passed in runs only on code
        // 0.
        billingClient.a(new f() {
            @Override
            public void onBillingSetupFinished(h_2 billingResult) {
                Log.d(TAG, "Setup finished. Response code: " + billingResult);
                if (billingResult.b() == 0) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                curBillingClientResponseCode = billingResult.b();
            }
            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Calls the client directly without executeServiceRequest, so it does not reconnect when the
     * service is down.
     */
    public void acknowledgePurchase(b acknowledgePurchaseParams, c response) {
        billingClient.a(acknowledgePurchaseParams, response);
    }

    /**
     * 查询商品详情，查询结果传递给{@link p}.
     *
     * @param skuType 商品类型，"subs" 或 "inapp"
     * @param skuList 要查询详情的商品ID
     * @param listener 接收查询结果的监听器
     */
    public void querySkuDetailsAsync(
            String skuType, List<String> skuList, final p listener) {
        Runnable queryRequest = () -> {
            o_2.a newParams = o_2.d();
            newParams.a(skuList);
            newParams.a(skuType);
            // The lambda only adapts the client's callback to the caller's p listener, passing the
            // result and list through unchanged.
            billingClient.a(newParams.a(), (result, skuDetailsList) -> listener.onSkuDetailsResponse(result, skuDetailsList));
        };

        executeServiceRequest(queryRequest);
    }

    public void destroy() {
        Log.d(TAG, "Destroying the manager.");
        // The client is ended and cleared only when b() is true; otherwise billingClient keeps its
        // reference.
        if (billingClient != null && billingClient.b()) {
            billingClient.a();
            billingClient = null;
        }
    }
}
