/*
 * Constants shared by BgerServer.createIntent, which writes the notification extras and action,
 * and NotificationBroadcastReceiver, which reads them back with the same keys.
 */
package cn.calravel.hkbger.firebase;

public class Notificaitons {
    public static final String NOTIFICATION_CONTENT_TITLE = "notification_content_title";

    public static final String NOTIFICATION_CONTENT_CONTENT = "notification_content_content";

    public static final String NOTIFICATION_CUSTOM = "notification_custom";

    public static final String ACTION_SIMPLE = "com.android.peter.notificationdemo.ACTION_SIMPLE";

    /**
     * Request code for every notification PendingIntent, so all notifications share one slot.
     */
    public static final int NOTIFICATION_SAMPLE = 0;
}
