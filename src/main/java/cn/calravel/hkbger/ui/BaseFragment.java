/*
 * Base fragment for the swipe-back screens. It keeps the host activity captured in onCreate and
 * tracks the visibility hint in curPageIsVisible. It reads the token, uid and User row from the
 * host's "user" preferences and the ActiveAndroid table, the same way BaseActivity does.
 */
package cn.calravel.hkbger.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.calravel.hkbger.db.User;
import cn.calravel.hkbger.view.NoDoubleClickListener;

import com.activeandroid.query.Select;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

public class BaseFragment extends SwipeBackFragment {

    public boolean curPageIsVisible = false;

    public Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSp and everything that depends on it use this field, so they need onCreate to have
        // run first.
        activity = this.getActivity();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Mirrors the hint the superclass just stored, so curPageIsVisible always matches
        // getUserVisibleHint.
        if (getUserVisibleHint()) {
            curPageIsVisible = true;
        } else {
            curPageIsVisible = false;
        }
    }

    public void bindOnClickLister (View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Null entries are skipped; a NoDoubleClickListener is attached like any other click listener.
     */
    public void bindDoubleClickListener (NoDoubleClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * 获取sp
     */
    public SharedPreferences getSp() {
        return activity.getSharedPreferences("user", Activity.MODE_PRIVATE);
    }

    /**
     * 获取token
     */
    public String getToken() {
        return getSp().getString("token", "");
    }

    /**
     * 获取uid
     */
    public int getUid() {
        // Returns -1 when no uid is stored, which getUser then uses as the query value.
        return getSp().getInt("uid", -1);
    }

    /**
     * 获取User
     */
    public User getUser() {
        return new Select().from(User.class).where("uid=?", getUid()).executeSingle();
    }

}
