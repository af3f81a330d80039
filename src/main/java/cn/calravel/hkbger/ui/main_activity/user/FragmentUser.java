/*
 * Shows the signed-in user's profile page: name, ID, gender, location and industry labels, a VIP
 * badge and banner chosen by level, and a list of entries for coins, my data, data restore,
 * contact service and settings. The myInfo request updates the stored User and then calls
 * refreshUI, which redraws the header and rewrites the coin entry only when the balance changed. A
 * FragmentUserHandler schedules work on the main thread: message 2, sent two seconds after each
 * time the fragment becomes visible, repeats the myInfo and setting requests, and message 1, sent
 * after a successful sign-in, shows the sign-in dialog. A BaseEventBus event with code 4 also
 * triggers both requests. onCreateView must run initUI before initData, because initData binds the
 * adapter to the found RecyclerView and initEvent attaches listeners to the found views.
 */
package cn.calravel.hkbger.ui.main_activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.BaseEntryAdapter;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.BgerBaseEntryInfo;
import cn.calravel.hkbger.bean.CustomDialogBean;
import cn.calravel.hkbger.db.User;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.listener.CustomDialogCallback;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.MyInfo;
import cn.calravel.hkbger.network.Setting;
import cn.calravel.hkbger.network.SignIn;
import cn.calravel.hkbger.network.requestBean.BaseRequestModel;
import cn.calravel.hkbger.network.requestBean.RequestModifySettingModel;
import cn.calravel.hkbger.ui.BaseFragment;
import cn.calravel.hkbger.ui.main_activity.user.child.BcoinActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.ContactServiceActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.MyInfoActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.SettingsActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.VIPActivity;
import cn.calravel.hkbger.utils.ActivityJumpHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DateUtils;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.GlideHelper;
import cn.calravel.hkbger.utils.GoogleLoginManager;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.NoQuickClick;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.view.BgerBaseEntryLayout;
import cn.calravel.hkbger.view.NoDoubleClickListener;

import com.gcssloop.widget.RCRelativeLayout;
import com.hw.ycshareelement.transition.ShareElementInfo;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import g.l.a.c.b;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class FragmentUser extends BaseFragment implements NoDoubleClickListener.OnDoubleClick,
        BgerBaseEntryLayout.EntryClickListener
{

    /**
     * Sign-in button; clicks on it reach onDoubleClick through doubleClickListener, which then
     * calls requestSignIn.
     */
    public ImageView signIn_btn;

    /**
     * Holds the fragment only through a WeakReference, so a queued message does not keep the
     * fragment alive; once the fragment is collected, handleMessage returns without doing
     * anything.
     */
    public static class FragmentUserHandler extends Handler
    {
        public WeakReference<FragmentUser> weakReference;

        public FragmentUserHandler(FragmentUser fragment)
        {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            FragmentUser fragment = weakReference.get();
            if (fragment == null) return;
            // what 1 is sent by requestSignIn after a successful sign-in; what 2 is sent by
            // refreshUserInfo after its two-second delay.
            switch (msg.what)
            {
                case 1: // 签到
                    fragment.initSignData();
                    break;
                case 2: // 刷新
                    fragment.requestData();
                    fragment.requestSettingData();
                    break;
            }
        }
    }

    /**
     * 生命周期
     */

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        v = inflater.inflate(R.layout.fragment_user, container, false);
        BgerLogHelper.e("FragmentUser, Line: 35, 创建 Fragment User");
        BgerLogHelper.dq("FragmentUser, Line: 35, 创建 Fragment User");
        // The handler must exist before onSupportVisible runs, because refreshUserInfo returns
        // early when handler is null.
        handler = new FragmentUserHandler(this);
        initUI(v);
        // Runs after initUI so the VIP banner view is already inflated when its height is set.
        setVipBgHeight(v);
        initData();
        // Registering an already registered subscriber makes EventBus throw, so registration is
        // guarded.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) org.greenrobot.eventbus.EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState)
    {
        super.onLazyInitView(savedInstanceState);
        BgerLogHelper.e("FragmentUser, Line: 34, 惰性加载 User");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (handler != null)
        {
            // Passing null removes every pending message, so a queued refresh or sign-in dialog
            // cannot run after destroy; the null handler then makes refreshUserInfo and the
            // sign-in callback skip their sends.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Posts code 1043 to the other subscribers before unregistering, so this fragment receives
        // no events after it is destroyed.
        BaseEventBus eventBus = new BaseEventBus(1043, "destroy");
        org.greenrobot.eventbus.EventBus.getDefault().post(eventBus);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSupportInvisible()
    {
        super.onSupportInvisible();
        // Read by requestData's OnRequestFinish, which closes the wait dialog only while this
        // fragment is visible.
        isSupportVis = false;
    }

    @Override
    public void onSupportVisible()
    {
        super.onSupportVisible();
        isSupportVis = true;
        LogUtil.logToServer(getUid(), getToken(),
                "我", Config.user_event[0], "");

        // Each time the fragment becomes visible, queues a delayed refresh of user info and
        // settings, then pushes the locally stored settings to the server.
        refreshUserInfo();

        modifyUserSetting();
    }

    public void refreshUserInfo()
    {
        if (handler == null) return;
        // The wait dialog shown here is closed later by requestData's OnRequestFinish, provided
        // the fragment is still visible then. The flag is cleared so that the dialog appears once
        // for each time the flag is set.
        if (isClickNameLogin)
        {
            DialogUtils.waitDialog((AppCompatActivity) getActivity(),
                    getString(R.string.please_waiting));
            isClickNameLogin = false;
        }

        Message msg = handler.obtainMessage();
        msg.what = 2;
        // Each call queues its own message, so two calls within two seconds lead to two refreshes.
        handler.sendMessageDelayed(msg, 2 * 1000);
    }

    /**
     * EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Fragment_UserEvent(BaseEventBus event)
    {
        // Only code 4 is handled; events with any other code are ignored.
        if (event.getCode() == 4)
        {
            BgerLogHelper.dq("Fragment User 收到消息进行页面刷新");
            requestData(); //刷新用户信息
            requestSettingData(); //获取用户配置
        }
    }

    @Override
    public void onDoubleClick(View v)
    {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // Called through NoDoubleClickListener for the avatar, the VIP banner and the sign-in
        // button; other view ids fall through with no action.
        switch (v.getId())
        {
            case R.id.user_head: //进入个人信息界面（头像）
                jumpToMyInfoActivity(activity);
                break;
            case R.id.vip_entrance_layout: //进入VIP专区
                jumpToVipActivity(activity);
                break;
            case R.id.user_userSignIn: //签到按钮
                requestSignIn();
                break;
        }
    }

    @Override
    public void onBaseEntryClick(TextView tv_value, String title)
    {
        Activity activity = getActivity();
        if (activity == null) return;
        // Entries are matched by their displayed title, so these strings must match the resources
        // used to build the entries in initData.
        if (title.equals(getString(R.string.my_coin)))
        {
            startActivity(new Intent(getActivity(), BcoinActivity.class));
        }
        else if (title.equals(getString(R.string.my_data)))
        {
            jumpToMyInfoActivity(activity);
        }
        else if (title.equals(getString(R.string.contact_server)))
        {
            // The jump happens only when NoQuickClick.isFastClick() returns true; otherwise the
            // click is dropped.
            if (NoQuickClick.isFastClick())
                ActivityJumpHelper.jumper(activity.getApplication(), (AppCompatActivity) activity, ContactServiceActivity.class, null);
        }
        else if (title.equals(getString(R.string.setting)))
        {
            if (NoQuickClick.isFastClick())
                ActivityJumpHelper.jumper(activity.getApplication(),
                        (AppCompatActivity) activity, SettingsActivity.class, ActivityJumpHelper.getBaseBundle(activity.getIntent()));
        }
        else if (title.equals(getString(R.string.restore_my_data)))
        { // 恢复数据
            // When the account is already bound to Google, code 1156 is posted to the other
            // subscribers; otherwise the Google sign-in flow is started with request code 12.
            if (SystemUtil.isBindToGoogle()) org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEventBus(1156, ""));
            else
            { // 如果没有绑定 Google 则先登录
                GoogleLoginManager.initGoogle(getActivity(), 12);
            }

        }
    }

    /**
     * 初始化
     */
    private void initData()
    {
        // The coin entry must stay at index 0, because refreshUI updates its value through
        // infos.get(0) and notifyItemChanged(0).
        infos = new ArrayList<>();
        User user = getUser();
        // Starts from the locally stored balance, or 0 when there is no user, so OnCode200 can
        // tell whether the server value differs.
        bcoin = (user == null) ? 0 : user.getB_coin();
        infos.add(new BgerBaseEntryInfo(R.mipmap.my_coin_icon,
                getString(R.string.my_coin), "" + bcoin));
        infos.add(new BgerBaseEntryInfo(R.mipmap.mydata_icon,
                getString(R.string.my_data)));
        infos.add(new BgerBaseEntryInfo(R.mipmap.restore_my_data,
                getString(R.string.restore_my_data)));
        infos.add(new BgerBaseEntryInfo(R.mipmap.user_contact_server,
                getString(R.string.contact_server), 20));
        infos.add(new BgerBaseEntryInfo(R.mipmap.setting_icon,
                getString(R.string.setting)));
        adapter = new BaseEntryAdapter(R.layout.base_user_entry_layout, infos);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The network refresh runs only when a user is stored, because the request needs that
        // user's uid and token.
        if (getUser() != null) requestData();
        initEvent();
    }

    private void initUI(View rootView)
    {
        user_head = rootView.findViewById(R.id.user_head);
        iv_level_logo = rootView.findViewById(R.id.user_level_logo);
        iv_vip_bg = rootView.findViewById(R.id.vip_entrance_img);
        signIn_btn = rootView.findViewById(R.id.user_userSignIn);
        vip_entrance = rootView.findViewById(R.id.vip_entrance_layout);
        recyclerView = rootView.findViewById(R.id.user_main_recycler);
        tv_userName = rootView.findViewById(R.id.user_name);
        tv_userID = rootView.findViewById(R.id.user_id);
        tv_level_desctibe = rootView.findViewById(R.id.level_describe);
        tv_user_gender = rootView.findViewById(R.id.user_label);
        second_label = rootView.findViewById(R.id.second_label);
        third_label = rootView.findViewById(R.id.third_label);
        rc_header = rootView.findViewById(R.id.rc_header);
    }

    private void initEvent()
    {
        // All three clickable views share one NoDoubleClickListener, which forwards to
        // onDoubleClick; the list entries report through onBaseEntryClick instead.
        user_head.setOnClickListener(doubleClickListener);
        vip_entrance.setOnClickListener(doubleClickListener);
        adapter.setListener(this);
        signIn_btn.setOnClickListener(doubleClickListener);
    }

    /**
     * 请求网络数据
     */
    private void requestData()
    {
        BgerLogHelper.dq("请求Myinfo 当前uid = " + getUid());
        // Fetches the user's profile; on success the stored User and the header are updated, and
        // on error or failure only a log line is written.
        BgerServiceHelper.getBgerService().myInfo(
                new BaseRequestModel(getUid(), getToken())
        ).enqueue(new BgerNetCallBack<MyInfo>()
        {
            @Override
            public String currentReqMsg()
            {
                return " 请求MyInfo";
            }

            @Override
            public Activity getCurrentActivity()
            {
                return FragmentUser.this.getActivity();
            }

            @Override
            public void OnCode200(MyInfo myInfo)
            {
                // The comparison is made before bcoin is overwritten. For example, a stored
                // balance of 50 and a server value of 60 give true, and refreshUI then sets entry
                // 0 to "60".
                boolean isReFreshCoin = (bcoin != myInfo.bcoin);
                bcoin = myInfo.bcoin;
                if (getUser() != null) getUser().setB_coin(myInfo.bcoin);
                // Copies the server profile into the stored User, which refreshUI reads just
                // below.
                SystemUtil.updateBgerUserInfo(getUser(), myInfo);
                FragmentUser.this.refreshUI(isReFreshCoin);
            }

            @Override
            public void OnRequestError(String msg, int code)
            {
                BgerLogHelper.e(
                        "++> Fragment_User: 184 <++ 请求MyInfo错误：" + msg);
            }

            @Override
            public void OnRequestFailure(String msg)
            {
                BgerLogHelper.e(
                        "++> Fragment_User: 193 <++ 请求MyInfo失败：" + msg);
            }

            @Override
            public void OnRequestFinish()
            {
                // Closes the wait dialog that refreshUserInfo may have opened, whatever the
                // request's outcome.
                if (isSupportVis)
                {
                    BgerLogHelper.dq("FragmentUser shutdown");
                    DialogUtils.shutDownWaitDialog();
                }
            }
        });
    }

    /**
     * 刷新UI
     */
    @SuppressLint("DefaultLocale")
    private void refreshUI(boolean isNeedReFreshCoin)
    {
        // Returns early when the fragment is detached or no user is stored, because the views
        // below need both.
        if (getActivity() == null) return;
        if (getUser() == null) return;
        // A missing user name is shown as an empty string rather than "null".
        String name = (getUser() == null || getUser().getUser_name() == null) ? "" : String.valueOf(getUser().getUser_name());
        String id = StringUtils.getUserID(getUser());
        tv_userName.setText(name);
        tv_userID.setText(id);

        // 用户信息
        User user = getUser();
        if (user == null) return;
        // Male is shown only when com.blankj.utilcode.util.StringUtils.isTrimEmpty is false for the gender and the gender is not "Female" in
        // any letter case. Otherwise female is shown.
        if (!com.blankj.utilcode.util.StringUtils.isTrimEmpty(user.getGender()) && !user.getGender().equalsIgnoreCase("Female"))
        {
            tv_user_gender.setText(getResources().getString(R.string.male));
            drawableLeft = getResources().getDrawable(R.mipmap.user_sex_male);
            // setCompoundDrawables draws with the drawable's own bounds, so the icon is sized to
            // 30 by 30 pixels here.
            drawableLeft.setBounds(0, 0, 30, 30);
        }
        else
        {
            tv_user_gender.setText(getResources().getString(R.string.female));
            drawableLeft = getResources().getDrawable(R.mipmap.user_sex_female);
            drawableLeft.setBounds(0, 0, 30, 30);
        }

        tv_user_gender.setCompoundDrawables(drawableLeft, null, null, null);
        tv_user_gender.setCompoundDrawablePadding(8);
        tv_user_gender.setPadding(8, 1, 8, 1);

        if (!TextUtils.isEmpty(user.getLocation()))
        {
            second_label.setText(user.getLocation());
            second_label.setVisibility(View.VISIBLE);
        }
        else
        {
            // With no location the label is removed from the layout (GONE), whereas an empty
            // industry below keeps its space (INVISIBLE).
            second_label.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(user.getIndustry()))
        {
            third_label.setText(String.valueOf(user.getIndustry()));
            third_label.setVisibility(View.VISIBLE);
        }
        else
        {
            third_label.setVisibility(View.INVISIBLE);
        }

        // 到期时间
        int level = user.getVip_level();
        // Keeps only the text before the first space of the end time; an empty or blank value
        // becomes "".
        String vip_endTime =
                (com.blankj.utilcode.util.StringUtils.isTrimEmpty(user.getVip_endTime())) ? "" : user.getVip_endTime().split(" ")[0];
        String nextLevelID = user.getUser_level_detail_items();
        // Passes the level, the trimmed end time and the next-level id on so the level description
        // text can be filled in.
        DateUtils.showExpireTime(getActivity(), level, vip_endTime, nextLevelID, 1, tv_level_desctibe, false);

        //头像及背景
        iv_level_logo.setVisibility(View.VISIBLE);
        // The logo is made visible first and hidden only for levels 0 to 9. A level below 0 or
        // above 99 matches no branch, so the logo stays visible with whatever image it already had
        // and the banner is not reloaded.
        if (level >= 0 &&
                level <= 9) //普通用户
        {
            iv_level_logo.setVisibility(View.INVISIBLE);
            Glide.with(Objects.requireNonNull(getActivity()).getApplicationContext())
                    .load(R.mipmap.vip_entrance_bg)
                    .into(iv_vip_bg);
        }
        else if (level >= 10 &&
                level <= 19) //VIP用户
        {
            Glide.with(Objects.requireNonNull(getContext())).load(R.mipmap.user_head_vip_logo).into(iv_level_logo);
            Glide.with(Objects.requireNonNull(getActivity()).getApplicationContext()).load(R.mipmap.vip_entrance_bg).into(iv_vip_bg);
        }
        else if (level >= 20 &&
                level <= 29) //长期VIP用户
        {
            Glide.with(Objects.requireNonNull(getContext())).load(R.mipmap.user_head_vip_logo).into(iv_level_logo);
            Glide.with(Objects.requireNonNull(getActivity()).getApplicationContext()).load(R.mipmap.vip_entrance_bg).into(iv_vip_bg);
        }

        else if (level >= 30 &&
                level <= 39) //SVIP用户
        {
            Glide.with(Objects.requireNonNull(getContext())).load(R.mipmap.user_head_svip_logo).into(iv_level_logo);
            Glide.with(Objects.requireNonNull(getActivity()).getApplicationContext()).load(R.mipmap.svip_entrance_bg).into(iv_vip_bg);
        }

        else if (level >= 40 &&
                level <= 99)  //企业vip用户
        {
            Glide.with(Objects.requireNonNull(getContext())).load(R.mipmap.user_head_company_logo).into(iv_level_logo);
            Glide.with(Objects.requireNonNull(getActivity()).getApplicationContext()).load(R.mipmap.company_entrance_bg).into(iv_vip_bg);
        }

        // 头像
        GlideHelper.loadUserHeader(getActivity().getApplicationContext(), user_head, user.getAvatar_path());
        // The coin entry is rewritten only when OnCode200 saw a changed balance and the entry list
        // exists.
        if (isNeedReFreshCoin && !ListHelper.listIsEmpty(infos))
        {
            infos.get(0).entryValue = ("" + bcoin);
            adapter.notifyItemChanged(0);
        }
    }

    /*
     设置进入VIP专区栏背景图片比例
     */
    private void setVipBgHeight(View rootView)
    {
        // The banner height is four twenty-sevenths of the screen width; for example, a width of
        // 1080 pixels gives 1080 * 4 / 27 = 160 pixels, using integer division.
        int w = ScreenUtils.getScreenWidth();
        ImageView iv_vipEntry = rootView.findViewById(R.id.vip_entrance_img);
        int h = (w * 4 / 27);
        ViewGroup.LayoutParams layoutParams = iv_vipEntry.getLayoutParams();
        layoutParams.height = h;
        iv_vipEntry.setLayoutParams(layoutParams);
    }

    /**
     * 跳转到VIP
     */
    private void jumpToVipActivity(Activity activity)
    {
        Intent intent = new Intent(getActivity(), VIPActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到MyInfoActivity
     */
    private void jumpToMyInfoActivity(Activity activity)
    {
        // The header container and the level logo are passed as shared elements so the jump to
        // MyInfoActivity can animate them.
        ShareElementInfo<RCRelativeLayout> mediaPairs = new ShareElementInfo<>(rc_header);
        ShareElementInfo<ImageView> mediaPairs2 = new ShareElementInfo<>(iv_level_logo);
        ActivityJumpHelper.shareElementAnimationJump(activity, MyInfoActivity.class, new ShareElementInfo[]{mediaPairs,
                mediaPairs2});
    }

    /**
     * 跳转网页
     */
    private void jump_h5_activity(Class activityClass, String url, int urlStr)
    {
        // Builds the bundle from the host activity's intent and adds the page URL, a title taken
        // from the string resource id in urlStr, and this class's simple name as "h5_from".
        Intent intent = getActivity().getIntent();
        Bundle bundle = ActivityJumpHelper.getBaseBundle(intent);
        bundle.putString("url", url);
        bundle.putString("title", getResources().getString(urlStr));
        bundle.putString("h5_from", FragmentUser.class.getSimpleName());
        ActivityJumpHelper.jumper(getActivity().getApplication(), (AppCompatActivity) getActivity(), activityClass, bundle);
    }

    /*
    同步User设置
     */
    private void modifyUserSetting()
    {
        // Sends the settings of the locally stored User to the server under the current uid and
        // token.
        RequestModifySettingModel model = new RequestModifySettingModel(getUid(), getToken());
        model.updateSetting(getUser());
    }

    /**
     * 签到获取B币
     */
    private void requestSignIn()
    {
        // The wait dialog is closed in OnCode200, OnRequestError and OnRequestFailure, so each
        // outcome removes it.
        DialogUtils.waitDialog((AppCompatActivity) getActivity(), getResources().getString(R.string.please_waiting));
        BgerServiceHelper.getBgerService().signInV23(
                new BaseRequestModel(getUid(), getToken()))
                .enqueue(new BgerNetCallBack<SignIn>()
                {
                    @Override
                    public String currentReqMsg()
                    {
                        return "请求SignIn";
                    }

                    @Override
                    public Activity getCurrentActivity()
                    {
                        return FragmentUser.this.getActivity();
                    }

                    @Override
                    public void OnCode200(SignIn signInInfo)
                    {
                        DialogUtils.shutDownWaitDialog();
                        signIn = signInInfo;
                        // For VIP levels above 9 the result is changed so that needShowAD is
                        // false.
                        if (getUser().getVip_level() > 9)
                            signIn.needShowAD = false;
                        // Reloads the profile so the coin balance reflects the sign-in reward,
                        // then posts message 1 so the dialog is shown by the handler on the main
                        // thread.
                        requestData();
                        if (handler != null)
                        {
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void OnRequestError(String msg, int code)
                    {
                        DialogUtils.shutDownWaitDialog();
                        DialogUtils.showNetResultDialog(b.h_2.ERROR, "请求错误请重试");
                        BgerLogHelper.e("++> Fragment_User: 382 <++ 请求SignIn错误：" + msg);
                    }

                    @Override
                    public void OnRequestFailure(String msg)
                    {
                        BgerLogHelper.e("++> Fragment_User: 390 <++ 请求SignIn失败：" + msg);
                        DialogUtils.shutDownWaitDialog();
                        DialogUtils.showNetResultDialog(b.h_2.ERROR, getResources().getString(R.string.server_busy));
                    }

                    @Override
                    public void OnRequestFinish()
                    {

                    }
                });
    }

    /**
     * 签到弹窗
     */
    private void showSignDialog(SignIn mSignInInfo)
    {
        // A signin_success of 1 shows the coin label followed by " +" and the awarded b_coin; any
        // other value shows the server's msg text.
        String content = mSignInInfo.signin_success == 1 ? getString(R.string.gold_coins) + " +" + mSignInInfo.b_coin : mSignInInfo.msg;
        DialogUtils.showCustomDialog(getActivity(), new CustomDialogBean().withStyle(1)
                .withContent(content).withOneContent(getString(R.string.ok_reselect)), new CustomDialogCallback()
        {
            @Override
            public void oneClick(String content)
            {

            }
        });
    }

    /**
     * 签到数据
     */
    private void initSignData()
    {
        // Shows nothing when no sign-in result has been stored yet.
        if (signIn != null) showSignDialog(signIn);
    }

    private void requestSettingData()
    {
        // Skips the request when no user is stored, since the result is written into that user.
        if (getUser() == null) return;
        BaseRequestModel baseRequestModel = new BaseRequestModel(getUid(), getToken());
        BgerServiceHelper.getBgerService().setting(baseRequestModel).enqueue(new BgerNetCallBack<Setting>()
        {
            @Override
            public String currentReqMsg()
            {
                return " 请求Setting";
            }

            @Override
            public Activity getCurrentActivity()
            {
                // Returns null here, whereas the myInfo and sign-in callbacks return the host
                // activity.
                return null;
            }

            @Override
            public void OnCode200(Setting setting)
            {
                if (getUser() == null) return;
                User user = getUser();
                if (user != null)
                {
                    // Copies the two notification flags from the server and saves the User
                    // locally, so later reads of these flags use the server's values.
                    user.setIs_send_template_notice(setting.is_send_template_notice);
                    user.setIs_send_production_notice(setting.is_send_production_notice);
                    user.save(); // 保存更改本地
                }
            }

            @Override
            public void OnRequestError(String msg, int code)
            {

            }

            @Override
            public void OnRequestFailure(String msg)
            {

            }

            @Override
            public void OnRequestFinish()
            {

            }
        });
    }

    /**
     * 变量定义区
     */
    public Handler handler;
    public View v;
    public ImageView user_head, iv_level_logo, iv_vip_bg;
    public RecyclerView recyclerView;
    public TextView tv_userName, tv_userID, tv_level_desctibe, tv_user_gender, second_label, third_label;
    public BaseEntryAdapter adapter;
    public List<BgerBaseEntryInfo> infos;
    public Drawable drawableLeft;
    /**
     * Last known coin balance, compared with each myInfo result to decide whether the coin entry
     * is redrawn.
     */
    public int bcoin;
    public RelativeLayout vip_entrance;
    public String area;
    /**
     * Most recent sign-in result, kept so the handler's message 1 can show it in a dialog.
     */
    public SignIn signIn;
    /**
     * When true, the next refreshUserInfo shows a wait dialog and then clears the flag.
     */
    public boolean isClickNameLogin;

    /**
     * 双击
     */
    public NoDoubleClickListener doubleClickListener = new NoDoubleClickListener(this);

    /**
     * Set by onSupportVisible and onSupportInvisible; it decides whether requestData closes the
     * wait dialog when it finishes.
     */
    public boolean isSupportVis;

    public RCRelativeLayout rc_header;

}
