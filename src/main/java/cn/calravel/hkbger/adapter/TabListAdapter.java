/*
 * Builds the tab strip for a MagicIndicator navigator from a list of titles. It creates one title
 * view per entry and a single dark line indicator, and a tap on a title switches the attached
 * ViewPager to that index.
 */
package cn.calravel.hkbger.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import cn.calravel.hkbger.view.MainSimplePagerTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TabListAdapter extends CommonNavigatorAdapter {

    /**
     * Titles in tab order; a null list yields zero tabs.
     */
    public final List<String> tabList;
    public ViewPager viewPager;

    public TabListAdapter(List<String> tabList) {
        this.tabList = tabList;
    }

    @Override
    public int getCount() {
        return tabList == null ? 0 : tabList.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // The line's two edges use different interpolators, so its length changes while it moves
        // between tabs.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
        indicator.setColors(Color.parseColor("#141414"));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        MainSimplePagerTitleView mainSimplePagerTitleView = new MainSimplePagerTitleView(context);
        mainSimplePagerTitleView.setText(tabList.get(index));
        // Titles are light grey when unselected and white when selected.
        mainSimplePagerTitleView.setNormalColor(Color.parseColor("#c0c0c0"));
        mainSimplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
        // viewPager is read at click time, so setViewPager may be called after the titles are
        // built; taps made before that do nothing.
        mainSimplePagerTitleView.setOnClickListener(v -> {
            if (viewPager != null) {
                viewPager.setCurrentItem(index);
            }
        });
        return mainSimplePagerTitleView;
    }

    public void setViewPager(ViewPager viewPagerIn) {
        viewPager = viewPagerIn;
    }
}
