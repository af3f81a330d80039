package cn.calravel.hkbger.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.List;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.User_level_detail_item;
import cn.calravel.hkbger.db.User;

import com.blankj.utilcode.util.SPUtils;

public class StringUtils {

    // 推送动作: local://TemplatePlay:<模板id> 单个模板, local://TemplateList:<id> 模板列表, local://TemplateTag:<标签id> 首页标签
    private static final String PUSH_TEMPLATE_PLAY = "local://TemplatePlay:";
    private static final String PUSH_TEMPLATE_LIST = "local://TemplateList:";
    private static final String PUSH_TEMPLATE_TAG = "local://TemplateTag:";

    // 话题的高亮颜色
    private static final int TOPIC_COLOR = Color.parseColor("#FFD21E");

    /**
     * 1 one template, 2 a template list, 3 a home tag; -1 for any other push.
     */
    public static int getTemplePushStyle(String push) {
        if (push == null) return -1;
        if (push.startsWith(PUSH_TEMPLATE_PLAY)) return 1;
        if (push.startsWith(PUSH_TEMPLATE_LIST)) return 2;
        if (push.startsWith(PUSH_TEMPLATE_TAG)) return 3;
        return -1;
    }

    /**
     * The id after the last ':' of a template push.
     */
    public static String getPushID(String push) {
        return push.substring(push.lastIndexOf(':') + 1).trim();
    }

    public static String getLocationLog(String location) {
        return "位置:" + location + ",";
    }

    public static String getPageLog(int page) {
        return "页数:" + page;
    }

    public static String getPermissionStr(String permissionName, boolean isOpen) {
        return permissionName + (isOpen ? ":已开启" : ":未开启");
    }

    /**
     * The level a template needs, as shown in the template dialogs.
     */
    public static String getTempleStr(int level) {
        if (level >= 30) return "SVIP";
        if (level >= 10) return "VIP";
        return ResUtil.getString(R.string.free);
    }

    /**
     * The description followed by its topics (comma-separated in topic_list), each as a
     * highlighted "#topic".
     */
    public static SpannableString getSpannableString(String desc, String topics) {
        StringBuilder sb = new StringBuilder(nullToEmpty(desc));
        int topicStart = sb.length();
        if (!TextUtils.isEmpty(topics)) {
            for (String topic : topics.split(",")) {
                if (topic.trim().isEmpty()) continue;
                if (sb.length() > 0) sb.append(' ');
                sb.append('#').append(topic.trim());
            }
        }
        SpannableString result = new SpannableString(sb.toString());
        if (sb.length() > topicStart) {
            result.setSpan(new ForegroundColorSpan(TOPIC_COLOR), topicStart, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    public static String getUserGenderByLanguage(User user, Context context) {
        if (user == null || TextUtils.isEmpty(user.getGender())) return "";
        return context.getString(user.getSex() == 1 ? R.string.male : R.string.female);
    }

    public static String getUserID(User user) {
        return String.format("ID:%08d", user.getUid());
    }

    /**
     * Videos that are not mp4 must be transcoded before use.
     */
    public static boolean isInvalidVideoFile(String name) {
        return name != null && !name.toLowerCase().endsWith(".mp4");
    }

    /**
     * MD5 (hex) of the file at path, sent with each upload.
     */
    public static String encrypByMD5(String path) {
        return FileHelper.getFileMd5String(path);
    }

    /**
     * The questionnaire page with the user's uid, token and channel, as the app's other H5 links.
     */
    public static String replaceQuestionUrl(String url) {
        if (url == null) return null;
        return url + (url.contains("?") ? "&" : "?") + String.format("uid=%d&token=%s&channel=%s",
                SPUtils.getInstance("user").getInt("uid", -1), nullToEmpty(SPUtils.getInstance("user").getString("token")), Config.FINAL_CHANNEL);
    }

    /**
     * The VIP levels as stored in the user row (JSON).
     */
    public static String user_level_item_listToString(List<User_level_detail_item> items) {
        return GsonHelper.getJsonData(items);
    }

    public static float getTextTotalWidth(String text, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(nullToEmpty(text));
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * A hint in its own size (sp), smaller than the typed text.
     */
    public static void setTextViewHintSize(TextView textView, String hint, int sp) {
        SpannableString ss = new SpannableString(hint);
        ss.setSpan(new AbsoluteSizeSpan(sp, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setHint(ss);
    }
}
