/*
 * Gives typed access to the layout's one RecyclerView, which a subclass finds in the view tree and
 * passes to the constructor to be stored once in a final field.
 */
package cn.calravel.hkbger.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for layout/activity_change_language.xml, written as the data-binding compiler generates it.
 */
public abstract class ActivityChangeLanguageBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView languaRecy;

    protected ActivityChangeLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView languaRecy) {
        super(_bindingComponent, _root, _localFieldCount);
        this.languaRecy = languaRecy;
    }
}
