/*
 * Provides a TextView cell for selection lists and grids. The four-argument constructor stores a
 * label, an index and a type, styles the text and builds layout params for the intended parent.
 * Type 1 becomes a full-width LinearLayout row with 13sp text. Types 2 to 4 become GridLayout
 * cells placed by index into that many columns. setClickBG and setNormalBG switch the text color
 * so subclasses can show selection.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import cn.calravel.hkbger.R;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

public class BgerBaseTypeTextView extends AppCompatTextView {
    public int position;
    public Context context;
    public String name;
    public int type;
    /**
     * The cast truncates. If ScreenUtils.getScreenWidth() minus SizeUtils.dp2px(50) is 1000, textWidth is 250 and textHeight is
     * 107.
     */
    public int textWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(50.0F)) / 4;
    public int textHeight = (int) ((float) textWidth / 2.33f);
    public static final int LINE_FOUR = 4;
    public static final int LINE_THREE = 3;
    public static final int LINE_TWO = 2;
    public static final int LINE_ONE = 1;



    /**
     * This form leaves name null and type 0, and builds no layout params.
     */
    public BgerBaseTypeTextView(Context context) {
        super(context);
        this.context = context;
    }


    public BgerBaseTypeTextView(Context context,
                                String str, int In, int line) {
        super(context);
        this.context = context;
        this.name = str;
        this.position = In;
        this.type = line;
        initData();
    }

    private void initData() {
        setText(name);
        setGravity(Gravity.CENTER);
        setTextColor(context.getResources().getColor(R.color.input_font_color));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        // Types outside 1 to 4 keep the 15sp default and get no layout params from this class.
        switch (type){
            case 1:
                setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,0,0,10);
                setLayoutParams(layoutParams);
                break;
            case 2:
            case 3:
            case 4:
                setTextParam(position);
                break;
        }


    }

    /**
     * 设置宽高
     */
    private void setTextParam(int In) {
        int width = ScreenUtils.getScreenWidth();
        // Row is the index divided by the column count and column is the remainder; index 5 with
        // type 3 lands in row 1, column 2. Both specs carry weight 1.
        GridLayout.Spec row = GridLayout.spec(In / type, 1f);
        GridLayout.Spec col = GridLayout.spec(In % type, 1f);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(row, col);
        layoutParams.setGravity(Gravity.CENTER);
        layoutParams.height = textHeight;
        // Width splits ScreenUtils.getScreenWidth() evenly across type columns, and height comes from textHeight.
        layoutParams.width = width / type;
        setLayoutParams(layoutParams);

    }


    /**
     * Only the text color changes here, while setNormalBG also clears any background resource.
     */
    public void setClickBG() {
        setTextColor(context.getResources().getColor(R.color.colorMainYellow));
    }

    public void setNormalBG() {
        setBackgroundResource(0);
        setTextColor(context.getResources().getColor(R.color.input_font_color));
    }


}
