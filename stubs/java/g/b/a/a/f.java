// Stand-in for Play Billing's BillingClientStateListener (com.android.billingclient.api), shortened name used by the app.
package g.b.a.a;

public interface f {
    void onBillingSetupFinished(h_2 billingResult);

    void onBillingServiceDisconnected();
}
