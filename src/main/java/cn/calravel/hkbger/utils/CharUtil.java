/*
 * Static text helpers: detecting characters outside an allowed range, classifying CJK characters
 * and weighting a text slot's length, checking for all digits, writing a Matrix's nine values as a
 * comma list and parsing such a list back, and copying a fixed customer-service id to the
 * clipboard.
 */
package cn.calravel.hkbger.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Matrix;

/**
 * Text checks of the inputs and the text of crop matrices.
 */
public class CharUtil {

    // 客服微信号
    private static final String SERVER_WECHAT_ID = "calravel";

    /**
     * Stops at the first flagged character; an empty text gives false.
     */
    public static boolean containsEmoji(CharSequence source) {
        for (int i = 0; i < source.length(); i++) {
            if (isEmojiCharacter(source.charAt(i))) return true;
        }
        return false;
    }

    /**
     * Flags control characters other than tab, LF and CR, the surrogate range D800–DFFF and
     * FFFE–FFFF, so an emoji stored as a surrogate pair is caught by either half.
     */
    private static boolean isEmojiCharacter(char c) {
        return !((c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD)
                || ((c >= 0x20) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD)));
    }

    /**
     * CJK ideographs, kana and full-width punctuation.
     */
    public static boolean isChineseChar(char c) {
        // Works on single chars, so CJK ideographs outside the basic plane arrive as surrogates,
        // fall in none of these blocks and count as non-Chinese.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.HIRAGANA
                || ub == Character.UnicodeBlock.KATAKANA;
    }

    public static boolean isInputAllnum(String s) {
        // The whole string must match, so an empty string gives false; only ASCII digits pass.
        return s.matches("[0-9]+");
    }

    /**
     * Length of a text slot's text: a CJK character counts 1, any other character 0.5.
     */
    public static float getUserTextLengthWithNewRatio(String text) {
        float length = 0;
        if (text == null) return length;
        for (int i = 0; i < text.length(); i++) {
            // For example, "ab中" counts 0.5 + 0.5 + 1 = 2.
            length += isChineseChar(text.charAt(i)) ? 1f : 0.5f;
        }
        return length;
    }

    /**
     * The 9 values of a matrix as "v0,v1,...,v8".
     */
    public static String getMatrixFloatArrayString(Matrix matrix) {
        // getValues fills the 3×3 matrix row by row, and each value is written in Float.toString
        // form, such as "1.0,0.0,0.0,…".
        float[] values = new float[9];
        matrix.getValues(values);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(values[i]);
        }
        return sb.toString();
    }

    public static float[] convertFloatArrayStringToFloat(String text) {
        // Reverses getMatrixFloatArrayString; an empty or non-numeric part makes parseFloat throw
        // NumberFormatException, and trailing empty parts are dropped by split.
        String[] parts = text.split(",");
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Float.parseFloat(parts[i].trim());
        }
        return values;
    }

    /**
     * Copies the customer-service WeChat id to the clipboard.
     */
    public static void copyServerWechat(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("wechat", SERVER_WECHAT_ID));
    }
}
