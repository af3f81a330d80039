/*
 * Builds an AlertDialog whose buttons either open this app's system details screen or save
 * Config.SP_IS_CANCEL_NOTIFICATION as true in the "user" store. Closing the dialog any other way
 * saves nothing.
 */
package cn.calravel.hkbger.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;

import com.blankj.utilcode.util.SPUtils;

/**
 * 提示用户打开通知：去打开则进入本应用的系统设置页；取消则记下，以后不再提示
 */
public class NotificationDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.notice_title)
                .setPositiveButton(R.string.open_notice, (dialog, which) -> {
                    // This action, given a "package:" URI naming the app's own package, opens its
                    // details screen; FLAG_ACTIVITY_NEW_TASK lets the settings activity start in
                    // its own task.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("package", requireContext().getPackageName(), null));
                    startActivity(intent);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) ->
                        SPUtils.getInstance("user").put(Config.SP_IS_CANCEL_NOTIFICATION, true))
                .create();
    }
}
