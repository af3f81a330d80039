/*
 * Rejects emoji as they are typed. Only onTextChanged acts: when text grows, it tests the newly
 * inserted range against a pattern of emoji and symbol code-unit ranges. On a match it shows a
 * toast and deletes that range in place.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterEmojiTextWatcher implements TextWatcher {
    public Context mContext;


    public FilterEmojiTextWatcher (Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void beforeTextChanged (CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged (CharSequence s, int start, int before, int count) {
        //获取增加的字符串
        if (count - before >= 1) {
            // Takes the range from start to start + count. For example, start 0, before
            // 1, count 3 checks indices 0 to 3.
            String inputStr = s.subSequence(start, count + start).toString();
            // Any match anywhere in the inserted text rejects the whole insertion. The delete
            // casts the text to SpannableStringBuilder, the type an EditText normally holds.
            if (isEmoji(inputStr)) {
                //吐出提示
                Toast.makeText(mContext, "不支持emoji表情", Toast.LENGTH_SHORT).show();
                //删除不支持的字符
                ((SpannableStringBuilder) s).delete(start, count + start);
            }
        }
    }

    @Override
    public void afterTextChanged (Editable s) {

    }

    /**
     * The pattern is compiled on every call; find() succeeds if any single character or pair in
     * the string falls in a listed range.
     */
    private boolean isEmoji (String emoji) {
        String regEx = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2100-\u2bff]|[\u3030\u303d\u3297\u3299]|[0-\u007f][\u20d0-\u20ff]|[\u00a9\u00ae]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(emoji);
        return matcher.find();
    }
}
