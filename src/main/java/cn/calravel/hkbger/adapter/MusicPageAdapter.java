/*
 * Pages music fragments in a FragmentStatePagerAdapter, one page per AudioType in type_list.
 * Position 0 always shows the local music fragment. Every other position shows a pager fragment
 * for that AudioType, and all pages receive the same MusicAutoSearchBean.
 */
package cn.calravel.hkbger.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.calravel.hkbger.bean.AudioType;
import cn.calravel.hkbger.bean.MusicAutoSearchBean;
import cn.calravel.hkbger.ui.make_activity.child.fragmentmusic.Fragment_Music_Local;
import cn.calravel.hkbger.ui.make_activity.child.fragmentmusic.Fragment_Music_Pager;

import java.util.List;

public class MusicPageAdapter extends FragmentStatePagerAdapter {

    public List<AudioType> type_list;
    public MusicAutoSearchBean autoSearchBean;
    public MusicPageAdapter(@NonNull FragmentManager supportManager, List<AudioType> type_list, MusicAutoSearchBean autoSearchBean) {
        super(supportManager);
        this.type_list = type_list;
        this.autoSearchBean = autoSearchBean;
    }

    @Override
    public int getCount() {
        return  type_list.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The first entry's AudioType is not passed to the local fragment, but it still provides
        // the tab title through getPageTitle.
        if (position == 0)return  Fragment_Music_Local.newInstance(autoSearchBean);
        return Fragment_Music_Pager.newInstance(type_list.get(position), autoSearchBean);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come straight from type_name, so the list must hold an entry for every position.
        return type_list.get(position).type_name;
    }
}
