/*
 * Holds four views of user_social_layout, each set once through the constructor: followRedDot and
 * likeRedDot as plain View, and tvFollow and tvLike as TextView. A static inflate builds the whole
 * binding from a LayoutInflater with the default DataBindingComponent.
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
 * Binding for layout/user_social_layout.xml, written as the data-binding compiler generates it.
 */
public abstract class UserSocialLayoutBinding extends ViewDataBinding {
    @NonNull
    public final View followRedDot;

    @NonNull
    public final View likeRedDot;

    @NonNull
    public final TextView tvFollow;

    @NonNull
    public final TextView tvLike;

    /**
     * Two arguments of the same type can be swapped without a compile error, so callers must keep
     * this order: followRedDot, likeRedDot, tvFollow, tvLike.
     */
    protected UserSocialLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, View followRedDot, View likeRedDot, TextView tvFollow, TextView tvLike) {
        super(_bindingComponent, _root, _localFieldCount);
        this.followRedDot = followRedDot;
        this.likeRedDot = likeRedDot;
        this.tvFollow = tvFollow;
        this.tvLike = tvLike;
    }

    @NonNull
    public static UserSocialLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<UserSocialLayoutBinding>inflateInternal(inflater, R.layout.user_social_layout, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
