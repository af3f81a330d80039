/*
 * Holds two views of text_with_img, one of them the TextView tvCenter, as final fields filled once
 * by the constructor. A static inflate creates the binding from a LayoutInflater with the default
 * DataBindingComponent.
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
 * Binding for layout/text_with_img.xml, written as the data-binding compiler generates it.
 */
public abstract class TextWithImgBinding extends ViewDataBinding {
    @NonNull
    public final View bg;

    @NonNull
    public final TextView tvCenter;

    protected TextWithImgBinding(Object _bindingComponent, View _root, int _localFieldCount, View bg, TextView tvCenter) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bg = bg;
        this.tvCenter = tvCenter;
    }

    @NonNull
    public static TextWithImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Resolves the layout id to a binding through DataBindingUtil's mapper; with attachToRoot
        // true, the new view is added to root.
        return ViewDataBinding.<TextWithImgBinding>inflateInternal(inflater, R.layout.text_with_img, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
