// Stand-in for PermissionX's RationaleDialog (com.permissionx.guolindev.dialog), shortened name used by the app.
package g.o.a.d;

import android.content.Context;

import com.permissionx.guolindev.dialog.RationaleDialog;

public abstract class a extends RationaleDialog {

    public a(Context context) {
        super(context);
    }
}
