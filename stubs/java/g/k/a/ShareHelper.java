// Stand-in for YcShareElement's YcShareElement (com.hw.ycshareelement), shortened name used by the app.
package g.k.a;

import android.app.Activity;

import com.hw.ycshareelement.YcShareElement;

import g.k.a.c.ShareElementProvider;

public class ShareHelper {

    public static void setShareElementProvider(Activity activity, ShareElementProvider provider) {
        YcShareElement.setEnterTransitions(activity, provider);
    }

    public static void clear(Activity activity) {
        YcShareElement.startTransition(activity);
    }
}
