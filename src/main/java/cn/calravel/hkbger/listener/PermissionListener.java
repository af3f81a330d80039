/*
 * Permission request result callbacks. On success, the all flag comes together with separate lists
 * of permissions that were not granted and those that were granted.
 */
package cn.calravel.hkbger.listener;

import java.util.List;

public interface PermissionListener {
    void requestSuccess(boolean all,List<String> notPermissions,List<String> successPermissions) ;

    /**
     * 当权限被拒绝后回调本方法。
     *
     * @param refusedPermissions 被拒绝权限
     */
    void requestFail(List<String> refusedPermissions);
}
