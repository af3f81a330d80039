/*
 * Shows a full-screen bottom dialog with the price breakdown for exporting a template: the base
 * price, an optional 1080p upgrade, optional watermark removal, the payable total and the user's
 * balance. It also configures the action button from these values. setData copies a bean's fields
 * and reads token and uid from the "user" preference store; it must run before the view is
 * created, because onCreateView and initUI read templet_level, templetId and data. initUI
 * recomputes every figure and runs on each onStart and on some EventBus events, while the toggle
 * events adjust the payable count step by step. The fragment registers with EventBus in onCreate
 * and unregisters in onDestroy; inside MakeTempletActivity it also clears the translucent
 * navigation flag and restores it on destroy.
 */
package cn.calravel.hkbger.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.jumpModel.OutPutBottomBean;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.network.OutputPiece;
import cn.calravel.hkbger.network.ProjectConfig;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DensityUtil;
import cn.calravel.hkbger.utils.NavigationHelper;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.view.make_templet.OutPutBottomButton;
import cn.calravel.hkbger.view.make_templet.OutPutBottomDialogItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输出底部对话框
 */

public class OutPutBottomDialog extends DialogFragment implements View.OnClickListener {
    public View view;
    public OutPutBottomDialogItem op_remove_watermark, op_payable, op_integral_balance; //去水印，应付数量，余额
    public OutPutBottomDialogItem op_update_1080, op_generate; //更新至1080 , 生成视频
    public OutPutBottomButton op_button; //升级视频，购买钻石按钮
    public View rl_save_dialog;
    public TextView tv_id, save_as_preview;

    /**
     * Set only by initView, from the digits of baseRenderType.
     */
    public boolean isPaySave1080 = false; //是否已支付1080
    public boolean isPayRemoveLogo = false; //是否已支付去水印
    /**
     * save1080AdId and removeAdId are passed to op_button in OutPutEvent when the matching option
     * is switched on, and cleared to "" when it is switched off.
     */
    public String completeAdId;
    public String save1080AdId;
    public String removeAdId;
    public int uid;
    public String token;

    /**
     * setData dereferences this right after assigning it, so bean.mOutputPiece must not be null.
     */
    public OutputPiece data; //模板输出所需要的模板数据
    public boolean clickUpdate1080, clickRemoveWatermark; //是否已点击升级1080p功能，是否已经点击过了去水印功能
    public boolean isFormVideoAndNotSample; //是否来自视频且不是示例模板

    public int vipLevel, templet_level; //用户等级，模板所需等级
    /**
     * need_pay_count starts as the template price; initUI replaces it with the total including
     * selected extras, and events 357 and 358 then add or subtract single prices.
     */
    public int need_pay_count, balance; //需要支付的钥匙数，拥有的钥匙数
    public int projectId, templetId, baseRenderType;
    public int tryAdId;
    public String ad_id = "";
    public static String Tag = "OutPutBottomDialog";

    /**
     * Set only by savePreview, and it makes initSavePreview show the save-as-preview entry.
     */
    public boolean isPreview2Complete;
    public OnClickSavePreview clickSavePreview;

    /**
     * Returns this so it can be chained before show.
     */
    public OutPutBottomDialog savePreview(OnClickSavePreview click) {
        isPreview2Complete = true;
        this.clickSavePreview = click;
        return this;
    }

    public void setData(OutPutBottomBean bean) {
        this.vipLevel = bean.user_level;
        this.templet_level = bean.template_level;
        this.data = bean.mOutputPiece;
        this.isFormVideoAndNotSample = bean.isFromVideo;
        this.clickRemoveWatermark = bean.clickRemoveWatermark;
        this.clickUpdate1080 = bean.clickUpdate1080;
        this.baseRenderType = bean.renderType;
        this.tryAdId = bean.adId;
        this.projectId = bean.projectID;
        this.templetId = bean.temple_id;
        this.balance = data.user_bcoin;
        this.need_pay_count = data.templet_price;
        // token and uid come from the "user" preference file, not from the bean.
        this.token = SPUtils.getInstance("user").getString("token");
        this.uid = SPUtils.getInstance("user").getInt("uid");
        // Decodes baseRenderType into the paid flags; it needs no views, so it can run before
        // onCreateView.
        initView();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Compares the activity's simple class name as a string, so a subclass with another name
        // does not match.
        if (TextUtils.equals("MakeTempletActivity", getActivity().getClass().getSimpleName()))
            // 去掉半透明导航栏
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        //设置样式
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Alpha 128 out of 255 gives a half-transparent black backdrop behind the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
        view = inflater.inflate(R.layout.output_dialog_make, container, false);
        op_generate = view.findViewById(R.id.op_output);
        op_remove_watermark = view.findViewById(R.id.op_remove_watermark);
        op_update_1080 = view.findViewById(R.id.op_update_1080);
        op_payable = view.findViewById(R.id.op_payable);
        op_integral_balance = view.findViewById(R.id.op_integral_balance);
        op_button = view.findViewById(R.id.op_button);
        // templet_level must already be set by setData, since the button reads it during view
        // creation.
        op_button.setTemple_level(templet_level);
        rl_save_dialog = view.findViewById(R.id.rl);
        tv_id = view.findViewById(R.id.tv_temple_id);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        save_as_preview = view.findViewById(R.id.save_as_preview);
        view.findViewById(R.id.cancel_view).setOnClickListener(this);
        // Only in the template-making activity: the padding view is 5dp high, grey on notched
        // devices and transparent otherwise.
        if (getActivity().getClass().getSimpleName().equals(MakeTempletActivity.class.getSimpleName())) {
            //the different between padding view
            View paddingView = view.findViewById(R.id.paddingView);
            if (Config.THIS_DEVICE_HAS_NOTCH) {
                paddingView.setBackgroundColor(getResources().getColor(R.color.dark_grey_bg));
            } else {
                paddingView.setBackgroundColor(0x00000000);
            }
            paddingView.getLayoutParams().height = DensityUtil.dip2px(getContext().getApplicationContext(), 5f);
        }
        // Title combines the template id with the text that StringUtils gives for its level.
        tv_id.setText(String.format(getString(R.string.dialog_temple_title), String.valueOf(templetId), StringUtils.getTempleStr(templet_level)));
        tv_id.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        return view;
    }

    /**
     * Builds the total from data and the toggle flags. Example: templet_price 30, save_1080_price
     * 20, remove_logo_price 10, both options clicked and can_remove_logo 1 gives 60. With a
     * balance of 50 the button type is 0; with 60 it is 2 if vipLevel is at least 20, otherwise 1.
     */
    private void initUI() {
        // Reloaded from data on every call, so repeated runs from onStart or events start from
        // fresh values rather than adding onto earlier totals.
        balance = data.user_bcoin;
        need_pay_count = data.templet_price;
        int renderType = baseRenderType;
        int consume_bcoin;
        ProjectConfig project_config = Config.userVipConfig.project_config;
        if (clickUpdate1080) {
            consume_bcoin = need_pay_count + data.save_1080_price;
            op_update_1080.update1080(clickUpdate1080);
        } else
            consume_bcoin = need_pay_count;

        if (clickRemoveWatermark) {
            // The watermark price is added only when the VIP config allows logo removal; otherwise
            // the clicked flag does not change the total.
            if (project_config.can_remove_logo == 1) {
                consume_bcoin = consume_bcoin + data.remove_logo_price;
                op_remove_watermark.removeWM(clickRemoveWatermark);    //去水印
            }

        }
        // For a non-sample video a zero price shows "paid"; otherwise a zero price or a user level
        // above the template level shows "free".
        if (isFormVideoAndNotSample) {
            if (data.templet_price == 0) {
                op_generate.set_tv_pay_state(getString(R.string.paid));
            } else
                op_generate.set_tv_pay_state(data.templet_price + "");

        } else {
            if (vipLevel > templet_level || data.templet_price == 0) {
                op_generate.set_tv_pay_state(getString(R.string.free));//免费使用
            } else
                op_generate.set_tv_pay_state(data.templet_price + "");
        }
        need_pay_count = consume_bcoin;

        // Shortfall always gives type 0; with enough balance the type is 2 for vipLevel 20 or
        // more, else 1.
        if (vipLevel >= 20) {
            if (balance >= need_pay_count)
                op_button.setType(2);
            else
                op_button.setType(0);
        } else {
            if (balance >= need_pay_count)
                op_button.setType(1);
            else
                op_button.setType(0);
        }

        //超过某个级别之后禁止跳转购买
        if (templet_level > Math.max(project_config.max_complete_model_level, project_config.max_preview_model_level)) {
            // Buying coins is disabled above the larger of the two max levels. Example: max
            // complete 3, max preview 5, template level 6 disables it.
            op_button.setCanPurchaseBcoin(false);
        } else {
            op_button.setCanPurchaseBcoin(true);
        }

        op_integral_balance.set_tv_pay_state(String.valueOf(balance));
        op_payable.set_tv_pay_state(String.valueOf(need_pay_count));

        op_remove_watermark.setItemUI(vipLevel, data, project_config.can_remove_logo, templet_level);
        String remove_logo_price;
        // A zero-priced option is forced on; its price adds nothing to the total, and the flag
        // stays set for later initUI calls.
        if (data.remove_logo_price == 0) {
            remove_logo_price = getString(R.string.free);
            clickRemoveWatermark = true;
            op_remove_watermark.removeWM(clickRemoveWatermark);
        } else {
            remove_logo_price = String.valueOf(data.remove_logo_price);
        }
        String tv_save1080;
        if (data.save_1080_price == 0) {
            clickUpdate1080 = true;
            op_update_1080.update1080(clickUpdate1080);
        }
        op_remove_watermark.set_tv_pay_state(remove_logo_price);

        op_generate.setItemUI(vipLevel, data, 0, templet_level);
        if (data.save_1080_price == 0) {
            tv_save1080 = getString(R.string.free);
        } else {
            tv_save1080 = String.valueOf(data.save_1080_price);
        }

        op_update_1080.setItemUI(vipLevel, data, project_config.can_save_1080, templet_level);
        op_update_1080.set_tv_pay_state(tv_save1080);

        op_button.setRenderType(renderType);
        op_button.setClickUpdateVideo(clickUpdate1080, clickRemoveWatermark, isFormVideoAndNotSample);
        op_button.setTemple_id(templetId);
        getUploadRenderType(renderType);
        initSavePreview(project_config);

        // Example: 10 marks both options as paid, 21 marks neither, and a single-digit value skips
        // the check.
        if (String.valueOf(renderType).length() != 1) {     //两位渲染类型：首位为1表示已付1080，次位为0表示已付去水印
            if (String.valueOf(renderType).charAt(0) == '1') {
                op_update_1080.pay1080UI();
            }
            if (String.valueOf(renderType).charAt(1) == '0') {
                op_remove_watermark.payRemoveWM();
            }
        }


    }


    /**
     * With can_save_preview 1 and savePreview called, it shows the entry, switches the button with
     * setType(true), raises the container to 413dp and forwards clicks to the listener. If
     * savePreview was not called, visibility stays as the layout sets it.
     */
    private void initSavePreview(ProjectConfig project_config) {
        if (project_config.can_save_preview == 1) {
            if (isPreview2Complete) {
                save_as_preview.setVisibility(View.VISIBLE);
                op_button.setType(true);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_save_dialog.getLayoutParams();
                layoutParams.height = SizeUtils.dp2px(413);
                save_as_preview.setOnClickListener(view -> {
                    if (clickSavePreview != null) {
                        clickSavePreview.onSavePreviewClick();
                    }
                });
            }

        } else {
            save_as_preview.setVisibility(View.GONE);
        }
    }

    /**
     * Any value other than 10, 11 or 20 is treated as 21, so the charAt checks always see two
     * digits. Example: 11 flags only 1080; 20 flags only watermark removal; 5 becomes 21 and flags
     * neither.
     */
    private void getUploadRenderType(int renderType) {
        int tempType;
        if (renderType != 10 && renderType != 11 && renderType != 20) {
            tempType = 21;
        } else {
            tempType = renderType;
        }
        String binary = String.valueOf(tempType);


        if (binary.charAt(0) == '1') {
            // 更新至1080p
            op_update_1080.isSave1080(true);
        }
        if (binary.charAt(1) == '0') {
            // 去水印
            op_remove_watermark.isRemoveVm(true);
        }

    }

    /**
     * 在对话框上提供点击取消监听
     */
    public interface OnClickCancelListener {
        void onCancelClick();
    }

    /**
     * 在对话框上提供保存为预览的点击监听
     */
    public interface OnClickSavePreview {
        void onSavePreviewClick();
    }

    /**
     * Public and set by the caller; it is notified before the dialog dismisses.
     */
    public OnClickCancelListener onClickCancelListener;

    @Override
    public void onClick(View v) {
        // The dim area and the cancel text share one path: notify, then dismiss.
        switch (v.getId()) {
            case R.id.cancel_view:
            case R.id.tv_cancel:
                if (onClickCancelListener != null) {
                    onClickCancelListener.onCancelClick();
                }
                dismiss();
                break;
        }
    }

    /**
     * Sticky means the latest sticky BaseEventBus is also delivered when the fragment registers in
     * onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void OutPutEvent(BaseEventBus baseEventBus) {
        int code = baseEventBus.getCode();
        switch (code) {
            case 772:
                // The payload is unboxed as the new balance, then the whole UI is recomputed.
                data.user_bcoin = (int) baseEventBus.getObject();   //余额变化后刷新界面
                initUI();
                break;
            case 601:
                initUI();
                break;
            case 355:
                dismiss();
                break;
            case 357:
                if (baseEventBus.getObject() instanceof Boolean) {
                    clickRemoveWatermark = (boolean) baseEventBus.getObject();
                    // The price is added or removed step by step instead of recomputed. Example:
                    // payable 30 and price 10 gives 40 on true and 30 again on false.
                    if (clickRemoveWatermark) {
                        need_pay_count = need_pay_count + data.remove_logo_price;
                        op_button.setRemoveAdId(removeAdId);
                    } else {
                        need_pay_count = need_pay_count - data.remove_logo_price;
                        op_button.setRemoveAdId("");
                    }

                    op_payable.set_tv_pay_state(need_pay_count + "");

                    op_button.setisRemoveVM(clickRemoveWatermark);
                    // The same button-type rule as initUI, written as over-balance instead of
                    // balance-covers.
                    if (need_pay_count > balance) {
                        op_button.setType(0);
                    } else {
                        if (vipLevel >= 20) {
                            op_button.setType(2);
                        } else op_button.setType(1);
                    }
                }
                break;
            case 358:
                if (baseEventBus.getObject() instanceof Boolean) {
                    // Mirrors the watermark case for the 1080p price and its ad id.
                    clickUpdate1080 = (boolean) baseEventBus.getObject();
                    if (clickUpdate1080) {
                        need_pay_count = need_pay_count + data.save_1080_price;
                        op_button.setSave1080AdId(save1080AdId);
                    } else {
                        need_pay_count = need_pay_count - data.save_1080_price;
                        op_button.setSave1080AdId("");
                    }
                    op_payable.set_tv_pay_state(need_pay_count + "");

                    op_button.setisSave1080(clickUpdate1080);
                    if (need_pay_count > balance) {
                        op_button.setType(0);
                    } else {
                        if (vipLevel >= 20) {
                            op_button.setType(2);
                        } else op_button.setType(1);

                    }
                }
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets show run after the host has saved its state without
        // throwing; the dialog is added when the transaction executes.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the flag cleared in onCreate, then rechecks the navigation bar and drops the
        // EventBus subscription.
        if (TextUtils.equals("MakeTempletActivity", getActivity().getClass().getSimpleName()))
            // 恢复半透明导航栏
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        NavigationHelper.checkDeviceHasNavigationBar(getContext());
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        BgerLogHelper.dq("class OutPutBottomDialog, method onStart, line 105, ");
        // Runs each time the dialog starts, after onCreateView, so all views exist when initUI
        // uses them.
        initUI();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    private void initView() {
        // Example: 10 sets both flags, 21 sets neither, and a single-digit value leaves both
        // false.
        if (String.valueOf(baseRenderType).length() != 1) {     //两位渲染类型：首位为1表示已付1080，次位为0表示已付去水印
            if (String.valueOf(baseRenderType).charAt(0) == '1') {
                isPaySave1080 = true;
            }
            if (String.valueOf(baseRenderType).charAt(1) == '0') {
                isPayRemoveLogo = true;
            }
        }


    }

}
