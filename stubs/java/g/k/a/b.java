// Stand-in for YcShareElement's YcShareElement (com.hw.ycshareelement), shortened name used by the app.
package g.k.a;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.hw.ycshareelement.YcShareElement;

import g.k.a.c.e_2;

public class b {

    public static void a(Application application) {
        YcShareElement.enableContentTransition(application);
    }

    public static Bundle a(Activity activity, e_2 shareElements) {
        return YcShareElement.buildOptionsBundle(activity, shareElements);
    }
}
