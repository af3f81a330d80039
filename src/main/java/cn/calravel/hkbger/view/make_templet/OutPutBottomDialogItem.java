/*
 * Single row of the output options sheet: a check icon, title, description and price, whose role
 * comes from the integer type read from XML attributes. Rows of type 1 toggle watermark removal
 * and rows of type 2 toggle 1080 output, posting each new state on EventBus. Type 0 shows a fixed
 * check, and any other type only displays text. setItemUI supplies the price data and the
 * permission state that gates the toggles, and the pay methods lock a row once its option has been
 * bought.
 */
package cn.calravel.hkbger.view.make_templet;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.network.OutputPiece;
import cn.calravel.hkbger.utils.BgerToastHelper;

import com.blankj.utilcode.util.SizeUtils;

import org.greenrobot.eventbus.EventBus;

public class OutPutBottomDialogItem extends RelativeLayout implements View.OnClickListener {
    public OutputPiece data;
    public boolean hasRemoveWM;
    public boolean hasSave1080;
    public boolean isRemoveMV;
    public boolean isUP1080;
    /**
     * Permission state passed in by setItemUI: watermark toggling is refused when it is 0, and
     * 1080 toggling needs exactly 1.
     */
    public int is_can;
    public ImageView iv_Bcoin;
    public ImageView iv_check;
    public String tv2;
    public TextView tv_desc;
    public TextView tv_price;
    public TextView tv_title;
    public int type;

    public OutPutBottomDialogItem(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Styled attribute index 0 gives the row type (default 0) and index 1 gives the title text;
     * without attributes the type stays 0 and the title is null. setData must run after these are
     * read, because its styling depends on the type.
     */
    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.output_bottom_item, this);
        this.iv_check = (ImageView) view.findViewById(R.id.iv_check);
        this.tv_title = (TextView) view.findViewById(R.id.tv_output2);
        this.tv_desc = (TextView) view.findViewById(R.id.tv_output3);
        this.tv_price = (TextView) view.findViewById(R.id.tv_output4);
        this.iv_Bcoin = (ImageView) view.findViewById(R.id.image_view5);
        view.findViewById(R.id.rl).setOnClickListener(this);
        if (attrs != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.OutPutBottomDialogItem);
            this.type = obtainStyledAttributes.getInteger(0, 0);
            this.tv2 = obtainStyledAttributes.getString(1);
            obtainStyledAttributes.recycle();
        }
        setData();
    }

    /**
     * When not permitted, it clears the selection and shows a toast without posting. Once
     * watermark removal is paid, clicks are ignored. Otherwise it flips the state, swaps the grey
     * or yellow icon and posts the new value under event code 357.
     */
    public void clickRemove() {
        if (this.is_can == 0) {
            this.isRemoveMV = false;
            String string = getContext().getString(R.string.experience_vip_cannot_do);
            BgerToastHelper.shortShow(string, 2);
            return;
        }
        if (this.hasRemoveWM) {
            return;
        }
        if (this.isRemoveMV) {
            this.isRemoveMV = false;
            this.iv_check.setImageResource(R.drawable.out_grey);
        } else {
            this.isRemoveMV = true;
            this.iv_check.setImageResource(R.drawable.out_yellow);
        }
        EventBus.getDefault().post(new BaseEventBus(357, Boolean.valueOf(this.isRemoveMV)));
    }

    /**
     * Unlike clickRemove, a refusal here is silent and leaves isUP1080 unchanged.
     */
    public void clickUpdate1080() {
        if (this.is_can != 1 || this.hasSave1080) {
            return;
        }
        if (this.isUP1080) {
            this.isUP1080 = false;
            this.iv_check.setImageResource(R.drawable.out_grey);
        } else {
            this.isUP1080 = true;
            this.iv_check.setImageResource(R.drawable.out_yellow);
        }
        EventBus.getDefault().post(new BaseEventBus(358, Boolean.valueOf(this.isUP1080)));
    }

    /**
     * Sets the selection flag without changing the icon or posting an event.
     */
    public void isRemoveVm(boolean States) {
        this.isRemoveMV = States;
    }

    public void isSave1080(boolean States) {
        this.isUP1080 = States;
    }

    @Override
    public void onClick(View v) {
        int i = this.type;
        // Only clicks on the row container of type 1 or 2 rows do anything.
        if (i == 3 || i == 4 || i == 0 || v.getId() != R.id.rl) {
            return;
        }
        int i2 = this.type;
        if (i2 == 1) {
            clickRemove();
        } else if (i2 == 2) {
            clickUpdate1080();
        }
    }

    /**
     * Marks the row paid and reuses payRemoveWM for the icon and label, which also sets
     * hasRemoveWM, so both toggles on this item become locked.
     */
    public void pay1080UI() {
        this.hasSave1080 = true;
        payRemoveWM();
    }

    public void payRemoveWM() {
        this.hasRemoveWM = true;
        this.iv_check.setImageResource(R.mipmap.white_nike);
        this.tv_price.setText(getContext().getString(R.string.paid));
    }

    /**
     * Sets the watermark selection from outside, updating the icon but posting no event, unlike
     * clickRemove.
     */
    public void removeWM(boolean url) {
        if (!url) {
            this.isRemoveMV = false;
            this.iv_check.setImageResource(R.drawable.out_grey);
            return;
        }
        this.isRemoveMV = true;
        this.iv_check.setImageResource(R.drawable.out_yellow);
    }

    /**
     * Types 0, 1 and 2 only set the check icon. Every other type hides the description and check,
     * lets the price wrap its content (-2 is WRAP_CONTENT), shifts the title 30dp in, and colours
     * the price differently for type 3.
     */
    public OutPutBottomDialogItem setCheckImage() {
        int i = this.type;
        if (i == 0) {
            this.iv_check.setImageResource(R.mipmap.white_nike);
            return this;
        } else if (i != 1 && i != 2) {
            this.tv_desc.setVisibility(8);
            this.iv_check.setVisibility(8);
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.tv_price.getLayoutParams();
            layoutParams.width = -2;
            this.tv_price.setLayoutParams(layoutParams);
            ViewGroup.MarginLayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) this.tv_title.getLayoutParams();
            layoutParams2.setMarginStart(SizeUtils.dp2px(30.0f));
            this.tv_title.setLayoutParams(layoutParams2);
            this.tv_title.setTextColor(getResources().getColor(R.color.edit_text_hint_color));
            if (this.type == 3) {
                this.tv_price.setTextColor(getResources().getColor(R.color.output_payable));
            } else {
                this.tv_price.setTextColor(getResources().getColor(R.color.edit_text_hint_color));
            }
            return this;
        } else {
            this.iv_check.setImageResource(R.drawable.out_grey);
            return this;
        }
    }

    public void setData() {
        setCheckImage();
        if (this.type == 1) {
            this.tv_desc.setText(R.string.vip_free);
        }
        this.tv_title.setText(this.tv2);
    }

    /**
     * The description is cleared first. For type 0 the template price is used and for type 1 the
     * remove-logo price: when it is non-zero and the level is below 10, the VIP-free text is
     * shown. Other types only store the data and state.
     */
    public void setItemUI(int level, OutputPiece outputPiece, int state, int videoViewShowType) {
        this.data = outputPiece;
        this.is_can = state;
        this.tv_desc.setText("");
        int i = this.type;
        if (i != 0) {
            if (i != 1) {
                return;
            }
            if (outputPiece.remove_logo_price != 0) {
                if (level < 10) {
                    this.tv_desc.setText(R.string.vip_free);
                    return;
                }
                this.tv_desc.setText("");
            }
            return;
        }
        if (outputPiece.templet_price != 0) {
            if (level < 10) {
                this.tv_desc.setText(R.string.vip_free);
                return;
            }
            this.tv_desc.setText("");
        }
    }

    public void set_tv_pay_state(String tip_text) {
        TextView textView = this.tv_price;
        if (textView != null) {
            textView.setText(tip_text);
        }
    }

    /**
     * Sets the 1080 selection from outside with the matching icon, posting no event.
     */
    public void update1080(boolean url) {
        if (!url) {
            this.isUP1080 = false;
            this.iv_check.setImageResource(R.drawable.out_grey);
            return;
        }
        this.isUP1080 = true;
        this.iv_check.setImageResource(R.drawable.out_yellow);
    }

    public OutPutBottomDialogItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public OutPutBottomDialogItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
}
