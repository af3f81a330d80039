// Stand-in for Play Billing's SkuDetailsResponseListener (com.android.billingclient.api), shortened name used by the app.
package g.b.a.a;

import java.util.List;

public interface p {
    void onSkuDetailsResponse(h_2 billingResult, List<n_2> skuDetailsList);
}
