/*
 * Supplies one fragment per HorizontalType, with the kind of fragment chosen by the isOffical
 * flag. Official lists use MainOfficialTypeFragment, the rest use MainDarenTypeFragment, and each
 * page's title is its type's tag_name. As a FragmentStatePagerAdapter it may destroy fragments
 * that go off screen and call getItem again later.
 */
package cn.calravel.hkbger.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.calravel.hkbger.network.HorizontalType;
import cn.calravel.hkbger.ui.main_activity.main.child.MainDarenTypeFragment;
import cn.calravel.hkbger.ui.main_activity.main.child.MainOfficialTypeFragment;
import cn.calravel.hkbger.utils.BgerLogHelper;

import java.util.List;

public class OtherPageFragmentAdapter extends FragmentStatePagerAdapter {

    public List<HorizontalType> type_list;
    public boolean isOffical;

    public OtherPageFragmentAdapter(FragmentManager fm, boolean isOffical, List<HorizontalType> type_list){
        super(fm);
        this.type_list = type_list;
        this.isOffical = isOffical;
    }

    @Override
    public int getCount() {
        return type_list.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Logs each position as its fragment is created.
        BgerLogHelper.dq("当前position"+position);
        // In official mode every position gets (0, its type, false). Otherwise only position 0
        // passes true as the last argument; with 3 types, positions 1 and 2 pass false.
        if (isOffical){
            if (position == 0) return MainOfficialTypeFragment.newInstance(0,type_list.get(position),false);
            else return MainOfficialTypeFragment.newInstance(0,type_list.get(position),false);
        }else{
            if (position == 0) return MainDarenTypeFragment.newInstance(0,type_list.get(position),true);
            else return MainDarenTypeFragment.newInstance(0,type_list.get(position),false);
        }

    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same tag_name field that HorizontalTitleAdapter shows for its titles.
        return type_list.get(position).tag_name;
    }
}
