/*
 * A configurable, non-cancelable confirm dialog built on the dialog_two_button layout. Callers
 * fill the title, content and button labels through setStr, and can also call setAlighLeft and
 * setListener, before the dialog is shown. onCreateView copies that state into the views once.
 * Both buttons report to a ValidMediaListener and then close the dialog. setStr also decides from
 * the measured text width whether the content is left-aligned.
 */
package cn.calravel.hkbger.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.utils.DensityUtil;
import cn.calravel.hkbger.utils.ResUtil;
import cn.calravel.hkbger.utils.StringUtils;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ScreenUtils;

public class ValidMediaDialog extends DialogFragment {

    public String title;
    public String content;
    public String leftStr;
    public String rightStr;
    public ValidMediaListener listener;
    public TextView tv_right;
    public TextView tv_cancel;
    public TextView tv_title;
    public TextView dialog_content;
    public View split_vertical2;

    public boolean rightClickDismiss;
    public boolean leftClickDismiss;

    public boolean isAlighLeft;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view =inflater.inflate(R.layout.dialog_two_button,container,false);
        tv_right = (TextView)view.findViewById(R.id.tv_one);
        tv_title=(TextView)view.findViewById(R.id.dialog_title);
        dialog_content=(TextView)view.findViewById(R.id.dialog_content);
        tv_cancel=(TextView)view.findViewById(R.id.tv_cancel);
        split_vertical2=view.findViewById(R.id.split_vertical2);
        // Either button notifies the listener when one is set, and always dismisses.
        tv_cancel.setOnClickListener(v -> {
            if (listener!=null){
                listener.dialogCancelClick();
            }
            dismiss();
        });
        tv_right.setOnClickListener(v-> {
            if(listener!=null){
                listener.dialogRightClick();
            }
            dismiss();
        });
        setCancelable(false);
        // A null or empty title, as judged by blankj's isEmpty, hides the title view. Otherwise
        // the title text is shown.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(title)){
            tv_title.setVisibility(View.GONE);
        }else {
            tv_title.setText(title);
        }
        // These fields are read only here, when the view is created, so changing them after the
        // dialog is shown has no effect on the visible text.
        dialog_content.setText(content);
        tv_cancel.setText(leftStr);
        // With no right label the dialog shows a single button: the right button and the
        // split_vertical2 divider are both hidden, leaving only the left button.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(rightStr)){
            tv_right.setVisibility(View.GONE);
            split_vertical2.setVisibility(View.GONE);
        }else {
            tv_right.setText(rightStr);
        }
        // This only ever switches the content to left alignment. When the flag is false, the
        // gravity from the layout stays in place.
        if (isAlighLeft){
            dialog_content.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }
        return view;
    }

    public interface ValidMediaListener {
          void dialogCancelClick();
          void dialogRightClick();
    }

    /**
     * setStr recomputes isAlighLeft, so call this after setStr or the forced alignment is
     * overwritten.
     */
    public void setAlighLeft(){this.isAlighLeft=true;}

    public void setListener(ValidMediaListener listener) {
        this.listener = listener;
    }
    /**
     * Only stores values, so it must run before the view is created to take effect.
     */
    public void setStr(String title,String content,String leftStr,String rightStr){
        this.title=title;
        this.content=content;
        this.leftStr=leftStr;
        this.rightStr=rightStr;
        // Left-align when the content would take more than three lines
        float width= ScreenUtils.getScreenWidth()- DensityUtil.dip2px(Utils.getApp(),70.0F);
        float contentWidth= StringUtils.getTextTotalWidth(content, ResUtil.getDimens(R.dimen.custom_dialog_text_size));
        if (contentWidth>(width*3)){
            isAlighLeft=true;
        }else {
            isAlighLeft=false;
        }
    }
}
