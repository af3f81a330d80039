/*
 * Builds a tab strip bound to a ViewPager, with a bubble behind the selected title and one title
 * view per string passed in. Every title view gets the same static lister, which reads showRedDot
 * at the moment it is asked, so changeRedDotState affects every strip built by this class. Tapping
 * the tab that is already showing can post an event instead of switching pages.
 */
package cn.calravel.hkbger.utils;

import android.content.Context;
import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.view.BubbleIndicator;
import cn.calravel.hkbger.view.WorkPagerTitleView;


import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MagicIndicatorHelper {

    /**
     * A process-wide flag shared by every indicator built here.
     */
    public static boolean showRedDot = false;
    public static WorkPagerTitleView.ShowRedDotLister lister = new WorkPagerTitleView.ShowRedDotLister() {
        @Override
        public boolean showRedDot() {
            return showRedDot;
        }
    };

    /**
     * Only stores the flag; nothing here asks existing title views to redraw.
     */
    public static void changeRedDotState(boolean show) {
        showRedDot = show;
        BgerLogHelper.dq("当前showRedDot" + showRedDot);
    }

    public static void initIndicator(Context context, MagicIndicator indicator, ViewPager viewPager, String... mDataList) {

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null or empty title list gives a strip with no tabs.
                return mDataList == null ? 0 : mDataList.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BubbleIndicator indicator = new BubbleIndicator(context);
                //气泡的高度
                float height = context.getResources().getDimension(R.dimen.all_title_height);
                // The radius and offset scale with the title bar height: a height of 48 px gives a
                // radius of 8 and an offset of 6.
                indicator.setRoundRadius(height / 6);
                //设置偏移量
                indicator.setYOffset(height / 8);
                //气泡的颜色
                int bubbleColor = Color.parseColor("#fee500");
                indicator.setColors(bubbleColor);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                WorkPagerTitleView simplePagerTitleView = new WorkPagerTitleView(context);
                int unseletedColor = Color.parseColor("#ffffff");
                int seletedColor = Color.parseColor("#000000");
                simplePagerTitleView.setText(mDataList[index]);
                simplePagerTitleView.setTextColor(unseletedColor);
                simplePagerTitleView.setClipColor(seletedColor);
                // The listener is shared, so the red dot follows the current static flag rather
                // than a value copied when the view was made.
                simplePagerTitleView.setlister(lister);
                simplePagerTitleView.setmXoffset(20f);

                //显示小红点的icon
                if (com.blankj.utilcode.util.StringUtils.equals(mDataList[index], "作品")) {
                    // Only a tab whose title is exactly 作品 may show the dot.
                    simplePagerTitleView.setCanShowRedDot(true);
                }

                simplePagerTitleView.setOnClickListener(v -> {

                    // A tap on the current tab posts event code 1032 with the title only when
                    // UiUtils.noDoubleClick() returns false; otherwise the pager is simply moved
                    // to this tab.
                    if (viewPager.getCurrentItem() == index && !UiUtils.noDoubleClick()) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEventBus(1032, mDataList[index]));
                        BgerLogHelper.dq("当前index为" + mDataList[index]);
                    } else {

                        viewPager.setCurrentItem(index);
                    }

                });
                return simplePagerTitleView;
            }
        });

        indicator.setNavigator(commonNavigator);

        // Binding makes the indicator follow the pager's scrolling and page selection.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(indicator, viewPager);
    }
}
