/*
 * Builds a clickable purchase button from the vip_button binding, inflated into this LinearLayout.
 * It shows a title, a description and a prompt line. setData fills the texts and chooses the dark
 * or light style. setBG swaps the background. A click on the background calls the registered
 * PurchaseButtonListener. If no listener is set, the click does nothing.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calravel.hkbger.databinding.VipButtonBinding;

import com.blankj.utilcode.util.StringUtils;

public class PurchaseButton extends LinearLayout {

  public Context mContext;
  public PurchaseButtonListener mListener;
  public VipButtonBinding mBinding;

  public PurchaseButton(Context context) {
    // Every constructor chains to the three-argument one, so the binding and the click handler are
    // always set up.
    this(context, null);
  }

  public PurchaseButton(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * 初始化
   */
  public PurchaseButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;

    // inflate layout
    mBinding = VipButtonBinding.inflate(LayoutInflater.from(context), this, true);

    // add listener
    mBinding.purchaseBg.setOnClickListener(v -> {
      // The listener is read at click time, so setListener can be called before or after the view
      // is shown.
      if (mListener != null) {
        mListener.purchaseBtnClick();
      }
    });
  }



  /**
   * Empty or null text hides the view entirely (GONE), so it takes no space. The colour is only
   * ever set to black and is never reset. A view turned black by an earlier call stays black when
   * isBlack is later false.
   */
  private void setT(TextView tv, String t, boolean isBlack) {
    if (StringUtils.isEmpty(t)) {
      tv.setText("");
      tv.setVisibility(View.GONE);
    } else {
      // change font color if black
      if (isBlack) {
        tv.setTextColor(Color.BLACK);
      }
      tv.setText(t);
      tv.setVisibility(View.VISIBLE);
    }
  }

  public void setBG(int resId) {
    mBinding.purchaseBg.setBackground(mContext.getDrawable(resId));
  }

  public void setData(String title, String desc, String promptText, boolean isBlack) {
    // A missing title falls back to "Purchase", so the name line is never hidden. A missing desc
    // hides its line.
    if (StringUtils.isEmpty(title)) {
      title = "Purchase";
    }
    setT(mBinding.purchaseName, title, isBlack);
    setT(mBinding.purchaseDesc, desc, isBlack);

    // An empty prompt clears the text but keeps the current visibility. In the dark style a
    // non-empty prompt is hidden, and in the light style it is shown in grey.
    if (StringUtils.isEmpty(promptText)) {
      mBinding.tvPrompt.setText("");
      mBinding.tvPrompt.invalidate();
    } else {
      if (isBlack) {
        mBinding.tvPrompt.setVisibility(View.GONE);
      } else {
        mBinding.tvPrompt.setVisibility(View.VISIBLE);
        mBinding.tvPrompt.setText(promptText);
        mBinding.tvPrompt.setTextColor(Color.parseColor("#808080"));
      }
    }
  }

  /***
   * 需要再点击按钮前设置Listener
   */
  public interface PurchaseButtonListener {

    void purchaseBtnClick();
  }

  public void setListener(PurchaseButtonListener listener) {
    mListener = listener;
  }
}
