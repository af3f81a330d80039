/*
 * Rejects any text insertion that contains a character outside an allowed set and shows a short
 * "Illegal character" toast instead.
 */
package cn.calravel.hkbger.view;

import android.text.InputFilter;
import android.text.Spanned;

import cn.calravel.hkbger.utils.BgerToastHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述：过滤字符
 */
public class BgerInputEmojiFilter implements InputFilter
{
    /**
     * The class is negated, so find() succeeds on the first character not listed, and a single
     * such character rejects the whole insertion.
     */
    public Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;…~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&$|\\/♀♂#¥£¢€\"^` ，。？！：；……～“”、“（）”、（——）‘’＠‘·’＆＊＃《》￥《〈〉》〈＄〉［］￡［］｛｝｛｝￠【】【】％〖〗〖〗／〔〕〔〕＼『』『』＾「」「」｜﹁﹂｀．]");
    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
        // The matcher scans the entire source sequence, not only the start-to-end range of the new
        // text.
        Matcher matcher = pattern.matcher(charSequence);
        if (matcher.find())
        {
            BgerToastHelper.shortShow("Illegal character");
            // An empty result drops the insertion, while null at the end keeps the input
            // unchanged.
            return "";
        }
        return null;
    }
}
