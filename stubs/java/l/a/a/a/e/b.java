// Stand-in for MagicIndicator's UIUtil (net.lucode.hackware.magicindicator.buildins), shortened name used by the app.
package l.a.a.a.e;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class b {

    public static int a(Context context, double dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }
}
