/*
 * Connects layout vip_desc_view to VipDescViewBinding. mapBindings fills three slots: the root,
 * then pink_tick as an ImageView and vip_desc as a TextView, in the order the superclass
 * constructor takes them. A rebind has no expressions to evaluate and only zeroes mDirtyFlags,
 * which invalidateAll set to 1.
 */
package cn.calravel.hkbger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.calravel.hkbger.R;

/**
 * Concrete binding for layout/vip_desc_view.xml: the views are found by id; the layout has no
 * variables or expressions, so there is nothing to execute.
 */
public class VipDescViewBindingImpl extends VipDescViewBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pink_tick, 1);
        sViewsWithIds.put(R.id.vip_desc, 2);
    }

    @NonNull
    private final View mboundView0;

    public VipDescViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array length: one slot for the root plus one for each of the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private VipDescViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]);
        this.mboundView0 = (View) bindings[0];
        // After mapping, the root's plain tag is cleared, and setRootTag then records this binding
        // on the root view.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts all-ones; the constructor's invalidateAll sets it to 1, and executeBindings sets it
     * to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
