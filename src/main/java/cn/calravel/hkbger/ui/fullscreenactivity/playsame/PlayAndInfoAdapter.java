/*
 * A FragmentStateAdapter with a single page whose fragment class depends on from.
 */
package cn.calravel.hkbger.ui.fullscreenactivity.playsame;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.network.PublicItemData;

/**
 * PlayItemFragment 的分页：播放页。发布的作品（from 1、2、6）用 PublicPlayFragment，
 * 其它用模板的 PlayFragment
 */
public class PlayAndInfoAdapter extends FragmentStateAdapter {
    public BaseFallTempletItem item;
    public int position;
    public int from;

    public PlayAndInfoAdapter(@NonNull PlayItemFragment fragment, BaseFallTempletItem item, int position, int from) {
        super(fragment);
        this.item = item;
        this.position = position;
        this.from = from;
    }

    @NonNull
    @Override
    public Fragment createFragment(int index) {
        // For from values 1, 2 and 6 the item must really be a PublicItemData, or the cast throws
        // ClassCastException.
        if (from == 1 || from == 2 || from == 6) {
            return PublicPlayFragment.newInstance((PublicItemData) item, position, from);
        }
        return PlayFragment.newInstance(item, position, from);
    }

    @Override
    public int getItemCount() {
        // Exactly one page, so createFragment ignores index.
        return 1;
    }
}
