/*
 * Shows the award center screen by inflating its fixed layout and setting the swipe-back layout's
 * edge orientation, with no data loading or event handling.
 */
package cn.calravel.hkbger.ui.main_activity.user.child;

import android.os.Bundle;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.ui.BaseActivity;

public class AwardCenterActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_center);
        getSwipeBackLayout().setEdgeOrientation(1);
    }

}
