// Stand-in for Play Billing's PurchasesUpdatedListener under the name BcoinActivity implements.
package g.b.a.a;

import java.util.List;

public interface PurchaseUpdateListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list);
}
