/*
 * Abstract base for the home pager screens; subclasses answer isOffical() and supply initOtherView
 * and initOtherData. onCreateView inflates the pager layout, binds the views, asks the server for
 * the horizontal tag list (type 1 for official, 2 otherwise) and registers on EventBus. A
 * successful reply copies the tags into mTotalTitles, works out the tab padding, and builds the
 * indicator navigator and child-page adapter, then binds the two together. Only the official
 * variant shows the wait and retry dialogs and applies a saved push tag after loading.
 * mTotalTitles and currentIndex are shared with the 1031 handler, which reposts the visible tag.
 */
package cn.calravel.hkbger.ui.main_activity.main.child;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.HorizontalTitleAdapter;
import cn.calravel.hkbger.adapter.OtherPageFragmentAdapter;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.CustomDialogBean;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.listener.CustomDialogCallback;
import cn.calravel.hkbger.network.AllTagModel;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.HorizontalType;
import cn.calravel.hkbger.network.SlideMenuType;
import cn.calravel.hkbger.ui.BaseFragment;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.view.DrawerSlideView;
import cn.calravel.hkbger.view.NoDoubleClickListener;

import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.ThreadMode;

public abstract class MainBaseFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, NoDoubleClickListener.OnDoubleClick {

    /**
     * The drawer icon and backdrop both click through noDoubleClickListener, not this class's
     * onClick, and hideSlide hides them together.
     */
    public ImageView drawLayout_icon;
    public View drawLayout_bg;

    public MagicIndicator magicIndicator;
    /**
     * Null until the first successful reply. An empty reply is stored as an empty list, which
     * makes onResume request again.
     */
    public List<HorizontalType> mResponseTitles; //网络返回的横向标题
    public ViewPager mViewPager;
    /**
     * Never null, and refilled only from a non-empty reply, so a later empty reply keeps the old
     * tabs. The same list is handed to both adapters, so its indexes are pager positions.
     */
    public List<HorizontalType> mTotalTitles = new ArrayList<>();
    public List<SlideMenuType> slideMenuTypes;


    public DrawerSlideView mSlideViewRight;

    public int currentIndex = 0;    // 当前可见的position

    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener(this);


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bger_fragment_pager, container, false);
        // initView runs first, so the views and the subclass view hook are ready before any data
        // loading starts.
        initView(view);
        initData();

        //注册EventBus
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, after the fragment is attached, so getActivity() is non-null here.
        initImmersive();
    }

    private void initImmersive() {
        // On Lollipop and up, content draws under a transparent status bar. The translucent flag
        // is cleared, the layout extends full screen but stays stable, and the window paints bar
        // backgrounds so setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//设置状态栏的颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        noDoubleClickListener = null;
        mViewPager = null;
        // The isRegistered check keeps unregister from running for a fragment that never
        // registered.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * get Data
     */
    public void initData() {

        // enqueue is asynchronous, so initOtherData runs before the tags arrive.
        requestHorizontalTypes();

        initOtherData();
    }

    private void requestHorizontalTypes() {
        //获取横向的标题
        BgerLogHelper.dq("获取横向的列表时的uid = " + getUid() + "token = " + getToken());
        // The initial 0 is always overwritten: 1 for the official page, 2 for the other.
        int type = 0;
        if (isOffical()) {
            type = 1;
        } else {
            type = 2;
        }

        // Only the official page shows a wait dialog, but OnRequestFinish and OnCode200 shut it
        // down whatever the page.
        if (isOffical())
            DialogUtils.waitDialog((AppCompatActivity) getActivity(), getString(R.string.loading));
        BgerServiceHelper.getBgerService().getAllModelTagList(new AllTagModel(getUid(), getToken(), type))
                .enqueue(new BgerNetCallBack<List<HorizontalType>>() {

                    @Override
                    public void OnRequestError(String message, int code) {
                        BgerLogHelper.e("++> Fragment_Main: 461 <++ 请求首页横向Types错误：" + message);
                        // Error and failure both go to showTimeOutDialog, which does nothing on
                        // the non-official page; a failure also shows the server-busy toast.
                        showTimeOutDialog();
                    }

                    @Override
                    public void OnRequestFailure(String error) {
                        showTimeOutDialog(); //请求失败也弹窗
                        BgerLogHelper.e("++> Fragment_Main: 469 <++ 首页横向Types失败：" + error);
                        BgerToastHelper.shortShow(R.string.server_busy);
                    }

                    @Override
                    public void OnRequestFinish() {
                        DialogUtils.shutDownWaitDialog();
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return getActivity();
                    }

                    @Override
                    public void OnCode200(List<HorizontalType> typeList) {
                        // A reply that arrives after the fragment has left its activity is
                        // dropped, since getResources and the child fragment manager below need it
                        // attached.
                        if (getActivity() == null) {
                            return;
                        }

                        // 横向type请求成功后，移除AlertDialog
                        DialogUtils.shutDownWaitDialog();

                        // Stored before the empty check, so an empty list is remembered and
                        // onResume requests again; a null reply stores null, and onResume then
                        // does not retry.
                        mResponseTitles = typeList;
                        if (mResponseTitles == null || mResponseTitles.size() == 0) {
                            return;
                        }
                        mTotalTitles.clear();

                        mTotalTitles.addAll(mResponseTitles);

                        // Each tab starts with the fixed padding dimension. If the text widths
                        // plus one padding per tab fit on screen, the leftover width is split
                        // evenly, half on each side of every tab. Example: screen 1080, four tags
                        // measuring 600 in total, padding 40; totalWidth 760 is under 1080, so
                        // padding = (1080 − 600) / 4 / 2 = 60, and 4 × 2 × 60 + 600 fills exactly
                        // 1080.
                        float padding = getResources().getDimension(R.dimen.horizontal_type_padding);
                        float totalWidth = 0;
                        float totalTypeWidth = 0;
                        Paint paint = new Paint();
                        paint.setTextSize(getResources().getDimension(R.dimen.horizontal_type_size));
                        for (int i = 0; i < typeList.size(); i++) {
                            float width = paint.measureText(typeList.get(i).tag_name);
                            totalWidth = totalWidth + width + getResources().getDimension(R.dimen.horizontal_type_padding);
                            totalTypeWidth = totalTypeWidth + width;
                        }
                        if ((float) Config.SCREEN_WIDTH > totalWidth) {
                            padding = (((float) Config.SCREEN_WIDTH - totalTypeWidth) / (float) typeList.size() / 2);
                        }

                        // Widths were measured from typeList while mTotalTitles is passed here;
                        // both hold the same entries at this point.
                        initHorizontalTitle(mTotalTitles, isOffical(),padding);

                        // Runs only after the tabs exist, because checkPushTag needs mTotalTitles
                        // filled.
                        if (isOffical()) {
                            checkPushTag();
                        }
                    }

                    @Override
                    public String currentReqMsg() {
                        return "请求getAllModelTagList";
                    }
                });
    }

    private void showTimeOutDialog(){
        if (!isOffical()) {
            return;
        }

        if (isAdded()) {
            CustomDialogBean tempBean = new CustomDialogBean().withStyle(2).withContent("Loading error\nYour network is in poor condition").withCancelContent(getResources().getString(R.string.cancel)).withOneContent(getString(R.string.user_retry)).withOneColorRed(true);
            if (getActivity() == null) {
                return;
            }

            DialogUtils.showCustomDialog(getActivity(), tempBean, new CustomDialogCallback() {
                @Override
                public void oneClick(String s) {
                    // Retry re-runs the whole request, so the wait dialog and, on another error,
                    // this dialog appear again.
                    requestHorizontalTypes();
                }
            });
        }
    }

    /**
     * 初始化横向标题
     */
    private void initHorizontalTitle(List<HorizontalType> list, boolean isOffiical, float padding) {
        // Each call builds a fresh navigator and adapter, so a retried success replaces the old
        // tabs. setOnPageChangeListener replaces rather than adds, so listeners do not pile up.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new HorizontalTitleAdapter(list, isOffiical,padding));
        OtherPageFragmentAdapter otherPageFragmentAdapter = new OtherPageFragmentAdapter(getChildFragmentManager(), isOffical(), list);
        mViewPager.setAdapter(otherPageFragmentAdapter);
        // currentIndex starts from the pager's position here and then follows onPageSelected.
        currentIndex = mViewPager.getCurrentItem();
        mViewPager.setOnPageChangeListener(this);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * 初始化View
     */
    private void initView(View view) {
        // initOtherView runs last, so subclasses can use the fields bound here.
        drawLayout_icon = view.findViewById(R.id.drawLayout_icon);
        drawLayout_bg = view.findViewById(R.id.drawLayout_bg);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        mViewPager = view.findViewById(R.id.viewPager);

        drawLayout_icon.setOnClickListener(noDoubleClickListener);
        drawLayout_bg.setOnClickListener(noDoubleClickListener);

        initOtherView();
    }


    public abstract void initOtherView();

    public void hideSlide() {

        // Hides both views only when both were found; hidden views receive no clicks.
        if (drawLayout_bg != null && drawLayout_icon != null) {
            drawLayout_icon.setVisibility(View.GONE);
            drawLayout_bg.setVisibility(View.GONE);
        }
    }

    public abstract boolean isOffical();


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        //如果返回为空，重新请求
        if (mResponseTitles != null && mResponseTitles.size() == 0) {
            requestHorizontalTypes();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        BgerLogHelper.dq("onPageScrolled 当前的Position = " + position);
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        BgerLogHelper.dq("onPageSelected 当前的Position = " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public abstract void initOtherData();


    /**
     * Needs the pager, loaded tags and visibility; if any is missing, the saved tag is kept for a
     * later call. Once applied, the tag is overwritten with an empty string even if no tab
     * matched, so each saved tag is used once.
     */
    public void checkPushTag() {
        if (mViewPager == null) {
            return;
        }

        if (ListHelper.listIsEmpty(mTotalTitles)) {
            return;
        }

        if(!isSupportVisible()) {
            return;
        }

        String userPushTag = SPUtils.getInstance("user").getString("sp_key_push_temple_tag");
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(userPushTag)) {
            String tempId = StringUtils.getPushID(userPushTag);
            // getPushID's result must be a decimal integer string; otherwise parseInt throws
            // NumberFormatException.
            setTagClick(Integer.parseInt(tempId));
            SPUtils.getInstance("user").put("sp_key_push_temple_tag", "");
        }
    }


    /**
     * Scans every tab, so if several share the id, the last one is selected. currentIndex changes
     * only through onPageSelected, which fires only when the page actually changes.
     */
    public void setTagClick(int tagID) {
        if (mViewPager == null) {
            return;
        }


        if (ListHelper.listIsEmpty(mTotalTitles)) {
            return;
        }

        for (int i = 0; i < mTotalTitles.size(); i++) {
            if (mTotalTitles.get(i).tag_id == tagID) {
                mViewPager.setCurrentItem(i);
            }
        }

    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(BaseEventBus event) {
        // FragmentMain posts 1031 on a blank-view double tap. The visible tag is reposted with the
        // HorizontalType as payload, as 112 on the official page or 137 on the other; currentIndex
        // must lie within mTotalTitles.
        if (event.getCode() == 1031) {
            if (mTotalTitles != null && mTotalTitles.size() > 0) {
                if (isOffical()) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEventBus(112, mTotalTitles.get(currentIndex)));
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEventBus(137, mTotalTitles.get(currentIndex)));
                }
            }
        }
    }

    public void eventHorizonTypeClick(BaseEventBus event) {
        if (event.getObject() instanceof HorizontalType) {
            HorizontalType horizontalType = (HorizontalType) event.getObject();
            int tagID = horizontalType.tag_id;

            for (int i = 0; i < mTotalTitles.size(); i++) {
                if (mTotalTitles.get(i).tag_id == tagID) {
                    mViewPager.setCurrentItem(i);
                    currentIndex = i;
                }
            }

        }
    }


    /**
     * Empty default for the OnDoubleClick callback given to noDoubleClickListener; subclasses may
     * override it.
     */
    @Override
    public void onDoubleClick(View v) {
    }
}
