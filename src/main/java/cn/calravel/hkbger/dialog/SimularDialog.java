/*
 * Shows a non-cancelable notice with fixed text and two buttons, using the dialog_two_button
 * layout with its title hidden. Each button tap goes to a SimularListener set through setListener.
 * The left button reports left_click and leaves the dialog open. The right button reports
 * right_click and then dismisses, but only when a listener is set.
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

public class SimularDialog extends DialogFragment implements View.OnClickListener{
    public SimularListener listener;
    /**
     * Called from onCreateView right after inflation. Every id looked up here must exist in
     * dialog_two_button, or findViewById returns null and the following calls throw.
     */
    private void initView(View view){
        TextView tv_title=(TextView)view.findViewById(R.id.dialog_title);
        tv_title.setVisibility(View.GONE);
        TextView dialog_content=(TextView)view.findViewById(R.id.dialog_content);
        dialog_content.setText("发现您使用模拟器\n模拟器是企业VIP特权\n请升级企业VIP");
        TextView tv_cancel=(TextView)view.findViewById(R.id.tv_cancel);
        tv_cancel.setText("复制客服微信号");
        tv_cancel.setOnClickListener(this);
        TextView tv_right=(TextView)view.findViewById(R.id.tv_one);
        tv_right.setText("进登录界面");
        tv_right.setOnClickListener(this);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view =inflater.inflate(R.layout.dialog_two_button,container,false);
        initView(view);
        // Blocks back presses and outside taps from closing the dialog. That leaves the right
        // button's dismiss as the only way this class closes it.
        setCancelable(false);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // There is no dismiss in this branch, so the dialog stays on screen after left_click.
            case R.id.tv_cancel:{
                if (listener!=null){
                    listener.left_click();
                }
            }
            break;
            case R.id.tv_one:{
                if (listener!=null){
                    listener.right_click();
                    dismiss();
                }
            }break;
            default:break;
        }
    }

    public interface SimularListener{
        void left_click();
        void right_click();
    }
    public void setListener(SimularListener listener){this.listener=listener;}

}
