// Stand-in for Play Billing's BillingResult under the name BcoinActivity imports (same as g.b.a.a.h_2).
package g.b.a.a;

public class BillingResult extends h_2 {
    public BillingResult(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
    }
}
