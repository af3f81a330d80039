/*
 * Shows a two-button prompt about an unsaved local draft. The left button calls deleteDraft and
 * the right button calls doDraft, each then dismissing the dialog. It cannot be cancelled, so only
 * those buttons close it, and only once a listener has been set through setListener.
 */
package cn.calravel.hkbger.dialog;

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

public class LocalDraftDialog extends DialogFragment {
    public TextView dialog_content, tv_left, tv_right;
    public LocalDialogListener listener;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_two_button, container, false);
        initView(view);
        // Back presses and outside taps do not close the dialog; only the buttons can.
        setCancelable(false);
        return view;
    }
    private void initView(View view){
        // The shared two-button layout's title is hidden, leaving only the notice text.
        View tv_title=view.findViewById(R.id.dialog_title);
        tv_title.setVisibility(View.GONE);
        dialog_content=view.findViewById(R.id.dialog_content);
        dialog_content.setText(getString(R.string.unsaved_draft_notice1));
        tv_left=view.findViewById(R.id.tv_cancel);
        tv_right=view.findViewById(R.id.tv_one);
        tv_right.setText(getString(R.string.continue_edit_local_draft));
        tv_left.setOnClickListener(v -> {
            // With no listener the click does nothing and the dialog stays open.
            if (listener!=null){
                listener.deleteDraft();
                this.dismiss();
            }
        });
        tv_right.setOnClickListener(v -> {
            if (listener!=null){
                listener.doDraft();
                this.dismiss();
            }
        });
    }

    public void setListener(LocalDialogListener listener) {
        this.listener = listener;
    }

    public interface LocalDialogListener{
        void doDraft();
        void deleteDraft();
    }
}
