/*
 * Decides how a reward-gated entry goes ahead and reports it through an AdRewardListener.
 * checkNeedShowDialog looks at result, the two button beans and target, in that order. It then
 * enters at once, asks the listener for a blocking dialog, or, for target 5, first sends a
 * watchVideoStart request and enters only after a code-200 answer. setUidAndToken should run
 * first, because the request reads uid, token, target and id from this object.
 */
package cn.calravel.hkbger.bean;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import cn.calravel.hkbger.listener.AdRewardListener;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.WatchStartResult;
import cn.calravel.hkbger.network.requestBean.WatchVideoStart;
import cn.calravel.hkbger.utils.BgerToastHelper;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;

public class RewardAdConfig {

    /**
     * Return codes of checkNeedShowDialog. REWARD_PERMIT_ENTER also comes back when no listener
     * was given or when entry was handed to a network call.
     */
    public static final int REWARD_PERMIT_ENTER = 0;
    public static final int REWARD_NEED_SHOW_DIALOG = 1;
    public static final int REWARD_CAN_ENTER = 2;
    public static final int REWARD_ERROR = 3;

    public ADRewardButtonBean red_ad_button;
    public ADRewardButtonBean yellow_vip_button;
    public String id;
    public String result;

    public int temple_level;
    public int uid;
    public String token;
    public int target;

    /**
     * A null listener yields REWARD_PERMIT_ENTER and no callback. Result 10 wins over any button,
     * and a button wins over the target check.
     */
    public int checkNeedShowDialog(AdRewardListener listener){

        if(listener == null){
            return REWARD_PERMIT_ENTER;
        }
        //让用户直接进入，不需要显示弹窗。result为10
        if(!StringUtils.isTrimEmpty(result) && result.equalsIgnoreCase("10")){
            listener.enter_direct();
            return REWARD_CAN_ENTER;
        }
        // Either button alone is enough, and the listener gets this object to build the dialog.
        if(red_ad_button != null || yellow_vip_button != null){
            listener.enter_has_block(this);
            return REWARD_NEED_SHOW_DIALOG;
        } else {
            if(target != 5 ){
                // Direct entry needs an AppCompatActivity from ActivityUtils.getTopActivity(). Otherwise no callback runs
                // and REWARD_ERROR is returned.
                if(ActivityUtils.getTopActivity() instanceof AppCompatActivity){
                    listener.enter_direct();
                } else {
                    return REWARD_ERROR;
                }
            } else {
                // Returns before the request finishes, so the caller sees REWARD_PERMIT_ENTER
                // while enter_direct may still follow later.
                watchStart(listener);
            }
        }

        return REWARD_PERMIT_ENTER;
    }

    private void watchStart(AdRewardListener listener){

        // id goes in unquoted, so id "42" gives {"project_id":42}.
        String jsonStr   = "{\"project_id\":"+id+"}";
        WatchVideoStart watchVideoStart = new WatchVideoStart(uid,token,target,jsonStr);

        BgerServiceHelper.getBgerService().watchVideoStart(watchVideoStart).enqueue(new BgerNetCallBack<WatchStartResult>() {

            @Override
            public void OnRequestError(String msg, int code) {
                // Only code 331 shows the server message; other errors and failures end with no
                // listener callback.
                if(code == 331){
                    BgerToastHelper.shortShow(msg);
                }

            }

            @Override
            public void OnRequestFailure(String msg) {

            }

            @Override
            public void OnRequestFinish() {

            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public String currentReqMsg() {
                return "watchVideoStart";
            }

            @Override
            public void OnCode200(WatchStartResult data) {
                watchAd(data, listener);
            }
        });
    }


    private void  watchAd(WatchStartResult watchStartResult, AdRewardListener listener) {

        listener.enter_direct();

    }


    public void setUidAndToken(int target,int uid_p, String token_p,int temple_level){

        this.target = target;
        uid = uid_p;
        token = token_p;
        RewardAdConfig.this.temple_level = temple_level;
    }

}
