/*
 * Trades an old uid and token for new ones through the refresh-token endpoint. On success it
 * writes the new pair to the "user" SharedPreferences, a cached config file and the User table. It
 * then initialises VIP, guide, account and splash-ad settings from the response.
 */
package cn.calravel.hkbger.utils;

import android.app.Activity;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.DeviceConfig;
import cn.calravel.hkbger.db.User;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.LoginAccount;
import cn.calravel.hkbger.network.requestBean.RequestRefreshTokenModel;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class RefreshTokenHelper {
    public static void refreshToken(String ori_token,int ori_uid,boolean is_after_permission) {
        // The request combines the old credentials with channel, version, device id and language
        // values from Config, SingleSignUtils and SystemUtil.
        RequestRefreshTokenModel requestRefreshTokenModel = new RequestRefreshTokenModel(
          ori_uid,ori_token, Config.FINAL_CHANNEL,
                Config.APP_VERSION,Config.VERSION_CODE,
                SingleSignUtils.getDeviceInfo(),
                Config.DEVICE_ID,
                "",SystemUtil.getLanguage());
        BgerLogHelper.dq("刷新token 参数为= " + requestRefreshTokenModel.toString());
        // enqueue is asynchronous, so refreshToken returns at once and everything below runs later
        // in the callback.
        BgerServiceHelper.getBgerService().refreshToken(requestRefreshTokenModel).enqueue(new BgerNetCallBack<LoginAccount>() {
            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public String currentReqMsg() {
                return "refreshTokenV16";
            }

            @Override
            public void OnRequestError(String msg, int code) {
                // Error responses only show a toast; stored credentials stay as they were.
                BgerToastHelper.showCode400(msg);
            }

            @Override
            public void OnCode200(LoginAccount loginAccount) {
                BgerLogHelper.dq("刷新token 返回的uid = " + loginAccount.uid);
                // Credentials are saved before the config initialisers run, so a failure in those
                // still leaves the new token stored.
                updateDatabaseToken(ori_uid,ori_token,loginAccount);
                //根据返回信息初始化VIP状态、引导信息、账号及开屏广告配置
                GetUserVipConfigUtil.initUserVipConfig(loginAccount.permission_config);
                GuideUtils.initGuideConfig(loginAccount.app_guide);
                SystemUtil.initGoogleAccount(loginAccount.user_account_info);
                SystemUtil.initSplashAdConfig(loginAccount.permission_config.ad_config.show_splash_ad);
                // Event code 4 is posted only when the caller passed is_after_permission as true.
                if(is_after_permission){
                    //通知刷新用户信息
                    EventBus.getDefault().post(new BaseEventBus(4, "refresh user info"));
                }

            }

            @Override
            public void OnRequestFailure(String msg) {

            }

            @Override
            public void OnRequestFinish() {

            }
        });
    }
    public static void updateDatabaseToken(int original_uid,String original_token,LoginAccount loginAccount){
        // These writes and the config file happen outside the database transaction, so they remain
        // even if the database update below rolls back.
        SPUtils.getInstance("user").put("uid", loginAccount.uid);
        SPUtils.getInstance("user").put("token", loginAccount.token);
        BgerCacheHelper.writeConfigToTxt(new DeviceConfig(loginAccount.uid, loginAccount.token, Config.ADID,Config.GOOLE_SERVER_ID));
        ActiveAndroid.beginTransaction();
        try {
            // 判断是否已有原uid的用户数据
            int count = new Select().from(User.class).where("uid = ?", original_uid).count();
            // With no old row, a fresh User row is inserted holding the new uid and token.
            if (count == 0) {
                User info = new User(loginAccount.uid, loginAccount.token);
                info.save();
            } else {
                // 已有数据，则更新uid和token
                if (loginAccount != null && loginAccount.uid != -1) {
                    // Example: old uid 5 with token "a" and response uid 9 with token "b". The row
                    // with token "a" is moved to uid 9, then the next update sets its token to
                    // "b". A uid of -1 skips the move.
                    if (original_uid != loginAccount.uid) {
                        new Update(User.class)
                                .set("uid = ?", loginAccount.uid)
                                .where("token = ?", original_token)
                                .execute();
                    }
                }
                new Update(User.class)
                        .set("token = ?", loginAccount.token)
                        .where("uid = ?", loginAccount.uid)
                        .execute();
            }
            // Reached only when no exception was thrown; endTransaction in finally commits in that
            // case and rolls back otherwise.
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            BgerLogHelper.e("++> RefreshTokenHelper: 58 <++ 插入数据库失败: " + e.getMessage());
            BgerLogHelper.dq("插入数据库失败");
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
    /**
     * Updates only SharedPreferences; the User table and cached config file keep their old values.
     */
    public static void updateUidAndToken(int uid, String token) {
        SPUtils.getInstance("user").put("uid", uid);
        SPUtils.getInstance("user").put("token", token);
    }
}
