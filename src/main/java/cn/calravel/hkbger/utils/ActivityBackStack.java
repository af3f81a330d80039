/*
 * Pairs an activity name with a back flag, as entries of ActivityControl's stack.
 */
package cn.calravel.hkbger.utils;

/**
 * Activity 回移栈
 */
public class ActivityBackStack {
    public ActivityBackStack(String name_,boolean isback_){
        this.activityName=name_;
        this.isback=isback_;
    }
    public String activityName;
    public boolean isback;
}
