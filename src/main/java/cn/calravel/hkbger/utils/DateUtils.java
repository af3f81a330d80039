package cn.calravel.hkbger.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.User_level_detail_item;

/**
 * VIP expiry dates.
 */
public class DateUtils {

    /**
     * Whole days since the end time ("yyyy-MM-dd[ HH:mm:ss]"): positive once expired, negative while days are left
     * (the VIP page shows a positive count as "expired" and a negative one as days left).
     */
    public static long calculateExpireDate(String endTime) {
        Date end = parse(endTime);
        if (end == null) return 0;
        return (System.currentTimeMillis() - end.getTime()) / (24L * 60 * 60 * 1000);
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(time.split(" ")[0]);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Shows the expiry of the user's VIP level (levels below 10 have none and hide the text).
     * levelDetails is the user row's list of levels (JSON); with showAll every level gets its own
     * line ("name expire_time date"), else only the current level is shown.
     *
     * @param type 1 the user page, 2 the VIP page
     */
    public static void showExpireTime(Context context, int level, String endTime, String levelDetails, int type, TextView textView, boolean showAll) {
        if (level < 10 || TextUtils.isEmpty(endTime)) {
            textView.setVisibility(View.GONE);
            return;
        }
        List<User_level_detail_item> items = new ArrayList<>();
        if (!TextUtils.isEmpty(levelDetails)) {
            User_level_detail_item[] parsed = new com.google.gson.Gson().fromJson(levelDetails, User_level_detail_item[].class);
            if (parsed != null) {
                for (User_level_detail_item item : parsed) items.add(item);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (User_level_detail_item item : items) {
            if (!showAll && item.vip_level != level) continue;
            if (sb.length() > 0) sb.append('\n');
            sb.append(item.vip_name).append(' ').append(context.getString(R.string.expire_time))
                    .append(TextUtils.isEmpty(item.end_time) ? "" : item.end_time.split(" ")[0]);
        }
        if (sb.length() == 0) {
            sb.append(context.getString(R.string.expire_time)).append(endTime);
        }
        textView.setText(sb.toString());
        textView.setVisibility(View.VISIBLE);
    }
}
