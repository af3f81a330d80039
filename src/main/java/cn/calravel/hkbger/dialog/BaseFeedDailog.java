/*
 * Base for dialogs that show a title, a close button and a native ad, sized to the whole display.
 * onCreateView inflates the subclass's layout, finds the ad container and common views, lets the
 * subclass set up its own, then fills the ad from the shared Config.fullAd or loads one. On
 * devices with a navigation bar, layout changes re-size the window through UiUtils, and onStart
 * sets it to the display's width and height.
 */
package cn.calravel.hkbger.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.calravel.hkbger.AdUtil;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.utils.NavigationHelper;
import cn.calravel.hkbger.utils.NoQuickClick;
import cn.calravel.hkbger.utils.UiUtils;

/**
 * Subclasses give the layout id and set up their own views; the layout needs a view with id close,
 * since its click listener is set with no null check, while bg_layout and out_layout are optional.
 */
public abstract class BaseFeedDailog extends DialogFragment implements View.OnLayoutChangeListener {

    public View view;
    public ImageView img_back;
    public ImageView img_flag_icon;
    public TextView tv_title;
    public FrameLayout adView;

    private void initAdView(View view) {
        if (view == null) {
            return;
        }
        this.adView = (FrameLayout) view.findViewById(R.id.ad_view);
    }

    /**
     * Wires the close button to clickBack and a tap on out_layout to dismiss.
     */
    private void initNormalUI(View view) {
        if (view == null) {
            return;
        }//获取对象
        this.img_back = (ImageView) view.findViewById(R.id.close);
        this.img_flag_icon = (ImageView) view.findViewById(R.id.img_flag_icon);
        this.tv_title = (TextView) view.findViewById(R.id.tv_title);
        this.img_back.setOnClickListener(v->{
            clickBack();
        });
        RelativeLayout _tmpLayout = (RelativeLayout) view.findViewById(R.id.bg_layout);

        // An empty listener makes bg_layout clickable, so taps on it are consumed there rather
        // than reaching the views behind it.
        if (_tmpLayout != null) {
            _tmpLayout.setOnClickListener(v->{
                //不消失弹框
            });
        }
        FrameLayout _outTmpLayout = (FrameLayout) view.findViewById(R.id.out_layout);

        if (_outTmpLayout != null) {
            _outTmpLayout.setOnClickListener(v->{
                //消失掉
                dismiss();
            });
        }
    }

    /**
     * Subclasses may override this to change what the close button does.
     */
    public void clickBack() {
        dismiss();
    }



    /**
     * Reuses the ad already held in Config.fullAd when there is one; otherwise requests one and,
     * on success, renders whatever Config.fullAd then holds into adView. A failed load leaves the
     * ad area as inflated.
     */
    public void loadAD() {
        if (Config.fullAd != null) {
            AdUtil.updateNativeUI(Config.fullAd, getActivity(), adView, false);
        } else {
            AdUtil.loadListNativeAd(getActivity(), new AdUtil.PageAdListener() {
                @Override
                public void pageAdLoad() {
                    AdUtil.updateNativeUI(Config.fullAd, BaseFeedDailog.this.getActivity(), adView, false);
                }

                @Override
                public void pageAdFailLoad() {

                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull  LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable  Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // initAdView must run before loadAD, which draws into adView, and initOtherView runs after
        // the shared views are found so subclasses can use them.
        this.view = inflater.inflate(getLayout(), container, false);
        //初始化广告view
        initAdView(this.view);
        initNormalUI(this.view);
        initOtherView(this.view);
        loadAD();

        // The listener is added only on devices with a navigation bar; onDestroy repeats the same
        // check to remove it.
        if(NavigationHelper.checkDeviceHasNavigationBar(getActivity().getApplicationContext())){
            // 注册一个监听器
            view.addOnLayoutChangeListener(this);
        }
        return this.view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(NavigationHelper.checkDeviceHasNavigationBar(getActivity().getApplicationContext())){
            view.removeOnLayoutChangeListener(this);
        }

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Re-sizing happens only when NoQuickClick.isTooPaly() returns true; otherwise the layout
        // change is ignored.
        if(NoQuickClick.isTooPaly()){
            boolean isShow= NavigationHelper.checkNavigationBarShow(getActivity().getApplicationContext(), getDialog().getWindow());

            // The display metrics and whether the navigation bar shows are handed to
            // UiUtils.setDialogHeight to set the window height.
            DisplayMetrics dm = new DisplayMetrics();
            final Window window=getDialog().getWindow();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            UiUtils.setDialogHeight(getContext(),isShow,dm,window);



        }
    }



    @Override
    public void onStart() {

        super.onStart();

        // Runs on every start, so the window is reset to the display's full width and height each
        // time the dialog starts.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Same state-loss tolerant commit as in the other dialogs: no exception after the host has
     * saved state.
     */
    @Override
    public void show(FragmentManager fragmentManager, String str) {
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.add(this, str);
        beginTransaction.commitAllowingStateLoss();
    }

    public abstract void initOtherView(View view);

    public abstract int getLayout();
}
