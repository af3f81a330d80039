// Stand-in for Mobile Ads' AdError (com.google.android.gms.ads), shortened name used by the app.
package g.i.b.b.a;

public class a {
    private final int code;
    private final String message;

    public a(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "{ \"Code\": " + code + ", \"Message\": \"" + message + "\" }";
    }
}
