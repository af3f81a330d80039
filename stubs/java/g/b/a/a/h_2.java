// Stand-in for Play Billing's BillingResult (com.android.billingclient.api), shortened name used by the app.
package g.b.a.a;

public class h_2 {
    private final int responseCode;
    private final String debugMessage;

    public h_2(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** getResponseCode */
    public int b() {
        return responseCode;
    }

    /** getDebugMessage */
    public String a() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
