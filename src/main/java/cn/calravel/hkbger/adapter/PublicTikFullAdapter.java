/*
 * Turns each PublicItemData in the list into one full-screen PlayItemFragment, passing the entry,
 * its index and the from_which_activity code through newInstance. The state pager saves and
 * discards fragments that move out of range, so getItem can run again for a position it has
 * already built.
 */
package cn.calravel.hkbger.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.calravel.hkbger.network.PublicItemData;
import cn.calravel.hkbger.ui.fullscreenactivity.playsame.PlayItemFragment;
import cn.calravel.hkbger.utils.BgerLogHelper;

import java.util.List;

/***
 * 视频列表viewpager适配器
 */

public class PublicTikFullAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference and never null-checked, so callers must pass a non-null list and call
     * notifyDataSetChanged after changing it.
     */
    public final List<PublicItemData> mVideoBeans;
    public int from_which_activity;

    public PublicTikFullAdapter(@NonNull FragmentManager fm, int behavior, List<PublicItemData> videoBeans, int from_which_activity) {
        super(fm, behavior);
        mVideoBeans = videoBeans;
        this.from_which_activity=from_which_activity;
    }

    /**
     * @return 总的页数
     */
    @Override
    public int getCount() {
        return mVideoBeans.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Logs every fragment creation with its position, which also shows when the state pager
        // rebuilds a page.
        BgerLogHelper.zhang("PublicTikFullAdapter,method: getItem,"+position);

        // The index is passed along with the item, so each fragment knows which list slot it
        // shows.
        return PlayItemFragment.newInstance(mVideoBeans.get(position), position,from_which_activity);
    }

    /**
     * 在notifyDataSetChanged时返回POSITION_NONE，强制刷新ViewPager
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
