/*
 * Builds the menu from fragment arguments: optional labels for the two share buttons, four H5
 * share strings, and a work item under "work_complete_item". onCreateView inflates the layout and
 * then calls initView, initData and initEvent, in that order, since the later two use views found
 * by initView. onStart plays the entry animation and sizes the window to the display. On devices
 * with a navigation bar, it also listens for layout changes to re-fit the height. A touch on the
 * root closes the menu, and every button click closes it before posting.
 */
package cn.calravel.hkbger.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.ShareH5EventBus;
import cn.calravel.hkbger.network.WorksCompleteItemData;
import cn.calravel.hkbger.utils.AnimationHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.NavigationHelper;
import cn.calravel.hkbger.utils.NoQuickClick;
import cn.calravel.hkbger.utils.NotchUtils;
import cn.calravel.hkbger.utils.UiUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Full-screen share menu for H5 links and finished works. Each button dismisses the dialog and
 * hands EventBus.getDefault().post a BaseEventBus with its own code.
 */
public class WorksShareNewDialog extends DialogFragment implements View.OnClickListener, View.OnLayoutChangeListener {
    /**
     * The local and URL buttons post the same ShareH5EventBus payload and differ only in the code,
     * 343 or 344.
     */
    public TextView tv_shareWithLocal;
    public TextView tv_shareWithURL;
    public TextView tv_cancel;
    public TextView tv_saveToLocal;
    public TextView tv_content1;
    public TextView tv_content2;
    public LinearLayout bLayout;
    /**
     * Posted unchanged with code 353. It stays null when there are no arguments or the key is
     * absent.
     */
    public WorksCompleteItemData item;
    /**
     * shareUrl, bigText, smallText and picUrl are copied from arguments, and their current values
     * are read at click time. A non-empty bigText also hides the save-to-local button.
     */
    public String shareUrl;
    public String bigText;
    public String smallText;
    public String picUrl;
    public View v;
    public View v_line;

    public WorksShareNewDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
    }

    /**
     * This method uses getView(), so it must run after onCreateView. onStart calls it, which
     * replays the entry animation each time the dialog starts.
     */
    private void initAnim() {
        AnimationHelper.transform(getView().findViewById(R.id.dialogmore_title), 0, 1.0f,
                (float) SizeUtils.dp2px(-43f), 1, 0, 300);
        AnimationHelper.transform(getView().findViewById(R.id.share_content_layout), 0, 1.0f,
                (float) (300), 1, 0, 300);
    }

    /**
     * With no arguments, the default button texts stay and shareUrl, bigText, smallText, picUrl
     * and item remain null.
     */
    private void initData() {
        Bundle bundle = getArguments();
        String shareLocalText;
        String shareURLText;
        if (bundle != null) {
            shareLocalText = bundle.getString("button_name_1");
            shareURLText = bundle.getString("button_name_2");
            // A label replaces the default text, and its tv_content line is hidden, only when
            // StringUtils.isEmpty returns false for it.
            if (!StringUtils.isEmpty(shareLocalText)) {
                tv_shareWithLocal.setText(shareLocalText);
                tv_content1.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(shareURLText)) {
                tv_shareWithURL.setText(shareURLText);
                tv_content2.setVisibility(View.GONE);
            }
            //h5分享用到的几个参数
            shareUrl = bundle.getString("h5_share_url");
            bigText = bundle.getString("h5_share_big_text");
            smallText = bundle.getString("h5_share_small_text");
            picUrl = bundle.getString("h5_share_pic_url");

            // With H5 text present, only the two share buttons and cancel remain visible.
            if (!StringUtils.isEmpty(bigText)) {
                tv_saveToLocal.setVisibility(View.GONE);
                if (v_line != null) {
                    v_line.setVisibility(View.GONE);
                }
            }
        }
        if (bundle != null) {
            item = (WorksCompleteItemData) bundle.getSerializable("work_complete_item");
        }
    }

    /**
     * All four buttons go to onClick. Cancel has no case there, so it only dismisses.
     */
    private void initEvent() {
        tv_cancel.setOnClickListener(this);
        tv_shareWithURL.setOnClickListener(this);
        tv_shareWithLocal.setOnClickListener(this);
        tv_saveToLocal.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
        // The window's enter and exit animations are taken from the style R.style.AppTheme.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.AppTheme;
        v = inflater.inflate(R.layout.works_share_new_dialog, container, false);
        initView(v);
        initData();
        initEvent();
        // Any touch that reaches the root closes the menu. Once state is saved, the touch is
        // consumed without dismissing, because dismiss commits a transaction that would throw at
        // that point.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isStateSaved()) {
                    return true;
                }
                dismiss();
                return false;
            }
        });
        return v;
    }

    private void initView(View rootView) {
        tv_shareWithLocal = (TextView) rootView.findViewById(R.id.tv_share_local);
        tv_shareWithURL = (TextView) rootView.findViewById(R.id.tv_share_url);
        tv_cancel = (TextView) rootView.findViewById(R.id.share_cancel);
        tv_saveToLocal = (TextView) rootView.findViewById(R.id.tv_share_save_to_local);
        tv_content1 = (TextView) rootView.findViewById(R.id.tv_three);
        tv_content2 = (TextView) rootView.findViewById(R.id.tv_four);

        // The height is set to the notch top padding, but the view is hidden entirely when
        // Config.THIS_DEVICE_HAS_NOTCH is set. The height therefore only takes effect when that
        // flag is false.
        View paddingView = (View) rootView.findViewById(R.id.paddingView);
        ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) paddingView.getLayoutParams();
        // The cast requires the host activity to be an AppCompatActivity; any other host throws
        // ClassCastException.
        params.height = NotchUtils.getTopPaddingHeight((AppCompatActivity) getActivity());
        if (Config.THIS_DEVICE_HAS_NOTCH) {
            paddingView.setVisibility(View.GONE);
        }
        LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.share_content_layout);
        // The cast assumes the content layout's parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // From API 28 the content sits flush at the bottom. Below that, notched screens lift it by
        // the top padding height plus SizeUtils.dp2px(5f).
        if (Build.VERSION.SDK_INT >= 28) {
            layoutParams.bottomMargin = 0;
        } else {
            if (NotchUtils.hasNotchScreen((AppCompatActivity) getActivity())) {
                layoutParams.bottomMargin = NotchUtils.getTopPaddingHeight((AppCompatActivity) getActivity()) + SizeUtils.dp2px(5f);
            } else {
                layoutParams.bottomMargin = 0;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initAnim();
        // The display metrics give the full width and height, for example 1080 by 2160, and the
        // window is set to exactly that size.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getDialog().getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);

        // Only devices with a navigation bar get the layout listener.
        if (NavigationHelper.checkDeviceHasNavigationBar(getContext())) {
            v.addOnLayoutChangeListener(this);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The height is re-fitted only when NoQuickClick.isTooPaly() returns true.
        if (NoQuickClick.isTooPaly()) {
            boolean navigationBarShow = NavigationHelper.checkNavigationBarShow(getContext(), getDialog().getWindow());
            DisplayMetrics metrics = new DisplayMetrics();
            Window window = getDialog().getWindow();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // UiUtils.setDialogHeight receives whether the navigation bar shows, the display
            // metrics and this dialog's window.
            UiUtils.setDialogHeight(getContext(), navigationBarShow, metrics, window);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss avoids throwing when the dialog is shown after the host saved
        // its state. The dialog may then be lost on restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onClick(View v) {
        // Dismissing first means every button closes the menu, including cancel and any id without
        // a case.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_share_local:
                // The payload is built at click time from the four H5 fields, any of which may be
                // null.
                EventBus.getDefault().post(new BaseEventBus(343, new ShareH5EventBus(shareUrl, bigText, smallText, picUrl)));
                break;

            case R.id.tv_share_save_to_local:
                // item may be null when no work was passed in the arguments.
                EventBus.getDefault().post(new BaseEventBus(353, item));
                break;

            case R.id.tv_share_url:
                EventBus.getDefault().post(new BaseEventBus(344, new ShareH5EventBus(shareUrl, bigText, smallText, picUrl)));
                BgerLogHelper.zhang("class WorksShareNewDialog, method onClick, line 176, 发送链接形式分享消息");
                break;
            default:
                break;
        }
    }
}
