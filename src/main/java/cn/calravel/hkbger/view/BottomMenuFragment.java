/*
 * A full-screen dialog fragment that shows a bottom-anchored list of text menu items under a title
 * and optional stacked warning lines, over a half-transparent black backdrop. Callers set it up
 * through chained with/set methods, then showDialog adds it by tag. onCreateView builds the list,
 * warning views, margins and paddings from those fields, and onStart sizes the window and starts
 * the entry animations. A tap on an item dismisses the dialog and passes the item's text to the
 * listener, and onDestroy removes listeners and empties the item list.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.MenuItemAdapter;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.MenuItem;
import cn.calravel.hkbger.utils.AnimationHelper;
import cn.calravel.hkbger.utils.DensityUtil;
import cn.calravel.hkbger.utils.NavigationHelper;
import cn.calravel.hkbger.utils.NetErrorDialogHelper;
import cn.calravel.hkbger.utils.NoQuickClick;
import cn.calravel.hkbger.utils.NotchUtils;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.utils.UiUtils;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own item-click and layout-change listener, so the list and the root view are wired
 * to methods of this class.
 */
public class BottomMenuFragment extends DialogFragment implements View.OnLayoutChangeListener,AdapterView.OnItemClickListener {
    /**
     * Left and right margin for the warning layout, in raw pixels rather than dp, used only when
     * status is true.
     */
    public static final int LAYOUT_PADDING = 80;

    /**
     * Receives only the text of a tapped item; when null, a tap only dismisses.
     */
    public MenuItemOnClickListener menuItemOnClickListener;

    public static final String TAG = BottomMenuFragment.class.getSimpleName();
    public static final String VIP_LEVEL_DIALOG = "vip level bottomMenuFragment";
    /**
     * Handed straight to the adapter; withMenuItems replaces the reference and onDestroy clears
     * it, so a list passed in by a caller is emptied once the dialog is destroyed.
     */
    public List<MenuItem> menuItems = new ArrayList<>();
    public String title_string="";
    /**
     * Each entry becomes one bold, white, centred 18dp line; the entry count also feeds the
     * vertical padding estimate, and null means no lines.
     */
    public String[] warning_string;
    /**
     * withTitleString(int) reads resources from this immediately, so withContext must be called
     * before that overload; onCreateView fills it from the application context when unset.
     */
    public Context context;
    /**
     * Boxed flag; false, set by withNoStatus, keeps the warning layout's params from the XML.
     */
    public Boolean status=true;
    /**
     * When true, any touch on the root view dismisses the dialog.
     */
    public boolean canBeCancelable = true;
    public View view;
    /**
     * Decides whether the status bar is made light and whether the padding view gets the notch
     * height.
     */
    public boolean isFullScreen = true;
    /**
     * Colour resource id for the title and padding view backgrounds; 0 selects
     * R.color.dialog_title_color.
     */
    public int color = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // showsDialog is turned off for the base call and back on afterwards, so attaching the
        // view and owner activity is left to the code below.
        if (getShowsDialog()) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
        setShowsDialog(true);
        View view = getView();
        if (view != null) {
            // fragment 1.3+ has already put the view in this dialog
            if (view.getParent() != null && view.getRootView() != getDialog().getWindow().getDecorView()) {
                throw new IllegalStateException(
                        "DialogFragment can not be attached to a container view");
            }
            getDialog().setContentView(view);
        }
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            getDialog().setOwnerActivity(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For the activity with this simple class name, translucent navigation is cleared while
        // the dialog exists and added back in onDestroy.
        if (StringUtils.equalsIgnoreCase("MakeTempletActivity", getActivity().getClass().getSimpleName())) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // The full-screen theme lets the window cover the display; onStart then sets its exact
        // size.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Alpha 128 of 255 black gives the half-transparent backdrop behind the menu.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
        if (isFullScreen) {
            SystemUtil.setStatusBarLight(getActivity().getWindow());
        }
        view = inflater.inflate(R.layout.bottom_dialog, container, false);
        ListView listView = view.findViewById(R.id.lv_menu);
        listView.setOnItemClickListener(this);
        // Layout changes are watched only when a navigation bar exists; onDestroy checks the same
        // condition before removing the listener.
        if (NavigationHelper.checkDeviceHasNavigationBar(getContext().getApplicationContext())) {
            view.addOnLayoutChangeListener(this);
        }
        // Falls back to the application context so onLayoutChange and onDestroy have a context to
        // use.
        if (context==null) {
            context = getActivity().getApplicationContext();
        }
        MenuItemAdapter menuItemAdapter=new MenuItemAdapter(getContext(),menuItems);
        listView.setAdapter(menuItemAdapter);
        TextView tv1=view.findViewById(R.id.dialog_warning_title);
        LinearLayout lll3=view.findViewById(R.id.dialog_message_warning);
        lll3.measure(0,0);
        if (warning_string!=null) {
            for (String aWarning_string : warning_string) {
                TextView tv = new TextView(getDialog().getContext());
                tv.setText(aWarning_string);
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                tv.setGravity(Gravity.CENTER);
                lll3.addView(tv);
                // Layout params exist only after addView, so the 30dp side margins are set after
                // adding.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
                lp.leftMargin = SizeUtils.dp2px(30);
                lp.rightMargin = SizeUtils.dp2px(30);
            }
        }
        LinearLayout lll1=view.findViewById(R.id.dialog_warning_layout);
        // This unspecified-size measured height, multiplied by the item count, is the menu height
        // estimate below.
        lll1.measure(0,0);
        // By default the warning layout is pinned to the bottom with LAYOUT_PADDING sides. Below P
        // on notch devices, it also gets a bottom margin of notch height plus SizeUtils.dp2px(5).
        // withNoStatus keeps the XML params.
        if(status){
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                rl.setMargins(LAYOUT_PADDING, 0, LAYOUT_PADDING, 0);
            } else if (Config.THIS_DEVICE_HAS_NOTCH) {
                rl.setMargins(LAYOUT_PADDING, 0, LAYOUT_PADDING, Config.THIS_DEVICE_NOTCH_HEIGHT + SizeUtils.dp2px(5));
            } else {
                rl.setMargins(LAYOUT_PADDING, 0, LAYOUT_PADDING, 0);
            }
            rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lll1.setLayoutParams(rl);
        }
        // Allows 18dp per warning line, e.g. 3 lines give dp2px(54); zero when there are no
        // warnings.
        int space=warning_string ==null?0: SizeUtils.dp2px(warning_string.length *18);
        int hight=lll1.getMeasuredHeight()*menuItems.size();
        int screenHight=ScreenUtils.getScreenHeight();
        // Example: b()=2000, hight=450, no notch, BarUtils.getActionBarHeight()=60, space=100 and SizeUtils.dp2px(43)=129 gives
        // (2000-450-0-60-100+129)/2 = 759. Nothing clamps it, so a long menu can make it negative.
        int pading=(screenHight-hight- Config.THIS_DEVICE_NOTCH_HEIGHT-BarUtils.getActionBarHeight()-space+SizeUtils.dp2px(43))/2;
        // On notch devices the notch height is taken off again, e.g. a pading of 700 with an 80 px
        // notch gives a top padding of 620.
        lll3.setPadding(0,Config.THIS_DEVICE_HAS_NOTCH? pading-Config.THIS_DEVICE_NOTCH_HEIGHT : pading,0,0);

        tv1.setText(title_string);
        if (canBeCancelable) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                // After state is saved, dismiss would throw, so the touch is consumed without
                // dismissing; otherwise returning false lets the touch go on to other handlers.
                if(isStateSaved()) return true;

                    dismiss();
                    return false;
                }
            });
        }
        View pading_view_l = view.findViewById(R.id.paddingView);
        // The host activity must be an AppCompatActivity for this cast; the padding view stays
        // visible only on non-notch screens in full-screen mode, with a height of notch height
        // plus 5dp.
        if (NotchUtils.hasNotchScreen((AppCompatActivity) getActivity())) {
            pading_view_l.setVisibility(View.GONE);
        } else if (isFullScreen) {
            pading_view_l.getLayoutParams().height = Config.THIS_DEVICE_NOTCH_HEIGHT + DensityUtil.dip2px(getContext().getApplicationContext(), 5);
        } else {
            pading_view_l.setVisibility(View.GONE);
        }
    //设置分割线
        listView.setDivider(getResources().getDrawable(R.drawable.bottom_menu_divider_black));
    //设置分割线高度
        listView.setDividerHeight(3);
        // color is a colour resource id, not an ARGB value, since it goes through
        // getResources().getColor.
        int rsId = R.color.dialog_title_color;
        if(this.color != 0){
            rsId = this.color;
        }
        tv1.setTextColor(getResources().getColor(R.color.dialog_title_text_color));
        tv1.setBackgroundColor(getResources().getColor(rsId));
        pading_view_l.setBackgroundColor(getResources().getColor(rsId));
        lll1.setBackgroundResource(R.drawable.corners_bg_black);
        return view;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show in the adapter and
     * onDestroy empties it.
     */
    public BottomMenuFragment withMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
        return this;
    }

    public BottomMenuFragment withTitleString(String text) {
        this.title_string = text;
        return this;
    }

    public BottomMenuFragment withWarningString(String[] strings) {
        this.warning_string = strings;
        return this;
    }

    public BottomMenuFragment withContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Resolves the string at once through context, which must already be set.
     */
    public BottomMenuFragment withTitleString(int resId) {
        this.title_string = context.getResources().getString(resId);
        return this;
    }

    public BottomMenuFragment withNoStatus() {
        this.status = false;

        return this;
    }

    public BottomMenuFragment setMenuItemOnClickListener(MenuItemOnClickListener menuItemOnClickListener) {
        this.menuItemOnClickListener = menuItemOnClickListener;
        return this;
    }
    public BottomMenuFragment setFullScreen(boolean fullScreen) {
        this.isFullScreen = fullScreen;
        return this;
    }
    public BottomMenuFragment withCanBeCancelable(boolean canBeCancelable){
        this.canBeCancelable = canBeCancelable;
        return this;
    }


    /**
     * commitAllowingStateLoss lets the add go ahead even after state is saved, at the cost of the
     * dialog possibly not being restored.
     */
    public void showDialog(FragmentManager fragmentManager, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Runs from onStart, so the entry animations replay each time the fragment starts again.
     */
    private void initAnim() {
        AnimationHelper.transform(getView().findViewById(R.id.dialog_warning_title), 0, 1f, SizeUtils.dp2px(-43), 1f, 0f, 300);
        AnimationHelper.transform(getView().findViewById(R.id.dialog_warning_layout), 0, 1f, 300, 1f, 0f, 300);
        AnimationHelper.alpha(getView().findViewById(R.id.dialog_message_warning), 0, 0f, 1f, 300);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (StringUtils.equalsIgnoreCase("MakeTempletActivity", getActivity().getClass().getSimpleName())) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Sets the helper's static flag on every destroy, however the dialog was closed.
        NetErrorDialogHelper.disappearFlag = true;
        if (NavigationHelper.checkDeviceHasNavigationBar(context)) {
            view.removeOnLayoutChangeListener(this);
        }
        // Item listeners are cleared before the list is emptied; the list is the caller's
        // reference, so the caller sees it empty too.
        for (MenuItem menuItem : menuItems) {
            menuItem.clearClickListener();
        }
        view.setOnTouchListener(null);
        menuItems.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Dismisses first, so any tap closes the dialog, even with no listener or a blank item
        // text.
        dismissAllowingStateLoss();
        if (menuItemOnClickListener == null) {
            return;
        }
        if (menuItems == null) {
            return;
        }
        // Skips positions outside the item list, such as header or footer rows.
        if (i < 0 || i >= menuItems.size()) {
            return;
        }
        // Only the text reaches the listener, so two items with the same text cannot be told
        // apart.
        String text = menuItems.get(i).getText();
        if (StringUtils.isTrimEmpty(text)) {
            return;
        }
        menuItemOnClickListener.onItemClick(text);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //防止过度调用
        if (NoQuickClick.isTooPaly()) {
            // Recomputes the dialog height from current display metrics and whether the navigation
            // bar is showing.
            boolean hasBar = NavigationHelper.checkNavigationBarShow(context, getDialog().getWindow());
            DisplayMetrics dm = new DisplayMetrics();
            Window fragmentWindow = getDialog().getWindow();
            FragmentActivity activity = getActivity();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            UiUtils.setDialogHeight(context, hasBar, dm, fragmentWindow);
        }
    }


    /**
     * Callback given the text of a tapped item whose text is not blank.
     */
    public interface MenuItemOnClickListener {
        void onItemClick(String text);
    }

    @Override
    public void onStart() {
        super.onStart();
        initAnim();
        DisplayMetrics dm = new DisplayMetrics();
        FragmentActivity activity = getActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (Config.THIS_DEVICE_HAS_NOTCH) {
            // Example: a 2000 px tall display, 80 px notch and SizeUtils.dp2px(5)=15 give a window height of
            // 1935.
            getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels - Config.THIS_DEVICE_NOTCH_HEIGHT + SizeUtils.dp2px(5));
        } else {
            getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
        }
    }

    /**
     * Takes a colour resource id; 0 restores the default title colour.
     */
    public BottomMenuFragment setPaddingColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
