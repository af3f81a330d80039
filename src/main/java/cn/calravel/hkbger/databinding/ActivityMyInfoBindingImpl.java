/*
 * Locates twenty views in one mapBindings walk of the view tree. It hands nineteen of them to the
 * superclass and keeps the root for itself. The remaining methods run ViewDataBinding's rebind
 * cycle on a single dirty bit: the constructor sets it and requests a rebind, and executeBindings
 * clears it without touching any view. No variables or observable fields are tracked, so in this
 * class only invalidateAll marks the binding dirty.
 */
package cn.calravel.hkbger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.calravel.hkbger.R;

/**
 * Concrete binding for layout/activity_my_info.xml: the views are found by id; the layout has no
 * variables or expressions, so there is nothing to execute.
 */
public class ActivityMyInfoBindingImpl extends ActivityMyInfoBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices 1 to 19 follow the alphabetical order of the ids, and each must equal the
        // bindings index cast for the matching field in the private constructor.
        sViewsWithIds.put(R.id.my_area_edit, 1);
        sViewsWithIds.put(R.id.my_birth_edit, 2);
        sViewsWithIds.put(R.id.my_birth_layout, 3);
        sViewsWithIds.put(R.id.my_mail_edit, 4);
        sViewsWithIds.put(R.id.my_mail_layout, 5);
        sViewsWithIds.put(R.id.my_name_edit, 6);
        sViewsWithIds.put(R.id.my_name_layout, 7);
        sViewsWithIds.put(R.id.my_profession_edit, 8);
        sViewsWithIds.put(R.id.my_profession_layout, 9);
        sViewsWithIds.put(R.id.my_sex_edit, 10);
        sViewsWithIds.put(R.id.my_sex_layout, 11);
        sViewsWithIds.put(R.id.title_birthday, 12);
        sViewsWithIds.put(R.id.title_email, 13);
        sViewsWithIds.put(R.id.title_gender, 14);
        sViewsWithIds.put(R.id.title_industry, 15);
        sViewsWithIds.put(R.id.title_name, 16);
        sViewsWithIds.put(R.id.user_headImage, 17);
        sViewsWithIds.put(R.id.user_id, 18);
        sViewsWithIds.put(R.id.user_level_logo, 19);
    }

    @NonNull
    private final View mboundView0;

    public ActivityMyInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 20 is index 0 for the root plus indices 1 to 19 listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private ActivityMyInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A slot is null when its id is missing from the inflated tree, so the matching @NonNull
        // field is then null. A view of another class fails its cast with ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.view.View) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.view.View) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.view.View) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[16]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.TextView) bindings[18]
                , (android.widget.ImageView) bindings[19]);
        this.mboundView0 = (View) bindings[0];
        // Clears the root view's plain tag; setRootTag then links the root back to this binding so
        // the binding can be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, once every field is set: it marks the binding dirty and schedules a rebind
        // pass that ends in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding uses; hasPendingBindings treats any nonzero value
            // as pending.
            mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; the rebind is scheduled here rather than run.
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

    private long mDirtyFlags = 0xffffffffffffffffL;
}
