/*
 * A button made of a background container (bg) and a centred label (tvCenter) inflated from
 * TextWithImgBinding. The constructor reads styleable attributes for title, horizontal margin,
 * height and title size. Public methods then change the background, label text, colour, size and
 * weight. changeBg and initData with the same arguments do the same work.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.databinding.TextWithImgBinding;

import com.blankj.utilcode.util.StringUtils;

public class TextBgButtonView extends LinearLayout {
    public TextWithImgBinding mBinding;

    public String title;
    public float margin;
    public float height;
    public float titleSize;
    public boolean isBold;

    public TextBgButtonView(Context context) {
        this(context, null);
    }

    public TextBgButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextBgButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBinding = TextWithImgBinding.inflate(LayoutInflater.from(context), this, true);

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TextBgButtonView);
        if (t != null) {
            // Styleable indexes are: 3 title; 2 margin (default 0); 1 height (default
            // out_btn_height); 4 title size (default out_btn_title_size). Dimensions come back in
            // pixels.
            title = t.getString(3);
            margin = t.getDimension(2, 0);
            height = t.getDimension(1, getResources().getDimension(R.dimen.out_btn_height));
            titleSize = t.getDimension(4, getResources().getDimension(R.dimen.out_btn_title_size));
            // The size is set in px units because getDimension has already converted it to pixels.
            // A blank or missing title leaves the layout's own text and size in place.
            if (!StringUtils.isTrimEmpty(title)) {
                mBinding.tvCenter.setText(title);
                mBinding.tvCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            }

            // A nonzero margin switches bg to wrap width with the attribute height, and puts that
            // margin on both sides of the label. For example, a margin of 12px gives the label
            // 12px on its left and right.
            if (margin != 0) {
                // The casts need bg's parent to be a LinearLayout and the label's parent to be a
                // RelativeLayout.
                LinearLayout.LayoutParams params = (LayoutParams) mBinding.bg.getLayoutParams();
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.height = (int) height;
                mBinding.bg.setLayoutParams(params);

                RelativeLayout.LayoutParams LayoutParams = (RelativeLayout.LayoutParams) mBinding.tvCenter.getLayoutParams();
                LayoutParams.setMargins((int) margin, 0, (int) margin, 0);
                mBinding.bg.setLayoutParams(params);

            }
            t.recycle();


        }

    }

    /**
     * 设置文字颜色
     */
    public void setTitleColor(int color) {
        mBinding.tvCenter.setTextColor(color);
    }

    public void changeBg(final int resId, String title) {
        mBinding.bg.setBackgroundResource(resId);
        mBinding.tvCenter.setText(title);
    }

    public void initData(final int resId, String title, int color) {
        initData(resId, title);
        mBinding.tvCenter.setTextColor(color);
    }

    public void initData(final int resId, String title) {
        mBinding.bg.setBackgroundResource(resId);
        mBinding.tvCenter.setText(title);
    }

    public void changeBg(final int resId, String title, final int color) {
        changeBg(resId, title);
        setTitleColor(color);
    }


    /**
     * Sets a fixed width and height from the out_btn dimensions, in place on bg's current params.
     */
    public void setDefaultSize() {
        LinearLayout.LayoutParams params = (LayoutParams) mBinding.bg.getLayoutParams();
        params.width = (int) getResources().getDimension(R.dimen.out_btn_width);
        params.height = (int) getResources().getDimension(R.dimen.out_btn_height);
    }


    /**
     * Sets wrap width with the standard button height.
     */
    public void setWrapSize() {
        LinearLayout.LayoutParams params = (LayoutParams) mBinding.bg.getLayoutParams();
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.height = (int) getResources().getDimension(R.dimen.out_btn_height);
    }

    public void setVIPStyle() {
        // A size of 15 goes through setTextSize, which uses dp units, unlike the px units the
        // constructor uses.
        setTextSize(15);
        setTextStyle(true);
    }

    public void setTextSize(int size) {
        mBinding.tvCenter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setTextStyle(boolean isBold) {
        // false leaves the typeface as it is; it does not undo an earlier bold.
        if (isBold) {
            mBinding.tvCenter.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
