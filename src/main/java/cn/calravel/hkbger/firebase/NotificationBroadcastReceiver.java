/*
 * Broadcast receiver for notification taps. It reads the title, body and click action that
 * BgerServer.createIntent stored under the Notificaitons keys, wraps them in a NotificationData,
 * and posts that on the default EventBus with code 1145 for whichever subscriber handles taps.
 */
package cn.calravel.hkbger.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.calravel.hkbger.eventbus.BaseEventBus;

import org.greenrobot.eventbus.EventBus;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();
        String title = intent.getStringExtra(Notificaitons.NOTIFICATION_CONTENT_TITLE);
        String content = intent.getStringExtra(Notificaitons.NOTIFICATION_CONTENT_CONTENT);
        String clickAction = intent.getStringExtra(Notificaitons.NOTIFICATION_CUSTOM);
        // Any extra missing from the intent arrives as null and is passed on as null.
        NotificationData data = new NotificationData(title, content, clickAction);
        // user click on the Notification
        EventBus.getDefault().post(new BaseEventBus(1145, data));
    }
}
