package cn.calravel.hkbger.utils;

import cn.calravel.hkbger.eventbus.BaseEventBus;

import n.a.a.c;

public class BgerDialogHelper {

    public static void showLoadingDialog(String dialogMsg) {
        // Shows nothing itself; it posts event code 69 with the message.
        c.d().b(new BaseEventBus(69, dialogMsg));
    }

    public static void showLoadingDialog(String dialogMsg, boolean debug) {
        if (!debug) {
            c.d().b(new BaseEventBus(264, dialogMsg));
        } else {
            showLoadingDialog(dialogMsg);
        }
    }

    public static void hideLoadingDialog() {
        c.d().b(new BaseEventBus(71, "hide"));
    }
}
