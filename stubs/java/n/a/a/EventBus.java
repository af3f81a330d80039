// Stand-in for EventBus's EventBus (org.greenrobot.eventbus) under a second shortened name: the same bus as c.
package n.a.a;

public class EventBus {
    private static final EventBus instance = new EventBus();

    private EventBus() {
    }

    public static EventBus getDefault() {
        return instance;
    }

    public boolean isRegistered(Object subscriber) {
        return c.bus().isRegistered(subscriber);
    }

    public void post(Object event) {
        c.bus().post(event);
    }

    public void register(Object subscriber) {
        c.bus().register(subscriber);
    }

    public void unregister(Object subscriber) {
        c.bus().unregister(subscriber);
    }
}
