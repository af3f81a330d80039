/*
 * LinearLayout that measures its children with the width spec in both directions, then replaces
 * its own measured size with the spec width and a height from measureHeight.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.calravel.hkbger.utils.DensityUtil;

public class ShareRelativeLayout extends LinearLayout {
    public ShareRelativeLayout(Context context) {
        super(context);
    }


    public ShareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    //宽度取测量规格的大小,高度由measureHeight决定
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec bounds the children's height by the width
        // limit; setMeasuredDimension below overwrites the size this produces.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightsize = measureHeight(heightMeasureSpec);
        setMeasuredDimension(size, heightsize);
    }


    //精确模式下高度减去160dp,否则为200
    private int measureHeight(int heightMeasureSpec){
        // AT_MOST falls through an empty case and UNSPECIFIED has no case, so both keep 200 px
        // even if the spec size is smaller.
        int measureHeight = 200;
        int specMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int specSize = View.MeasureSpec.getSize(heightMeasureSpec);
        switch (specMode){
            //wrap_content时
            case View.MeasureSpec.AT_MOST:
                break;
            //fill_parent（精确）时
            case View.MeasureSpec.EXACTLY:
                // Example: if dip2px returns 480 for 160dp, an exact 1920 px spec gives 1440;
                // specs under that offset give a negative height, which is returned as is.
                measureHeight = specSize - DensityUtil.dip2px(getContext(), 160.0F);
                break;
        }
        return measureHeight;
    }

}
