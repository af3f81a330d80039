/*
 * Keeps three views of temple_bottom_layout, an ImageView and two TextViews, as final fields set
 * once by the constructor, and offers a static inflate that creates the binding from a
 * LayoutInflater. The constructor takes them in alphabetical order, which is the index order the
 * subclass passes them in.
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
 * Binding for layout/temple_bottom_layout.xml, written as the data-binding compiler generates it.
 */
public abstract class TempleBottomLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivTempleLevel;

    @NonNull
    public final TextView playerTvBcoinCount;

    @NonNull
    public final TextView playerTvTempletTime;

    protected TempleBottomLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivTempleLevel, TextView playerTvBcoinCount, TextView playerTvTempletTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTempleLevel = ivTempleLevel;
        this.playerTvBcoinCount = playerTvBcoinCount;
        this.playerTvTempletTime = playerTvTempletTime;
    }

    @NonNull
    public static TempleBottomLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates temple_bottom_layout with the default DataBindingComponent. When attachToRoot
        // is false, root only supplies layout parameters, as with LayoutInflater.
        return ViewDataBinding.<TempleBottomLayoutBinding>inflateInternal(inflater, R.layout.temple_bottom_layout, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
