/*
 * Firebase Cloud Messaging service for incoming pushes. A message with a data payload enqueues one
 * MyWorker job. A message with a notification payload goes to sendNotification. That method first
 * passes the click-action string to dealNotification, which updates the "user" SharedPreferences,
 * sets Config.hasWorkFinishPush, posts EventBus events or opens a web page. It then shows a system
 * notification whose tap broadcasts title, body and click action to NotificationBroadcastReceiver,
 * using the Notificaitons keys.
 */
package cn.calravel.hkbger.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.ui.main_activity.user.child.BcoinActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.VIPActivity;
import cn.calravel.hkbger.utils.ActivityJumpHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.blankj.utilcode.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class BgerServer extends FirebaseMessagingService {
    public static final String TAG = "MyFirebaseMsgService";

    private void dealNotification(String uri) {
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        if (sp == null) return;
        // A null or empty click action, or one with the debug prefix, returns before any
        // preference or flag is touched.
        if (StringUtils.isEmpty(uri)) return;
        boolean isLocal = uri.startsWith("local://DebugMode:");
        if (isLocal) return;
        // Set for every click action that gets this far, including ones that match none of the
        // branches below.
        Config.hasWorkFinishPush = true;
        // Both work-finished branches post codes 47 and 770 with "show". They differ only in the
        // saved last_work_page and in the preview flag set by the PreView branch.
        if (uri.endsWith("/Completed")) {
            sp.edit().putInt("last_work_page", Config.FRAGMENT_WORK_VIDEOS).apply();
            EventBus.getDefault().post(
                    new BaseEventBus(
                            47,
                            "show"));
            EventBus.getDefault().post(
                    new BaseEventBus(
                            770,
                            "show"));
        }else if (uri.endsWith("/PreView")) {
            sp.edit().putBoolean("user_has_new_preview_work", true).apply();
            sp.edit().putInt("last_work_page", 1).apply();
            EventBus.getDefault().post(
                    new BaseEventBus(
                            47,
                            "show"));
            EventBus.getDefault().post(
                    new BaseEventBus(
                            770,
                            "show"));
        } else if (uri.endsWith("/MyInfo")) {
            // Code 776 is posted only when ActivityJumpHelper.hasOneInTop reports VIPActivity or
            // BcoinActivity. Otherwise a MyInfo push changes nothing but the shared flag.
            if (ActivityJumpHelper.hasOneInTop(
                    VIPActivity.class.getSimpleName(),
                    BcoinActivity.class.getSimpleName())) {
                EventBus.getDefault().post(
                        new BaseEventBus(
                                776,
                                null));
            }
        } else if (uri.startsWith("https://") || uri.startsWith("http://")) {
            // Any other http or https link opens in whatever app handles ACTION_VIEW for that URI.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(uri);
            intent.setData(content_url);
            // Started from a service, so the activity needs its own task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        BgerLogHelper.dq("MyFirebaseMsgServiceFrom: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            BgerLogHelper.dq("MyFirebaseMsgServiceMessage data payload: " + remoteMessage.getData());

            remoteMessage.getData();
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            BgerLogHelper.dq("MyFirebaseMsgServiceMessage Notification Body: " + remoteMessage.getNotification().getBody());
            // getClickAction may be null when the push has none. dealNotification then returns
            // early, and the notification is still shown.
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getClickAction());
        }
    }

    @Override
    public void onNewToken(String token) {
        BgerLogHelper.dq("MyFirebaseMsgServiceRefreshed token");

        sendRegistrationToServer(token);
    }

    /**
     * Schedule async work using WorkManager.
     */
    private void scheduleJob() {
        // A new one-time request is built each time, so every data message enqueues its own
        // MyWorker run.
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(MyWorker.class)
                .build();
        WorkManager.getInstance(this).beginWith(work).enqueue();
    }

    private void handleNow() {
        BgerLogHelper.dq("MyFirebaseMsgServiceShort lived task is done.");
    }

    private void sendRegistrationToServer(String token) {
    }

    /**
     * Add notification pressed intent
     */
    public PendingIntent createIntent(String title, String content, String uri) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(Notificaitons.NOTIFICATION_CONTENT_TITLE, title);
        bundle.putString(Notificaitons.NOTIFICATION_CONTENT_CONTENT, content);
        bundle.putString(Notificaitons.NOTIFICATION_CUSTOM, uri);
        intent.putExtras(bundle);

        intent.setClass(this, NotificationBroadcastReceiver.class);
        intent.setAction(Notificaitons.ACTION_SIMPLE);
        return PendingIntent.getBroadcast(this, Notificaitons.NOTIFICATION_SAMPLE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    public void sendNotification(String title, String messageBody, String uri) {
        // dealNotification runs when the push arrives, not when the user taps. Its preference
        // changes and EventBus posts happen even if the notification is never opened.
        dealNotification(uri);
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(createIntent(title, messageBody, uri));

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance. Only the
            // first creation fixes IMPORTANCE_HIGH and vibration.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 means each new notification replaces the one still showing.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
