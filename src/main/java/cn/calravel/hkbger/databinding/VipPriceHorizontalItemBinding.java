/*
 * Exposes the five views of layout vip_price_horizontal_item as public final fields: three
 * TextViews, one plain View and one ImageView. inflate hands the layout resource and the default
 * binding component to inflateInternal and returns the binding for that layout.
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
 * Binding for layout/vip_price_horizontal_item.xml, written as the data-binding compiler generates it.
 */
public abstract class VipPriceHorizontalItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView priceName;

    @NonNull
    public final View priceOutLayout;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final ImageView vipItemDot;

    /**
     * Arguments are taken by position, and their types matter: priceOutLayout is a plain View and
     * vipItemDot an ImageView, so the concrete subclass must cast its slots to exactly these types
     * in this order.
     */
    protected VipPriceHorizontalItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView priceName, View priceOutLayout, TextView tvDescription, TextView tvPrice, ImageView vipItemDot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.priceName = priceName;
        this.priceOutLayout = priceOutLayout;
        this.tvDescription = tvDescription;
        this.tvPrice = tvPrice;
        this.vipItemDot = vipItemDot;
    }

    @NonNull
    public static VipPriceHorizontalItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<VipPriceHorizontalItemBinding>inflateInternal(inflater, R.layout.vip_price_horizontal_item, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
