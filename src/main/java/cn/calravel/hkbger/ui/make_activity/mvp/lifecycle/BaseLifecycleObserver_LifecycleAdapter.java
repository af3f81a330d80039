/*
 * Routes a lifecycle event to the matching BaseLifecycleObserver method on one stored receiver.
 * callMethods gets the owner, the event and an onAny flag, and makes at most one receiver call per
 * invocation: onAny when the flag is set, otherwise the method for that event.
 */
package cn.calravel.hkbger.ui.make_activity.mvp.lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BaseLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
    public final BaseLifecycleObserver mReceiver;

    public BaseLifecycleObserver_LifecycleAdapter(BaseLifecycleObserver receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // With the flag set, the event value is ignored and only onAny runs.
        if (onAny) {
            // When a logger is supplied, approveCall must return true before the method runs, and
            // a refused call is skipped; with no logger every match runs.
            if (!hasLogger || logger.approveCall("onAny", 2)) {
                this.mReceiver.onAny(owner);
            }

        } else {
            if (event == Event.ON_CREATE) {
                if (!hasLogger || logger.approveCall("onCreate", 2)) {
                    this.mReceiver.onCreate(owner);
                }

            } else if (event == Event.ON_START) {
                if (!hasLogger || logger.approveCall("onStart", 2)) {
                    this.mReceiver.onStart(owner);
                }

            } else if (event == Event.ON_STOP) {
                if (!hasLogger || logger.approveCall("onStop", 2)) {
                    this.mReceiver.onStop(owner);
                }

            } else if (event == Event.ON_RESUME) {
                if (!hasLogger || logger.approveCall("onResume", 2)) {
                    this.mReceiver.onResume(owner);
                }

            } else if (event == Event.ON_PAUSE) {
                if (!hasLogger || logger.approveCall("onPause", 2)) {
                    this.mReceiver.onPause(owner);
                }

            } else if (event == Event.ON_DESTROY) {
                // The approved name matches the receiver method's spelling, onDestory.
                if (!hasLogger || logger.approveCall("onDestory", 2)) {
                    this.mReceiver.onDestory(owner);
                }

            }
        }
    }
}
