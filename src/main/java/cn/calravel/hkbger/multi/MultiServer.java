/*
 * Applies an in-app language to Android contexts. The language code is read from the "user"
 * preferences store, or taken from the device when none is saved. It is then mapped to a Locale,
 * made the JVM default and written into the resource configuration. updateConfiguration also saves
 * the code, so later calls reuse that choice. changeLanguage wraps the result so AppCompat
 * overrides keep the locale, and init repeats the whole step on each configuration change.
 */
package cn.calravel.hkbger.multi;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;

import cn.calravel.hkbger.R;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.Locale;

public class MultiServer {
    /**
     * Key in the "user" store under which the chosen language code is read and written.
     */
    public static final String SP_LANGUAGE_TYPE = "";

    /**
     * An unset value falls back to the device language; on a Japanese device with nothing saved
     * this picks "ja", which updateConfiguration then saves for later calls.
     */
    public static Context changeContextLocal(Context context) {
        String language = SPUtils.getInstance("user").getString(SP_LANGUAGE_TYPE);
        if (StringUtils.isEmpty(language)) {
            language = getMobileLanguage();
        }
        return changeLanguage(context, language);
    }

    /**
     * The language must not be null, since getLocal switches on it.
     */
    public static Context changeLanguage(Context context, String language) {
        Locale local = getLocal(language);
        Locale.setDefault(local);
        if (context instanceof Application) {
            updateConfiguration(context.getApplicationContext(), local, language);
        }
        Context baseContext = updateConfiguration(context, local, language);

        final Configuration configuration = baseContext.getResources().getConfiguration();
        // 包装上下文，使覆盖配置沿用已更新语言的配置
        return new ContextThemeWrapper(baseContext, R.style.Base_Theme_AppCompat_Empty) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    // setTo copies every field, so any other values the caller put in the override
                    // are discarded too, not only the locale.
                    overrideConfiguration.setTo(configuration);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        };
    }

    /**
     * 通过language获取locale
     */
    public static Locale getLocal(String language) {
        Locale local;
        // Unknown codes such as "fr" fall to the default branch and take the device's first
        // locale.
        switch (language) {
            case "en":
                local = Locale.US;
                break;
            case "zh-Hans":
                local = Locale.SIMPLIFIED_CHINESE;
                break;
            case "ja":
                local = Locale.JAPAN;
                break;
            default:
                local = getLocalWithVersion(Resources.getSystem().getConfiguration());
                break;
        }
        return local;
    }

    public static Locale getLocalWithVersion(Configuration config) {
        Locale locale;
        // API 24 added a locale list whose first entry is the primary locale; older releases keep
        // a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = config.getLocales().get(0);
        } else {
            locale = config.locale;
        }
        return locale;
    }

    /**
     * 获取当前手机的默认语言
     */
    public static String getMobileLanguage() {
        String language = "en";
        Locale locale = getLocalWithVersion(Resources.getSystem().getConfiguration());

        if (locale == null) {
            return language;
        }
        // Both checks compare with "ja", so a device in any other language, Chinese included,
        // yields "en".
        if (Locale.JAPANESE.getLanguage().contains(locale.getLanguage())
            || Locale.JAPAN.getLanguage().contains(locale.getLanguage())) {
            language = "ja";
        }
        return language;
    }

    /**
     * The returned context is dropped; the effect comes from the new default Locale, the updated
     * resources and the saved code.
     */
    public static void init(final Application application) {
        changeContextLocal(application);
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {
                // Re-applies the chosen locale after each system configuration change.
                changeContextLocal(application);
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Same steps as updateConfiguration, but the language code is not saved.
     */
    public static Context initApplication(Context context, String language) {
        Locale local = getLocal(language);
        Locale.setDefault(local);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(local);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = local;
        }
        context.getResources().updateConfiguration(configuration, metrics);
        return context;
    }

    public static Context updateConfiguration(Context context, Locale local, String language) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(local);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = local;
        }
        context.getResources().updateConfiguration(configuration, metrics);
        SPUtils.getInstance("user").put(SP_LANGUAGE_TYPE, language);
        return context;
    }
}
