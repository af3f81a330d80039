/*
 * Pages one PlayItemFragment per BaseFallTempletItem. Each fragment is created from its item, its
 * position and the from value given at construction.
 */
package cn.calravel.hkbger.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.ui.fullscreenactivity.playsame.PlayItemFragment;
import cn.calravel.hkbger.utils.BgerLogHelper;

import java.util.List;

/**
 * model对应的适配器
 */
public class TemplateTikFullAdapter extends FragmentPagerAdapter {
    public int from;
    public List<BaseFallTempletItem> mVideoBeans;

    public TemplateTikFullAdapter(@NonNull FragmentManager fm, int behavior, int from, List<BaseFallTempletItem> list) {
        super(fm, behavior);
        this.from = from;
        mVideoBeans = list;
    }

    @Override
    public int getCount() {
        // There is no null check here, so a list must be supplied to the constructor.
        return mVideoBeans.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Logs each creation. The fragment manager calls getItem only when it holds no fragment
        // for that position yet.
        BgerLogHelper.dq("TemplateTikFullAdapter,method: getItem,"+position);
        return PlayItemFragment.newInstance(mVideoBeans.get(position), position, this.from);
    }
}
