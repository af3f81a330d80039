// Replacement for Fragmentation's DefaultHorizontalAnimator (me.yokeyword.fragmentation.anim), not served by any registry.
package me.yokeyword.fragmentation.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

// Push: the new page slides in from the right over the old one; pop: the reverse.
public class DefaultHorizontalAnimator extends FragmentAnimator {
    @Override
    public Animation onCreateAnimation(boolean enter, boolean pop) {
        float from;
        float to;
        if (!pop) {
            from = enter ? 1f : 0f;
            to = enter ? 0f : -1f;
        } else {
            from = enter ? -1f : 0f;
            to = enter ? 0f : 1f;
        }
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, from,
                Animation.RELATIVE_TO_PARENT, to, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        animation.setDuration(300);
        return animation;
    }
}
