// Stand-in for Play Billing's ConsumeResponseListener (com.android.billingclient.api), shortened name used by the app.
package g.b.a.a;

public interface j_2 {
    void onConsumeResponse(h_2 billingResult, String purchaseToken);
}
