// Stand-in for Play services' GoogleSignIn (com.google.android.gms.auth.api.signin), shortened name used by the app; hands on to the served play-services-auth.
package g.i.b.b.b.a.h;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import g.i.b.b.m.g_2;

public final class a {
    /** getClient */
    public static b a(Activity activity, GoogleSignInOptions options) {
        return new b(GoogleSignIn.getClient(activity, options));
    }

    /** getSignedInAccountFromIntent */
    public static g_2<GoogleSignInAccount> a(Intent data) {
        return new g_2<>(GoogleSignIn.getSignedInAccountFromIntent(data));
    }
}
