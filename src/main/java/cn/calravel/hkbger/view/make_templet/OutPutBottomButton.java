/*
 * Bottom action bar for template output that shows, according to its mode, a grey coin or red
 * generate button with a yellow VIP button, or a single save button. Clicks pass through a
 * NoDoubleClickListener into onDoubleClick, which either posts EventBus events carrying the
 * template id or runs saveVideo. Callers first feed in the render type, the watermark and 1080
 * choices and the ad ids through the setters. saveVideo checks these against what was already
 * rendered, then getUploadRenderType folds them into an OutPutEvent with a render code and a
 * comma-joined ad id list.
 */
package cn.calravel.hkbger.view.make_templet;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.OutPutEvent;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.view.NoDoubleClickListener;
import cn.calravel.hkbger.view.TextBgButtonView;

import org.greenrobot.eventbus.EventBus;

public class OutPutBottomButton extends RelativeLayout implements NoDoubleClickListener.OnDoubleClick {
    /**
     * Modes for setType and onDoubleClick: 0 shows the coin and VIP buttons, 1 turns the recharge
     * button into a red generate button next to VIP, and 2 shows only the save button.
     */
    public static final int BCOIN_AND_VIP = 0;
    public static final int GENERATE_AND_VIP = 1;
    public static final int ONLY_GENERATE = 2;
    /**
     * Both already-flags are derived from the digits of baseRenderType by checkRenderType and are
     * only ever set to true in this class.
     */
    public boolean alreadyRemoveWM;
    public boolean alreadySave1080;
    public int baseRenderType;
    public TextBgButtonView bt_open_vip;
    public TextBgButtonView bt_recharge;
    public TextBgButtonView bt_save;
    public boolean canPurchaseBcoin;
    public String completeAdId;
    public String greyStr;
    public boolean isClickRemoveWatermark;
    public boolean isClickUpdate1080;
    public boolean isFormVideoAndNotSample;
    /**
     * A boxed Boolean, unboxed in setType(int), so it is initialised to false in the constructor
     * to avoid a null unboxing.
     */
    public Boolean isPreview2Complete;
    public NoDoubleClickListener noDoubleClickListener;
    public String redStr;
    public String removeAdId;
    public String save1080AdId;
    public int temple_id;
    public int temple_level;
    public TextView tv_recharge_save;
    public TextView tv_save_save;
    public TextView tv_vip;
    public int type;
    public String yellowStr;

    public OutPutBottomButton(Context context) {
        this(context, null);
    }

    public OutPutBottomButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The order matters: the label strings must be read before initData uses them, and initView
     * must inflate the buttons before initData and initEvent touch them.
     */
    public OutPutBottomButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.isPreview2Complete = false;
        this.completeAdId = "";
        this.noDoubleClickListener = new NoDoubleClickListener(this);
        this.greyStr = getContext().getString(R.string.buy_gold_coins);
        this.redStr = getContext().getString(R.string.output_final);
        this.yellowStr = getContext().getString(R.string.vip_premium);
        initView(context);
        initData();
        initEvent();
    }

    /**
     * Reads the first two decimal digits of the render code: for 10, '1' sets alreadySave1080 and
     * '0' sets alreadyRemoveWM; for 11 only the first is set; for 20 only the second; for 21
     * neither. It needs a code of at least two digits.
     */
    private void checkRenderType() {
        String valueOf = String.valueOf(this.baseRenderType);
        if (valueOf.charAt(0) == '1') {
            this.alreadySave1080 = true;
        }
        if (valueOf.charAt(1) == '0') {
            this.alreadyRemoveWM = true;
        }
    }

    /**
     * Builds the event posted by saveVideo: any stored code other than 10, 11 or 20 is first
     * replaced by 21, then the result code comes only from the two click flags (both give 10, 1080
     * only 11, watermark only 20, neither 21).
     */
    private OutPutEvent getUploadRenderType() {
        int i;
        int i2 = this.baseRenderType;
        if (i2 == 10 || i2 == 11 || i2 == 20) {
            checkRenderType();
        } else {
            i2 = 21;
            this.baseRenderType = 21;
            checkRenderType();
        }
        // The ad list starts with completeAdId, and each chosen extra id that is non-empty is
        // appended after a comma, for example "a,r,s" for complete "a", remove "r" and 1080 "s".
        String str = this.completeAdId;
        if (this.isClickUpdate1080) {
            if (this.isClickRemoveWatermark) {
                if (TextUtils.isEmpty(this.save1080AdId) || TextUtils.isEmpty(this.removeAdId)) {
                    if (!TextUtils.isEmpty(this.save1080AdId)) {
                        str = str + "," + this.save1080AdId;
                    } else if (!TextUtils.isEmpty(this.removeAdId)) {
                        str = str + "," + this.removeAdId;
                    }
                } else {
                    str = str + "," + this.removeAdId + "," + this.save1080AdId;
                }
                i2 = 10;
            } else {
                if (!TextUtils.isEmpty(this.save1080AdId)) {
                    str = str + "," + this.save1080AdId;
                }
                i2 = 11;
            }
        } else {
            if (this.isClickRemoveWatermark) {
                if (!TextUtils.isEmpty(this.removeAdId)) {
                    str = str + "," + this.removeAdId;
                }
                i = 20;
            } else {
                // With no extra option chosen, only the completion ad id is sent.
                str = this.completeAdId;
                i = 21;
            }
            i2 = i;
        }
        BgerLogHelper.dq("生成视频 携带的广告位 ID = " + str);
        return new OutPutEvent(i2, str, this.isClickRemoveWatermark, this.isClickUpdate1080);
    }

    private void initData() {
        setGreyLayout();
        this.bt_save.initData(R.mipmap.player_red_bg, this.redStr);
        this.bt_open_vip.initData(R.mipmap.rebound_yellow, this.yellowStr);
        this.bt_recharge.setVIPStyle();
        this.bt_save.setVIPStyle();
        this.bt_open_vip.setVIPStyle();
    }

    private void initEvent() {
        this.bt_recharge.setOnClickListener(this.noDoubleClickListener);
        this.bt_save.setOnClickListener(this.noDoubleClickListener);
        this.bt_open_vip.setOnClickListener(this.noDoubleClickListener);
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.output_bottom_button, this);
        this.bt_recharge = (TextBgButtonView) inflate.findViewById(R.id.bt_recharge);
        this.bt_save = (TextBgButtonView) inflate.findViewById(R.id.bt_save);
        this.bt_open_vip = (TextBgButtonView) inflate.findViewById(R.id.bt_open_vip);
        this.tv_vip = (TextView) inflate.findViewById(R.id.tv_vip);
        this.tv_recharge_save = (TextView) inflate.findViewById(R.id.tv_recharge_save);
        this.tv_save_save = (TextView) inflate.findViewById(R.id.tv_save_save);
    }

    /**
     * For video sources that are not samples, export is refused with a toast when it would only
     * repeat existing work. For example, if 1080 is already saved and watermark removal is not
     * ticked, or if no option is ticked and the render code is neither 31 nor 0.
     */
    private void saveVideo() {
        if (this.isFormVideoAndNotSample) {
            boolean z = false;
            if (this.alreadySave1080 && !this.isClickRemoveWatermark || this.alreadyRemoveWM && !this.isClickUpdate1080) {
                z = true;
            }
            if (!this.isClickUpdate1080 && !this.isClickRemoveWatermark) {
                int i = this.baseRenderType;
                if (!(i == 31 || i == 0)) {
                    z = true;
                }
            }
            if (z) {
                BgerToastHelper.shortShow(R.string.hint_update_1080_or_remove_watermark, 1);
                return;
            }
        }
        // The check is skipped when isFormVideoAndNotSample is false, so the event is always
        // posted then.
        EventBus.getDefault().post(new BaseEventBus(354, getUploadRenderType()));
    }

    private void setGreyLayout() {
        this.bt_recharge.initData(R.drawable.self_output_grey_bg, this.greyStr);
        // In the Japanese locale the coin button keeps its default size; elsewhere it wraps its
        // label.
        if (SystemUtil.curIsJapan()) {
            this.bt_recharge.setDefaultSize();
        } else {
            this.bt_recharge.setWrapSize();
        }
    }

    /**
     * Only template levels of 30 or more restyle the VIP button; lower levels keep its current
     * look.
     */
    private void setPurchaseUI(int i) {
        TextBgButtonView textBgButtonView = this.bt_open_vip;
        if (textBgButtonView != null && i >= 30) {
            textBgButtonView.changeBg(R.mipmap.rebound_yellow, this.yellowStr);
        }
    }

    private void setRedLayout() {
        this.bt_recharge.setDefaultSize();
        this.bt_recharge.initData(R.drawable.self_output_red, this.redStr);
    }

    /**
     * Runs through noDoubleClickListener rather than directly as a click handler. The VIP button
     * posts the template id in every mode except 2. The recharge button generates in mode 1 and,
     * in mode 0, buys with coins only when canPurchaseBcoin is set. The save button acts only in
     * mode 2.
     */
    @Override
    public void onDoubleClick(View view) {
        int i = this.type;
        int id = view.getId();
        if (id != R.id.bt_open_vip) {
            if (id != R.id.bt_recharge) {
                if (id == R.id.bt_save && this.type == 2) {
                    saveVideo();
                }
            } else if (i == 1) {
                saveVideo();
            } else if (i == 0) {
                if (this.canPurchaseBcoin) {
                    EventBus.getDefault().post(new BaseEventBus(356, Integer.valueOf(this.temple_id)));
                } else {
                    BgerToastHelper.longShow("You are not a SVIP member, please open SVIP");
                }
            }
        } else if (this.type != 2) {
            EventBus.getDefault().post(new BaseEventBus(355, Integer.valueOf(this.temple_id)));
        }
    }

    public void setCanPurchaseBcoin(boolean z) {
        this.canPurchaseBcoin = z;
    }

    public void setClickUpdateVideo(boolean z, boolean z2, boolean z3) {
        this.isClickUpdate1080 = z;
        this.isClickRemoveWatermark = z2;
        this.isFormVideoAndNotSample = z3;
    }

    public void setRemoveAdId(String str) {
        this.removeAdId = str;
    }

    /**
     * A code of 0 skips the digit check because it has a single digit; the method returns this so
     * calls can be chained.
     */
    public OutPutBottomButton setRenderType(int i) {
        this.baseRenderType = i;
        if (i != 0) {
            checkRenderType();
        }
        return this;
    }

    public void setSave1080AdId(String str) {
        this.save1080AdId = str;
    }

    public void setTemple_id(int i) {
        this.temple_id = i;
        BgerLogHelper.dq("按钮设置模板ID = " + i);
    }

    public void setTemple_level(int i) {
        this.temple_level = i;
        setPurchaseUI(i);
    }

    /**
     * Visibility values 8 and 0 are View.GONE and View.VISIBLE. Any mode other than 0, 1 or 2
     * leaves the layout unchanged.
     */
    public void setType(int i) {
        this.type = i;
        if (i == 0) {
            this.bt_save.setVisibility(8);
            this.tv_vip.setVisibility(0);
            this.bt_open_vip.setVisibility(0);
            this.bt_recharge.setVisibility(0);
            setGreyLayout();
            this.tv_recharge_save.setVisibility(8);
            this.tv_save_save.setVisibility(8);
        } else if (i != 1) {
            if (i == 2) {
                this.bt_save.setVisibility(0);
                if (this.isPreview2Complete.booleanValue()) {
                    this.bt_save.changeBg(R.mipmap.player_red_bg, this.redStr);
                }
                this.tv_save_save.setVisibility(0);
                this.bt_recharge.setVisibility(8);
                this.bt_open_vip.setVisibility(8);
                this.tv_vip.setVisibility(8);
            }
        } else {
            this.bt_save.setVisibility(8);
            setRedLayout();
            if (this.isPreview2Complete.booleanValue()) {
                setRedLayout();
            }
            this.tv_recharge_save.setVisibility(0);
            this.tv_vip.setVisibility(0);
        }
    }

    /**
     * Stores the preview-to-complete flag and reapplies the current mode so the red styling
     * updates at once.
     */
    public void setType(boolean z) {
        this.isPreview2Complete = z;
        setType(this.type);
    }

    public void setcompleteAdId(String str) {
        this.completeAdId = str;
    }

    public void setData() {
    }

    public void setisRemoveVM(boolean z) {
        this.isClickRemoveWatermark = z;
    }

    public void setisSave1080(boolean z) {
        this.isClickUpdate1080 = z;
    }
}
