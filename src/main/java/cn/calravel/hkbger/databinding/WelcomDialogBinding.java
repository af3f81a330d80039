package cn.calravel.hkbger.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for layout/welcom_dialog.xml, written as the data-binding compiler generates it.
 */
public abstract class WelcomDialogBinding extends ViewDataBinding {
    protected WelcomDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
