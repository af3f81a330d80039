/*
 * Collects the root and four id'd views in one mapBindings pass, passes the four to the superclass
 * by index and keeps the root. With no variables or observable fields, the remaining overrides
 * only keep ViewDataBinding's dirty flags: the constructor sets them through invalidateAll, and
 * executeBindings resets them to zero.
 */
package cn.calravel.hkbger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.calravel.hkbger.R;

/**
 * Concrete binding for layout/splash_price_layout.xml: the views are found by id; the layout has no
 * variables or expressions, so there is nothing to execute.
 */
public class SplashPriceLayoutBindingImpl extends SplashPriceLayoutBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices 1 through 4 pair with bindings[1] to bindings[4] in the private constructor, in
        // the same order as the superclass parameters.
        sViewsWithIds.put(R.id.img_discount, 1);
        sViewsWithIds.put(R.id.price_out_layout, 2);
        sViewsWithIds.put(R.id.tv_bottom, 3);
        sViewsWithIds.put(R.id.tv_top, 4);
    }

    @NonNull
    private final View mboundView0;

    public SplashPriceLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 for the root and 1 to 4 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SplashPriceLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (android.view.View) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no observable field exists and a field change
        // never leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
