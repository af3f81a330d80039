/*
 * Keeps typed references to three views, set once by the subclass constructor. imgBack and restore
 * are plain View and oneShareRecy is a RecyclerView, so only the list exposes adapter methods
 * without a cast.
 */
package cn.calravel.hkbger.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for layout/activity_welcome.xml, written as the data-binding compiler generates it.
 */
public abstract class ActivityWelcomeBinding extends ViewDataBinding {
    @NonNull
    public final View imgBack;

    @NonNull
    public final RecyclerView oneShareRecy;

    @NonNull
    public final View restore;

    protected ActivityWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount, View imgBack, RecyclerView oneShareRecy, View restore) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBack = imgBack;
        this.oneShareRecy = oneShareRecy;
        this.restore = restore;
    }
}
