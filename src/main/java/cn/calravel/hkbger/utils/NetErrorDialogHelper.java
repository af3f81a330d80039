/*
 * Shows a bottom-menu dialog for failed requests with a retry item and an exit item, and reports
 * the chosen item to one static callback. show() is gated by the static disappearFlag: it clears
 * the flag after opening a dialog, and only a click on retry or exit sets it again. Until then,
 * further show() calls open nothing.
 */
package cn.calravel.hkbger.utils;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.MenuItem;
import cn.calravel.hkbger.view.BottomMenuFragment;


import java.util.ArrayList;
import java.util.List;

/**
 * 统一封装服务器网络错误内容返回值
 */
public class NetErrorDialogHelper {

    /**
     * One callback for the whole process; each setCallback replaces the previous one, and with no
     * callback set a click only resets the flag.
     */
    public static SingleItemClickCallback callback;
    /**
     * True while no dialog opened by show() is waiting for a choice.
     */
    public static boolean disappearFlag = true;

    public static void setCallback(SingleItemClickCallback cb) {
        callback = cb;
    }

    /**
     * @param cxt         上下文
     * @param fragmentMgr FragmentManager
     * @param code        错误码
     */
    public static void show(Context cxt, FragmentManager fragmentMgr, int code) {
        String fiveHundred = com.blankj.utilcode.util.StringUtils.getString(R.string.server_busy);
        String[] downErrorWaring = new String[]{fiveHundred};
        // A null context shows nothing and leaves the flag as it was.
        if (disappearFlag && cxt != null) {
            showDialog(cxt, fragmentMgr, code, downErrorWaring, com.blankj.utilcode.util.StringUtils.getString(R.string.request_fail), com.blankj.utilcode.util.StringUtils.getString(R.string.cancel));
            disappearFlag = false;
        }
    }

    /**
     * @param cxt         上下文
     * @param fragmentMgr FragmentManager
     * @param code        错误码
     * @param warnings    错误信息提示
     * @param itemString  设置退出内容
     */
    public static void showDialog(Context cxt, FragmentManager fragmentMgr, int code, String[] warnings, String title, String itemString) {

        // showDialog does not check disappearFlag, so calling it directly always opens a new
        // dialog.
        if (cxt == null) {
            //防止cxt为null时出现异常
            return;
        }

        String weakNetString = cxt.getString(R.string.disconnect_to_net);
        String testString = cxt.getString(R.string.retry_layter);
        // Used only when warnings is null.
        String[] weakNetWaring = new String[]{weakNetString, testString};
        BottomMenuFragment fragment = new BottomMenuFragment();
        List<MenuItem> menuItems = new ArrayList<>();

        MenuItem item = new MenuItem(cxt).withText(R.string.user_retry).withStyle();
        // A null itemString falls back to the default quit text, which the click handler also
        // recognises.
        MenuItem item2 = new MenuItem(cxt).withText(itemString == null ? cxt.getString(R.string.user_setting_quit) : itemString).withStyle();
        menuItems.add(item);
        menuItems.add(item2);

        fragment.withMenuItems(menuItems).withContext(cxt)
                .withCanBeCancelable(false).withTitleString(title == null ? cxt.getString(R.string.net_error) : title)
                .withWarningString(warnings == null ? weakNetWaring : warnings)
                .setMenuItemOnClickListener(menuText -> {

                    //如果是重试
                    if (menuText.equals(com.blankj.utilcode.util.StringUtils.getString(R.string.user_retry))) {
                        // Items are matched by their displayed text; this branch runs when it
                        // equals the retry string.
                        if (callback != null) {
                            callback.onClickAgain();
                        }
                        disappearFlag = true;
                    }
                    //如果是退出
                    if (menuText.equals(com.blankj.utilcode.util.StringUtils.getString(R.string.user_setting_quit)) || menuText.equals(itemString)) {
                        // The exit item is recognised either by the default quit text or by the
                        // custom itemString.
                        if (callback != null) {
                            callback.onClickQuit();
                        }
                        disappearFlag = true;
                    }
                }).showDialog(fragmentMgr, "BottomMenuFragment");
    }

    public interface SingleItemClickCallback {
        /**
         * 如果是重试
         */
        void onClickAgain();

        /**
         * 如果是退出
         */
        void onClickQuit();
    }
}
