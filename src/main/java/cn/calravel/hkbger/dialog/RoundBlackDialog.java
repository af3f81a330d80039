/*
 * Builds a feed-style dialog whose center area is filled in code according to `mode`. The modes
 * are an exit confirmation with two buttons, a work-submitted notice with render-queue text and
 * optional VIP or notification-settings buttons, an app-review reward prompt, and a
 * purchase-success title. Callers must set the mode and any mode data through the setters before
 * `initOtherView` runs, because it reads them to choose and fill the content. `loadAD` and
 * `clickBack` branch on the same `mode`, and `clickBack` always ends by deferring to the base
 * dialog.
 */
package cn.calravel.hkbger.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.JobStateData;
import cn.calravel.hkbger.db.User;
import cn.calravel.hkbger.network.requestBean.AppEvaluationInfo;
import cn.calravel.hkbger.ui.main_activity.user.child.VIPActivity;
import cn.calravel.hkbger.utils.ActivityJumpHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DensityUtil;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.NotificationsUtils;
import cn.calravel.hkbger.utils.ResUtil;
import cn.calravel.hkbger.view.TextBgButtonView;

import com.activeandroid.query.Select;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RoundBlackDialog extends BaseFeedDailog {
    /**
     * Mode values for `mode`; the field defaults to 0, which matches none of them, so
     * `initOtherView` then adds nothing and `loadAD` skips the ad.
     */
    public static final int Mode_back = 1;
    public static final int Mode_SUBMIT_SUCCESS = 2;
    public static final int Mode_App = 3;
    public static final int Mode_purchase_success = 4;
    public int mode;
    public BackListener backListener;
    /**
     * Text size in sp used by `setDesc`.
     */
    public int descSize = 16;
    public int lastDescSize = 10;
    /**
     * Bottom margin, in raw pixels, under the review-reward image in `setFavComment` and
     * `setBcoinUI`.
     */
    public int btnToLastDescDistance = 10;
    /**
     * In dp; `setLastDesc` converts it with `DensityUtil.dip2px` for its bottom margin.
     */
    public int layoutMargin = 34;
    /**
     * Replaced only by `setRenderTime` with a non-empty value.
     */
    public String time = "2";
    public LinearLayout centerLayout;
    public AppEvaluationInfo jumpToAppStoreData;
    public String h5Url;
    public RoundDialogBackListener mRoundDialogBackListener;

    @Override
    public int getLayout() {
        return R.layout.feed_layout;
    }

    /**
     * Looks up the stored user id under "uid" in the "user" preferences (default -1) and returns
     * the first ActiveAndroid `User` row with that uid, or null when no row matches.
     */
    private User getUser() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        int userId = sharedPreferences.getInt("uid", -1);
        User user = new Select()
                .from(User.class)
                .where("uid=?", userId)
                .executeSingle();
        return user;
    }

    @Override
    public void initOtherView(View v) {
        // Must be found before the mode builders run, since each of them adds its children to
        // `centerLayout`.
        centerLayout = v.findViewById(R.id.center_layout);
        switch (mode) {
            case Mode_back: {
                initBackDialogUI();
            }
            break;
            case Mode_SUBMIT_SUCCESS:
                setWorkSubmitDialog();
                break;
            case Mode_App:
                setFavComment();
                break;
            case Mode_purchase_success:
                showPurchseSuccessUI();
                break;
        }
    }

    @Override
    public void loadAD() {
        // Ads load only for a submitted work; the purchase and review modes also hide `adView`
        // explicitly.
        if (mode == Mode_SUBMIT_SUCCESS) {
            super.loadAD();
        }
    }

    private void initBackDialogUI() {
        // INVISIBLE rather than GONE, so the back icon's space stays in the header.
        img_back.setVisibility(View.INVISIBLE);
        img_flag_icon.setImageResource(R.mipmap.back_dialog_icon);
        tv_title.setText(getString(R.string.real_to_exist));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        {
            // Layout params are read only after `addView`, because the view has none until the
            // `LinearLayout` parent assigns them; margins are a dimen on top and 20 px below.
            TextBgButtonView textBgButtonView = new TextBgButtonView(getActivity());
            textBgButtonView.initData(R.mipmap.rebound_yellow, getString(R.string.cancel));
            centerLayout.addView(textBgButtonView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textBgButtonView.getLayoutParams();
            layoutParams.setMargins(0, (int) ResUtil.getDimens(R.dimen.exsit_title_margin_top), 0, 20);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = (int) getResources().getDimension(R.dimen.feed_dialog_btn_width);
            layoutParams.height = (int) getResources().getDimension(R.dimen.feed_dialog_btn_height);
            textBgButtonView.setLayoutParams(layoutParams);
            // Without a `backListener` the tap neither notifies anyone nor dismisses the dialog.
            textBgButtonView.setOnClickListener(v -> {
                if (backListener != null) {
                    backListener.continue_to_use();
                    dismiss();
                }
            });
        }
        {
            TextBgButtonView textBgButtonView = new TextBgButtonView(getActivity());
            textBgButtonView.initData(R.mipmap.rebound_grey, getString(R.string.reject_and_exit), R.color.black);
            centerLayout.addView(textBgButtonView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textBgButtonView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 50);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = (int) getResources().getDimension(R.dimen.feed_dialog_btn_width);
            layoutParams.height = (int) getResources().getDimension(R.dimen.feed_dialog_btn_height);
            textBgButtonView.setLayoutParams(layoutParams);
            // This button does not dismiss; the listener's `really_to_exist` is left to handle
            // leaving.
            textBgButtonView.setOnClickListener(v -> {
                if (backListener != null) {
                    backListener.really_to_exist();
                }
            });
        }
    }

    /**
     * Reuses the base header only: hides the ad and sets the title, adding nothing to
     * `centerLayout`.
     */
    private void showPurchseSuccessUI() {
        adView.setVisibility(View.GONE);
        setTitle(getString(R.string.pay_bcoin_success));
    }

    /**
     * 10 dp turned into pixels, used for the side margins of the description and the VIP button's
     * vertical margins.
     */
    private void setWorkSubmitDialog() {
        int marginvalue = DensityUtil.dip2px(getActivity(), 10);
        // Formats the current moment with the device default locale and time zone as the "updated
        // at" text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        tv_title.setText(getString(R.string.submit_success));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        TextView desc = new TextView(getActivity());
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        desc.setTextColor(ResUtil.getColor(R.color.dialog_submit_desc));
        // When a job state is known and `is_rendering` is not 1, shows the time on its own line,
        // then queue text and a VIP button; otherwise the time goes into `desc`, followed by the
        // submission note.
        if (Config.jobState != null && Config.jobState.is_rendering != 1) {
            TextView textView = new TextView(getActivity());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(ResUtil.getColor(R.color.dialog_submit_desc));
            textView.setText(getString(R.string.work_update_time) + date);
            centerLayout.addView(textView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            textView.setGravity(Gravity.CENTER);
            // Overrides the grey set above, so the queue text is white in this branch only.
            desc.setTextColor(Color.WHITE);
            int is_premium_str;
            if (Config.jobState == null) {
                is_premium_str = 1;
            } else {
                is_premium_str = Config.jobState.max_rendering_count;
            }
            // `generate_wait_desc` receives `max_rendering_count` as its format argument.
            desc.setText(String.format(getString(R.string.generate_wait_desc), is_premium_str));
            centerLayout.addView(desc);
            LinearLayout linearLayout = setBtnImg(R.mipmap.open_yellow_bg, marginvalue, marginvalue, getString(R.string.vip_premium), 18);
            linearLayout.setOnClickListener(view -> {
                DialogUtils.shutDownWaitDialog();
                // Closes any wait dialog, opens `VIPActivity` from the current top activity, then
                // closes this dialog.
                ActivityJumpHelper.jumper(getActivity().getApplication(), (AppCompatActivity) ActivityUtils.getTopActivity(), VIPActivity.class, null);
                dismiss();
            });
        } else {
            desc.setText(getString(R.string.work_update_time) + date);
            centerLayout.addView(desc);
            {
                setNotice(13, getString(R.string.submission_des), 0, 30);
            }
        }

        // `desc` has been added in both branches above, so its layout params exist here; top and
        // bottom margins are raw pixels, not dp.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) desc.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        desc.setGravity(Gravity.CENTER);
        layoutParams.setMargins(marginvalue, 20, marginvalue, 10);
        // Appends a notification hint and a red "open notice" button only when `needShowNotice`
        // says so.
        if (needShowNotice()) {
            TextView tv_notice = new TextView(getActivity());
            tv_notice.setTextColor(Color.WHITE);
            tv_notice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv_notice.setTextColor(ResUtil.getColor(R.color.dialog_submit_desc));
            tv_notice.setText(R.string.notice_title);
            centerLayout.addView(tv_notice);
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) tv_notice.getLayoutParams();
            linearLayoutParams.gravity = Gravity.CENTER;
            tv_notice.setGravity(Gravity.CENTER);
            linearLayoutParams.setMargins(marginvalue, 0, marginvalue, 0);
            // These margins are 10 raw pixels, unlike the dp-based `marginvalue` used elsewhere.
            LinearLayout linearLayout = setBtnImg(R.mipmap.player_red_bg, 10, 10, getString(R.string.open_notice), 18);
            linearLayout.setOnClickListener((view) -> {
                jumpToOpenNotice();
            });

        } else if (Config.jobState != null && Config.jobState.is_rendering == 1) {

        }
    }

    /**
     * Returns true only when a stored user exists and `NotificationsUtils.isEnableV26` reports
     * notifications off; a missing user or enabled notifications both give false, each with a log
     * line.
     */
    private boolean needShowNotice() {
        User user = getUser();
        if (user != null) {
            if (!NotificationsUtils.isEnableV26(getActivity().getApplicationContext())) {
                return true;
            } else {
                BgerLogHelper.dq("用户通知开启");
            }
        } else {
            BgerLogHelper.dq("用户推送关闭");
        }
        return false;

    }

    /**
     * Opens the system application-details settings page for this package;
     * `FLAG_ACTIVITY_NEW_TASK` is added before `startActivity`, and the dialog closes right after.
     */
    private void jumpToOpenNotice() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
        dismiss();
    }

    /**
     * Needs `setMode_AppData` first: without that data the coin count keeps the layout's default
     * text and tapping the image does nothing.
     */
    private void setFavComment() {
        adView.setVisibility(View.GONE);
        setTitle("恭喜你完成了一条视频");
        setDesc("你还可以\n赏个好评");
        View view = View.inflate(getActivity(), R.layout.get_bcoin_layout, null);
        centerLayout.addView(view);
        TextView btcoinNum = view.findViewById(R.id.tv_coin);
        if (btcoinNum != null && jumpToAppStoreData != null)
            btcoinNum.setText(String.valueOf(jumpToAppStoreData.bcoin));

        ImageView Integralincentive = new ImageView(getActivity());
        Integralincentive.setImageResource(R.mipmap.comment_get_bcoin);
        centerLayout.addView(Integralincentive);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) Integralincentive.getLayoutParams();
        layoutParams.setMargins(0, 30, 0, btnToLastDescDistance);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) getResources().getDimension(R.dimen.feed_dialog_btn_width);
        layoutParams.height = (int) getResources().getDimension(R.dimen.feed_dialog_btn_height);
        Integralincentive.setLayoutParams(layoutParams);
        Integralincentive.setOnClickListener((v) -> {
            if (getActivity() != null && jumpToAppStoreData != null) {
                // Opens the review page from `jumpToAppStoreData.url` in the in-app H5 activity,
                // then dismisses.
                ActivityJumpHelper.jump_h5_activity(getActivity().getApplication(), (AppCompatActivity) getActivity(), jumpToAppStoreData.url, getString(R.string.comment_to_get_bcoin));
                dismiss();
            }
        });
        // Passes 10 sp explicitly as the size of the footer line.
        setLastDesc("提交好评后1个工作内审核并发放奖励", 10);
    }

    /**
     * Builds the same coin row and reward image as `setFavComment`, but with a caller-supplied
     * count and click handler.
     */
    private void setBcoinUI(int coin, View.OnClickListener onClickListener) {
        View view = View.inflate(getActivity(), R.layout.get_bcoin_layout, null);
        centerLayout.addView(view);
        TextView btcoinNum = view.findViewById(R.id.tv_coin);
        if (btcoinNum != null)
            btcoinNum.setText(String.valueOf(coin));

        ImageView Integralincentive = new ImageView(getActivity());
        Integralincentive.setImageResource(R.mipmap.comment_get_bcoin);
        centerLayout.addView(Integralincentive);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) Integralincentive.getLayoutParams();
        layoutParams.setMargins(0, 30, 0, btnToLastDescDistance);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) getResources().getDimension(R.dimen.feed_dialog_btn_width);
        layoutParams.height = (int) getResources().getDimension(R.dimen.feed_dialog_btn_height);
        Integralincentive.setLayoutParams(layoutParams);
        Integralincentive.setOnClickListener(onClickListener);
    }

    public void setMode_AppData(AppEvaluationInfo jumpToAppStoreData) {
        this.jumpToAppStoreData = jumpToAppStoreData;
    }

    /**
     * Adds a centered grey line of `descSize` sp; its side margins are 10 dp and `bottom` is in
     * raw pixels.
     */
    private void setNotice(int descSize, String desc, int paddingtop, int bottom) {
        TextView textView = new TextView(getActivity());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, descSize);
        textView.setTextColor(ResUtil.getColor(R.color.dialog_submit_desc));
        textView.setText(desc);
        centerLayout.addView(textView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        textView.setGravity(Gravity.CENTER);
        int marginvalue = DensityUtil.dip2px(getActivity(), 10);
        layoutParams.setMargins(marginvalue, 0, marginvalue, bottom);
    }

    /**
     * Adds a footer line at the given sp size, with text centered inside the view.
     */
    private void setLastDesc(String s, int lastDescSize) {
        TextView lastDesc = new TextView(getActivity());
        lastDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, lastDescSize);
        lastDesc.setText(s);
        centerLayout.addView(lastDesc);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lastDesc.getLayoutParams();
        lastDesc.setGravity(Gravity.CENTER);
        layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(getActivity(), layoutMargin));
    }

    /**
     * White, `descSize` sp text with a fixed 90 px top gap below the header.
     */
    private void setDesc(String s) {
        TextView desc = new TextView(getActivity());
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, descSize);
        desc.setText(s);
        desc.setTextColor(Color.WHITE);
        centerLayout.addView(desc);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) desc.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        desc.setGravity(Gravity.CENTER);
        layoutParams.setMargins(0, 90, 0, 10);
    }

    /**
     * Guards against the header view being absent.
     */
    private void setTitle(String s) {
        if (tv_title != null) tv_title.setText(s);
    }

    /**
     * Creates a fixed-size, centered `TextBgButtonView` with a background image, label and text
     * size, adds it, and returns it so the caller can attach the click handler. The `LinearLayout`
     * return type holds because the view is assignable to `LinearLayout`.
     */
    private LinearLayout setBtnImg(int imgRes, int marginTop, int marginBottom, String s, int textSize) {
        TextBgButtonView textBgButtonView = new TextBgButtonView(getActivity());
        textBgButtonView.initData(imgRes, s);
        textBgButtonView.setTextSize(textSize);
        centerLayout.addView(textBgButtonView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textBgButtonView.getLayoutParams();
        layoutParams.setMargins(0, marginTop, 0, marginBottom);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) getResources().getDimension(R.dimen.feed_dialog_btn_width);
        layoutParams.height = (int) getResources().getDimension(R.dimen.feed_dialog_btn_height);
        textBgButtonView.setLayoutParams(layoutParams);
        return textBgButtonView;
    }


    public void setExistMode(int mode) {
        this.mode = mode;
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Callbacks for the exit-confirmation buttons: stay in the app, or leave it.
     */
    public interface BackListener {
        void continue_to_use();

        void really_to_exist();
    }

    /**
     * Review mode also shows a "give up review" dialog, and submit and purchase modes notify
     * `mRoundDialogBackListener`; every mode then runs the base back handling.
     */
    @Override
    public void clickBack() {
        if (mode == Mode_App) {
            DialogUtils.showGiveUpCommendDialog(getActivity());
        }
        if (mode == Mode_SUBMIT_SUCCESS || mode == Mode_purchase_success) {
            if (mRoundDialogBackListener != null) {
                mRoundDialogBackListener.clickBack();
            }
        }

        super.clickBack();
    }

    public void setRewardBcoin(int fav_number) {
        this.rewardBcoin = fav_number;
    }

    public int rewardBcoin;

    public void setH5url(String h5url) {
        this.h5Url = h5url;
    }

    /**
     * Keeps the current time, initially "2", when StringUtils.isEmpty returns true for renderTime.
     */
    public void setRenderTime(String renderTime) {
        if (StringUtils.isEmpty(renderTime)) return;
        this.time = renderTime;
    }

    public void setRoundDialogBackListener(RoundDialogBackListener roundDialogBackListener) {
        mRoundDialogBackListener = roundDialogBackListener;
    }

    /**
     * Notified on back press in submit-success and purchase-success modes only.
     */
    public interface RoundDialogBackListener {
        void clickBack();
    }
}
