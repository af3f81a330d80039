/*
 * Detects a screen notch through several independent probes: a Xiaomi system property read by
 * reflection, Huawei's HwNotchSizeUtil, an OPPO system feature, Vivo's FtFeature, the API 28
 * DisplayCutout of the window, and the framework's built-in cutout config string. hasNotchScreen
 * is true if any probe is, and getTopPaddingHeight then picks a height by the brand from
 * getDeviceBrand, falling back to the status bar height. Reflection probes that fail report no
 * notch instead of throwing. The cutout-based results need the decor view to have window insets,
 * so calls made before the view is attached fall back.
 */
package cn.calravel.hkbger.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 刘海屏幕的适配
 * 华为官方提供Api
 * OPPO官方提供Api
 * Vivo官方提供Api
 * 小米官方提供了Api
 * 安卓P官方提供了Api
 */
public class NotchUtils {



    /**
     * Feature flags passed to FtFeature.isFeatureSupport; if either one is supported, that counts
     * as a notch.
     */
    public static final int VIVO_NOTCH = 0x00000020;//是否有刘海
    public static final int VIVO_FILLET = 0x00000008;//是否有圆角

    /*手机品牌*/
    public static final int DEVICE_BRAND_OPPO = 1;//oppo
    /**
     * Codes returned by getDeviceBrand; any other brand gives 0.
     */
    public static final int DEVICE_BRAND_HUAWEI = 2;//华为
    public static final int DEVICE_BRAND_VIVO = 3;//vivo
    public static final int DEVICE_BRAND_XIAOMI = 4;//小米




    /**
     * 判断是否是刘海屏
     *
     * @return
     */

    public static boolean hasNotchScreen(AppCompatActivity activity) {
        // Evaluated left to right with short-circuit, so later probes run only when the earlier
        // ones find nothing. The OPPO and Vivo probes run on every brand, and where FtFeature
        // cannot be loaded the Vivo probe gives false.
        return isXiaoMiNotch("ro.miui.notch", activity) == 1 || hasNotchAtHuawei(activity) || hasNotchAtOPPO(activity) || hasNotchAtVivo(activity) || (isAndroidP(activity) != null || isSan(activity));
    }


    public static int isXiaoMiNotch(String key, AppCompatActivity activity) {
        // Non-Xiaomi devices get 0 without any reflection; on Xiaomi the property is read with 0
        // as the default, and hasNotchScreen treats only 1 as a notch.
        int result = 0;
        if (isXiaoMi()) {
            try {
                ClassLoader classLoader = activity.getClassLoader();


                // The hidden SystemProperties class is loaded through the activity's class loader,
                // and its static getInt is invoked with the Class object as the receiver.
                @SuppressWarnings("rawtypes")
                //获取SystemProperties
                        Class SystemPropertiesClass = classLoader.loadClass("android.os.SystemProperties");

                //获取SystemProperties的getInt方法
                Method getMethod = SystemPropertiesClass.getMethod("getInt", new Class[]{String.class, int.class});

                //获取key值
                result = (Integer) getMethod.invoke(SystemPropertiesClass, new Object[]{new String(key), new Integer(0)});
            } catch (ClassNotFoundException e) {
                result = 0;
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                result = 0;
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                result = 0;
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                result = 0;
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                result = 0;
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 判断是否是小米设备
     *
     * @return
     */
    public static boolean isXiaoMi() {
        // An exact, case-sensitive match on MANUFACTURER, whereas getDeviceBrand matches BRAND as
        // an upper-cased substring, so the two checks can disagree on the same device.
        if ("Xiaomi".equals(android.os.Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * 华为刘海的大小
     *
     * @return
     */
    public static int getNotchSizeAtHuawei(Context c) {
        // Defaults to {0, 0}, so a failed call returns 0; the value returned is the second element
        // of the array.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = c.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            BgerLogHelper.e("++> NotchUtils: 149 <++ 获取华为刘海高度失败：" + e.getClass().getSimpleName() + ", 错误信息：" + e.getMessage());
        }
        return ret[1];
    }

    /**
     * OPPO刘海屏幕的高度
     *
     * @return
     */

    public static int getNotchSizeAtOppo() {

        // A fixed 80 pixels, not scaled by screen density.
        return 80;
    }


    /**
     * 是否是刘海屏
     *
     * @param c
     * @return
     */
    public static boolean hasNotchAtHuawei(Context c) {
        // Only devices whose brand maps to Huawei reach the reflection call.
        if (getDeviceBrand() != DEVICE_BRAND_HUAWEI) /**如果不是华为手机就return false*/
            return false;
        boolean ret = false;
        try {
            ClassLoader cl = c.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Any failure, including an exception thrown inside the vendor method, gives false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            ret = false;
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            ret = false;
            e.printStackTrace();
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        } catch (Throwable e) {
            ret = false;
        }
        return ret;
    }

    /**
     * 是否是刘海屏
     *
     * @param c
     * @return
     */
    public static boolean hasNotchAtOPPO(Context c) {
        /**是否是刘海屏*/
        return c.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 是否是刘海屏
     *
     * @param c
     * @return
     */
    public static boolean hasNotchAtVivo(Context c) {
        boolean ret = false;
        try {
            ClassLoader cl = c.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("android.util.FtFeature");
            Method get = HwNotchSizeUtil.getMethod("isFeatureSupport", int.class);
            // The second flag is queried only when the first one is not supported.
            ret = (boolean) get.invoke(HwNotchSizeUtil, VIVO_NOTCH) || (boolean) get.invoke(HwNotchSizeUtil, VIVO_FILLET);
        } catch (ClassNotFoundException e) {
            ret = false;
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            ret = false;
            e.printStackTrace();
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        } catch (Throwable e) {
            ret = false;
        }
        return ret;

    }

    public static int getNotchSizeAtVivo() {

        // 32 dp converted to pixels for the current density.
        return SizeUtils.dp2px(32.0F);
    }

    /**
     * Falls through to BarUtils.getStatusBarHeight() when there is no notch, and for Xiaomi below 28 without
     * "notch_height". It does the same for other brands without a cutout.
     */
    public static int getTopPaddingHeight(AppCompatActivity activity) {
        if (hasNotchScreen(activity)) {
            // The brand can differ from the probe that found the notch: a brand-0 device flagged
            // only by isSan and with no cutout insets ends at the status bar height.
            switch (getDeviceBrand()) {
                case DEVICE_BRAND_OPPO:
                    return getNotchSizeAtOppo();
                case DEVICE_BRAND_HUAWEI:
                    return getNotchSizeAtHuawei(activity);
                case DEVICE_BRAND_XIAOMI:
                    // Below API 28, the framework dimen notch_height is used when that resource
                    // exists; otherwise the switch breaks to the status bar height.
                    if (Build.VERSION.SDK_INT < 28) {
                        int resourceId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
                        if (resourceId > 0) {
                            return activity.getResources().getDimensionPixelSize(resourceId);
                        }
                    } else {
                        return getAndroidPStatusHeight(activity);
                    }
                    break;
                case DEVICE_BRAND_VIVO:
                    return getNotchSizeAtVivo();
                default:
                    if (isAndroidP(activity) != null) {
                        return getAndroidPStatusHeight(activity);
                    }
                    break;
            }
        }
        return BarUtils.getStatusBarHeight();
    }


    /**
     * 安卓P的刘海屏
     *
     * @param activity
     * @return
     */

    public static DisplayCutout isAndroidP(AppCompatActivity activity) {
        // Returns null below API 28, before the decor view has insets, or when the display has no
        // cutout.
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                return windowInsets.getDisplayCutout();
            }
        }

        return null;
    }

    public static int getAndroidPStatusHeight(AppCompatActivity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    // The inset from the top edge that clears the cutout, in pixels.
                    return displayCutout.getSafeInsetTop();
                }
            }
        }
        int height = BarUtils.getStatusBarHeight();

        return height;
    }



    public static boolean isSan(AppCompatActivity activity) {
        boolean hasDisplayCutout = false;

        try {
            Resources resources = activity.getResources();
            // True when the framework string config_mainBuiltInDisplayCutout exists and is
            // non-empty; lookup errors are logged and give false.
            int resId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String spec = resId > 0 ? resources.getString(resId) : null;
            if (spec != null && !TextUtils.isEmpty(spec)) {
                hasDisplayCutout = true;
            }
        } catch (Exception e) {
            BgerLogHelper.zhang("Can not update hasDisplayCutout. " + e.toString());
        }

        return hasDisplayCutout;
    }

    @SuppressLint("DefaultLocale")
    public static int getDeviceBrand() {

        // Upper-cased substring checks in the order Huawei, OPPO, Vivo, Xiaomi: a BRAND of Xiaomi
        // becomes XIAOMI and gives 4.
        String readBrand = Build.BRAND.trim().toUpperCase();
        if (readBrand.contains("HUAWEI")) {
            return DEVICE_BRAND_HUAWEI;
        } else if (readBrand.contains("OPPO")) {
            return DEVICE_BRAND_OPPO;
        } else if (readBrand.contains("VIVO")) {
            return DEVICE_BRAND_VIVO;
        } else if (readBrand.contains("XIAOMI")) {
            return DEVICE_BRAND_XIAOMI;
        }
        return 0;
    }

}
