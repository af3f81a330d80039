/*
 * Shows the signed-in user's profile (name, gender, area, email, birthday, industry, avatar) and
 * lets each field be edited. onCreate binds the layout, sizes the label column, fills the rows
 * from the local User record and routes every row tap through one NoDoubleClickListener into
 * onDoubleClick. Most editors change the local User first and then call modifyUserInfo, which
 * posts the whole profile; area changes instead arrive as EventBus events, are sent through
 * useGpsLocation and are rolled back from previousLocation on failure. The camera path goes out
 * with request code 25 and comes back as EventBus code 70, which opens the crop screen. Any
 * successful change sets info_is_change, and leaving the screen then broadcasts code 4.
 */
package cn.calravel.hkbger.ui.main_activity.user.child;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.CityEntity;
import cn.calravel.hkbger.bean.MenuItem;
import cn.calravel.hkbger.databinding.ActivityMyInfoBinding;
import cn.calravel.hkbger.db.User;
import cn.calravel.hkbger.dialog.BaseDialogFragment;
import cn.calravel.hkbger.dialog.BgerProgressDialog;
import cn.calravel.hkbger.dialog.DatePickerDialogFragment;
import cn.calravel.hkbger.dialog.NormalDialog;
import cn.calravel.hkbger.dialog.SingleWheelDialogFragment;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.listener.PermissionListener;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.IndustryType;
import cn.calravel.hkbger.network.MyInfo;
import cn.calravel.hkbger.network.Result;
import cn.calravel.hkbger.network.requestBean.BaseRequestModel;
import cn.calravel.hkbger.network.requestBean.EditRequestModel;
import cn.calravel.hkbger.network.requestBean.RequestBindingEmailModel;
import cn.calravel.hkbger.network.requestBean.RequestGetGpsLocationModel;
import cn.calravel.hkbger.network.requestBean.RequestVerificationModel;
import cn.calravel.hkbger.ui.BaseActivity;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.CountDownHelper;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.GetUserVipConfigUtil;
import cn.calravel.hkbger.utils.GlideHelper;
import cn.calravel.hkbger.utils.PermissionUtil;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.utils.UiUtils;
import cn.calravel.hkbger.view.BgerInputTextView;
import cn.calravel.hkbger.view.BottomMenuFragment;
import cn.calravel.hkbger.view.NoDoubleClickListener;

import com.activeandroid.Cache;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import g.l.a.c.a;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

import org.greenrobot.eventbus.ThreadMode;

/****
 * 我的资料
 *
 */
public class MyInfoActivity extends BaseActivity implements NoDoubleClickListener.OnDoubleClick,
        BottomMenuFragment.MenuItemOnClickListener {
    /**
     * Assigned by DataBindingUtil in onCreate; initView, initData and initEvent all read it, so
     * they must run after setContentView.
     */
    public ActivityMyInfoBinding binding;
    public ImageView img_left;
    public TextView title_text;
    /**
     * Target file for the camera shot, created in openCamera and read again when event 70 arrives
     * to start cropping; stays null until the camera is opened once.
     */
    public File currentImageFile = null;
    /**
     * Shared by every tappable view in initEvent so that all taps arrive in onDoubleClick,
     * dispatched by view id.
     */
    public NoDoubleClickListener doubleClickListener = new NoDoubleClickListener(this);
    /**
     * Set true after a successful profile edit, location change or avatar event;
     * onBackPressedSupport reads it to decide whether to broadcast code 4.
     */
    public boolean info_is_change = false;
    /**
     * Dismissed and cleared only through hideProgressDialog, which MyInfoHandler calls on each
     * message.
     */
    public BgerProgressDialog progressDialog;
    /**
     * Holds the most recent myInfo request made by requestData; each call replaces the previous
     * reference.
     */
    public retrofit2.Call<Result<MyInfo>> callMyInfo;
    /**
     * Holds the object returned by a.a in modifyUserEmail; requestBinDingEmail and onDestroy
     * invoke a() on it when it is non-null, and onDestroy then nulls it.
     */
    public a build;
    /**
     * Created with this activity; onDestroy removes its pending messages and nulls the field.
     */
    public MyInfoHandler handler = new MyInfoHandler(this);
    /**
     * Mirrors the window focus reported to onWindowFocusChanged; event 769 replaces the background
     * only while this is true.
     */
    public boolean hasFocu;
    /**
     * Location saved just before events 1029 or 1030 overwrite it, so restoreLocation can put it
     * back when the server rejects the new one. Only one earlier value is kept.
     */
    private String previousLocation;

    /**
     * Redraws the title and all profile rows from the local User record. Called from onCreate and
     * again after a successful edit or refresh, so the rows always reflect what was last saved
     * locally; when getUser_2 returns null every row keeps its layout default.
     */
    private void initData() {
        title_text.setText(R.string.my_info);
        title_text.setTextColor(Color.parseColor("#ffffff"));
        if (getUser_2() != null) {
            binding.myNameEdit.setText(getUser_2().getUser_name());
            // %08d left-pads the uid with zeros to eight digits, e.g. uid 1234 is shown as
            // "ID:00001234".
            binding.userId.setText(String.format("ID:%08d", getUser_2().getUid()));
            binding.mySexEdit.setText(StringUtils.getUserGenderByLanguage(getUser_2(), this));
            // An empty location is skipped, so a refresh that clears the location leaves the
            // previously shown text in place.
            if (!TextUtils.isEmpty(getUser_2().getLocation())) {
                binding.myAreaEdit.setText(getUser_2().getLocation());
            }

            // null2Length0 turns a null field into an empty string, so a missing email, birthday
            // or industry empties the row rather than setting null text.
            binding.myMailEdit.setText(com.blankj.utilcode.util.StringUtils.null2Length0(getUser_2().getEmail()));
            binding.myBirthEdit.setText(com.blankj.utilcode.util.StringUtils.null2Length0(getUser_2().getBirthday()));
            binding.myProfessionEdit.setText(com.blankj.utilcode.util.StringUtils.null2Length0(getUser_2().getIndustry()));

            // Avatar and VIP badge are loaded through GlideHelper with the application context
            // taken from Cache rather than this activity.
            GlideHelper.loadUserHeader(Cache.getContext(), binding.userHeadImage, getUser_2().getAvatar_path());
            GlideHelper.loadUserLevel(Cache.getContext(), binding.userLevelLogo, getUser_2().getVip_level());
        }
    }

    /**
     * Every listener is the same NoDoubleClickListener; which editor opens is decided later in
     * onDoubleClick by comparing view ids.
     */
    private void initEvent() {
        img_left.setOnClickListener(doubleClickListener);
        binding.userHeadImage.setOnClickListener(doubleClickListener);

        binding.myNameLayout.setOnClickListener(doubleClickListener);
        binding.mySexLayout.setOnClickListener(doubleClickListener);
        // Looked up by id rather than through binding; onDoubleClick matches this same
        // my_area_layout id.
        findViewById(R.id.my_area_layout).setOnClickListener(doubleClickListener);
        binding.myMailLayout.setOnClickListener(doubleClickListener);
        binding.myBirthLayout.setOnClickListener(doubleClickListener);
        binding.myProfessionLayout.setOnClickListener(doubleClickListener);
    }

    /**
     * The title bar views come from findViewById rather than the binding.
     */
    private void initView() {
        img_left = findViewById(R.id.img_left);
        title_text = findViewById(R.id.title_text);

        // Measures the nick_name label at my_info_title_size and gives all five row labels that
        // width, so the value column starts at the same x for every row.
        float stringWidth = StringUtils.getTextTotalWidth(getString(R.string.nick_name), getResources().getDimension(R.dimen.my_info_title_size));

        setViewWidth(stringWidth, binding.titleName, binding.titleGender, binding.titleEmail,
                binding.titleBirthday, binding.titleIndustry);
    }

    /***
     * 修改性别
     *
     * @param gender
     */
    private void modifySex(int gender) {
        // Any value other than 1 maps to "Female"; onItemClick passes 1 for the male item and 2
        // for the female one.
        String genderStr = gender == 1 ? "Male" : "Female";

        // The local record is saved before modifyUserInfo, because that method builds its request
        // from the User returned by getUser_2; reversing the order would send the old values.
        User user = getUser_2();
        user.setGender(genderStr);
        user.save();
        modifyUserInfo(getString(R.string.gender_success));
    }

    /***
     * 修改生日
     *
     */
    private void modifyUserBirthday() {
        DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();
        // Runs when the user confirms a date in the picker; nothing is saved if the picker is
        // dismissed.
        datePickerDialogFragment.setOnDateChooseListener((year, month, day) -> {
            // Month and day are zero-padded, e.g. 2001, 3, 7 gives "2001-03-07"; the lenient
            // "yyyy-M-d" pattern still parses the padded digits, and the padded string is what
            // gets stored.
            String new_birthday = String.format("%d-%02d-%02d", year, month, day);
            String pattern = "yyyy-M-d";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date newDate = null;
            try {
                newDate = sdf.parse(new_birthday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A date after the current moment is refused with a toast and leaves the record
            // untouched; today or earlier is saved and submitted.
            if (newDate.after(new Date())) {
                BgerToastHelper.shortShow(R.string.reselect_date);//重选日期
            } else {
                User user = getUser_2();
                user.setBirthday(new_birthday);
                user.save();
                modifyUserInfo(getString(R.string.birth_update_success));
            }
        });
        datePickerDialogFragment.show(getSupportFragmentManager(), "DatePickerDialogFragment");
    }

    /***
     * 修改邮箱
     *
     */
    private void modifyUserEmail() {
        // Builds the email-binding dialog from normal_dialog and wires its views inside the
        // callback. The warning line starts hidden and is only made visible with a specific
        // message when validation fails.
        build = a.a(this, R.layout.normal_dialog, (dialog, v) -> {
            TextView warning_tv = v.findViewById(R.id.dialog_warning_tv);
            warning_tv.setVisibility(View.INVISIBLE);
            BgerInputTextView input1 = v.findViewById(R.id.dialog_input_text_1);//邮箱
            input1.setHint(R.string.binding_email_input_email);
            BgerInputTextView input2 = v.findViewById(R.id.dialog_input_text_2);//验证码
            input2.setHint(R.string.input_email_code);
            Button validate_code_btn = v.findViewById(R.id.dialog_normal_button);
            Button ok_btn = v.findViewById(R.id.dialog_ok);
            Button cancel_btn = v.findViewById(R.id.dialog_cancel);

            validate_code_btn.setText(R.string.get_verification_code);//点击获取验证码
            ok_btn.setText(R.string.binding);//绑定
            cancel_btn.setText(R.string.cancel);//取消

            // Requesting a code checks the address in two steps: empty shows email_cannot_be_null,
            // a value RegexUtils.isEmail rejects shows invalid_address, and only a valid address
            // reaches the server. The button is passed along so the countdown can run on it.
            validate_code_btn.setOnClickListener(v1 -> {
                //判断邮箱格式
                String email = input1.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    warning_tv.setVisibility(View.VISIBLE);
                    warning_tv.setText(R.string.email_cannot_be_null);//邮箱不能为空
                } else {
                    if (!RegexUtils.isEmail(input1.getText().toString())) {
                        warning_tv.setVisibility(View.VISIBLE);
                        warning_tv.setText(R.string.invalid_address);
                    } else {
                        String email1 = input1.getText().toString();
                        BgerLogHelper.dq("email为" + email1);
                        requestGetEmailVerificationCode(email1, this, validate_code_btn);
                    }
                }
            });

            // Binding checks, in order: email not empty, code not empty, code exactly six
            // characters, e.g. "12345" stops at the six-digit message. Only then is the binding
            // request sent with the code and email.
            ok_btn.setOnClickListener(v12 -> {
                if (TextUtils.isEmpty(input1.getText().toString())) {
                    warning_tv.setVisibility(View.VISIBLE);
                    warning_tv.setText(R.string.email_cannot_be_null);//邮箱不能为空
                    return;
                }
                String email = input1.getText().toString();
                String code = input2.getText().toString();
                //判断验证码
                if (com.blankj.utilcode.util.StringUtils.isEmpty(code)) {
                    warning_tv.setVisibility(View.VISIBLE);
                    warning_tv.setText(R.string.validate_code_cannot_be_null);//验证码不能为空
                } else if (code.length() != 6 || Objects.equals(code, "")) {
                    warning_tv.setVisibility(View.VISIBLE);
                    warning_tv.setText(R.string.hint_input_erification_code);//请输入6位验证码
                } else {
                    requestBinDingEmail(code, email);
                }
            });
            cancel_btn.setOnClickListener(v13 -> dialog.a());
        });
        build.a(true);
        build.h();
    }

    /***
     * 修改行业类型
     *
     */
    private void modifyUserIndustry(List<IndustryType> industryTypeList) {
        // The wheel shows industry_name values in list order, so the string the picker returns is
        // the industry name itself, which is what gets saved. An empty list yields an empty wheel.
        int length = industryTypeList.size();
        String[] wheelArray = new String[length];

        for (int i = 0; i < industryTypeList.size(); i++) {
            wheelArray[i] = industryTypeList.get(i).industry_name;
        }

        // These keys configure the dialog fragment: back and outside touch do not close it, the
        // left button is labelled cancel and the right one confirm.
        Bundle args2 = new Bundle();
        args2.putBoolean("dialog_back", false);
        args2.putBoolean("dialog_cancelable", false);
        args2.putBoolean("dialog_cancelable_touch_out_side", false);
        args2.putString("dialog_left", getString(R.string.cancel));
        args2.putString("dialog_right", getString(R.string.ok_reselect));
        args2.putStringArray("dialog_wheel", wheelArray);

        SingleWheelDialogFragment wheelDialogFragment = (SingleWheelDialogFragment) BaseDialogFragment.newInstance(SingleWheelDialogFragment.class, args2);

        wheelDialogFragment.setWheelDialogListener(new SingleWheelDialogFragment.OnWheelDialogListener() {
            @Override
            public void onClickLeft(DialogFragment dialog, String currentSelect) {
                dialog.dismiss();
            }

            @Override
            public void onClickRight(DialogFragment dialog, String currentSelect) {
                // The selection is stored only when a local user exists, but the profile is
                // submitted and the dialog closed in either case.
                User user = getUser_2();
                if (user != null) {
                    user.setIndustry(currentSelect);
                    user.save();
                }
                modifyUserInfo(getString(R.string.industry_success));//行业更新成功
                dialog.dismiss();
            }

            @Override
            public void onValueChanged(DialogFragment dialog, String currentSelect) {

            }
        });
        wheelDialogFragment.show(getSupportFragmentManager(), "");
    }

    //修改个人信息
    private void modifyUserInfo(String successString) {
        User user = getUser_2();
        EditRequestModel requestModel = new EditRequestModel(getUid(), getToken(),
                user.getUser_name(), user.getBirthday(), user.getIndustry(), user.getSex());

        retrofit2.Call<Result<String>> call = BgerServiceHelper.getBgerService().editMyInfo(requestModel);
        call.enqueue(new BgerNetCallBack<String>() {

            @Override
            public Activity getCurrentActivity() {
                return MyInfoActivity.this;
            }

            @Override
            public String currentReqMsg() {
                return "请求ModifyMyInfo";
            }

            @Override
            public void OnCode200(String data) {
                initData();
                BgerToastHelper.shortShow(successString, 0);
                info_is_change = true;
            }

            @Override
            public void OnRequestError(String msg, int code) {
                BgerLogHelper.e("++> Fragment_User_info: 719 <++ 请求ModifyMyInfo错误：" + msg);
                BgerToastHelper.shortShow(msg, 2);
            }

            @Override
            public void OnRequestFinish() {

            }

            @Override
            public void OnRequestFailure(String error) {
                BgerToastHelper.shortShow(getString(R.string.request_fail), 2);
                BgerLogHelper.e("++> Fragment_User_info: 727 <++ 请求ModifyMyInfo失败：" + error);
                BgerToastHelper.longShow(R.string.server_busy);
            }
        });
    }

    /***
     * 修改昵称
     *
     */
    private void modifyUserName() {
        // Mode 3 gives the dialog one input box, read below as input1.
        NormalDialog dialog_name = new NormalDialog(this, true);
        dialog_name.setMode(3);//设置有一个编辑框
        dialog_name.setTitle_string(R.string.change_user_name_title);
        dialog_name.setOk_btn_string(R.string.ok_reselect);
        dialog_name.setCancel_btn_string();
        dialog_name.setInput1_hint_string(R.string.change_user_name_new);
        dialog_name.setOnDialogButtonClickListener(new NormalDialog.OnDialogButtonClickListener() {
            @Override
            public void onNormalClick() {

            }

            @Override
            public void onOkClick() {
                // An empty name shows the dialog's warning line and keeps it open. A name equal to
                // the current one ignoring case, e.g. "Tom" against "tom", only toasts and also
                // keeps it open. Any other name is saved locally, submitted and the dialog closed.
                String newName = dialog_name.input1.getText().toString();
                if (!TextUtils.isEmpty(newName)) {
                    if (newName.equalsIgnoreCase(getUser_2().getUser_name())) {
                        BgerToastHelper.shortShow(getString(R.string.nick_name_same));
                    } else {
                        User user = getUser_2();
                        user.setUser_name(newName);
                        user.save();//修改本地user_name

                        modifyUserInfo(getString(R.string.nickname_success)); //昵称更新成功
                        dialog_name.dismiss();
                    }
                } else {
                    dialog_name.warning_tv.setVisibility(View.VISIBLE);
                    dialog_name.warning_tv.setText(R.string.new_name_not_null);//新的名字不能为空
                }
            }

            @Override
            public void cancelClick() {

            }
        });
        dialog_name.show(getSupportFragmentManager(), "NormalDialog");
    }

    /***
     * 修改用户性别
     *
     */
    private void modifyUserSex() {
        // Offers male, female and cancel; the choice comes back to onItemClick as the item's text,
        // where cancel matches no branch and so does nothing.
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();

        List<MenuItem> menuItems = new ArrayList<>();
        MenuItem item1 = new MenuItem(this).withText(R.string.male).withStyle();
        MenuItem item2 = new MenuItem(this).withText(R.string.female).withStyle();
        MenuItem item3 = new MenuItem(this).withText(R.string.cancel).withStyle();

        menuItems.add(item1);
        menuItems.add(item2);
        menuItems.add(item3);

        bottomMenuFragment.withMenuItems(menuItems)
                .withContext(this)
                .withTitleString(R.string.choose_your_gender)
                .setMenuItemOnClickListener(this)
                .showDialog(getSupportFragmentManager(), "BottomMenuFragment");
    }

    /***
     * 更换头像
     *
     */
    public void headImageClicked() {
        // Uses the same bottom menu mechanism as the gender picker; onItemClick tells the camera
        // and album items apart by their text.
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();

        List<MenuItem> menuItems = new ArrayList<>();
        MenuItem item1 = new MenuItem(this).withText(R.string.user_head_image_take_photo).withStyle();
        MenuItem item2 = new MenuItem(this).withText(R.string.user_head_image_album).withStyle();
        MenuItem item3 = new MenuItem(this).withText(R.string.cancel).withStyle();

        menuItems.add(item1);
        menuItems.add(item2);
        menuItems.add(item3);

        bottomMenuFragment.withMenuItems(menuItems)
                .withContext(this)
                .withTitleString(R.string.user_head_dialog_title)
                .setMenuItemOnClickListener(this)
                .showDialog(getSupportFragmentManager(), "BottomMenuFragment");
    }

    //请求修改邮箱的验证码
    private void requestGetEmailVerificationCode(String email, Activity activity, Button button) {
        // A new CountDownHelper is made for each request on the given button, and it is started
        // only on code 200, so a failed request leaves the button usable at once.
        CountDownHelper countDown = new CountDownHelper((AppCompatActivity) activity, button);

        retrofit2.Call<Result<Object>> resultCall = BgerServiceHelper.getBgerService().getEmailValidateCode(new RequestVerificationModel(email, 2, Config.APP_NAME));
        resultCall.enqueue(new BgerNetCallBack<Object>() {
            @Override
            public Activity getCurrentActivity() {
                return MyInfoActivity.this;
            }

            @Override
            public String currentReqMsg() {
                return "请求verificationByEmail失败";
            }

            @Override
            public void OnCode200(Object data) {
                // Countdown starts only after the server confirms the code was sent.
                countDown.start();
                BgerToastHelper.longShow(R.string.user_register_code_send);//验证码已发送
            }

            @Override
            public void OnCode201(String msg) {
                // Code 201 keeps the base handling and additionally toasts the server message when
                // it is non-empty.
                super.OnCode201(msg);
                if (!com.blankj.utilcode.util.StringUtils.isEmpty(msg)) {
                    BgerToastHelper.shortShow(msg);
                }
            }

            @Override
            public void OnRequestError(String msg, int code) {
                BgerLogHelper.e("++> Fragment_User_info: 430 <++ 请求verificationByEmail错误：" + msg);
                BgerToastHelper.shortShow(msg);
            }

            @Override
            public void OnRequestFinish() {

            }

            @Override
            public void OnRequestFailure(String error) {
                BgerLogHelper.e("++> Fragment_User_info: 430 <++ 请求verificationByEmail失败：" + error);
                BgerToastHelper.shortShow(error);
            }
        });
    }

    //绑定邮箱
    private void requestBinDingEmail(String code, String email) {
        // Sends uid, token, code and email; the local email is changed only after the server
        // accepts the binding.
        retrofit2.Call<Result<String>> requestCall = BgerServiceHelper.getBgerService().changeMyEmail(new RequestBindingEmailModel(
                getUid(), getToken(), code, email));
        requestCall.enqueue(new BgerNetCallBack<String>() {
            @Override
            public Activity getCurrentActivity() {
                return MyInfoActivity.this;
            }

            @Override
            public String currentReqMsg() {
                return "请求BindingEmail";
            }

            // On success the dialog holder is released, the email is saved locally with null
            // mapped to "", the mail row is updated and the my_mail_detail view is made visible.
            @Override
            public void OnCode200(String data) {
                BgerToastHelper.longShow(R.string.bind_email_success);
                if (build != null)
                    build.a();
                //将邮箱保存到本地数据库
                getUser_2().setEmail(com.blankj.utilcode.util.StringUtils.null2Length0(email));
                getUser_2().save();
                //刷新界面
                ((TextView) findViewById(R.id.my_mail_edit)).setText(com.blankj.utilcode.util.StringUtils.null2Length0(email));
                findViewById(R.id.my_mail_detail).setVisibility(View.VISIBLE);
            }

            @Override
            public void OnCode201(String data) {
                super.OnCode201(data);
                if (!com.blankj.utilcode.util.StringUtils.isEmpty(data)) {
                    ToastUtils.showLong(data);
                }
            }

            @Override
            public void OnRequestError(String msg, int code) {
                BgerLogHelper.e("++> Fragment_User_info: 468 <++ 请求BindingEmail错误：" + msg);
                ToastUtils.showLong(msg);
            }

            @Override
            public void OnRequestFinish() {

            }

            @Override
            public void OnRequestFailure(String error) {
                BgerLogHelper.e("++> Fragment_User_info: 468 <++ 请求BindingEmail失败：" + error);
                BgerToastHelper.longShow(R.string.server_busy);
            }
        });
    }

    /***
     * 修改行业
     *
     */
    private void requestIndustryType() {
        // The industry list is fetched again every time the row is tapped, and the picker opens
        // only once the list has arrived with code 200.
        retrofit2.Call<Result<List<IndustryType>>> listCall = BgerServiceHelper.getBgerService().getIndustryType(1);
        listCall.enqueue(new BgerNetCallBack<List<IndustryType>>() {
            @Override
            public Activity getCurrentActivity() {
                return MyInfoActivity.this;
            }

            @Override
            public String currentReqMsg() {
                return "请求Industry";
            }

            @Override
            public void OnCode200(List<IndustryType> data) {
                modifyUserIndustry(data);
            }

            @Override
            public void OnRequestError(String msg, int code) {
                BgerLogHelper.e("++> Fragment_User_info: 957 <++ 请求Industry错误：" + msg);
                BgerToastHelper.shortShow(msg);
            }

            @Override
            public void OnRequestFinish() {

            }

            @Override
            public void OnRequestFailure(String error) {
                BgerLogHelper.e("++> Fragment_User_info: 946 <++ 请求Industry失败，" + error);
                BgerToastHelper.longShow(R.string.server_busy);
            }
        });
    }

    //检查是否有该权限
    private void getPermission() {
        // From API 23 camera access is a runtime permission and must be checked first; older
        // versions grant it at install, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission();
        } else {
            openCamera();
        }
    }

    //请求获取照片权限
    private void requestPermission() {
        // If the camera permission is missing it is requested through PermissionUtil with request
        // code 0 and an explanatory message; success opens the camera and failure shows
        // APP_PERMISSION_FAIL. An already granted permission opens the camera straight away.
        if (ContextCompat.checkSelfPermission(Cache.getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            String msg = getString(R.string.permission_photo);
            PermissionUtil.requestPermission(this, 0,
                    PermissionUtil.permissionTrans(Manifest.permission.CAMERA),
                    msg, new PermissionListener() {
                        @Override
                        public void requestSuccess(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                            openCamera();
                        }

                        @Override
                        public void requestFail(List<String> deniedList) {
                            BgerToastHelper.longShow(R.string.APP_PERMISSION_FAIL, 1);
                        }
                    });
        } else {
            openCamera();
        }
    }

    //启动相机
    private void openCamera() {
        // The photo goes into a Camera folder under this app's external DCIM files directory,
        // created when absent, with a name built from the current milliseconds, e.g.
        // 1234567890123.jpg.
        String photopath = getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath();
        //定义文件路径
        File path = new File(photopath + "/Camera");
        if (!path.exists()) {
            path.mkdirs();
        }

        //创建File
        currentImageFile = new File(path, System.currentTimeMillis() + ".jpg");
        if (!currentImageFile.exists()) {
            try {
                currentImageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri fileUri;
        // Up to API 23 a plain file Uri is passed to the camera app; later versions need a
        // FileProvider content Uri, because from API 24 a file Uri handed to another app makes
        // StrictMode throw FileUriExposedException.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            fileUri = Uri.fromFile(currentImageFile);
        } else {
            fileUri = FileProvider.getUriForFile(Cache.getContext(), "cn.calravel.hkbger.fileProvider",
                    currentImageFile);
        }
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Started from whatever activity is on top, with request code 25; onActivityResult here
        // reacts to that code only when this activity receives the result.
        com.blankj.utilcode.util.ActivityUtils.getTopActivity().startActivityForResult(intent, 25);
    }

    /***
     * 刷新用户数据
     *
     */
    public void refreshData(MyInfo data) {
        // Copies the server's MyInfo onto the local user record; callers redraw the rows
        // afterwards.
        SystemUtil.updateBgerUserInfo(getUser_2(), data);
    }

    //请求用户数据
    private void requestData() {
        // The call is kept in callMyInfo. On code 200 the local record is updated first and the
        // rows redrawn from it; error and failure only toast server_busy.
        callMyInfo = BgerServiceHelper.getBgerService().myInfo(new BaseRequestModel(getUid(), getToken()));
        callMyInfo.enqueue(new BgerNetCallBack<MyInfo>() {
            @Override
            public Activity getCurrentActivity() {
                return MyInfoActivity.this;
            }

            @Override
            public String currentReqMsg() {
                return "请求myinfo";
            }

            @Override
            public void OnCode200(MyInfo data) {
                refreshData(data);
                initData();
            }

            @Override
            public void OnRequestError(String msg, int code) {
                BgerLogHelper.e("++> Fragment_User: 184 <++ 请求MyInfo错误：" + msg);
                BgerToastHelper.shortShow(R.string.server_busy);
            }

            @Override
            public void OnRequestFinish() {

            }

            @Override
            public void OnRequestFailure(String error) {
                BgerToastHelper.shortShow(R.string.server_busy);
            }
        });
    }

    /**
     * Receives all BaseEventBus messages on the main thread and acts on the codes handled below;
     * other codes fall through untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Fragment_UserEvent(BaseEventBus message) {
        switch (message.getCode()) {
            // Expects a CityEntity array. Two strings are built: sb joins every entry's en_us with
            // commas for the server, infoSb joins non-null entries with "·" for display. Null
            // entries add an empty name, e.g. [A, null, C] gives sb "A,,C" and infoSb "A·C".
            case 1029://修改行政区划
                if (message.getObject() instanceof CityEntity[]) {
                    CityEntity[] chooseArray = (CityEntity[]) message.getObject();
                    StringBuffer sb = new StringBuffer();
                    StringBuffer infoSb = new StringBuffer();
                    for (int i = 0; i < chooseArray.length; i++) {
                        String name;
                        if (i == 0) {
                            name = chooseArray[i] == null ? "" : chooseArray[i].en_us;
                            sb.append(name);
                            infoSb.append(name);
                        } else {
                            name = chooseArray[i] == null ? "" : chooseArray[i].en_us;
                            sb.append(",");
                            sb.append(name);
                            name = chooseArray[i] == null ? "" : "·";
                            infoSb.append(name);
                            name = chooseArray[i] == null ? "" : chooseArray[i].en_us;
                            infoSb.append(name);
                        }
                    }
                    // The old location is kept before overwriting so a failed useGpsLocation can
                    // restore it. The display string is stored and shown, while the comma string
                    // is what gets sent.
                    User user = getUser_2();
                    previousLocation = user.getLocation();
                    user.setLocation(infoSb.toString());
                    user.save();
                    binding.myAreaEdit.setText(infoSb.toString());
                    useGpsLocation(sb.toString());
                }
                break;
            case 1030://更新GPS定位地址
                // Expects a String address. Every "省" and "市" character is removed anywhere in the
                // text, e.g. "X省Y市" becomes "XY"; an empty or null address passes through
                // unchanged. The same value is stored, shown and sent.
                if (message.getObject() instanceof String) {
                    String gpsAddress = (String) message.getObject();
                    if (!com.blankj.utilcode.util.StringUtils.isEmpty(gpsAddress)) {
                        gpsAddress = gpsAddress.replace("省", "").replace("市", "");
                    }
                    User user = getUser_2();
                    previousLocation = user.getLocation();
                    user.setLocation(gpsAddress);
                    user.save();
                    binding.myAreaEdit.setText(gpsAddress);
                    useGpsLocation(gpsAddress);
                }
                break;
            case 769://更换背景图片
                // The new background is applied only when the class returned by ActivityUtils.getTopActivity() has
                // this activity's simple name and this window has focus. A recycled bitmap is
                // ignored.
                if (com.blankj.utilcode.util.ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(MyInfoActivity.class.getSimpleName())) {
                    if (hasFocu) {
                        BgerLogHelper.dq("MyInfo收到消息进行背景更换");
                        //更新背景
                        Bitmap bitmap = (Bitmap) message.getObject();
                        if (bitmap.isRecycled())
                            return;
                        Drawable drawable = new BitmapDrawable(bitmap);
                        Window window = getWindow();
                        View decorView = window.getDecorView();
                        decorView.setBackgroundDrawable(drawable);
                    }
                }
                break;
            case 768://请求截屏
                // Handled only when the top activity's simple name matches LocationActivity
                // ignoring case; this activity's screen is captured and posted back as event 769.
                if (com.blankj.utilcode.util.ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(LocationActivity.class.getSimpleName())) {
                    Bitmap bitmap = UiUtils.captureScreen(this);//进行截屏
                    EventBus.getDefault().post(new BaseEventBus(769, bitmap));
                }
                break;
            case 70://调用相机成功
                //更新相册
                if (currentImageFile != null && currentImageFile.exists()) {
                    //通知其扫描新的照片进行展示
                    Context context = Cache.getContext();
                    FileHelper.refreshAlbumData(context, currentImageFile, null);
                    BgerLogHelper.dq("跳转裁剪头像界面");
                    Intent intent = new Intent(this, CropHeadImgActivity.class);
                    Uri uri = Uri.fromFile(currentImageFile);
                    intent.putExtra("picURI", uri.toString());
                    startActivity(intent);
                }
                break;
            case 33://头像更新
                // Only a File payload counts: the screen is marked changed, the profile is
                // reloaded from the server and the VIP configuration is requested again.
                if (message.getObject() instanceof File) {
                    info_is_change = true;
                    requestData();
                    GetUserVipConfigUtil.requestVipConfigutil(getToken(), getUid(), getApplicationContext(), MyInfoActivity.this);
                }
                break;
        }
    }

    /**
     * Records entry into this screen on the server with the first user_event value.
     */
    @Override
    public void addUserGetInActionRecord() {
        LogUtil.logToServer(getUid(), getToken(),
                "我的资料", Config.user_event[0], "");
    }

    /**
     * Records leaving this screen with the second user_event value.
     */
    @Override
    public void addUserGetOutActionRecord() {
        LogUtil.logToServer(getUid(), getToken(),
                "我的资料", Config.user_event[1], "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 25 is the request code openCamera uses; only a RESULT_OK result is turned into event 70,
        // which this activity's subscriber then handles.
        if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(new BaseEventBus(70, "open camera"));
        }

    }

    @Override
    public void onBackPressedSupport() {
        // Code 4 is broadcast only when something was changed on this screen, and before the
        // normal back handling runs.
        if (info_is_change) {
            EventBus.getDefault().post(new BaseEventBus(4, "refresh user info"));
        }
        super.onBackPressedSupport();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is bound before initView, initData and initEvent because all three read
        // binding.
        super.onCreate(savedInstanceState);
        BgerLogHelper.e("MyInfoActivity, Line: 17, 创建 MyInfo  Activity");
        SystemUtil.setStatusBarColor(getWindow(), 0);
        //绑定布局
        binding = DataBindingUtil.setContentView(this,
                R.layout.activity_my_info);
        getSwipeBackLayout().setEdgeOrientation(1);
        initView();//获取Xml控件id
        initData();//设置数据
        initEvent();//设置监听器
        // Registration is guarded because EventBus throws when the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the dialog holder, drops pending handler messages and unregisters so events
        // stop reaching a destroyed activity.
        if (build != null) {
            build.a();
            build = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDoubleClick(View v) {
        // Each row id opens its own editor; the industry row first fetches the list from the
        // server and the area row opens LocationActivity.
        switch (v.getId()) {
            case R.id.img_left:
                onBackPressedSupport();
                break;
            case R.id.my_name_layout://点击修改用户名
                modifyUserName();
                break;
            case R.id.my_sex_layout://点击修改性别
                modifyUserSex();
                break;
            case R.id.my_area_layout://点击修改地址
                startActivity(new Intent(this, LocationActivity.class));
                break;
            case R.id.my_mail_layout://点击修改邮箱
                modifyUserEmail();
                break;
            case R.id.my_birth_layout://点击修改生日
                modifyUserBirthday();
                break;
            case R.id.my_profession_layout://点击修改行业
                requestIndustryType();
                break;
            case R.id.user_headImage://点击修改头像
                headImageClicked();
                break;
        }
    }

    @Override
    public void onItemClick(String item) {
        // Both bottom menus share this listener, so the choice is found by comparing the item text
        // with string resources; the checks are independent and the cancel item matches none of
        // them.
        if (item.equals(getString(R.string.user_head_image_take_photo))) {
            getPermission();//检查是否有该权限
        }

        if (item.equals(getString(R.string.user_head_image_album))) {
            Intent intent = new Intent(MyInfoActivity.this,
                    SelectHeadImageActivity.class);
            com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
        }

        if (item.equals(getString(R.string.male))) {
            modifySex(1);
        }

        if (item.equals(getString(R.string.female))) {
            modifySex(2);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The flag is stored before super so the background handler for event 769 sees the current
        // focus.
        hasFocu = hasFocus;
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Sets each non-null view's width in place on its layout parameters, which must be
     * RelativeLayout.LayoutParams for the cast; the float is truncated, e.g. 96.7 becomes 96.
     */
    private void setViewWidth(float width, TextView... viewList) {
        for (TextView view : viewList) {
            if (view != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = (int) width;
            }
        }
    }

    //提交所选地址
    private void useGpsLocation(String location) {
        // Submits the chosen location. Code 200 toasts success and marks the screen changed; an
        // error or a failure toasts and then puts the previous location back through
        // restoreLocation.
        BgerServiceHelper.getBgerService().useGpsLocation(new RequestGetGpsLocationModel(getUid(), getToken(), location)).enqueue(new BgerNetCallBack<Object>() {
            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public String currentReqMsg() {
                return "useGpsLocation";
            }

            @Override
            public void OnCode200(Object data) {
                BgerToastHelper.shortShow(getString(R.string.success), 0);
                info_is_change = true;
            }

            @Override
            public void OnRequestError(String msg, int code) {
                BgerToastHelper.shortShow(msg);
                restoreLocation();
            }

            @Override
            public void OnRequestFinish() {

            }

            @Override
            public void OnRequestFailure(String error) {
                BgerToastHelper.longShow(R.string.server_busy);
                restoreLocation();
            }
        });
    }

    /**
     * Writes previousLocation back to the local record and the area row; only the value saved by
     * the latest location event can be restored.
     */
    private void restoreLocation() {
        User user = getUser_2();
        user.setLocation(previousLocation);
        user.save();
        binding.myAreaEdit.setText(previousLocation);
    }

    /**
     * Nulling after dismiss makes repeated calls do nothing.
     */
    private void hideProgressDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Keeps only a weak reference to the activity so queued messages do not hold it in memory; a
     * message arriving after the activity was collected or while it is finishing is dropped,
     * otherwise the progress dialog is hidden first.
     */
    public static class MyInfoHandler extends Handler {
        public WeakReference<MyInfoActivity> weakReference;

        public MyInfoHandler(MyInfoActivity myInfoActivity) {
            weakReference = new WeakReference<>(myInfoActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyInfoActivity activity = weakReference.get();
            if (activity == null)
                return;
            if (activity.isFinishing())
                return;
            activity.hideProgressDialog();
            switch (msg.what) {
            }
        }
    }
}
