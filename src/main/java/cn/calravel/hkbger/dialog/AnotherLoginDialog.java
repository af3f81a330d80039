/*
 * Borderless, transparent, undimmed dialog that shows a message passed in its arguments and closes
 * when its OK text is tapped. onCreateView inflates the layout, wires the views and then fills the
 * text, so initView must run before initData.
 */
package cn.calravel.hkbger.dialog;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.view.NoDoubleClickListener;

public class AnotherLoginDialog extends DialogFragment implements NoDoubleClickListener.OnDoubleClick {

    public TextView another_login_content;
    public String msg;

    /**
     * Set as tv_ok's click listener; it calls back into onDoubleClick on this dialog.
     */
    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener(this);
    /**
     * With no arguments Bundle, msg keeps whatever it held before (null for a fresh dialog) and
     * the TextView shows that.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            msg = bundle.getString("bundle_key_another_login_dialog_msg");
        }
        this.another_login_content.setText(msg);
    }

    public void initView(View view) {
        this.another_login_content = (TextView) view.findViewById(R.id.another_login_content);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(noDoubleClickListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setDimAmount(0.0f);
        View mDialogView = inflater.inflate(R.layout.another_login_dialog_layout, container, false);
        initView(mDialogView);
        initData();
        return mDialogView;
    }

    /**
     * Commits with state loss allowed, so showing the dialog after the host has saved its state
     * does not throw, though the dialog may then be lost on restore.
     */
    @Override
    public void show(FragmentManager fragmentManager, String str) {
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.add(this, str);
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Only tv_ok is wired to this callback, so any other id is ignored.
     */
    @Override
    public void onDoubleClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            dismiss();
        }
    }
}
