/*
 * Static helpers that start other screens. They cover plain intents with optional extras,
 * shared-element transitions, the H5 page with url, title and caller, the template maker and the
 * horizontal player. The class also checks which activity is on top by comparing simple class
 * names through ActivityUtils.
 */
package cn.calravel.hkbger.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.jumpModel.TempleFullBottomDataModel;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.ReleaseTikFullActivity;
import cn.calravel.hkbger.ui.fullscreenactivity.horizontal.HorizontalVideoActivity;
import cn.calravel.hkbger.ui.h5_activity.H5Activity;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;

import com.hw.ycshareelement.transition.ShareElementInfo;

import com.blankj.utilcode.util.ActivityUtils;
import com.hw.ycshareelement.YcShareElement;
import com.hw.ycshareelement.transition.IShareElements;

/**
 * activity 跳转的工具类
 */
public class ActivityJumpHelper {
    /**
     * The intent is built on the application context but started from the given activity, so it
     * opens in that activity's task. A null bundle adds no extras.
     */
    public static void        jumper(Application application, AppCompatActivity activity, Class<?> mClass, Bundle bundle){
            Intent intent=new Intent(application,mClass);
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        BgerLogHelper.e("class ActivityJumpHelper, method jumper, line 46, jumper");
        activity.startActivity(intent);
    }

    /**
     * Same as jumper, then finishes the caller so Back does not return to it.
     */
    public static void        jumperAndKillSelf(Application application, AppCompatActivity activity, Class<?> mClass, Bundle bundle){
        Intent intent=new Intent(application,mClass);
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        BgerLogHelper.e("class ActivityJumpHelper, method jumper, line 46, jumper");
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * A new bundle holding the extras of the current screen's intent.
     */
    public static Bundle getBaseBundle(Intent intent) {
        // Copies into a fresh bundle, so adding or removing keys on the result leaves the intent
        // unchanged. A null intent or an intent without extras gives an empty bundle.
        Bundle bundle = new Bundle();
        if (intent != null && intent.getExtras() != null) {
            bundle.putAll(intent.getExtras());
        }
        return bundle;
    }

    //共享元素动画跳转
    public static void shareElementAnimationJump(Activity mActivity, Class nextActivity, ShareElementInfo[] share){
        // A null activity is ignored. The transition comes from the options bundle built from
        // share.
        if(mActivity==null){
            return;
        }
        mActivity.startActivity(new Intent(mActivity.getApplicationContext(), nextActivity), ActivityJumpHelper.getShareElementBundle(mActivity, share));
    }

    /**
     * 获取这个Activity里面所有的共享元素
     * @param activity
     * @param infos
     * @return
     */
    public static Bundle getShareElementBundle(Activity activity, ShareElementInfo[] infos) {
        // The anonymous IShareElements simply hands back the given array.
        return YcShareElement.buildOptionsBundle(activity, new IShareElements() {
            @Override
            public ShareElementInfo[] getShareElements() {
                return infos;
            }
        });
    }

    public static  void tourist_quite_and_to_login(Context context,Activity self,Class nexClass){
        // Only a null context stops the jump; the intent itself is built and started from self.
        if(context==null){
            return;
        }
        self.startActivity(new Intent(self,nexClass));
    }



    public static void jump_h5_activity(Application application,AppCompatActivity activity,String h5_url,String title ){
        Bundle bundle=new Bundle();
        bundle.putString("url", h5_url);
        bundle.putString("title",title);
        // h5_from records the caller's simple class name, for example WelcomeActivity, for the H5
        // screen to read.
        bundle.putString("h5_from", activity.getClass().getSimpleName());
        ActivityJumpHelper.jumper(application,activity,H5Activity.class,bundle);
    }

    /**
     * Template state goes through HkTemplateDataUtils rather than intent extras. It is cleared and
     * then given templetId before MakeTempletActivity starts with the open animations.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void jumpToMakeCarryDraft(Activity what, int templetId, String jsonSTR, String productPath, String outPath, int duration, String videoSize,int videoTikScaleType
                                     ,float videoTikScale,String picFile,
                                     int exportHeight,
                                     String padding_json_path,String square_bg_color,
                                      int exportWight,int exportItemCount,
                                     float selectScale
                                    ){
        Intent nextStep=new Intent(what, MakeTempletActivity.class);
        HkTemplateDataUtils.getInstance().clearAllData();
        HkTemplateDataUtils.getInstance().setTemple_id(templetId);
        what.startActivity(nextStep);
        what.overridePendingTransition(R.anim.activity_open_enter_animation, R.anim.activity_open_exit_animation);
        // Only a ReleaseTikFullActivity caller is finished, matched by simple class name.
        if(what.getClass().getSimpleName().equals(ReleaseTikFullActivity.class.getSimpleName())){
            what.finish();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void jumpToMakeWithOutDraft(Activity what, int templetId, String jsonSTR, String productPath, String outPath, int duration, String videoSize,int videoTikScaleType
                                              ,float videoTikScale,String picFile,
                                              int exportHeight,
                                              float selectScale
    ){
        // Fills the draft-only arguments with an empty padding path, an empty background colour,
        // and zero export width and item count.
        jumpToMakeCarryDraft(what,templetId,jsonSTR,productPath,outPath,duration,videoSize,videoTikScaleType,videoTikScale,picFile,
                exportHeight,"","",0,0,selectScale);
    }

    /**
     * 水平全屏播放界面
     * @param what
     * @param fullBottomDataModel
     */
    public static void  jumpToHorizonActivity(AppCompatActivity what, TempleFullBottomDataModel fullBottomDataModel){
        Intent nextStep=new Intent(what, HorizontalVideoActivity.class);
        // The receiver must read the model under this same key string.
        nextStep.putExtra("TempleFullBottomDataModel",fullBottomDataModel);
        what.startActivity(nextStep);
    }


    /**
     * 获取当前栈顶activity,并去掉包名
     * @return String
     */
    public static String getTopAcClass() {
        // isIsTopActivity wraps this call and treats any exception as no match.
        return ActivityUtils.getTopActivity().getClass().getSimpleName();
    }

    /**
     * 判断当前栈顶activity是不是其中之一（按类名比较）
     * @return
     */
    public static boolean isIsTopActivity(Class... clazz){
        // Matching uses simple names and ignores case, so two classes with the same simple name in
        // different packages both match. Any exception, or an empty argument list, gives false.
        try {
            String topActivity = getTopAcClass();
            for(Class c:clazz) {
                if (c.getSimpleName().equalsIgnoreCase(topActivity)) {
                    return true;
                }
            }
        }catch (Exception e){

        }
        return false;

    }

    /**
     * The same test on names given as strings. A null top activity gives false for every name.
     */
    public static boolean hasOneInTop(String... clazzName){
        for(String c:clazzName) {
            if (ActivityUtils.getTopActivity()!=null&&ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(c)) {
                return true;
            }
        }
        return false;

    }

    public static void deleteAlias(Context context_, final int vid) {
    }


}
