/*
 * Displays one VIP benefit line with an optional tick icon, and provides helpers that measure a
 * list of descriptions at a 15dp text size. startCal turns the second-widest of those widths into
 * a horizontal offset in pixels.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.databinding.VipDescViewBinding;
import cn.calravel.hkbger.utils.DensityUtil;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class VipDescView extends LinearLayout {

    public VipDescViewBinding mBinding;


    public VipDescView(Context context) {
        this(context, null);
    }

    public VipDescView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipDescView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBinding = VipDescViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * A false isShowIcon leaves the tick image as the layout defines it.
     */
    public void initData(String desc,boolean isShowIcon) {
        mBinding.vipDesc.setText(desc);
        if (isShowIcon){
            mBinding.pinkTick.setImageResource(R.drawable.welcome_tick);
        }
    }

    //计算各个vip描述长度
    public List<Float> getIntArray(List<String> l) {
        List<Float> intArray = new ArrayList<>();
        for (int i = 0; i < l.size(); i++) {
            intArray.add(measureWidth(l.get(i)));

        }

        return intArray;
    }

    //计算文字的宽度
    public float measureWidth(String text) {
        // Creates a fresh Paint on each call at 15dp converted to pixels, so the width returned is
        // in pixels.
        Paint paint = new Paint();
        paint.setTextSize(DensityUtil.dip2px(getContext(), 15));
        return paint.measureText(text);
    }

    //计算第二大的值
    public float find2Max(List<Float> number) {
        int max = 0;
        int max2 = 0;
        for (int i = 1; i < number.size(); i++) {
            if (number.get(i) > number.get(max)) {
                max2 = max;
                max = i;
            } else if ((max2 == max || number.get(i) > number.get(max2)) && number.get(i) < number.get(max)) {
                max2 = i;
            }

        }
        return number.get(max2);

    }

    /**
     * Each call measures every string again.
     */
    public float startCal(List<String> list) {
        List<Float> intArray = getIntArray(list);
        float f = find2Max(intArray);
        // The offset is based on the second-widest description, not the widest: (`ScreenUtils.getScreenWidth()` − 40dp
        // − that width) / 2 − 76dp.
        return (ScreenUtils.getScreenWidth() - DensityUtil.dip2px(getContext(), 40) - f) / 2 - DensityUtil.dip2px(getContext(), 76);
    }


}
