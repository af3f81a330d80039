/*
 * Full-screen controller for the search-similar screen that only names its layout,
 * fullscreen_search_similar, and adds no views or behaviour beyond BaseFullController. All three
 * constructors just delegate to the base.
 */
package cn.calravel.hkbger.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;

public class SimilarFullController extends BaseFullController {
    public SimilarFullController(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.fullscreen_search_similar;
    }

    @Override
    public void initOtherView(View rootView) {

    }

    public SimilarFullController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimilarFullController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
