/*
 * A full-screen overlay with a dimmed background and a menu child that slides in from the left or
 * right edge. When shown, it adds itself to the activity's content view and fades in while the
 * menu slides in. dismiss reverses both animations and removes the overlay from its parent once
 * the fade ends. isShow makes repeated show or dismiss calls do nothing, and the context must be
 * an Activity, because show casts it to find the content view.
 */
package cn.calravel.hkbger.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑抽屉：盖在整个界面上，半透明背景加一侧滑出的菜单，点背景收起
 */
public class DrawerSlideView extends FrameLayout {
    /**
     * Length in ms of every fade and slide animation.
     */
    public static final int DURATION = 250;

    public Positon mPositon;
    public View mMenuView;
    /**
     * Width given to the menu's layout params. WRAP_CONTENT is negative, and hiddenOffset then
     * falls back to the menu's laid-out width.
     */
    public int mMenuWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    public boolean isShow = false;

    public DrawerSlideView(Context context, Positon positon) {
        super(context);
        mPositon = positon;
        setBackgroundColor(0x80000000);
        setOnClickListener(v -> dismiss());
    }

    public static DrawerSlideView create(Activity activity, Positon positon) {
        return new DrawerSlideView(activity, positon);
    }

    public void setMenuView(Activity activity, View view) {
        if (mMenuView != null) {
            removeView(mMenuView);
        }
        mMenuView = view;
        // Taps on the menu itself do not close the drawer.
        mMenuView.setClickable(true);
        // The gravity pins the menu to the same edge it slides in from.
        addView(mMenuView, new LayoutParams(mMenuWidth, ViewGroup.LayoutParams.MATCH_PARENT,
                mPositon == Positon.RIGHT ? Gravity.END : Gravity.START));
    }

    /**
     * Changes the attached menu's params in place. This relies on the menu already having layout
     * params, which setMenuView gives it.
     */
    public void setMenuWidth(int width) {
        mMenuWidth = width;
        if (mMenuView != null) {
            ViewGroup.LayoutParams params = mMenuView.getLayoutParams();
            params.width = width;
            mMenuView.setLayoutParams(params);
        }
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Distance that puts the menu fully past its edge: positive for RIGHT, negative for LEFT. A
     * fixed width is used as it is. Otherwise the laid-out width is used, or the screen width
     * while getWidth is still 0 before the first layout. Example: width 300 on LEFT gives -300.
     */
    private float hiddenOffset() {
        float width = mMenuWidth >= 0 ? mMenuWidth
                : (mMenuView.getWidth() > 0 ? mMenuView.getWidth() : getResources().getDisplayMetrics().widthPixels);
        return mPositon == Positon.RIGHT ? width : -width;
    }

    public void show() {
        if (isShow) return;
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        // Added only when detached. After a dismiss has removed the overlay, the next show adds it
        // back.
        if (getParent() == null) {
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        isShow = true;
        // Alpha is reset to transparent so that every show fades in from zero.
        setAlpha(0f);
        animate().alpha(1f).setDuration(DURATION).start();
        if (mMenuView != null) {
            mMenuView.setTranslationX(hiddenOffset());
            mMenuView.animate().translationX(0).setDuration(DURATION).start();
        }
    }

    public void dismiss() {
        if (!isShow) return;
        isShow = false;
        if (mMenuView != null) {
            mMenuView.animate().translationX(hiddenOffset()).setDuration(DURATION).start();
        }
        // Removal waits for the end of the fade, so the background fades out instead of vanishing.
        animate().alpha(0f).setDuration(DURATION).withEndAction(() -> {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }).start();
    }

    public enum Positon {
        LEFT, RIGHT
    }
}
