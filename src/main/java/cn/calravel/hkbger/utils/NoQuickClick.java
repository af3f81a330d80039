/*
 * Three independent throttles that use windows of 500, 200 and 1500 ms. Each returns true and
 * records the time when its window has passed since the last accepted call, and returns false
 * otherwise. A rejected call leaves the timestamp alone, so the window always counts from the last
 * call that returned true.
 */
package cn.calravel.hkbger.utils;

public class NoQuickClick {
    /**防止重复点击*/
    public static long fastClickLastTime;
    /**
     * Timestamps start at 0, so the first call of each throttle returns true.
     */
    public static long tooPalyLastTime;
    public static long extractAudioWaveLastTime;

    /**
     * 是否快速按钮点击
     */
    public static boolean isFastClick(){
        long curTime = System.currentTimeMillis();
        boolean flag;
        // If a call is accepted at 1000 ms, a call at 1300 returns false and one at 1500 returns
        // true.
        if (curTime-fastClickLastTime>=500){
            flag=true;
            fastClickLastTime = curTime;
        }else {
            flag=false;
        }
        return flag;
    }

    /**
     * 播放过快
     */
    public static boolean isTooPaly(){
        long curTime = System.currentTimeMillis();
        boolean flag;
        if (curTime-tooPalyLastTime>=200){
            flag=true;
            tooPalyLastTime = curTime;
        }else {
            flag=false;
        }
        return flag;
    }

    public static boolean extractAudioWave(){
        long curTime = System.currentTimeMillis();
        boolean flag;
        // Logs the elapsed milliseconds on every call, whether accepted or not.
        BgerLogHelper.zhang("class BgerService, method extractAudioWave, line 38, " + (curTime - extractAudioWaveLastTime));
        if (curTime - extractAudioWaveLastTime >= 1500) {
            flag = true;
            extractAudioWaveLastTime = curTime;
        } else {
            flag = false;
        }
        return flag;
    }



}
