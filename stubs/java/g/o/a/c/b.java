// Stand-in for PermissionX's ExplainReasonCallbackWithBeforeParam (com.permissionx.guolindev.callback), shortened name used by the app.
package g.o.a.c;

import g.o.a.e.e_2;

import java.util.List;

public interface b {
    void onExplainReason(e_2.ExplainScope scope, List<String> deniedList, boolean beforeRequest);
}
