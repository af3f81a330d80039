/*
 * Footer for the refresh layout's pull-up load: a 24dp progress spinner centred in a frame. The
 * spinner is shown while the user pulls up or while the load animation runs, and hidden when
 * loading finishes or the footer resets. The release callback leaves visibility unchanged.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * 列表上拉加载更多时的底部视图：加载中显示一个转圈
 */
public class RefreshBottomView extends FrameLayout implements IBottomView {
    public ProgressBar mProgressBar;

    public RefreshBottomView(Context context) {
        super(context);
        mProgressBar = new ProgressBar(context);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(mProgressBar, new LayoutParams(size, size, Gravity.CENTER));
        // INVISIBLE rather than GONE keeps the spinner's space, so the footer's layout does not
        // shift when it appears.
        mProgressBar.setVisibility(INVISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        mProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        mProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
    }

    @Override
    public void onFinish() {
        mProgressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void reset() {
        mProgressBar.setVisibility(INVISIBLE);
    }
}
