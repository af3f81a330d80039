/*
 * Shows a non-cancelable dialog with the text held in title and a confirm button; confirming calls
 * the listener's doAgree and then closes the dialog. title survives recreation through the
 * saved-state bundle, where only title is written, so a listener set before recreation has to be
 * set again.
 */
package cn.calravel.hkbger.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.calravel.hkbger.R;

public class PermissionDialog extends DialogFragment implements View.OnClickListener {

    public TextView tv_content;
    public TextView tv_ok;
    public PermissionNoticeListener listener;
    /**
     * Defaults to empty, so setTitle should run before the view is created for text to appear.
     */
    public String title = "";

    public void setListener(PermissionNoticeListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.permission_layout, container, false);

        // A restored title takes priority over the one set by setTitle.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title", title);
        }
        initView(view);

        // Back press and outside taps do not close it, so only the buttons dismiss it.
        setCancelable(false);
        return view;
    }

    private void initView(View rootView) {
        if (rootView == null) return;
        tv_ok = rootView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        tv_content = rootView.findViewById(R.id.tv_content);
        tv_content.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel dismisses without calling the listener.
            case R.id.tv_cancel:
                dismiss();
                break;
            // Notifies the listener when one is set, and always dismisses the dialog.
            case R.id.tv_ok:
                if (listener != null) {
                    listener.doAgree();
                }
                dismiss();
                break;
        }

    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreateView so the message outlives recreation.
        outState.putString("title", title);
    }

    public interface PermissionNoticeListener {
        void doAgree();
    }

}
