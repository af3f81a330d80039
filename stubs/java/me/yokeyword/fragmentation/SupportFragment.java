// Replacement for Fragmentation's SupportFragment (me.yokeyword.fragmentation), not served by any registry.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * A fragment that knows when the user sees it: resumed, not hidden, the shown pager page and its
 * parent seen too. onLazyInitView comes once before the first onSupportVisible.
 */
public class SupportFragment extends Fragment {
    private boolean mSupportVisible;
    private boolean mLazyInitDone;
    private Bundle mSavedInstanceState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateSupportVisible();
    }

    private void updateSupportVisible() {
        Fragment parent = getParentFragment();
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).isSupportVisible());
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    ((SupportFragment) child).updateSupportVisible();
                }
            }
        }
    }

    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public final boolean isSupportVisible() {
        return mSupportVisible;
    }

    // true when this fragment handled back itself
    public boolean onBackPressedSupport() {
        return false;
    }

    // Starts toFragment over this one, in the same container.
    public void start(SupportFragment toFragment) {
        TransactionDelegate.start(getParentFragmentManager(), this, toFragment);
    }

    // start() and pop animate with the activity's FragmentAnimator
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if ((transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN || transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                && getActivity() instanceof SupportActivity) {
            Animation animation = ((SupportActivity) getActivity()).getFragmentAnimator()
                    .onCreateAnimation(enter, transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            if (animation != null) {
                return animation;
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }
}
