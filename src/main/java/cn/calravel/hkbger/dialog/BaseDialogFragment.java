/*
 * Base dialog fragment that takes its behaviour from its arguments. newInstance builds a subclass
 * reflectively and attaches the Bundle. onCreate reads DIALOG_CANCELABLE, and onActivityCreated
 * applies DIALOG_CANCELABLE_TOUCH_OUT_SIDE and DIALOG_BACK to the created Dialog. A key that is
 * absent reads as true.
 */
package cn.calravel.hkbger.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 对话框基类：由 newInstance 按类创建并带上参数；参数控制返回键、是否可取消、点外部是否关闭
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public static final String DIALOG_BACK = "dialog_back";
    public static final String DIALOG_CANCELABLE = "dialog_cancelable";
    public static final String DIALOG_CANCELABLE_TOUCH_OUT_SIDE = "dialog_cancelable_touch_out_side";

    /**
     * clazz needs a public no-argument constructor; any failure to create the instance is rethrown
     * as an unchecked RuntimeException. args may be null, in which case onCreate and
     * onActivityCreated skip their settings.
     */
    public static BaseDialogFragment newInstance(Class<? extends BaseDialogFragment> clazz, Bundle args) {
        try {
            BaseDialogFragment fragment = clazz.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            setCancelable(args.getBoolean(DIALOG_CANCELABLE, true));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        Bundle args = getArguments();
        if (dialog == null || args == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(args.getBoolean(DIALOG_CANCELABLE_TOUCH_OUT_SIDE, true));
        // With "dialog_back" false the back key is swallowed, so only the buttons close it.
        final boolean back = args.getBoolean(DIALOG_BACK, true);
        // The listener returns true, consuming the event, only for the back key and only when back
        // is false. With dialog_back=false, a back press is dropped, while other keys, and every
        // key when back is true, get normal handling.
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && !back);
    }
}
