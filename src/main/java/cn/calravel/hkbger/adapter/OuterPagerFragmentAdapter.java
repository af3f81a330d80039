/*
 * Supplies the main pager's pages: position 0 gets a MainOfficialFragment, every other position
 * gets a MainFindFragment, and the page count follows the tab list. Each time the pager picks its
 * primary page, it also writes the shared static flag Config.MAIN_VIS_IS_OFFICIAL.
 */
package cn.calravel.hkbger.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.ui.main_activity.main.child.MainFindFragment;
import cn.calravel.hkbger.ui.main_activity.main.child.MainOfficialFragment;

import java.util.List;

public class OuterPagerFragmentAdapter extends FragmentPagerAdapter {

    public List<String> tabsList;

    public OuterPagerFragmentAdapter(FragmentManager fm, List tabsList) {
        super(fm);
        this.tabsList = tabsList;
    }

    @Override
    public int getCount() {
        // A null tab list gives an empty pager instead of failing.
        return tabsList == null ? 0 : tabsList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 is special, so with three tabs both positions 1 and 2 would get a find
        // fragment.
        if (position != 0) {
            return MainFindFragment.newInstance();
        }
        return MainOfficialFragment.newInstance();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Set when the pager marks a page as primary, so it reflects the visible page.
        Config.MAIN_VIS_IS_OFFICIAL = (position == 0);
    }


}
