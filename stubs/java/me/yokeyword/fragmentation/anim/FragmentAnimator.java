// Replacement for Fragmentation's FragmentAnimator (me.yokeyword.fragmentation.anim), not served by any registry.
package me.yokeyword.fragmentation.anim;

import android.view.animation.Animation;

// Animations of start() (push) and pop; this base one has none.
public class FragmentAnimator {
    public Animation onCreateAnimation(boolean enter, boolean pop) {
        return null;
    }
}
