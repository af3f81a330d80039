/*
 * Supplies titles and an indicator to a MagicIndicator CommonNavigator, one
 * HorizontalSortTitleView per HorizontalType. The indicator is a yellow Bezier dot drawn under the
 * selected title. The isOfficial flag and the padding are handed to each title view, and
 * isOfficial also adds trailing spaces to the last title.
 */
package cn.calravel.hkbger.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import cn.calravel.hkbger.network.HorizontalType;
import cn.calravel.hkbger.utils.DensityUtil;
import cn.calravel.hkbger.view.HorizontalSortTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;

public class HorizontalTitleAdapter extends CommonNavigatorAdapter {
    public final List<HorizontalType> title_list;
    public boolean isOfficial = false;
    public float padding;
    public HorizontalTitleAdapter(List<HorizontalType> title_list, boolean isOfficial, float padding){
        this.title_list = title_list;
        this.isOfficial = isOfficial;
        this.padding = padding;
    }

    @Override
    public int getCount() {
        // A null list gives zero titles, so the navigator never asks getTitleView for an index.
        return title_list == null ? 0 : title_list.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        BezierPagerIndicator indicator = new BezierPagerIndicator(context);
        // The 6 dp offset is converted to pixels for the current screen density before being
        // applied.
        indicator.setYOffset(DensityUtil.dip2px(context,6));
        indicator.setMaxCircleRadius(3.4f);
        indicator.setColors(Color.parseColor("#ffd400"));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        HorizontalSortTitleView view = new HorizontalSortTitleView(context,title_list.get(index),isOfficial,this.padding);
        // Only in official mode, the last title gets two trailing spaces. With 4 titles, index 3
        // is shown as its tag_name followed by "  ".
        if(index==title_list.size()-1&&isOfficial){
            view.setText(title_list.get(index).tag_name+"  ");
        }else{
            view.setText(title_list.get(index).tag_name);
        }
        // The size is given in dip units, so it scales with screen density rather than with the
        // user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        view.setNormalColor(Color.parseColor("#c4c4c4"));
        view.setSelectedColor(Color.parseColor("#fcd900"));
        return view;
    }
}
