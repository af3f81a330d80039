package cn.calravel.hkbger.utils;

import android.content.Context;

import java.util.Locale;

import cn.calravel.hkbger.R;

/**
 * Time texts of the editor and the players. Templates run at 25 frames a second.
 */
public class TimeHelper {

    private static final int FRAME_RATE = 25;

    /**
     * Frames as "mm:ss".
     */
    public static String frameToTime(int frames) {
        return secondToTime(frames / FRAME_RATE);
    }

    public static float frameToFloat(int frames) {
        return frames / (float) FRAME_RATE;
    }

    /**
     * A "mm:ss" text back to milliseconds.
     */
    public static long frameToMillsTime(String time) {
        String[] parts = time.split(":");
        return (Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 1000L;
    }

    /**
     * Seconds with one decimal and the seconds unit, e.g. "3.5s".
     */
    public static String floatToTime(float seconds, Context context) {
        return String.format(Locale.US, "%.1f", seconds) + context.getString(R.string.s);
    }

    /**
     * Seconds as "mm:ss".
     */
    public static String floatToTimeFormat(float seconds) {
        return secondToTime((int) seconds);
    }

    public static float millToFloat(long millis) {
        return millis / 10000f;
    }

    public static String millsToTime(long millis) {
        return secondToTime((int) (millis / 10000));
    }

    public static String secondToTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String stringForTime(int millis) {
        int total = millis / 1000;
        int hours = total / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, total / 60 % 60, total % 60);
        }
        return secondToTime(total);
    }
}
