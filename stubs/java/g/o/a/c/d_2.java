// Stand-in for PermissionX's RequestCallback (com.permissionx.guolindev.callback), shortened name used by the app.
package g.o.a.c;

import java.util.List;

public interface d_2 {
    void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
}
