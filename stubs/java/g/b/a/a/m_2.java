// Stand-in for Play Billing's PurchasesUpdatedListener (com.android.billingclient.api), shortened name used by the app.
package g.b.a.a;

import java.util.List;

public interface m_2 {
    void onPurchasesUpdated(h_2 billingResult, List<l_2> purchases);
}
