// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (com.android.billingclient.api), shortened name used by the app.
package g.b.a.a;

public interface c {
    void onAcknowledgePurchaseResponse(h_2 billingResult);
}
