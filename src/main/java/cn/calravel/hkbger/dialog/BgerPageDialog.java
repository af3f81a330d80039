/*
 * A non-cancelable full-screen dialog showing ad items in a rounded ViewPager with a dot
 * indicator. setItemList must be called before the dialog is shown, because onCreate builds the
 * adapter from itemList. removeItem drops the current page, records its ad id, and closes the
 * dialog once the list is empty. Closing posts the recorded ids on EventBus with code 1063.
 */
package cn.calravel.hkbger.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.network.BgerAdItem;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.ViewStypeHelper;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;

public class BgerPageDialog extends Dialog implements View.OnClickListener {
    public ViewPager viewPager;
    public BgerPageAdapter pageAdapter;
    public CircleIndicator indicator;
    public List<BgerAdItem> itemList;
    public List<Integer> removeItemIds = new ArrayList<>();
    public Activity context;

    public BgerPageDialog(@NonNull Context context) {
        super(context);
        // Only this constructor sets context, and it requires an Activity or the cast throws
        // ClassCastException. The other two leave context null, so the adapter gets a null
        // activity.
        this.context = (Activity) context;
    }

    public BgerPageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public BgerPageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setContentView(R.layout.bger_page_dialog);
        viewPager = findViewById(R.id.page_view_page);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // The pager is 230 dp wide and 1.5 times as tall, which is 345 dp.
        param.height = SizeUtils.dp2px(230 * 1.5f);
        param.width = SizeUtils.dp2px(230);
        ImageView ivClose = findViewById(R.id.imageview_dismiss_dialog);
        // The adapter is built once, from whatever itemList holds at that moment.
        if (pageAdapter == null) {
            pageAdapter = new BgerPageAdapter(itemList, context);
        }
        viewPager.setAdapter(pageAdapter);
        ivClose.setOnClickListener(this);
        indicator = findViewById(R.id.dialog_indicator);
        // Bound after the adapter is set, so the indicator can read the page count.
        indicator.setViewPager(viewPager);
        // The back key does not close the dialog; only the close button or an emptied list does.
        setCancelable(false);

        ViewStypeHelper viewStypeHelper = new ViewStypeHelper(viewPager);
        viewStypeHelper.setRound(SizeUtils.dp2px(10));
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        // The window is sized to the top activity's full display metrics.
        ActivityUtils.getTopActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getWindow().setLayout(dm.widthPixels, dm.heightPixels);
    }

    private void dismissDialog() {
        // The event is posted only when at least one item was removed.
        if (removeItemIds.size() > 0) {
            String ids = ListHelper.listToString(removeItemIds);
            EventBus.getDefault().post(new BaseEventBus(1063, ids));
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_dismiss_dialog://关闭
                dismissDialog();
                break;
            default:

                break;
        }
    }

    public void removeItem() {
        // Assumes a non-empty list. Because index is an int, remove(index) removes by position,
        // not by object.
        int index = viewPager.getCurrentItem();
        BgerAdItem item = itemList.get(index);
        removeItemIds.add(Integer.valueOf(item.ad_id));
        itemList.remove(index);
        pageAdapter.notifyDataSetChanged();
        // Rebinds the indicator so the dot count matches the shorter list.
        indicator.setViewPager(viewPager);
        if (itemList.size() == 0) {
            dismissDialog();
        }
    }

    public void setItemList(List<BgerAdItem> itemList) {
        // Keeps the caller's list itself, so removeItem also shrinks that same list.
        this.itemList = itemList;
    }
}
