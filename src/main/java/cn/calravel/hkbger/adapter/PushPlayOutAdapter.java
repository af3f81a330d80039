/*
 * Pages through BaseFallTempletItem entries, building one PushFullPlayFragment per index with the
 * item, the index and the from code.
 */
package cn.calravel.hkbger.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.ui.fullscreenactivity.playsame.PushFullPlayFragment;

import java.util.List;

public class PushPlayOutAdapter extends FragmentPagerAdapter {

    /**
     * Must be non-null, because getCount reads size() directly.
     */
    public List<BaseFallTempletItem> mVideoBeans;
    public int from;

    public PushPlayOutAdapter(@NonNull FragmentManager fm, int behavior,int from, List<BaseFallTempletItem> mVideoBeans) {
        super(fm, behavior);
        this.from=from;
        this.mVideoBeans=mVideoBeans;
    }

    @Override
    public int getCount() {
        return mVideoBeans.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter keeps created fragments in the manager, so this runs only the first
        // time a position is shown.
        return PushFullPlayFragment.newInstance(mVideoBeans.get(position), position,from);
    }



}
