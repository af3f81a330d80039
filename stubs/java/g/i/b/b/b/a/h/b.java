// Stand-in for Play services' GoogleSignInClient (com.google.android.gms.auth.api.signin), shortened name chosen here (the app never names it); hands on to the served client.
package g.i.b.b.b.a.h;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public class b {
    private final GoogleSignInClient client;

    b(GoogleSignInClient client) {
        this.client = client;
    }

    /** getSignInIntent */
    public Intent i() {
        return client.getSignInIntent();
    }
}
