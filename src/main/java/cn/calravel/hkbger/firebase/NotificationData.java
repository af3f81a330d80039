/*
 * Carries a tapped notification's title, body and click action from NotificationBroadcastReceiver
 * to EventBus subscribers.
 */
package cn.calravel.hkbger.firebase;

public class NotificationData {
    public String title;
    public String content;
    public String clickAction;

    public NotificationData(String title, String content, String clickAction) {
        this.title = title;
        this.content = content;
        this.clickAction = clickAction;
    }
}
