/*
 * Hosts the search flow. onCreate reads an optional show-input flag from the intent extras and
 * loads FragmentSearch with it as the root fragment. It also enables swipe-back and registers with
 * the default EventBus, and onDestroy undoes the registration. Entry to and exit from the page are
 * each reported to the server through LogUtil. Window focus is mirrored into hasFocu so the event
 * handler can skip background updates while the window is unfocused.
 */
package cn.calravel.hkbger.ui.search_activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.ui.BaseActivity;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.TemplateTikFullActivity;
import cn.calravel.hkbger.ui.search_activity.child.FragmentSearch;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.UiUtils;

import com.blankj.utilcode.util.ActivityUtils;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {

    /**
     * Set from the intent extras in onCreate and handed to FragmentSearch; stays false when no
     * extras are supplied.
     */
    public boolean needShowInput;
    /**
     * Holds the latest window focus from onWindowFocusChanged; only the 769 branch of the event
     * handler reads it.
     */
    public boolean hasFocu;

    /**
     * Logs entry under the search page label with the first Config.user_event entry; the exit
     * counterpart below uses the second entry.
     */
    @Override
    public void addUserGetInActionRecord() {
        super.addUserGetInActionRecord();
        LogUtil.logToServer(getUid(), getToken(), "搜索",
                Config.user_event[0], "");
    }

    @Override
    public void addUserGetOutActionRecord() {
        super.addUserGetOutActionRecord();
        LogUtil.logToServer(getUid(), getToken(), "搜索",
                Config.user_event[1], "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BgerLogHelper.e("SearchActivity, Line: 21, 创建 Search Activity");
        setContentView(R.layout.activity_search);
        setSwipeBackEnable(true);
        getSwipeBackLayout().setEdgeOrientation(1);
        Bundle bundle = getIntent().getExtras();
        // Extras may be absent, in which case needShowInput keeps its default false.
        if (null != bundle) {
            needShowInput = bundle.getBoolean(Config.NEED_SHOW_SEARCH_INPUT);
        }
        loadRootFragment(R.id.container, FragmentSearch.newInstance(needShowInput));

        // The guard keeps registration idempotent, since EventBus throws when the same subscriber
        // is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override //onCreateFragmentAnimator 作用是生成指定的 Fragment 转场动画
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }


    // 768：全屏模板页在前台时截屏并转发；769：搜索页在前台且有焦点时用截图作背景
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(BaseEventBus baseEventBus) {
        switch (baseEventBus.getCode()) {
            case 768:
                // Activities are compared by simple class name, ignoring case; with any other
                // activity on top, the event is dropped.
                if (!ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(TemplateTikFullActivity.class.getSimpleName()))
                    return;
                Bitmap bitmap = UiUtils.captureScreen(this);
                // Posting from the main thread delivers to MAIN subscribers at once, so this
                // activity's own 769 branch still sees the full-screen activity on top and does
                // nothing.
                EventBus.getDefault().post(new BaseEventBus(769, bitmap));
                break;

            case 769:
                if (null != ActivityUtils.getTopActivity().getClass().getSimpleName() &&
                        ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(SearchActivity.class.getSimpleName())) {
                    if (!hasFocu)
                        return;
                    // The payload is cast straight to Bitmap; a recycled bitmap is skipped because
                    // drawing it would throw.
                    Bitmap search_bitmap = (Bitmap) baseEventBus.getObject();
                    if (search_bitmap.isRecycled())
                        return;
                    BgerLogHelper.dq("搜索界面设置背景");
                    getWindow().getDecorView().setBackgroundDrawable(new BitmapDrawable(search_bitmap));
                }

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscriber added in onCreate so the bus no longer references the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

@Override
public void onWindowFocusChanged(boolean hasFocus) {
    hasFocu = hasFocus;
    super.onWindowFocusChanged(hasFocus);
}


}
