/*
 * Runs a feedback screen: the user types up to 300 counted characters of advice and an email
 * address, and the form is checked before a confirmation dialog offers to send it to the server.
 * onCreate must run initView before initEvent, because the text watcher is attached to et_content,
 * which initView finds. The email box is pre-filled from the SPUtils key "sp_key_last_email",
 * which is written only after a successful submit. The activity registers with EventBus while it
 * lives, so a code 769 event can swap in a bitmap as the window background.
 */
package cn.calravel.hkbger.ui.main_activity.user.child;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.CustomDialogBean;
import cn.calravel.hkbger.dialog.ValidMediaDialog;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.listener.CustomDialogCallback;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.ui.BaseActivity;
import cn.calravel.hkbger.utils.AddTextHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.CharUtil;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.GetAPKVersionCodeUtil;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.view.BgerInputTextView;
import cn.calravel.hkbger.view.NoDoubleClickListener;
import cn.calravel.hkbger.view.TextBgButtonView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用于吐槽
 */

public class ContactServiceActivity extends BaseActivity implements NoDoubleClickListener.OnDoubleClick, TextWatcher {
    public TextView title, tv_text_count, tv_email;
    public ImageView img_left;
    public EditText et_content;
    public TextBgButtonView img_submit;
    public NoDoubleClickListener noDoubleClickListener;

    public BgerInputTextView mInputTextView;

    /**
     * A single listener is built here with this activity as its OnDoubleClick target, and it is
     * shared by the back, submit and email views, so all three clicks arrive in onDoubleClick.
     */
    public ContactServiceActivity() {
        this.noDoubleClickListener = new NoDoubleClickListener(this);
    }


    /**
     * ThreadMode.MAIN delivers the event on the UI thread, which is needed because the handler
     * changes the window's decor view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ContactEvent(BaseEventBus mBus) {
        switch (mBus.getCode()) {

            case 769:
                // Applied only when the object from ActivityUtils.getTopActivity() has this activity's simple class name,
                // so other screens ignore this code 769 event.
                String className = (ActivityUtils.getTopActivity().getClass()).getSimpleName();
                if (className.equalsIgnoreCase(ContactServiceActivity.class.getSimpleName())) {
                    Bitmap bgBitmap = (Bitmap) mBus.getObject();
                    // A recycled bitmap cannot be drawn, so such an event is dropped rather than
                    // set as the background.
                    if (bgBitmap.isRecycled()) return;
                    getWindow().getDecorView().setBackgroundDrawable(new BitmapDrawable(bgBitmap));
                }
                break;
        }
    }


    @Override
    public void addUserGetInActionRecord() {
        super.addUserGetInActionRecord();
        // Entry and exit use the same "联系客服" label and differ only by Config.user_event index, 0
        // here and 1 on exit.
        LogUtil.logToServer(getUid(), getToken(), "联系客服", Config.user_event[0], "");
    }

    @Override
    public void addUserGetOutActionRecord() {
        super.addUserGetOutActionRecord();
        LogUtil.logToServer(getUid(), getToken(), "联系客服", Config.user_event[1], "");
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter uses the same AddTextHelper count as the input filter, so the label matches
        // the 300 cap it enforces, e.g. 42 counted characters show "42/300".
        int userTextLength = AddTextHelper.getUserTextLength(et_content.getText().toString());
        tv_text_count.setText(String.format("%d/%d", userTextLength, 300));
    }

    public void initView() {
        title = (TextView) findViewById(R.id.title_text);
        img_left = (ImageView) findViewById(R.id.img_left);
        title.setText(R.string.feedback);

        title.setTextSize(20f);

        et_content = (EditText) findViewById(R.id.feedback_content);

        StringUtils.setTextViewHintSize(et_content,getString(R.string.feedback_input_hint), 13);
        tv_email = (TextView) findViewById(R.id.tv_email);

        img_submit = (TextBgButtonView) findViewById(R.id.img_submit);

        img_submit.changeBg(R.mipmap.rebound_grey,getString(R.string.submit));
        img_submit.setTitleColor(Color.BLACK);
        img_submit.setTextSize(18);
        mInputTextView = (BgerInputTextView) findViewById(R.id.input_email);
        // Restores the address saved in OnCode200 after the last successful submit; with nothing
        // stored the box stays as the layout defines it.
        String lastEmail = SPUtils.getInstance().getString("sp_key_last_email");
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(lastEmail)) {
            mInputTextView.setText(lastEmail);
        }

        tv_text_count = (TextView) findViewById(R.id.feedback_text_count);
        // 限制输入长度(最多 300)并禁止输入表情
        et_content.setFilters(new InputFilter[]{
                (src, start, end, dst, dstart, dend) -> {
                    // allowLength is the room left once the replaced span dst[dstart, dend) is
                    // removed, e.g. 290 counted chars with nothing selected leaves 300 - 290 = 10.
                    int destTextLength = AddTextHelper.getUserTextLength(String.valueOf(dst));
                    int allowLength = 300 - (destTextLength - (dend - dstart));
                    int length = AddTextHelper.getUserTextLength(String.valueOf(src));
                    // Input whose counted length is larger than the room left is rejected whole,
                    // since returning "" inserts nothing, and a toast explains why.
                    if (allowLength < length) {
                        BgerToastHelper.longShow(R.string.text_length_longer, 1);
                        return "";
                    }
                    if (CharUtil.containsEmoji(src)) {
                        BgerToastHelper.longShow(R.string.forbidden_input_emoji, 1);
                        return "";
                    } else if (allowLength >= (end - start)) {
                        return null;
                    }

                    // Reached only when the counted length fits but the raw span end - start is
                    // larger than allowLength, so the input is cut to allowLength characters. If
                    // the last kept character is Chinese per CharUtil, two more are dropped: with
                    // start 0 and allowLength 3, rightLength goes from 3 to 1 and one character is
                    // kept. With allowLength 2 it lands on start and nothing is inserted.
                    int rightLength = allowLength + start;
                    char c = src.charAt(rightLength - 1);
                    if (CharUtil.isChineseChar(c)) {
                        rightLength -= 2;
                        if (rightLength == start) {
                            return "";
                        }
                    }
                    return src.subSequence(start, rightLength);
                }});
        img_left.setOnClickListener(noDoubleClickListener);
        img_submit.setOnClickListener(noDoubleClickListener);
        tv_email.setOnClickListener(noDoubleClickListener);
    }

    private void initEvent() {
        // Attaching the watcher here, after initView, means the counter label already exists when
        // afterTextChanged first runs.
        et_content.addTextChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_service);
        initView();
        initEvent();
        getSwipeBackLayout().setEdgeOrientation(1);
        // The guard avoids registering twice, which EventBus rejects with an exception; onDestroy
        // undoes this registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                onBackPressed();
                break;
            case R.id.img_submit:
                String email = mInputTextView.getText().toString();

                // Checks run in this order: empty email, then the RegexUtils.isEmail format check, then content
                // length. Nothing is sent from here; a valid form only opens the confirmation
                // dialog.
                if (com.blankj.utilcode.util.StringUtils.isEmpty(email)) {
                    showInvalidComfig(getString(R.string.need_fill_the_email));
                    return;
                }

                if (!RegexUtils.isEmail(email)) {
                    showInvalidComfig(getString(R.string.invalid_address));
                    return;
                }

                // This check counts plain UTF-16 characters of the trimmed text, not the
                // AddTextHelper count, so "  abc  " trims to 3 and is refused.
                String content = et_content.getText().toString().trim();
                if (content.length() < 5) {
                    BgerToastHelper.shortShow(getString(R.string.you_advice_at_lease), 1);
                    return;
                }
                showConfireFeedDialog(email);
                break;

            case R.id.tv_email:
                jumpToEmail();
                break;
        }
    }

    /**
     * Opens a mail app through ACTION_SENDTO with an empty subject and body. If startActivity
     * throws, for example because no app handles the intent, a toast is shown instead of crashing.
     */
    public void jumpToEmail() {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("www.contact.example"));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(emailIntent);
        } catch (Exception e) {
            BgerToastHelper.longShow("You don't have an email app available");
        }
    }


    /**
     * Shows a one-button error dialog the user cannot dismiss by cancelling. The OK callback does
     * nothing more, so the user stays on the form to correct the input.
     */
    private void showInvalidComfig(String content) {
        DialogUtils.showCustomDialog(this, new CustomDialogBean()
                .withStyle(1)
                .withContent(content).withOneContent("OK")
                .withCancelable(false), new CustomDialogCallback() {
            @Override
            public void oneClick(String content) {

            }
        });

    }

    private void showConfireFeedDialog(String email) {
        // The confirmation text is the confirm_email string with the address filled in, so the
        // user sees exactly which address will be sent.
        String content = String.format(getString(R.string.confirm_email), email);
        DialogUtils.showCustomDialog(this, new CustomDialogBean().withStyle(2)
                        .withContent(content)
                        .withCancelContent(getString(R.string.change))
                        .withOneColorRed(true)
                        .withCancelable(false)
                        .withOneContent(getString(R.string.ok_reselect))
                , new CustomDialogCallback() {
                    @Override
                    public void oneClick(String content) {
                        // Only this button sends the request. Cancel does nothing, leaving the
                        // form as it was so the address can be changed.
                        requestSubmitFeedback(email);
                    }

                    @Override
                    public void cancelClick(String content) {

                    }
                });
    }

    /**
     * 发送 提交结果 请求
     */
    private void requestSubmitFeedback(final String email) {
        // The device summary is built from brand, model, system version and channel, each after
        // its label string; the channel label follows the system version with no comma between
        // them.
        String device = getString(R.string.equip_factor) + SystemUtil.getDeviceBrand()
                + "," + getString(R.string.equip_model) + SystemUtil.getSystemModel()
                + "," + getString(R.string.cur_version)
                + SystemUtil.getSystemVersion() + getString(R.string.channel) +
                Config.FINAL_CHANNEL;
        String version = GetAPKVersionCodeUtil.getVerName(getApplicationContext());
        // The content is read again here at send time, trimmed just as in the length check.
        String finalContent = et_content.getText().toString().trim();
        // The wait dialog is opened before the call is queued and is closed only in
        // OnRequestFinish.
        DialogUtils.waitDialog(this, getString(R.string.feedbacking));

        BgerServiceHelper.getBgerService().submitFeedback(finalContent, 1,
                getToken(), getUid(), device, Config.FINAL_CHANNEL, version, email)
                .enqueue(new BgerNetCallBack<String>() {
                    @Override
                    public void OnRequestError(String err, int code) {
                        // Errors and failures are only logged here; the user gets no message from
                        // this callback, and the wait dialog is still closed by OnRequestFinish.
                        BgerLogHelper.dq("++> : ContactServiceActivity <++ 请求SubmitFeedBack错误" + err);
                    }

                    @Override
                    public void OnRequestFailure(String err) {
                        BgerLogHelper.dq("++> ContactServiceActivity  <++ 请求SubmitFeedBack失败" + err);
                    }

                    @Override
                    public void OnRequestFinish() {
                        DialogUtils.shutDownWaitDialog();
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return ContactServiceActivity.this;
                    }

                    @Override
                    public void OnCode200(String json) {
                        //保存最近一次的email
                        SPUtils.getInstance().put("sp_key_last_email", email);
                        submitSuccess();
                        // Clearing the text fires afterTextChanged, which resets the counter to
                        // "0/300" for the next message.
                        et_content.setText("");
                    }

                    @Override
                    public String currentReqMsg() {
                        return "请求SubmitFeedBack";
                    }
                });

    }


    /**
     * 提交成功后回调
     */
    public void submitSuccess() {

        // Tells the user the message was received with a dialog whose two listener methods do
        // nothing. It is added through the support fragment manager under the tag
        // "ValidMediaDialog".
        ValidMediaDialog validMediaDialog = new ValidMediaDialog();
        String content = getString(R.string.receive_message);
        validMediaDialog.setStr("", content, getString(R.string.ok_reselect), "");
        validMediaDialog.setListener(new ValidMediaDialog.ValidMediaListener() {
            @Override
            public void dialogRightClick() {

            }

            @Override
            public void dialogCancelClick() {

            }
        });
        validMediaDialog.show(getSupportFragmentManager(), "ValidMediaDialog");
    }

}
