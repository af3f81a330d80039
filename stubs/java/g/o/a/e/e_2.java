// Stand-in for PermissionX's PermissionBuilder (com.permissionx.guolindev.request), shortened name used by the app.
package g.o.a.e;

import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.List;

public class e_2 {
    private final PermissionBuilder builder;

    public e_2(PermissionBuilder builder) {
        this.builder = builder;
    }

    /** explainReasonBeforeRequest */
    public e_2 a() {
        builder.explainReasonBeforeRequest();
        return this;
    }

    /** onExplainRequestReason */
    public e_2 a(g.o.a.c.b callback) {
        builder.onExplainRequestReason((scope, deniedList, beforeRequest) ->
                callback.onExplainReason(new ExplainScope(scope), deniedList, beforeRequest));
        return this;
    }

    /** onForwardToSettings */
    public e_2 a(ForwardToSettingsCallback callback) {
        builder.onForwardToSettings((scope, deniedList) -> callback.onForwardToSettings(new ForwardScope(scope), deniedList));
        return this;
    }

    /** request */
    public void a(g.o.a.c.d_2 callback) {
        builder.request(callback::onResult);
    }

    /** Stands for ForwardToSettingsCallback. */
    public interface ForwardToSettingsCallback {
        void onForwardToSettings(ForwardScope scope, List<String> deniedList);
    }

    /** Stands for ExplainScope. */
    public static class ExplainScope {
        private final com.permissionx.guolindev.request.ExplainScope scope;

        ExplainScope(com.permissionx.guolindev.request.ExplainScope scope) {
            this.scope = scope;
        }

        /** showRequestReasonDialog */
        public void a(g.o.a.d.a dialog) {
            scope.showRequestReasonDialog(dialog);
        }
    }

    /** Stands for ForwardScope. */
    public static class ForwardScope {
        private final com.permissionx.guolindev.request.ForwardScope scope;

        ForwardScope(com.permissionx.guolindev.request.ForwardScope scope) {
            this.scope = scope;
        }

        /** showForwardToSettingsDialog */
        public void a(g.o.a.d.a dialog) {
            scope.showForwardToSettingsDialog(dialog);
        }
    }
}
