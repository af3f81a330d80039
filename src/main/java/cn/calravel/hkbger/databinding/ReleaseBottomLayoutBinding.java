/*
 * Exposes seven views of release_bottom_layout as final fields filled once by the subclass
 * constructor, and offers a static inflate that builds the whole binding from a LayoutInflater.
 * The constructor arguments run in alphabetical order, the same order as the indices the subclass
 * reads, so a new view needs both lists changed together.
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
import cn.calravel.hkbger.view.TextBgButtonView;

/**
 * Binding for layout/release_bottom_layout.xml, written as the data-binding compiler generates it.
 */
public abstract class ReleaseBottomLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivTempleLevel;

    /**
     * Typed as TextBgButtonView from the view package, so the layout must hold that class at
     * iv_temple_type, or the subclass's cast throws ClassCastException.
     */
    @NonNull
    public final TextBgButtonView ivTempleType;

    @NonNull
    public final View playerImgBcoin;

    @NonNull
    public final TextView playerTvBcoinCount;

    @NonNull
    public final TextView playerTvTempletTime;

    @NonNull
    public final TextView workEndTime;

    @NonNull
    public final TextView workStartTime;

    protected ReleaseBottomLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivTempleLevel, TextBgButtonView ivTempleType, View playerImgBcoin, TextView playerTvBcoinCount, TextView playerTvTempletTime, TextView workEndTime, TextView workStartTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTempleLevel = ivTempleLevel;
        this.ivTempleType = ivTempleType;
        this.playerImgBcoin = playerImgBcoin;
        this.playerTvBcoinCount = playerTvBcoinCount;
        this.playerTvTempletTime = playerTvTempletTime;
        this.workEndTime = workEndTime;
        this.workStartTime = workStartTime;
    }

    @NonNull
    public static ReleaseBottomLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, and the layout id is resolved to a binding
        // through the registered mapper. With attachToRoot true, the inflated view is added to
        // root, as with LayoutInflater.
        return ViewDataBinding.<ReleaseBottomLayoutBinding>inflateInternal(inflater, R.layout.release_bottom_layout, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
