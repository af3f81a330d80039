/*
 * The main screen fragment shows a popup ad dialog, builds a right-hand category drawer, and turns
 * event-bus codes into tab switches, ad actions and push checks. The ads come from the launching
 * intent's extras, filtered by ListHelper against the ad list cached in the "user" preferences.
 * Drawer data is fetched into the inherited slideMenuTypes field by requestSlideTypes, and
 * initSlide reads it only when the drawer icon is tapped. Ad clicks arrive as code 1062 and
 * dismiss the dialog; a local "templateType_" target posts code 1064, which the same handler uses
 * to move the ViewPager to a matching tab.
 */
package cn.calravel.hkbger.ui.main_activity.main.child;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.dialog.BgerPageDialog;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerAdItem;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.HorizontalType;
import cn.calravel.hkbger.network.SlideMenuType;
import cn.calravel.hkbger.network.requestBean.RequestModifyChannel;
import cn.calravel.hkbger.network.requestBean.RequestSlideMenuTypeModel;
import cn.calravel.hkbger.ui.h5_activity.H5Activity;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.BcoinActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.MyInfoActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.VIPActivity;
import cn.calravel.hkbger.utils.ActivityJumpHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DensityUtil;
import cn.calravel.hkbger.utils.GuideUtils;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.view.BgerMainTypeTextView;
import cn.calravel.hkbger.view.DrawerSlideView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 正式版
 */
public class MainOfficialFragment extends MainBaseFragment {
    /**
     * Kept so a second initOtherView call does not stack a dialog over one already showing;
     * dismissPageDialog sets it back to null.
     */
    public BgerPageDialog bgerPageDialog;

    /**
     * Always true for this fragment; the base class can branch on it.
     */
    @Override
    public boolean isOffical() {
        return true;
    }

    /**
     * The arguments bundle is empty and is set only so getArguments() is non-null.
     */
    public static MainOfficialFragment newInstance() {
        Bundle args = new Bundle();
        MainOfficialFragment fragment = new MainOfficialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initOtherView() {

        // With no extras no dialog is shown; if the key is absent, list is null and ListHelper
        // decides what that yields.
        if (getActivity().getIntent().getExtras() != null) {
            ArrayList<BgerAdItem> list = (ArrayList<BgerAdItem>) getActivity().getIntent().getExtras().getSerializable("BUNDLE_KEY_MAIN_AD_DATA");

            //服务返回的广告
            List<BgerAdItem> adList = ListHelper.getShowAD(list,
                    (ArrayList<BgerAdItem>) GsonUtils.fromJson(com.blankj.utilcode.util.SPUtils.getInstance("user").getString("sp_key_save_bger_ad"),
                            new com.google.gson.reflect.TypeToken<List<BgerAdItem>>() {}.getType()));


            // The dialog is built only for a non-empty filtered list, and an open dialog is left
            // in place rather than replaced.
            if (!ListHelper.listIsEmpty(adList)) {
                if (bgerPageDialog != null && bgerPageDialog.isShowing()) return;
                bgerPageDialog = new BgerPageDialog(getActivity());
                bgerPageDialog.setItemList(adList);
                bgerPageDialog.show();
            }
        }
    }

    @Override
    public void onDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.drawLayout_bg:
            case R.id.drawLayout_icon:
                LogUtil.logToServer(getUid(), getToken(), "分类抽屉", Config.user_event[2], "");
                // When drawer data is not loaded yet, a tap only starts the fetch and the drawer
                // stays closed, so the user must tap again after the response arrives.
                if (slideMenuTypes == null || slideMenuTypes.size() == 0) {
                    requestSlideTypes();
                    break;
                }
                // The drawer is rebuilt on every tap with a new DrawerSlideView and freshly
                // inflated content.
                initSlide();
                if (!mSlideViewRight.isShow()) {
                    BgerLogHelper.dq("点击侧边栏图标");
                    // Guards against a tab index beyond the title list; in that case the drawer is
                    // not opened.
                    if(currentIndex > mTotalTitles.size()-1) return;
                    // Code 73 carries the current tab's type; the eventBus handler below passes it
                    // to eventHorizonTypeClick before the drawer is shown.
                    EventBus.getDefault().post(new BaseEventBus(73, mTotalTitles.get(currentIndex)));
                    mSlideViewRight.show();
                }
                break;
        }

    }




    @Override
    public void initOtherData() {
        // Both requests are queued without waiting on each other; the drawer fetch only fills
        // slideMenuTypes.
        requestSlideTypes();
        requestModifyChannel();

        // The main guide is shown at most while this flag is set; changeGuideConfig(1) runs before
        // showing it.
        if (GuideUtils.getGuideConfig(Config.need_show_main_guide)) {
            GuideUtils.changeGuideConfig(1);
            GuideUtils.getUserIdAndUpdateGuide(1, getActivity());
            //显示newUser引导
            GuideUtils.showMainGuide(getActivity());
        }
        // Runs after the guide block, so it reads the guide flags as they are after any change
        // made above.
        this.uploadMainAndFullGuideCode();
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(BaseEventBus event) {
        switch (event.getCode()) {
            case 82: {
                // Tag clicks are applied only while MainActivity is the top activity, so posts
                // sent from another screen on top are ignored.
                if (ActivityUtils.getTopActivity().getLocalClassName().contains(MainActivity.class.getSimpleName())) {
                    if (event.getObject() instanceof HorizontalType) {
                        setTagClick(((HorizontalType) event.getObject()).tag_id);
                    }
                }
                break;
            }

            case 73:
                eventHorizonTypeClick(event);
                break;

            // An ad tapped in the page dialog is acted on first, then the dialog is closed and
            // released.
            case 1062:
                if (event.getObject() instanceof BgerAdItem) {
                    processAdClick((BgerAdItem) event.getObject());
                    dismissPageDialog();
                }
                break;

            case 1064:
                //跳转到指定的tab
                if (event.getObject() instanceof String) {
                    String categoryId = (String) event.getObject();
                    for (int i = 0; i < mTotalTitles.size(); i++) {
                        // The id string is parsed on every pass, so a non-numeric id throws
                        // NumberFormatException. The loop does not break, so if several tabs share
                        // the id the last one wins; for "12" with tab 3 having tag_id 12, page 3
                        // is selected and currentIndex becomes 3.
                        if(mTotalTitles.get(i).tag_id == Integer.parseInt(categoryId) ){
                            mViewPager.setCurrentItem(i);
                            currentIndex = i;
                        }
                    }
                }
                break;

            case 1042:
                //Push事件处理
                checkPushTag();
                break;
        }
    }

    /**
     * 每次active切到第一个，判断每次是否有没处理的Push
     */
    @Override
    public void onSupportVisible() {
        // Push work is also checked on each return to visibility, not only when code 1042 arrives.
        super.onSupportVisible();
        //判断是不是push启动的
        checkPushTag();
    }

    private void processAdClick(BgerAdItem ad_data) {
        // Type 1 is a local key, 2 an in-app H5 page and 3 an external browser; any other type
        // does nothing.
        switch (ad_data.type) {
            case 1://本地键值对
                jumpToLocalActivity(ad_data.target);
                break;
            case 2://H5
                Bundle bundle = ActivityJumpHelper.getBaseBundle(getActivity().getIntent());

                // null2Length0 turns a missing target or title into an empty string before they go
                // into the bundle.
                bundle.putString("url", com.blankj.utilcode.util.StringUtils.null2Length0(ad_data.target));
                bundle.putString("title", com.blankj.utilcode.util.StringUtils.null2Length0(ad_data.h5_title));
                // Tells H5Activity that it was opened from the main screen.
                bundle.putString("h5_from", MainActivity.class.getSimpleName());
                ActivityJumpHelper.jumper(getActivity().getApplication(), (AppCompatActivity) getActivity(),
                        H5Activity.class, bundle);
                break;
            case 3://浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(ad_data.target);
                intent.setData(uri);
                startActivity(intent);
                break;
        }
    }


    private void jumpToLocalActivity(String key) {
        // A null or empty key does nothing.
        if (StringUtils.isEmpty(key)) return;

        // The first three keys match case-insensitively, but the "templateType_" prefix is
        // case-sensitive.
        if (key.equalsIgnoreCase("purchase_vip"))
            ActivityJumpHelper.jumper(getActivity().getApplication(), (AppCompatActivity) getActivity(),
                    VIPActivity.class, null);
        else if (key.equalsIgnoreCase("purchase_bcoin"))
            ActivityJumpHelper.jumper(getActivity().getApplication(), (AppCompatActivity) getActivity(),
                    BcoinActivity.class, null);
        else if (key.equalsIgnoreCase("userInfo"))
            ActivityJumpHelper.jumper(getActivity().getApplication(), (AppCompatActivity) getActivity(),
                    MyInfoActivity.class, null);
        else if (key.startsWith("templateType_")) {
            // For "templateType_12" the id is "12", and the 1064 post lets the eventBus handler
            // switch to that tab.
            String templateId = key.replace("templateType_", "");
            EventBus.getDefault().post(new BaseEventBus(1064, templateId));
        }
    }


    /**
     * 请求侧滑类型
     */
    private void requestSlideTypes() {
        // The request carries the user's uid, token and the constant 1.
        BgerServiceHelper.getBgerService()
                .getDrawerTagList(new RequestSlideMenuTypeModel(getUid(), getToken(), 1))
                .enqueue(new BgerNetCallBack<List<SlideMenuType>>() {
                    @Override
                    public void OnRequestError(String msg, int code) {
                        // Errors are only logged; failures also show a "server busy" toast.
                        BgerLogHelper.e("++> Fragment_Main: 461 <++ 请求SlideTypes错误：" + msg);
                    }

                    @Override
                    public void OnRequestFailure(String msg) {
                        BgerLogHelper.e("++> Fragment_Main: 469 <++ 请求SlideTypes失败：" + msg);
                        BgerToastHelper.shortShow(R.string.server_busy);
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return getActivity();
                    }

                    @Override
                    public void OnCode200(List<SlideMenuType> slideMenuTypes) {
                        // The list is only stored; the drawer views are built on the next icon
                        // tap.
                        MainOfficialFragment.this.slideMenuTypes = slideMenuTypes;
                    }

                    @Override
                    public void OnRequestFinish() {
                    }

                    @Override
                    public String currentReqMsg() {
                        return "请求SlideTypes";
                    }
                });
    }

    /**
     * 初始化侧滑抽屉
     */
    private void initSlide() {
        // 获取屏幕宽度
        int screenWidth = DensityUtil.getScreenWidthAndHeight(Objects.requireNonNull(getContext()))[0];
        mSlideViewRight = DrawerSlideView.create(getActivity(), DrawerSlideView.Positon.RIGHT);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.slideview_content, null);

        mSlideViewRight.setMenuView(Objects.requireNonNull(getActivity()), view);

        // The drawer takes 1/2.5 of the screen width; on a 1080 px wide screen it is 432 px.
        mSlideViewRight.setMenuWidth((int) (screenWidth / 2.5));

        LinearLayout container = view.findViewById(R.id.slide_container);

        for (int i = 0; i < slideMenuTypes.size(); i++) {

            // Each section header gets 30 dp above and 20 dp below it and fills the container
            // width.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(0, DensityUtil.dip2px(getActivity(), 30), 0, DensityUtil.dip2px(getActivity(), 20));

            TextView tvTitle = new TextView(getActivity());
            tvTitle.setText(slideMenuTypes.get(i).tag_area_name);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setLayoutParams(param);
            container.addView(tvTitle);

            final List<HorizontalType> typeList = slideMenuTypes.get(i).tag_list;

            for (int j = 0; j < typeList.size(); j++) {
                HorizontalType type = typeList.get(j);
                // Each tag view gets its index within its section; the meaning of the last
                // argument is set by BgerMainTypeTextView.
                BgerMainTypeTextView tv = new BgerMainTypeTextView(getContext(), type.tag_name, j, 1);
                tv.setItem(type);
                container.addView(tv);

                // Only the last tag of the last section gets a 50 dp bottom margin. The cast works
                // because addView gave the view LinearLayout params from the container.
                if (i == slideMenuTypes.size() - 1 && j == typeList.size() - 1) {
                    ((LinearLayout.LayoutParams) tv.getLayoutParams()).bottomMargin = DensityUtil.dip2px(getActivity(), 50);
                }
            }
        }
    }

    private void dismissPageDialog() {
        // Null-safe, and clearing the field lets the next initOtherView create a fresh dialog.
        if (bgerPageDialog != null) {
            bgerPageDialog.dismiss();
            bgerPageDialog = null;
        }
    }


    @Override
    public boolean onBackPressedSupport() {
        // Back closes an open drawer but still defers to the base class, so this method does not
        // consume the event by itself.
        if (mSlideViewRight != null && mSlideViewRight.isShow()) {
            mSlideViewRight.dismiss();
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Leaving the screen always closes the ad dialog.
        dismissPageDialog();
    }


    public void requestModifyChannel() {
        // A uid of 0 means no user is logged in yet, so nothing is sent.
        if (getUid() == 0) {//还没有登录用户
            return;
        }
        // The flag is set only on a 200 response, so each call retries until the server accepts
        // the channel; errors and failures are dropped silently.
        if (com.blankj.utilcode.util.SPUtils.getInstance("user").getBoolean("need_modify_channel")) {//如果已经发送成功，不继续请求
            return;
        }
        BgerServiceHelper.getBgerService()
                .getModifyRegisterChannel(new RequestModifyChannel(getUid(), getToken(), Config.FINAL_CHANNEL)).enqueue(new BgerNetCallBack<String>() {

            @Override
            public Activity getCurrentActivity() {
                return getActivity();
            }


            @Override
            public void OnCode200(String s) {
                com.blankj.utilcode.util.SPUtils.getInstance("user").put("need_modify_channel", true);
            }

            @Override
            public void OnRequestError(String msg, int code) {
            }

            @Override
            public void OnRequestFailure(String msg) {
            }

            @Override
            public void OnRequestFinish() {
            }

            @Override
            public String currentReqMsg() {
                return "请求更换channel";
            }
        });
    }

    private void uploadMainAndFullGuideCode() {

        // Each guide whose flag is unset reports its code, 1 for the main guide and 2 for the
        // full-screen guide, through getUserIdAndUpdateGuide.
        if (!GuideUtils.getGuideConfig(Config.need_show_main_guide)) {
            GuideUtils.getUserIdAndUpdateGuide(1, getActivity());
        }

        if (!GuideUtils.getGuideConfig(Config.need_show_fullScreen_guide)) {
            GuideUtils.getUserIdAndUpdateGuide(2, getActivity());
        }
    }

}
