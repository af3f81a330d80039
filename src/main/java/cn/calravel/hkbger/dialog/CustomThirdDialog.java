/*
 * A three-button message dialog. Its texts are stored by setStr and copied into the views once, in
 * onCreateView, so they must be set before showing, and later calls do not update the visible
 * dialog. Each button calls its listener method and then dismisses unless that button's flag is
 * false. Without a listener, taps do nothing at all, not even dismiss. A blank third text hides
 * the third button and its divider.
 */
package cn.calravel.hkbger.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.calravel.hkbger.R;

import com.blankj.utilcode.util.StringUtils;

public class CustomThirdDialog extends DialogFragment {
    public CustomThirdListener mListener;
    public ImageView third_line;
    public TextView tv_title,tv_content,tv_top,tv_second,tv_third;
    public String title;
    public String content;
    public String topStr;
    public String secondStr;
    public String thirdStr;
    /**
     * Set one of these to false to keep the dialog open after that button's callback.
     */
    public boolean clickOneDismiss = true;
    public boolean clickTwoDismiss = true;
    public boolean clickThirdDismiss = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题部分
        // A fully transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.dialog_three_button, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        tv_title = view.findViewById(R.id.dialog_title);
        tv_content = view.findViewById(R.id.dialog_content);
        tv_top = view.findViewById(R.id.tv_one);
        tv_second = view.findViewById(R.id.tv_two);
        tv_third = view.findViewById(R.id.tv_cancel);
        third_line = view.findViewById(R.id.third_line);

        tv_top.setOnClickListener(view1 -> {
            // The dismiss sits inside the null check, so a dialog with no listener stays open when
            // tapped.
            if(mListener != null){
                mListener.topClick();
                if(clickOneDismiss){
                    dismiss();
                }
            }
        });
        tv_second.setOnClickListener(view12 -> {
            if(mListener != null){
                mListener.secondClick();
                if(clickTwoDismiss){
                    dismiss();
                }
            }
        });
        tv_third.setOnClickListener(view13 -> {
            if(mListener != null){
                mListener.thirdClick();
                if(clickThirdDismiss){
                    dismiss();
                }
            }
        });
    }

    private void initData() {
        // The title view is hidden when title is empty; otherwise it shows the title.
        if(StringUtils.isTrimEmpty(title)){
            tv_title.setVisibility(View.GONE);
        }else{
            tv_title.setText(title);
        }
        // A null content or button text shows as empty, since TextView treats null as an empty
        // string.
        tv_content.setText(content);
        tv_top.setText(topStr);
        tv_second.setText(secondStr);
        // isTrimEmpty counts null and whitespace-only strings as empty, so " " hides the button
        // too.
        if(StringUtils.isTrimEmpty(thirdStr)){
            tv_third.setVisibility(View.GONE);
            third_line.setVisibility(View.GONE);
        }else{
            tv_third.setText(thirdStr);
        }
    }


    public void setListener(CustomThirdListener listener) {
        this.mListener = listener;
    }

    public interface CustomThirdListener{
        void topClick();
        void secondClick();
        void thirdClick();
    }

    /**
     * The arguments map one to the top button, two to the second, and three to the third,
     * cancel-id button.
     */
    public void setStr(String title, String content,String one,String two,String three) {
        this.title = title;
        this.content = content;
        this.topStr = one;
        this.secondStr = two;
        this.thirdStr = three;
    }
}
