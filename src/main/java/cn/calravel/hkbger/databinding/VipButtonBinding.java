/*
 * Exposes the four views of layout vip_button as public final fields, so callers need no lookups.
 * inflate passes the layout resource and the default binding component to inflateInternal and
 * returns the binding created for that layout. The concrete subclass calls the protected
 * constructor with the mapped views in parameter order.
 */
package cn.calravel.hkbger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.calravel.hkbger.R;

/**
 * Binding for layout/vip_button.xml, written as the data-binding compiler generates it.
 */
public abstract class VipButtonBinding extends ViewDataBinding {
    @NonNull
    public final View purchaseBg;

    @NonNull
    public final TextView purchaseDesc;

    @NonNull
    public final TextView purchaseName;

    @NonNull
    public final TextView tvPrompt;

    /**
     * The views are assigned by position, so this parameter order must match the order in which
     * VipButtonBindingImpl passes its mapped slots.
     */
    protected VipButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, View purchaseBg, TextView purchaseDesc, TextView purchaseName, TextView tvPrompt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.purchaseBg = purchaseBg;
        this.purchaseDesc = purchaseDesc;
        this.purchaseName = purchaseName;
        this.tvPrompt = tvPrompt;
    }

    @NonNull
    public static VipButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<VipButtonBinding>inflateInternal(inflater, R.layout.vip_button, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
