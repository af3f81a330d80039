/*
 * Onboarding guide step whose code picks both the tip text and the rule that places the tip
 * relative to the highlighted area. After inflation, onLayoutInflated rewrites the R.id.txt text
 * for codes that have a string. offsetMargin reads the highlight rectangle from the inherited
 * highLight and sets gravity and margins so the tip lines up with it. position marks the
 * highlighted item's index and affects the layout for codes 2 and 3.
 */
package cn.calravel.hkbger.view;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.guide.model.RelativeGuide;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DensityUtil;

import com.blankj.utilcode.util.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BgerRelativeGuide extends RelativeGuide
{
    /**
     * The layout, gravity and padding passed to super are also kept in fields on this class.
     */
    @LayoutRes
    public int layout;

    public int gravity;

    public int padding;

    public int code;

    /**
     * 当前的位置，用于计算箭头的偏移
     */
    public int position = -1;

    /**
     * Without an index, position stays at -1.
     */
    public BgerRelativeGuide(@LayoutRes int layout, int gravity, int padding, int code) {
        super(layout, gravity, padding);
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
        this.code = code;
    }

    public BgerRelativeGuide(@LayoutRes int layout, int gravity, int padding, int code ,int index) {
        super(layout, gravity, padding);
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
        this.code = code;
        this.position = index;
    }




    /**
     * 更改引导页的文字
     * @param view
     * @param ruesId
     */
    public void changeUI(View view, int ruesId)
    {
        // A layout without R.id.txt is left unchanged.
        TextView textView = view.findViewById(R.id.txt);
        if (textView != null)
        {
            textView.setText(ruesId);
        }
    }

    @Override
    public void onLayoutInflated(View view) {
        super.onLayoutInflated(view);
        BgerLogHelper.dq("onLayoutInflated 当前的HighLight 是否为空" + (highLight == null));
        //根据不同的code更改Ui
       switch (code)
       {
           case 2:
               changeUI(view, R.string.guide_make_hide);
               break;
           case 3:
           case 6:
               changeUI(view, R.string.guide_make_mute);
               break;
           case 4:
               changeUI(view, R.string.guide_make_mute_backgraound_music);
               break;
           case 7:
               changeUI(view, R.string.guide_make_can_visible);
               break;
           case 8:
               changeUI(view, R.string.guide_make_media);
               break;
           case 9:
               changeUI(view, R.string.guide_make_text);
               break;
           default:
               break;
       }

    }

    @Override
    public void offsetMargin(MarginInfo info, ViewGroup viewGroup, View view) {
        super.offsetMargin(info, viewGroup, view);
        BgerLogHelper.dq("offsetMargin getRectF");
        // If the rectangle is null, only the superclass margins apply.
        RectF rect = highLight.getRectF(viewGroup);
        if (rect == null)
        {
            return;
        }
        switch (code)
        {
            case 1:
                info.leftMargin = 0;
                break;
            case 2:
            case 3:
                //按padding扩大高亮区域，然后设置对应的rightMargin
                rect.left -= padding;
                rect.right += padding;
                rect.top -= padding;
                rect.bottom += padding;

                // This branch is taken for positions 2, 5, 8 and so on. The default position of -1
                // also lands here, because (-1 + 1) % 3 is 0.
                if ((position + 1) % 3 == 0)
                {
                    info.leftMargin = 0;
                    info.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    // rightMargin is the distance from the container's right edge to the
                    // rectangle's centre. With width 1080 and the rectangle spanning 800–900, it
                    // is 1080 - 800 - 50 = 230.
                    info.rightMargin = (int) (viewGroup.getWidth() - rect.left - (rect.right - rect.left) / 2);
                }
                else
                {
                    info.leftMargin = 0;
                    info.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    int deltX = (int)view.getContext().getResources().getDimension(R.dimen.guide_make_slot_right_width);
                    // Other positions also subtract half of guide_make_slot_right_width. With
                    // deltX 60, the example above gives 200.
                    info.rightMargin = (int) ((int)(viewGroup.getWidth() - rect.left - deltX/2) - (rect.right - rect.left) / 2);
                }
                break;
            case 4:
            case 6:
            case 7:
                info.leftMargin = 0;
                info.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                // Here the rectangle is not enlarged and padding is added back instead. The same
                // example with padding 10 gives 1080 - 800 + 10 - 50 = 240.
                info.rightMargin = (int) (viewGroup.getWidth() - rect.left + padding - (rect.right - rect.left) / 2);
                break;
            case 5:
                // Adds 10dp on top of the left margin set by the superclass.
                info.leftMargin += DensityUtil.dip2px(Utils.getApp(), 10);
                break;
            case 8:
            {
                info.leftMargin = 0;
                info.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                int deltX = (int)view.getContext().getResources().getDimension(R.dimen.guide_make_slot_right_width);
                info.rightMargin = (int) ((int)(viewGroup.getWidth() - rect.left - deltX/2) - (rect.right - rect.left) / 2);
                break;
            }
            case 9:
            {
                //根据高亮区域相对于控件中线的位置决定箭头方向
                float widthBoundary = viewGroup.getWidth() / 2;
                boolean isIn = rect.left - widthBoundary > 0;
                boolean isOut = rect.right - widthBoundary > 0;

                // With width 1080 the boundary is 540. A rectangle at 600–700 lies entirely to the
                // right and gets right-bottom gravity. One at 100–300 lies entirely to the left
                // and gets left-bottom gravity. One at 500–600 straddles the line and takes the
                // centre-offset margin.
                if (isIn)
                {
                    info.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                }
                else if (!isOut)
                {
                    info.gravity = Gravity.LEFT | Gravity.BOTTOM;
                }
                else
                {
                    info.leftMargin = 0;
                    info.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    int deltX = (int)view.getContext().getResources().getDimension(R.dimen.guide_make_slot_right_width);
                    info.rightMargin = (int) ((int)(viewGroup.getWidth() - rect.left - deltX/2) - (rect.right - rect.left) / 2);
                }
                break;
            }
            default:
                break;
        }




    }

    /**
     * Limits annotated ints to the three horizontal gravities, with the check applied at source
     * level only.
     */
    @IntDef(value = {Gravity.LEFT,Gravity.CENTER_HORIZONTAL, Gravity.RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LimitGravity {}
}
