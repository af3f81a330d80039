// Stand-in for EventBus's EventBus (org.greenrobot.eventbus), shortened name used by the app: hands on
// to the default bus, which also finds methods marked with the shortened @Subscribe names.
package n.a.a;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class c {
    private static c instance;

    private final EventBus bus;

    private c(EventBus bus) {
        this.bus = bus;
    }

    /** getDefault */
    public static synchronized c d() {
        if (instance == null) {
            try {
                EventBus.builder().addIndex(new Index()).installDefaultEventBus();
            } catch (EventBusException e) {
                // the default bus was made before; it finds only the real @Subscribe
            }
            instance = new c(EventBus.getDefault());
        }
        return instance;
    }

    static EventBus bus() {
        return d().bus;
    }

    /** isRegistered */
    public boolean a(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    /** post */
    public void b(Object event) {
        bus.post(event);
    }

    /** postSticky */
    public void c(Object event) {
        bus.postSticky(event);
    }

    /** register */
    public void d(Object subscriber) {
        bus.register(subscriber);
    }

    /** unregister */
    public void e(Object subscriber) {
        bus.unregister(subscriber);
    }

    /** Finds a class's own methods marked @l_2, @Subscribe (n.a.a) or the real @Subscribe. */
    private static final class Index implements SubscriberInfoIndex {
        @Override
        public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
            List<SubscriberMethodInfo> infos = new ArrayList<>();
            for (Method method : subscriberClass.getDeclaredMethods()) {
                int modifiers = method.getModifiers();
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || method.isBridge()
                        || method.isSynthetic() || method.getParameterTypes().length != 1) {
                    continue;
                }
                Class<?> eventType = method.getParameterTypes()[0];
                l_2 l = method.getAnnotation(l_2.class);
                Subscribe s = method.getAnnotation(Subscribe.class);
                org.greenrobot.eventbus.Subscribe real = method.getAnnotation(org.greenrobot.eventbus.Subscribe.class);
                if (l != null) {
                    infos.add(new SubscriberMethodInfo(method.getName(), eventType, l.threadMode(), 0, l.sticky()));
                } else if (s != null) {
                    infos.add(new SubscriberMethodInfo(method.getName(), eventType, s.threadMode(), 0, false));
                } else if (real != null) {
                    infos.add(new SubscriberMethodInfo(method.getName(), eventType, real.threadMode(),
                            real.priority(), real.sticky()));
                }
            }
            if (infos.isEmpty()) {
                return null;
            }
            return new SimpleSubscriberInfo(subscriberClass, false, infos.toArray(new SubscriberMethodInfo[0]));
        }
    }
}
