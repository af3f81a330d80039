// Stand-in for Play Billing's BillingClient (com.android.billingclient.api), shortened name used by the app.
package g.b.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Billing client that answers as a store where nothing has been paid: it connects, owns no
 * purchases, knows each asked-for product by id only (no price), and every purchase flow ends
 * with USER_CANCELED. Listeners are called on the main thread, as the real client does.
 * Purchases bought while test code has set it paid are kept per device (ANDROID_ID) until they
 * are consumed or acknowledged, and queryPurchases returns them.
 */
public class d_2 {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int ITEM_NOT_OWNED = 8;

    /**
     * Only test code sets this. While it is true a purchase flow ends with OK and one purchase of
     * the chosen product, and that purchase's token can be consumed or acknowledged.
     */
    public static boolean paidInTests = false;

    /** Unfinished purchases by device, then by token. */
    private static final Map<String, Map<String, l_2>> unfinished = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final m_2 purchasesListener;
    private final Map<String, l_2> owned;
    private boolean ready;

    private d_2(m_2 purchasesListener, String device) {
        this.purchasesListener = purchasesListener;
        synchronized (unfinished) {
            owned = unfinished.computeIfAbsent(String.valueOf(device), k -> new HashMap<>());
        }
    }

    /** newBuilder */
    public static a a(Context context) {
        return new a(context);
    }

    /** isReady */
    public boolean b() {
        return ready;
    }

    /** startConnection */
    public void a(f listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new h_2(OK, ""));
        });
    }

    /** endConnection */
    public void a() {
        ready = false;
    }

    /** isFeatureSupported */
    public h_2 a(String feature) {
        return result(OK);
    }

    /** queryPurchases: the unfinished purchases of this type */
    public l_2.a b(String skuType) {
        h_2 result = result(OK);
        List<l_2> purchases = new ArrayList<>();
        synchronized (unfinished) {
            for (l_2 purchase : owned.values()) {
                if (result.b() == OK && skuType.equals(purchase.type)) {
                    purchases.add(purchase);
                }
            }
        }
        return new l_2.a(result, purchases);
    }

    /** querySkuDetailsAsync */
    public void a(o_2 params, p listener) {
        h_2 result = result(OK);
        List<n_2> details = new ArrayList<>();
        if (ready) {
            for (String sku : params.skus) {
                details.add(new n_2(sku, params.type));
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(result, details));
    }

    /** launchBillingFlow */
    public h_2 a(Activity activity, g_2 params) {
        h_2 result = result(OK);
        if (result.b() != OK) {
            return result;
        }
        mainHandler.post(() -> {
            if (paidInTests && params.skuDetails != null) {
                l_2 purchase = new l_2(params.skuDetails.c(), UUID.randomUUID().toString());
                purchase.type = params.skuDetails.type;
                synchronized (unfinished) {
                    owned.put(purchase.e(), purchase);
                }
                List<l_2> purchases = new ArrayList<>();
                purchases.add(purchase);
                purchasesListener.onPurchasesUpdated(new h_2(OK, ""), purchases);
            } else {
                purchasesListener.onPurchasesUpdated(new h_2(USER_CANCELED, "User canceled"), null);
            }
        });
        return result;
    }

    /** consumeAsync */
    public void a(i_2 params, j_2 listener) {
        h_2 result = tokenResult(params.purchaseToken);
        mainHandler.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    /** acknowledgePurchase */
    public void a(b params, c listener) {
        h_2 result = tokenResult(params.purchaseToken);
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    /** Consuming or acknowledging finishes the purchase: it is no longer returned. */
    private h_2 tokenResult(String token) {
        h_2 result = result(OK);
        synchronized (unfinished) {
            if (result.b() == OK && owned.remove(token) == null) {
                return new h_2(ITEM_NOT_OWNED, "Item not owned");
            }
        }
        return result;
    }

    private h_2 result(int code) {
        return ready ? new h_2(code, "") : new h_2(SERVICE_DISCONNECTED, "Service disconnected");
    }

    /** BillingClient.Builder */
    public static class a {
        private final Context context;
        private m_2 listener;

        a(Context context) {
            this.context = context;
        }

        /** enablePendingPurchases */
        public a b() {
            return this;
        }

        /** setListener */
        public a a(m_2 listener) {
            this.listener = listener;
            return this;
        }

        /** build */
        public d_2 a() {
            return new d_2(listener, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
    }
}
