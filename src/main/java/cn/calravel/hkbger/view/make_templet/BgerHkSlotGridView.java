/*
 * A GridView that lays out one slot's cells as a child of a GridLayout. setHkTemplateInfo builds
 * the layout: it places the view in a three-column grid by position, sizes its height from the
 * slot's square count, and attaches a BgerHkSlotGridAdapter for that slot. setPosition must be
 * called before setHkTemplateInfo, because initUI reads position.
 */
package cn.calravel.hkbger.view.make_templet;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.GridView;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.bean.make.server_data.HkSlotInfo;
import cn.calravel.hkbger.bean.make.server_data.HkTemplateInfo;
import cn.calravel.hkbger.bean.make.ui_data.adapter.BgerHkSlotGridAdapter;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * 每个槽的 grid 和 adapter
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class BgerHkSlotGridView extends GridView {
    public BgerHkSlotGridView(Context context) {
        super(context);
    }

    public boolean isOnMeasure = true;
    public HkTemplateInfo hkTemplateInfo;
    public int position;

    /**
     * 需要计算 高度
     */
    private void initUI() {
        // Cell width is a third of ScreenUtils.getScreenWidth() minus 64, and cell height is 9/16 of that. E.g. 1080
        // gives len 338 and size 190.
        int len = (ScreenUtils.getScreenWidth() - 50 - 14) / 3;
        int size = (len * 9 / 16);
        int padding = SizeUtils.dp2px(7f);
        // Rows fit the squares plus one extra cell, three per row; a count of 4 gives ceil(5/3) =
        // 2 rows.
        double row = Math.ceil((hkTemplateInfo.slot_list.get(position).getSquareCountInUI() + 1) / 3f);
        // Position 4 goes in row 1, column 1, with weight 1 in both directions.
        GridLayout.Spec rowSpec = GridLayout.spec(position / 3, 1f);
        GridLayout.Spec columnSpec = GridLayout.spec(position % 3, 1f);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
        // Height is the rows times cell height, plus top and bottom padding, plus 20 px for each
        // gap between rows; with size 190 and 2 rows that is 400 px plus twice the 7dp padding.
        layoutParams.height = (int) Math.ceil(size * row + padding * 2 + (row - 1) * 10 * 2);
        setVerticalSpacing(10);
        //设置间距
        setPadding(padding, padding, padding, padding);
        //设置滚动条样式
        setScrollBarStyle(GridView.SCROLLBARS_OUTSIDE_OVERLAY);
        setGravity(Gravity.CENTER);
        setNumColumns(3);
        setLayoutParams(layoutParams);

        //父视图生成子视图
        BgerHkSlotGridAdapter gridAdapter = new BgerHkSlotGridAdapter();
        HkSlotInfo slotInfo = hkTemplateInfo.getSlotInfo(position + 1);//槽位从1开始
        gridAdapter.setInfo(slotInfo);
        gridAdapter.setType(hkTemplateInfo.templet_type);
        setAdapter(gridAdapter);

        deferNotifyDataSetChanged();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = true;
        super.onLayout(changed, l, t, r, b);

        int[] location = new int[2];
        getLocationOnScreen(location);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = false;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void  setHkTemplateInfo(HkTemplateInfo info){
        hkTemplateInfo = info;
        initUI();
    }

    public void setPosition(int position){
        this.position = position;
    }
}
