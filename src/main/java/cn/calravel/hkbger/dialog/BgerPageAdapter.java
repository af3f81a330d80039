/*
 * Pages a list of BgerAdItem into a ViewPager, building a new BgerAdItemView for each page and
 * handing it the activity. getItemPosition always returns POSITION_NONE, so every
 * notifyDataSetChanged rebuilds all pages. BgerPageDialog relies on that after removing an item.
 */
package cn.calravel.hkbger.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.calravel.hkbger.network.BgerAdItem;
import cn.calravel.hkbger.view.BgerAdItemView;

import java.util.List;

public class BgerPageAdapter extends PagerAdapter {
    public List<BgerAdItem> itemList;
    public final Activity activity;

    public BgerPageAdapter(List<BgerAdItem> itemList, Activity activity) {
        this.itemList = itemList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // itemList must be non-null before the pager asks for its count.
        return itemList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BgerAdItemView view = new BgerAdItemView(container.getContext());
        view.setItem(itemList.get(position), activity);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
