/*
 * Base click listener for bottom-menu items: onClick runs the subclass's onClickMenuItem, then
 * dismisses the menu if it is still reachable and visible.
 */
package cn.calravel.hkbger.view;

import android.view.View;

import java.lang.ref.WeakReference;

public abstract class MenuItemOnClickListener implements View.OnClickListener {

    public final String TAG = "MenuItemOnClickListener";
    /**
     * Held weakly so the listener does not keep the fragment alive.
     */
    public WeakReference<BottomMenuFragment> weakReference;

    public MenuItemOnClickListener(BottomMenuFragment bottomMenuFragment) {
        weakReference = new WeakReference<>(bottomMenuFragment);
    }

    @Override
    public void onClick(View v) {
        BottomMenuFragment menuFragment = weakReference.get();
        this.onClickMenuItem(v);
        if (menuFragment != null && menuFragment.isVisible()) {
            menuFragment.dismiss();
        }
    }


    public abstract void onClickMenuItem(View v);

}
