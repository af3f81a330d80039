/*
 * Shows the common problem screen by inflating its static layout and setting the swipe-back
 * layout's edge orientation.
 */
package cn.calravel.hkbger.ui.main_activity.user.child;

import android.os.Bundle;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.ui.BaseActivity;

public class CommonProblemActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problem);

        getSwipeBackLayout().setEdgeOrientation(1);
    }
}
