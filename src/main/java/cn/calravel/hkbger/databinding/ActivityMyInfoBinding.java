/*
 * Holds typed references to nineteen views, each set once by the protected constructor and final
 * afterwards. The constructor arguments run in alphabetical order, the same order in which the
 * subclass reads bindings indices 1 to 19, so adding or removing a view means changing both places
 * together. The five ...Layout fields are plain View, userHeadImage and userLevelLogo are
 * ImageView, and the other twelve are TextView.
 */
package cn.calravel.hkbger.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for layout/activity_my_info.xml, written as the data-binding compiler generates it.
 */
public abstract class ActivityMyInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView myAreaEdit;

    @NonNull
    public final TextView myBirthEdit;

    /**
     * As a plain View, this field offers only View methods such as click listeners and visibility
     * without a cast.
     */
    @NonNull
    public final View myBirthLayout;

    @NonNull
    public final TextView myMailEdit;

    @NonNull
    public final View myMailLayout;

    @NonNull
    public final TextView myNameEdit;

    @NonNull
    public final View myNameLayout;

    @NonNull
    public final TextView myProfessionEdit;

    @NonNull
    public final View myProfessionLayout;

    @NonNull
    public final TextView mySexEdit;

    @NonNull
    public final View mySexLayout;

    @NonNull
    public final TextView titleBirthday;

    @NonNull
    public final TextView titleEmail;

    @NonNull
    public final TextView titleGender;

    @NonNull
    public final TextView titleIndustry;

    @NonNull
    public final TextView titleName;

    @NonNull
    public final ImageView userHeadImage;

    @NonNull
    public final TextView userId;

    @NonNull
    public final ImageView userLevelLogo;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields to track. Many parameters
     * share a type, so a swapped pair still compiles and silently puts the wrong view in a field.
     */
    protected ActivityMyInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView myAreaEdit, TextView myBirthEdit, View myBirthLayout, TextView myMailEdit, View myMailLayout, TextView myNameEdit, View myNameLayout, TextView myProfessionEdit, View myProfessionLayout, TextView mySexEdit, View mySexLayout, TextView titleBirthday, TextView titleEmail, TextView titleGender, TextView titleIndustry, TextView titleName, ImageView userHeadImage, TextView userId, ImageView userLevelLogo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.myAreaEdit = myAreaEdit;
        this.myBirthEdit = myBirthEdit;
        this.myBirthLayout = myBirthLayout;
        this.myMailEdit = myMailEdit;
        this.myMailLayout = myMailLayout;
        this.myNameEdit = myNameEdit;
        this.myNameLayout = myNameLayout;
        this.myProfessionEdit = myProfessionEdit;
        this.myProfessionLayout = myProfessionLayout;
        this.mySexEdit = mySexEdit;
        this.mySexLayout = mySexLayout;
        this.titleBirthday = titleBirthday;
        this.titleEmail = titleEmail;
        this.titleGender = titleGender;
        this.titleIndustry = titleIndustry;
        this.titleName = titleName;
        this.userHeadImage = userHeadImage;
        this.userId = userId;
        this.userLevelLogo = userLevelLogo;
    }
}
