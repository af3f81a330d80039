/*
 * Reports a dialog's showing and its dismissal through LogUtil.logToServer, using the first and
 * second entries of Config.user_event. Subclasses supply the dialog name, the host page and
 * optional extra pairs. reportDialogState joins these into one text and sends it with the uid and
 * token read from the "user" store on each call.
 */
package cn.calravel.hkbger.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.guide.util.LogUtil;

import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 带统计的对话框：显示时上报“进入”，关闭时上报“退出”，页面名为对话框名，
 * 附带所在页面和子类给出的统计数据
 */
public abstract class BaseStaticDialogFragment extends DialogFragment {

    /**
     * 对话框名称
     */
    public abstract String curDialogName();

    /**
     * 额外的统计数据，可以为空
     */
    public abstract HashMap<String, String> getStatisticsData();

    /**
     * 弹出对话框的页面名称
     */
    public abstract String getActivityAlias();

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again every time the fragment restarts, so this event can be sent more than
        // once before a single dismissal.
        reportDialogState(Config.user_event[0]);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        reportDialogState(Config.user_event[1]);
    }

    private void reportDialogState(String event) {
        // For page Home and extras {from=banner}, the text is the page prefix with Home, followed
        // by ", from=banner"; with several extras, the HashMap's iteration order decides their
        // order.
        StringBuilder data = new StringBuilder("所在页面=" + getActivityAlias());
        HashMap<String, String> statistics = getStatisticsData();
        if (statistics != null) {
            for (Map.Entry<String, String> entry : statistics.entrySet()) {
                data.append(", ").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        LogUtil.logToServer(SPUtils.getInstance("user").getInt("uid"), SPUtils.getInstance("user").getString("token"), curDialogName(), event, data.toString());
    }
}
