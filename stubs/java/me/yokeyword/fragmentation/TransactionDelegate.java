// Replacement for Fragmentation's TransactionDelegate (me.yokeyword.fragmentation): the FragmentManager work.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

final class TransactionDelegate {
    private TransactionDelegate() {
    }

    // Fragments are tagged with their class name, so findFragment(Class) finds them.
    static void loadRoot(FragmentManager fm, int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.add(containerId, fragments[i], fragments[i].getClass().getName());
            if (i != showPosition) {
                ft.hide(fragments[i]);
            }
        }
        commit(fm, ft);
    }

    // Puts to over from in from's container; back (pop) brings from back.
    static void start(FragmentManager fm, SupportFragment from, SupportFragment to) {
        String tag = to.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(from.getId(), to, tag)
                .hide(from)
                .addToBackStack(tag);
        commit(fm, ft);
    }

    // hide == null hides every other fragment of fm
    static void showHide(FragmentManager fm, SupportFragment show, SupportFragment hide) {
        FragmentTransaction ft = fm.beginTransaction().show(show);
        if (hide != null) {
            if (hide != show) {
                ft.hide(hide);
            }
        } else {
            for (Fragment fragment : fm.getFragments()) {
                if (fragment != show && fragment instanceof SupportFragment) {
                    ft.hide(fragment);
                }
            }
        }
        commit(fm, ft);
    }

    static void pop(FragmentManager fm) {
        if (fm.isStateSaved()) {
            report("popBackStack");
        }
        fm.popBackStack();
    }

    private static void commit(FragmentManager fm, FragmentTransaction ft) {
        if (fm.isStateSaved()) {
            report("commit");
        }
        ft.commitAllowingStateLoss();
    }

    private static void report(String action) {
        ExceptionHandler handler = Fragmentation.getDefault().getHandler();
        if (handler != null) {
            handler.onException(new IllegalStateException("Can not perform " + action + " after onSaveInstanceState"));
        }
    }

    // The top fragment the user sees: resumed, shown and the visible page.
    static SupportFragment getActiveFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && fragment.isResumed() && !fragment.isHidden()
                    && fragment.getUserVisibleHint()) {
                return (SupportFragment) fragment;
            }
        }
        return null;
    }

    // Offers back to the active fragment, its own active child first; true if one took it.
    static boolean dispatchBackPressed(SupportFragment fragment) {
        if (fragment == null) {
            return false;
        }
        return dispatchBackPressed(getActiveFragment(fragment.getChildFragmentManager()))
                || fragment.onBackPressedSupport();
    }
}
