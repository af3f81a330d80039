/*
 * Exposes the tick image and description text of layout vip_desc_view as public final fields.
 * inflate hands the layout resource and the default binding component to inflateInternal and
 * returns the resulting binding.
 */
package cn.calravel.hkbger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.calravel.hkbger.R;

/**
 * Binding for layout/vip_desc_view.xml, written as the data-binding compiler generates it.
 */
public abstract class VipDescViewBinding extends ViewDataBinding {
    @NonNull
    public final ImageView pinkTick;

    @NonNull
    public final TextView vipDesc;

    /**
     * pinkTick and vipDesc are taken by position, matching slots 1 and 2 as cast by
     * VipDescViewBindingImpl.
     */
    protected VipDescViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView pinkTick, TextView vipDesc) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pinkTick = pinkTick;
        this.vipDesc = vipDesc;
    }

    @NonNull
    public static VipDescViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<VipDescViewBinding>inflateInternal(inflater, R.layout.vip_desc_view, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
