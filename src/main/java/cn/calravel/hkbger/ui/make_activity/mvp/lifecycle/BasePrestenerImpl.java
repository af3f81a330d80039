/*
 * Implements every BaseLifecycleObserver callback as an empty body, so subclasses override only
 * the lifecycle events they need.
 */
package cn.calravel.hkbger.ui.make_activity.mvp.lifecycle;

import androidx.lifecycle.LifecycleOwner;

/**
 * Calling super from an override is harmless, since each body does nothing.
 */
public class BasePrestenerImpl implements BaseLifecycleObserver {

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onStart(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onDestory(LifecycleOwner owner) {

    }

    @Override
    public void onAny(LifecycleOwner owner) {

    }
}
