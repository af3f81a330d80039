/*
 * Hosts the home screen's top bar: a search button, two text tags that act as tabs, and a
 * ViewPager whose adapter is given a one-entry tab list. onCreateView binds the views, fills the
 * pager, attaches click listeners and registers the fragment on the default EventBus; onDestroy
 * unregisters it. Tag taps and the 1042 event restyle the tags and move the pager. The page-change
 * listener keeps index current, so a double tap on the blank view can post 1031 or 1033. The
 * fragment also offers the jump-to-search dialog whenever it becomes visible, and can post a local
 * notification.
 */
package cn.calravel.hkbger.ui.main_activity.main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.viewpager.widget.ViewPager;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.OuterPagerFragmentAdapter;
import cn.calravel.hkbger.dialog.ValidMediaDialog;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.firebase.NotificationBroadcastReceiver;
import cn.calravel.hkbger.ui.search_activity.SearchActivity;
import cn.calravel.hkbger.utils.ActivityJumpHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.utils.UiUtils;

import com.hw.ycshareelement.transition.ShareElementInfo;
import com.hw.ycshareelement.transition.TextViewStateSaver;

import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.ThreadMode;

public class FragmentMain extends SupportFragment implements View.OnClickListener, ValidMediaDialog.ValidMediaListener {

    /**
     * Set to null in onDestroy, so the click and event handlers check it before moving pages.
     */
    public ViewPager mViewPager;
    public Button btn_jump_to_search;
    public TextView tag_official, tag_daren;
    public View blank_view;
    public List<String> tabList;
    /**
     * Position of the selected pager page, written only by the page-change listener in initData;
     * the blank-view double tap reads it to post 1031 for page 0 and 1033 for any other page.
     */
    public int index = 0;

    private void initData() {
        tabList = new ArrayList<>();
        tabList.add("Official");
        final OuterPagerFragmentAdapter outerPagerFragmentAdapter = new OuterPagerFragmentAdapter(getChildFragmentManager(), tabList);
        mViewPager.setAdapter(outerPagerFragmentAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initEvent() {
        btn_jump_to_search.setOnClickListener(this);
        blank_view.setOnClickListener(this);
    }

    /**
     * Must run before initData and initEvent, which dereference the views found here; it ends by
     * styling the official tag as selected.
     */
    private void initView(View view) {
        mViewPager = view.findViewById(R.id.pager_view);
        btn_jump_to_search = view.findViewById(R.id.jump_to_search);
        blank_view = view.findViewById(R.id.blank_view);
        tag_official = view.findViewById(R.id.tag_official);
        tag_daren = view.findViewById(R.id.tag_daren);
        tag_daren.setOnClickListener(this);
        tag_official.setOnClickListener(this);

        selectOfficial(true);
    }

    /**
     * The empty bundle is still attached, so getArguments() returns a bundle rather than null.
     */
    public static FragmentMain newInstance() {
        Bundle args = new Bundle();
        FragmentMain fragment = new FragmentMain();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Selection is shown only by text size: the chosen tag gets 17 and the other 14, in sp, the
     * unit setTextSize(float) uses; both helpers ignore a null view.
     */
    private void selectOfficial(boolean isOfficial) {
        if (isOfficial) {
            setSelectedUI(tag_official);
            setUnselected(tag_daren);
        } else {
            // daren
            setSelectedUI(tag_daren);
            setUnselected(tag_official);

        }
    }

    private void setSelectedUI(TextView textView) {
        if (textView != null) {
            textView.setTextSize(17);
        }
    }

    private void setUnselected(TextView textView) {
        if (textView != null) {
            textView.setTextSize(14);
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.jump_to_search:
                //跳转到搜索页面
                SPUtils.getInstance("user").put("sp_key_need_show_jump_to_search_dialog", false);
                ActivityJumpHelper.shareElementAnimationJump(getActivity(), SearchActivity.class,
                        new ShareElementInfo[]{new ShareElementInfo<>(btn_jump_to_search, new TextViewStateSaver())});
                break;
            case R.id.blank_view:
                // This acts only when noDoubleClick() returns false, so only a second tap within
                // 500 ms (a double tap, as on the selected tab) posts; a single tap posts nothing.
                if (!UiUtils.noDoubleClick()) {
                    if (index == 0) {
                        EventBus.getDefault().post(new BaseEventBus(1031, ""));
                    } else {
                        EventBus.getDefault().post(new BaseEventBus(1033, ""));
                    }

                    BgerLogHelper.dq("用户点击2");
                }
                break;
            case R.id.tag_official:
                // Restyles first, then moves to page 0; the null check covers a click arriving
                // after onDestroy cleared the pager.
                selectOfficial(true);
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(0);
                }
                break;
            case R.id.tag_daren:
                selectOfficial(false);
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(1);
                }
                break;
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        BgerLogHelper.e("FragmentMain, Line: 49, 惰性加载 Main");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        initView(view);
        initData();
        initEvent();

        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Cleared before super so late clicks and events see null; unregistering afterwards stops
        // 1042 events from reaching a destroyed fragment.
        mViewPager = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        BgerLogHelper.dq("当前可见");
        //需要时显示跳转搜索的dialog
        if (SystemUtil.checkNeedShowSearchDialog()) {
            showJumpSearchDialog();
        }
    }

    private void showJumpSearchDialog() {
        ValidMediaDialog dialog = new ValidMediaDialog();
        dialog.setStr("", getString(R.string.search_dialog_title), getString(R.string.cancel), getString(R.string.search_ok_desc));
        // With this fragment as the listener, the dialog's two buttons arrive in dialogCancelClick
        // and dialogRightClick.
        dialog.setListener(this);
        dialog.show(getFragmentManager(), "ValidMediaDialog");
    }

    @Override
    public void dialogCancelClick() {
        SPUtils.getInstance("user").put("sp_key_need_show_jump_to_search_dialog", false);
    }

    @Override
    public void dialogRightClick() {
        SPUtils.getInstance("user").put("sp_key_need_show_jump_to_search_dialog", false);
        // This jump has no shared-element animation, and getActivity() must be an
        // AppCompatActivity or the cast throws ClassCastException.
        ActivityJumpHelper.jumper(getActivity().getApplication(), (AppCompatActivity) getActivity(), SearchActivity.class, null);
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(BaseEventBus event) {
        // Only code 1042 is handled; it returns to the first page and the official styling, and
        // does nothing once the pager has been cleared.
        if (event.getCode() == 1042) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(0);
                selectOfficial(true);
            }
        }

    }

    /**
     * Builds a broadcast to NotificationBroadcastReceiver that carries the title and message under
     * the two notification_content keys. Request code 0 with FLAG_CANCEL_CURRENT cancels any
     * earlier matching PendingIntent and makes a new one, so the newest extras are delivered.
     */
    public PendingIntent createIntent(String title, String message) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putString("notification_content_title", title);
        bundle.putString("notification_content_content", message);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), NotificationBroadcastReceiver.class);
        intent.setAction("com.android.sample.notificationdemo.ACTION_SIMPLE");
        return PendingIntent.getBroadcast(getActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public void sendNotification(String title, String message) {
        // The same channel id goes to the builder and, on Android 8.0 and up, to the channel
        // created below; creating a channel that already exists does not make a second one.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getActivity(), channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(createIntent(title, message));

        NotificationManager notificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);

            notificationManager.createNotificationChannel(channel);
        }

        // Notification id 0 is fixed, so each call replaces the previous notification instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }

}
