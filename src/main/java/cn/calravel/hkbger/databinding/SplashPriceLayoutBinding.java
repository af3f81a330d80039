/*
 * Holds four views of splash_price_layout, each set once through the protected constructor, plus a
 * static inflate that creates the binding straight from a LayoutInflater. imgDiscount and
 * priceOutLayout are plain View, so only View methods reach them without a cast.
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
 * Binding for layout/splash_price_layout.xml, written as the data-binding compiler generates it.
 */
public abstract class SplashPriceLayoutBinding extends ViewDataBinding {
    @NonNull
    public final View imgDiscount;

    @NonNull
    public final View priceOutLayout;

    @NonNull
    public final TextView tvBottom;

    @NonNull
    public final TextView tvTop;

    protected SplashPriceLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, View imgDiscount, View priceOutLayout, TextView tvBottom, TextView tvTop) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgDiscount = imgDiscount;
        this.priceOutLayout = priceOutLayout;
        this.tvBottom = tvBottom;
        this.tvTop = tvTop;
    }

    @NonNull
    public static SplashPriceLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Sends the default DataBindingComponent along with the layout id, which DataBindingUtil's
        // mapper turns into the binding. With attachToRoot true, the inflated view is added to
        // root.
        return ViewDataBinding.<SplashPriceLayoutBinding>inflateInternal(inflater, R.layout.splash_price_layout, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
