// Stand-in for Glide's TransitionOptions (com.bumptech.glide), shortened name used by the app.
package g.d.a;

import com.bumptech.glide.TransitionOptions;

public abstract class j_2<CHILD extends j_2<CHILD, TranscodeType>, TranscodeType> extends TransitionOptions<CHILD, TranscodeType> {
}
