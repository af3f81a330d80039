/*
 * Connects the views of layout vip_button to the fields of VipButtonBinding. mapBindings fills
 * five slots: the root goes in slot 0, and purchase_bg, purchase_desc, purchase_name and tv_prompt
 * go in slots 1 to 4. The private constructor passes slot 1 as a View and slots 2 to 4 as
 * TextViews. The only state is mDirtyFlags, which invalidateAll sets and executeBindings clears.
 */
package cn.calravel.hkbger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.calravel.hkbger.R;

/**
 * Concrete binding for layout/vip_button.xml: the views are found by id; the layout has no
 * variables or expressions, so there is nothing to execute.
 */
public class VipButtonBindingImpl extends VipButtonBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slot numbers here and the indexes cast in the private constructor must stay in step;
        // moving an id to another slot without changing the cast would hand the wrong view to a
        // field or fail the cast.
        sViewsWithIds.put(R.id.purchase_bg, 1);
        sViewsWithIds.put(R.id.purchase_desc, 2);
        sViewsWithIds.put(R.id.purchase_name, 3);
        sViewsWithIds.put(R.id.tv_prompt, 4);
    }

    @NonNull
    private final View mboundView0;

    public VipButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private VipButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (android.widget.TextView) bindings[2]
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * The initial all-ones value does not outlive construction, because invalidateAll sets it to 1
     * before the constructor returns; hasPendingBindings then stays true until executeBindings
     * runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
