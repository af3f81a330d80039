// Replacement for Fragmentation's SwipeBackFragment (me.yokeyword.fragmentation_swipeback), not served by any registry.
package me.yokeyword.fragmentation_swipeback;

import android.view.View;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.SwipeBackLayout;

public class SwipeBackFragment extends SupportFragment {
    private SwipeBackLayout mSwipeBackLayout;

    // Wraps the fragment's view; swiping it away from the left edge goes back.
    public View attachToSwipeBack(View view) {
        mSwipeBackLayout = new SwipeBackLayout(view.getContext());
        mSwipeBackLayout.attachToFragment(this, view);
        return mSwipeBackLayout;
    }
}
