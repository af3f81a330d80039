// Replacement for Fragmentation's SupportActivity (me.yokeyword.fragmentation), not served by any registry.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {
    private FragmentAnimator mFragmentAnimator;

    // animations of start() and pop in this activity
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = onCreateFragmentAnimator();
        }
        return mFragmentAnimator;
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        TransactionDelegate.loadRoot(getSupportFragmentManager(), containerId, 0, toFragment);
    }

    // Adds all, shows the one at showPosition and hides the others.
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        TransactionDelegate.loadRoot(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    // Shows this one and hides all the others.
    public void showHideFragment(SupportFragment showFragment) {
        TransactionDelegate.showHide(getSupportFragmentManager(), showFragment, null);
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        TransactionDelegate.showHide(getSupportFragmentManager(), showFragment, hideFragment);
    }

    // Starts toFragment over the active fragment.
    public void start(SupportFragment toFragment) {
        SupportFragment top = TransactionDelegate.getActiveFragment(getSupportFragmentManager());
        if (top == null) {
            throw new IllegalStateException("start() needs a loaded root fragment");
        }
        TransactionDelegate.start(getSupportFragmentManager(), top, toFragment);
    }

    // Back the fragments did not take: pop the last started fragment, or leave the activity.
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            TransactionDelegate.pop(fm);
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (!TransactionDelegate.dispatchBackPressed(TransactionDelegate.getActiveFragment(getSupportFragmentManager()))) {
            onBackPressedSupport();
        }
    }
}
