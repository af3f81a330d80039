/*
 * A TextView that rewrites every setText value before display. First, each line whose measured
 * width exceeds about a third of a screen-derived width is cut short and ends with "...". Then
 * lines are dropped from the end, recursively while a line-height sum exceeds a width-based bound,
 * and finally to a cap of 4 or 5 lines. Widths come from a copy of the view's Paint at its current
 * text size. Limits come from ScreenUtils.getScreenWidth and Config.SCREEN_WIDTH, not from the
 * view's own measured size.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.utils.BgerLogHelper;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;

public class BgerCalVisLineTextView extends AppCompatTextView {
    /**
     * Holds the pixel text size read at the start of each line refit.
     */
    public float mTextSize;
    public Paint paint;

    public BgerCalVisLineTextView(Context context) {
        this(context, null);
    }

    public BgerCalVisLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textStyle);
    }

    public Paint measurePaint;

    public BgerCalVisLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 删除行尾的换行符
     */
    private String deleteLastLineBreak(String text) {
        /**
         * 首次判空
         */
        if (StringUtils.isEmpty(text))
            return "";
        // Only one trailing newline is removed, so "a\n\n" becomes "a\n"; null or empty input
        // gives "".
        if (text.substring(text.length() - 1).equalsIgnoreCase("\n"))
            text = text.substring(0, text.length() - 1);
        //当字符串不以换行符号结尾的时候直接返回字符串
        return text;
    }

    /**
     * 根据传入的字符串，计算出总计共有多少行文字
     */
    private int getTextLineCount(String text) {
        if (StringUtils.isEmpty(text))
            return 0;
        text = deleteLastLineBreak(text);
        // split drops trailing empty strings, and blank lines in the middle still count, so
        // "a\n\nb" gives 3.
        return text.split("\n").length;
    }

    /**
     * 根据字符串和textview的宽度、字号
     * 按照特定的空格效果适当调整字符串
     */
    private String refitLineText(String text) {
        /*
         * 判空
         */
        if (StringUtils.isEmpty(text))
            return "";
        mTextSize = getTextSize();
        measurePaint = new Paint();
        measurePaint.set(getPaint());
        //首先要得到周围的补丁情况
        Drawable[] drawables = getCompoundDrawables();
        //当补丁存在的时候，相应地改变内容展示的长度
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                //去除补丁后的有效长度
                int leftAvailaTextRealLength = drawables[i].getBounds().width();
            }
        }
        //得到当前空间的总体边框大小，减去控件预留空间
        int totalLength = ScreenUtils.getScreenWidth() - 50;
        //得到缩进大小14
        int suojin = 7 * 2;
        //得到重整后的段落重整字符串的长度
        int availaTextRealLength = (totalLength - suojin) / 3;


        /**
         * 正式删改过程
         */
        String tempStr = text;
        float currLength = getTextWidth(mTextSize, text);
        //判断这行文字的长度是否能符合不足一行
        //长度不足一行的，直接返回
        if (currLength <= availaTextRealLength) {
            return tempStr;
        }

        float comparedLength = 0;
        int len = availaTextRealLength;
        // Characters are taken from the end until the prefix fits. Six more are then cut and "..."
        // is appended, so if dropping 4 characters first fits, the result loses 10 and gains the
        // ellipsis. If no prefix fits, the full text is returned.
        for (int i = 1; i < text.length(); i++) {
            String tempStr2 = text.substring(0, text.length() - i);
            comparedLength = getTextWidth(mTextSize, tempStr2);
            if (comparedLength > len) {
                continue;
            }
            //再多去掉六个字符后加上省略号
            tempStr = text.substring(0, Math.max(0, text.length() - i - 6)) + "...";
            break;
        }

        return tempStr;
    }

    /**
     * 根据传入字号、还有传入字符串获得文字的宽度
     *
     * @param mTextSize
     * @param text
     * @return
     */
    private float getTextWidth(float mTextSize, String text) {
        // measurePaint is created in refitLineText, so this must not run before that method has.
        measurePaint.setTextSize(mTextSize);
        float textWidth = measurePaint.measureText(text);
        return textWidth;
    }


    private void refitText(String text, TextView.BufferType type) {
        if (StringUtils.isEmpty(text)) {
            super.setText(text, type);
            return;
        }
        paint = new Paint();
        paint.set(getPaint());
        //首先根据屏幕宽度得到总长
        int totalLength = ScreenUtils.getScreenWidth() - 50;
        int suojin = 7 * 2;
        int visableLineLength = totalLength - suojin;
        //得到显示框内的最大长度
        int allMaxUsableWidth = visableLineLength / 3 - getPaddingRight() - getPaddingLeft();

        // For a 1080px screen with no padding: 1016 / 3 = 338, and 338 * 9 / 16 = 190 after
        // integer division.
        int availaeWidthMax = allMaxUsableWidth * 9 / 16;
        //得到实际包含的行数
        int lines = getTextLineCount(text);

        //若是总计行数小于3行的话，就得不需要调整
        //得到整体内容所需要的有效长度
        if (lines < 3) {
            super.setText(text, type);
            return;
        }
        // For example, 4 lines of 40px with no padding give 160, which is under 190, so the else
        // branch runs.
        int lineAbleHeight2 = lines * getLineHeight() + getPaddingBottom() + getPaddingTop();
        /**
         * 开始从后往前进行删减,直到满足所需格式条件时 停止
         */
        String tempString = deleteLastLineBreak(text);
        //得到在tempString中最后一个换行符号出现的位置
        int indexOf = tempString.lastIndexOf("\n");
        // At least 3 lines guarantees tempString still holds a newline, so indexOf is not -1. Each
        // recursive call drops the last line and re-checks until fewer than 3 lines remain or the
        // sum fits.
        if (availaeWidthMax < lineAbleHeight2) {
            String tempStr2 = tempString.substring(0, indexOf);
            refitText(tempStr2, type);
            BgerLogHelper.dq("当前文字为" + tempString
                    + "当前有效长度为" + availaeWidthMax
                    + "文字加上上下间距为" + lineAbleHeight2
                    + "换行符号指定出现的位置" + indexOf
                    + "删除后的文字为" + tempStr2);
        } else {
            // When this limit is exceeded, lines are removed from the end until the text fits the
            // limit.
            int limitLineNum = 4;
            // Config.SCREEN_WIDTH above 720 allows 5 lines instead of 4.
            if(Config.SCREEN_WIDTH>720){
                limitLineNum = 5;
            }
            if(tempString.split("\n").length<=limitLineNum) {
                super.setText(tempString, type);
            }else{
                // With 7 lines and a limit of 5, two passes cut the last two lines.
                while(tempString.split("\n").length>limitLineNum) {
                    tempString = tempString.substring(0, tempString.lastIndexOf("\n"));
                }
                super.setText(tempString, type);
            }
        }

    }



    /**
     * Empty input returns null, which refitText then hands straight to super.setText.
     */
    private String textPreExecute(String text) {
        /**
         * 逐行调整文字
         */
        if (StringUtils.isEmpty(text))
            return null;
        // Trailing empty lines vanish in the split, so the rejoined text loses any trailing
        // newlines.
        String[] one = text.split("\n");
        for (int i = 0; i < one.length; i++) {
            BgerLogHelper.dq("当前index为" + i + "当前数值为" + one[i]);
            one[i] = refitLineText(one[i]);
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < one.length; i++) {
            if (i != one.length - 1) {
                sb.append(one[i] + "\n");
            } else {
                sb.append(one[i]);
            }

        }
        text = sb.toString();

        return text;
    }


    /**
     * TextView.setTextalso lands here. refitText ends in super.setText, so this
     * override is not re-entered.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        /**
         * 此函数内调节外观，调节完之后，抛去原函数
         */
        text = textPreExecute(text.toString());
        // The cast holds because textPreExecute returns either a String or null.
        refitText((String) text, type);

    }


}
