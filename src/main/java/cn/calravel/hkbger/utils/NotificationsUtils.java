/*
 * Reports whether the app may post notifications, by two reflective routes that both use the app's
 * package name and uid. isEnableV26 reaches the notification manager's hidden service object and
 * asks it directly. isNotificationEnabled looks up the post-notification op code and checks it
 * through AppOpsManager. On any reflection exception the first answers true and the second false.
 * Nothing is cached, so each call repeats the lookups.
 */
package cn.calravel.hkbger.utils;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationsUtils
{
	public static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
	public static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

	public static boolean isEnableV26(Context context)
	{
		ApplicationInfo appInfo = context.getApplicationInfo();
		String pkg = context.getApplicationContext().getPackageName();
		int uid = appInfo.uid;
		try
		{
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			//反射获取NotificationManager中的getService()方法，下面反射调用areNotificationsEnabledForPackage(String, int)方法需要先获取其返回的实例对象
			Method getService = mNotificationManager.getClass().getDeclaredMethod("getService");
			//先setAccessible(true)授权可以访问
			getService.setAccessible(true);
			//获取mService对象
			Object mService = getService.invoke(mNotificationManager);
			//获取 areNotificationsEnabledForPackage(String, int)方法
			Method areNotificationsEnabledForPackage = mService.getClass().getDeclaredMethod(
					"areNotificationsEnabledForPackage",
					String.class, int.class);
			//授权
			areNotificationsEnabledForPackage.setAccessible(true);
			//反射执行areNotificationsEnabledForPackage(String, int)方法获取返回值
			return (boolean) areNotificationsEnabledForPackage.invoke(mService, pkg, uid);
		} catch (Exception e)
		{
			BgerLogHelper.zhang(e.toString());
		}
		// This is reached only after an exception, so a failed lookup counts as notifications
		// being enabled.
		return true;
	}

	@SuppressLint("NewApi")
	public static boolean isNotificationEnabled(Context context)
	{
		AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		ApplicationInfo appInfo = context.getApplicationInfo();
		String pkg = context.getApplicationContext().getPackageName();
		int uid = appInfo.uid;

		Class appOpsClass;
		try
		{
			appOpsClass = Class.forName(AppOpsManager.class.getName());
			Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
			Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

			// The field is static, so the object passed to get is ignored; the value read is the
			// op code handed to checkOpNoThrow.
			int value = (int) opPostNotificationValue.get(Integer.class);
			int op = (int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);
			// Any other mode, such as ignored or errored, counts as disabled.
			return op == AppOpsManager.MODE_ALLOWED;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
