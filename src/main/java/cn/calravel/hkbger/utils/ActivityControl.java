/*
 * Keeps two static registries that are created on first use: a list of activities in the order
 * they were added, and a stack of ActivityBackStack entries. getTopActivity, removeActivity,
 * removeAll and activityIsinTack use the list without a null check, so addActivity must have run
 * first. The class also decides, from Config.last_frgament_to_full, whether the fragment last
 * shown full screen needs a restart, and posts event 1078 with the matching id.
 */
package cn.calravel.hkbger.utils;

import android.app.Activity;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.ui.main_activity.favourite.child.FragmentFavouriteTemplet;
import cn.calravel.hkbger.ui.main_activity.favourite.child.FragmentFavouriteUserProject;
import cn.calravel.hkbger.ui.main_activity.main.child.MainDarenTypeFragment;
import cn.calravel.hkbger.ui.main_activity.main.child.MainOfficialTypeFragment;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import cn.calravel.hkbger.ui.search_activity.child.FragmentResult;


import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

/**
 *
 *
 * 告诉Activity那些Fragment要在创建之后重启。<重点>
 *
 */

public class ActivityControl {
    public static List<Activity> activityList;
    public static Stack<ActivityBackStack> activityBackStacks;
    public static ActivityControl instance;



    /**
     * Created lazily on first call. Every other member is static, so the instance holds no state
     * of its own.
     */
    public static ActivityControl getInstance() {
        if (instance==null) instance =new ActivityControl();
        return instance;
    }

    public static void addActivity(Activity activity){
        if (activityList==null){
            activityList=new ArrayList<>();
        }
        activityList.add(activity);
    }

    public static void addActivitBackStack(ActivityBackStack activityBackStack){
        if(activityBackStacks==null){
            activityBackStacks=new Stack<>();
        }
        activityBackStacks.add(activityBackStack);
    }

    /**
     * Pops, so each call removes the entry it returns. When the stack was never created or is
     * empty, it returns a new entry named after MakeTempletActivity with isback true.
     */
    public static ActivityBackStack getTopStack(){
        if(activityBackStacks==null){
            return new ActivityBackStack(MakeTempletActivity.class.getSimpleName(),true);
        }
        try{
            ActivityBackStack mActivityBackStack=activityBackStacks.pop();
            return mActivityBackStack;
        }
        catch (EmptyStackException e){
            return new ActivityBackStack(MakeTempletActivity.class.getSimpleName(),true);
        }

    }

    /**
     * Empties the stack but keeps the object, so later pushes reuse it.
     */
    public static void romeAllBackStack(){
        if(activityBackStacks==null){
            return;
        }
        while (!activityBackStacks.isEmpty()){
            activityBackStacks.pop();
        }
    }




    /**
     * With n activities it returns index n-1; an empty list gives -1 and so null.
     */
    public static Activity getTopActivity(){  // 得到当前activity栈中最后一个activity
        int lastSize = activityList.size() -1;
        if (lastSize < 0 ||lastSize>activityList.size()-1){
            return null;
        }
        return activityList.get(lastSize);
    }

    /**
     * 删除栈中的Activity
     * @param activity
     */
    public static void removeActivity(Activity activity){
        activityList.remove(activity);
    }

    /**
     * Finishes every activity that is not already finishing, but leaves all of them in the list.
     */
    public static void removeAll(){
        for (Activity activity:activityList){
            if (!activity.isFinishing()){
                activity.finish();
            }
        }
    }


    /**
     * 查询activity存不存在栈里面
     */

    public static boolean activityIsinTack(Class activity){
        // Compares exact classes, so an instance of a subclass does not match.
        for (Activity activity_:activityList){
            if (activity_.getClass().equals(activity)){
                return true;
            }
        }
        return false;
    }


    public static void readStack(){
        if(activityList==null){
            return;
        }
        for(int i=0;i<activityList.size();i++){
            BgerLogHelper.dq("当前栈的元素有"+i+"Activity"+activityList.get(i).getClass().getSimpleName());
        }
    }



    /**
     * Type 0 posts 1078 with Config.currenplay_public_id, type 1 posts 1078 with templetId, and -1
     * posts nothing. For example, a last fragment of MainOfficialTypeFragment gives 1, so the
     * event carries templetId.
     */
    public static void doRestartLastFullActivity(int templetId){
        int type=needRestartLastFullActivity();
        switch (type){
            case 0:
                BgerLogHelper.dq("创建全屏发布发布ID"+Config.currenplay_public_id);
                 EventBus.getDefault().post(new BaseEventBus(1078, Config.currenplay_public_id));
                break;
            case 1:
                BgerLogHelper.dq("创建全屏发布模板ID"+templetId);
                EventBus.getDefault().post(new BaseEventBus(1078, templetId));
                break;
        }
    }

    /**
     * 判断上一个进入全屏的Fragment需要如何重启
     * @return   0 按发布ID重启（FragmentFavouriteUserProject、MainDarenTypeFragment）；1 按模板ID重启（MainOfficialTypeFragment、FragmentResult、FragmentFavouriteTemplet）；-1 不需要
     */
    public static int needRestartLastFullActivity(){

        // A null, empty or blank name gives -1 before any comparison. Later comparisons ignore
        // case, so "mainofficialtypefragment" also returns 1.
        if(com.blankj.utilcode.util.StringUtils.isTrimEmpty(Config.last_frgament_to_full)) {
            return  -1;
        }

        if(Config.last_frgament_to_full.equalsIgnoreCase(FragmentFavouriteUserProject.class.getSimpleName())){
            return 0;
        }
        if(Config.last_frgament_to_full.equalsIgnoreCase(MainDarenTypeFragment.class.getSimpleName())){
            return 0;
        }
        if(Config.last_frgament_to_full.equalsIgnoreCase(MainOfficialTypeFragment.class.getSimpleName())){
            return 1;
        }
        if(Config.last_frgament_to_full.equalsIgnoreCase(FragmentResult.class.getSimpleName())){
            return 1;
        }
        if(Config.last_frgament_to_full.equalsIgnoreCase(FragmentFavouriteTemplet.class.getSimpleName())){
            return 1;
        }
        return -1;
    }


}
