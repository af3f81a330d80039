/*
 * Binds layout welcom_dialog, which has no ids, variables or expressions, so mapBindings finds
 * only the root. The constructor records this binding on the root, and invalidateAll schedules one
 * pass, which just clears mDirtyFlags.
 */
package cn.calravel.hkbger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Concrete binding for layout/welcom_dialog.xml: the views are found by id; the layout has no
 * variables or expressions, so there is nothing to execute.
 */
public class WelcomDialogBindingImpl extends WelcomDialogBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // With no ids registered, mapBindings has nothing to place beyond slot 0.
        sViewsWithIds = null;
    }

    @NonNull
    private final View mboundView0;

    public WelcomDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A one-slot array: bindings[0] is the root, and there are no other views to pass to the
        // superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private WelcomDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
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
     * Starts all-ones, is set to 1 by the constructor's invalidateAll and to 0 by executeBindings;
     * hasPendingBindings is true only while it is non-zero.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
