// Stand-in for PermissionX's PermissionX (com.permissionx.guolindev), shortened name used by the app.
package g.o.a;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionMediator;
import com.permissionx.guolindev.PermissionX;

import g.o.a.e.e_2;

import java.util.List;

public class b {

    public static Mediator a(FragmentActivity activity) {
        return new Mediator(PermissionX.init(activity));
    }

    /** Stands for PermissionMediator. */
    public static class Mediator {
        private final PermissionMediator mediator;

        Mediator(PermissionMediator mediator) {
            this.mediator = mediator;
        }

        public e_2 a(List<String> permissions) {
            return new e_2(mediator.permissions(permissions));
        }
    }
}
