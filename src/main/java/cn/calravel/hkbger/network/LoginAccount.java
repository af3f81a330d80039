/*
 * Serializable login result holding the token, uid, user info, version, permission, ad and
 * subscription data; unannotated fields map to JSON keys of the same names.
 */
package cn.calravel.hkbger.network;

import cn.calravel.hkbger.bean.Google_subscription_problem;

import java.io.Serializable;
import java.util.List;

public class LoginAccount implements Serializable {
    public String app_guide;
    public String token;
    public int uid;
    public MyInfo user_info;
    public int is_bind_account;
    public int need_show_welcome_page;
    public VersionUpdate new_version;
    public UserVipConfig permission_config;
    public List<BgerAdItem> ad_list;
    public Google_subscription_problem google_subscription_problem;
    public String user_account_info;


    /**
     * Prints seven of the fields and leaves out is_bind_account, need_show_welcome_page,
     * google_subscription_problem and user_account_info.
     */
    @Override
    public String toString() {
        return "LoginAccount{" +
                "token='" + token + '\'' +
                ", uid=" + uid +
                ", app_guide='" + app_guide + '\'' +
                ", permission_config=" + permission_config +
                ", user_info=" + user_info +
                ", new_version=" + new_version +
                ", ad_list=" + ad_list +
                '}';
    }
}
