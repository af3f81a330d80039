/*
 * Shows and hides a loading dialog only by posting BaseEventBus events, with numeric codes, to the
 * default EventBus; whichever subscriber handles those codes displays the dialog.
 */
package cn.calravel.hkbger.utils;

import cn.calravel.hkbger.eventbus.BaseEventBus;

import org.greenrobot.eventbus.EventBus;

public class BgerDialogHelper {

    public static void showLoadingDialog(String dialogMsg) {
        EventBus.getDefault().post(new BaseEventBus(69, dialogMsg));
    }

    /**
     * With debug true this behaves like the one-argument form. With false it posts a different
     * code.
     */
    public static void showLoadingDialog(String dialogMsg, boolean debug) {
        if (!debug) {
            EventBus.getDefault().post(new BaseEventBus(264, dialogMsg));
        } else {
            showLoadingDialog(dialogMsg);
        }
    }

    public static void hideLoadingDialog() {
        EventBus.getDefault().post(new BaseEventBus(71, "hide"));
    }
}
