/*
 * Shows the message screen layout and sets orientation 1 on the inherited swipe-back layout; it
 * has no other logic.
 */
package cn.calravel.hkbger.ui.main_activity.user.child;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.ui.BaseActivity;

public class MyMessageActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        getSwipeBackLayout().setEdgeOrientation(1);
    }
}
