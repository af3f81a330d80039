/*
 * A VideoView whose onMeasure takes the size offered by its parent instead of keeping the video's
 * aspect ratio.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class BgerFullVideoView extends VideoView {
    public BgerFullVideoView(Context context) {
        super(context);
    }

    public BgerFullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BgerFullVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, and the 0 passed in for
        // UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width,height);
    }
}
