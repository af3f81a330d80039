// Stand-in for Play Billing's Purchase under the name BcoinActivity imports (same as g.b.a.a.l_2).
package g.b.a.a;

public class Purchase extends l_2 {
    public Purchase(String sku, String purchaseToken) {
        super(sku, purchaseToken);
    }
}
