/*
 * Full-screen swipe player for the user's works. It is started with a JumpFullBean that supplies
 * the list, the start position and the page number, and it overrides the base class's startPlay,
 * loadMoreData, getsize and getAdapter hooks. Button clicks act on the item at mPlayingPosition
 * and lead to publishing, deleting, saving to the album or editing again; most of these first
 * fetch the item's draft or its output-piece data from the server. A successful draft fetch caches
 * draftID and draftData, which later either open the maker screen or rebuild the project for
 * upload through the HkTemplateDataUtils singleton. Results come back as EventBus events handled
 * in ReleaseFullEvent, which shows progress, completion and failure dialogs; uploadProjectID ties
 * a completion event to the upload this screen started.
 */
package cn.calravel.hkbger.ui.fullscreenactivity.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.ReleaseTikFullAdapter;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.CustomDialogBean;
import cn.calravel.hkbger.bean.EditDialogBaseBean;
import cn.calravel.hkbger.bean.JumpFullBean;
import cn.calravel.hkbger.bean.RewardAdConfig;
import cn.calravel.hkbger.bean.ThirdPartShareBean;
import cn.calravel.hkbger.bean.jumpModel.OutPutBottomBean;
import cn.calravel.hkbger.bean.jumpModel.WorkShareModel;
import cn.calravel.hkbger.bean.make.server_data.HkTemplateInfo;
import cn.calravel.hkbger.controller.ReleaseFullController;
import cn.calravel.hkbger.db.HkDraftInfo;
import cn.calravel.hkbger.dialog.BgerProgressDialog;
import cn.calravel.hkbger.dialog.OutPutBottomDialog;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.FragmentJumpEvent;
import cn.calravel.hkbger.eventbus.OutPutEvent;
import cn.calravel.hkbger.eventbus.PublicInfo;
import cn.calravel.hkbger.eventbus.RequestMakeEvent;
import cn.calravel.hkbger.eventbus.UploadCallBackjEvent;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.listener.AdRewardListener;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.listener.CustomDialogCallback;
import cn.calravel.hkbger.listener.PermissionListener;
import cn.calravel.hkbger.maketake.uploadTask.UploadManager;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.DraftData;
import cn.calravel.hkbger.network.OutputPiece;
import cn.calravel.hkbger.network.WorksFallItemData;
import cn.calravel.hkbger.network.requestBean.AddUserActionModel;
import cn.calravel.hkbger.network.requestBean.RequestBatchDeleteModel;
import cn.calravel.hkbger.network.requestBean.RequestGetDraftDataModel;
import cn.calravel.hkbger.network.requestBean.RequestOutputPiece;
import cn.calravel.hkbger.network.requestBean.RequestProjectJobModel;
import cn.calravel.hkbger.network.requestBean.RequestWorksFallItemDataModel;
import cn.calravel.hkbger.network.requestBean.UpdateVideoModel;
import cn.calravel.hkbger.preLoad.VideoView;
import cn.calravel.hkbger.preLoad.VideoViewManager;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.VIPActivity;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import cn.calravel.hkbger.utils.ActivityJumpHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.GetUserVipConfigUtil;
import cn.calravel.hkbger.utils.GsonHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.NetErrorDialogHelper;
import cn.calravel.hkbger.utils.PermissionUtil;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.utils.WorksUtils;
import cn.calravel.hkbger.utils.preLoadUtil.PreloadManager;
import cn.calravel.hkbger.viewholder.BaseFullViewHolder;

import com.activeandroid.query.Select;
import com.google.gson.Gson;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Item单击，点击全屏播放的页面。
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class ReleaseTikFullActivity extends BaseTikFullActivity implements View.OnClickListener {

    /**
     * Built in onCreate only when the intent carries a JumpFullBean, so it stays null and
     * getAdapter returns null without one.
     */
    public ReleaseTikFullAdapter adapter;
    /**
     * Same list object handed to the adapter; addMoreData and refresh change it in place and then
     * call notifyDataSetChanged so the pager matches it.
     */
    public List<WorksFallItemData> mVideoList;
    /**
     * Page last requested from the server, starting from the page the opener was on;
     * requestMyWorksFallList raises it before each next-page request.
     */
    public int curPage = 1;

    /**
     * Created lazily by showProgressDialog and set back to null by hideProgressDialog, so the next
     * show builds a fresh dialog using that call's showProgress flag.
     */
    public BgerProgressDialog dialog;
    public boolean isRemoveWaterMark;
    public boolean isUpdate1080;
    /**
     * Set to true in initOtherEvent once any bound item has a render_type other than 31; nothing
     * here resets it.
     */
    public boolean hasReadOneCompleVideo;
    /**
     * Draft id and Base64 draft payload from the last successful draft request; event 354 checks
     * draftID against the current item's draft_id before reusing draftData.
     */
    public int draftID;
    public String draftData;
    public String draft_data_templet;

    public int public_id;
    /**
     * Replaced by a new dialog each time showOutPutDialog runs; event 354 dismisses whichever one
     * is stored here.
     */
    public OutPutBottomDialog outPutBottomDialog;
    /**
     * Project id of the upload started from event 354; event 120 ignores completion payloads that
     * carry any other id.
     */
    public int uploadProjectID;
    public ArrayList<String> uploadInfo = new ArrayList<>();

    /**
     * Paging hook; requestMyWorksFallList drops the call while a previous page request is still
     * running.
     */
    @Override
    public void loadMoreData() {
        requestMyWorksFallList();
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    /**
     * Returns null when mPlayingPosition is outside mVideoList; otherwise the model carries the
     * current item's templet_id.
     */
    @Override
    public AddUserActionModel getActionModel(String activityName) {
        AddUserActionModel model = null;
        if (checkListSize(mVideoList, mPlayingPosition)) {
            model = getUserActionModel(activityName, "用户作品", mVideoList.get(mPlayingPosition).templet_id, "0");
        }
        return model;
    }

    @Override
    public void requestLottie(int toUid) {

    }

    @Override
    public PagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getsize() {
        // Reports 0 when onCreate got no JumpFullBean and the list is still null.
        return mVideoList == null ? 0 : mVideoList.size();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The list, adapter and start position are filled before super.onCreate runs, so anything
        // the base class does during creation already sees them.
        JumpFullBean data = (JumpFullBean) getIntent().getSerializableExtra("data");
        if (data != null) {
            oriPosition = data.curposition;
            mVideoList = data.list;
            curPage = data.getCurPage();
            adapter = new ReleaseTikFullAdapter(mVideoList);
        }
        // EventBus rejects a second registration of the same subscriber, so registering is skipped
        // when this instance is already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public BaseFallTempletItem getAdItem() {
        return null;
    }


    @Override
    public void onClick(View v) {
        // Ignores clicks while mPlayingPosition points outside the list, for example after every
        // item has been removed.
        if (mPlayingPosition < 0 || mPlayingPosition > mVideoList.size() - 1) {
            return;
        }

        WorksFallItemData data = mVideoList.get(this.mPlayingPosition);
        // Makes sure a default VIP config exists before any button path reads
        // Config.userVipConfig.
        if (Config.userVipConfig == null) {
            GetUserVipConfigUtil.setDefaultUserVipConfig(getUid());
        }

        switch (v.getId()) {
            case R.id.release_edit: // 制作按钮
                LogUtil.logToServer(getUid(), getToken(), activityName, Config.user_event[2], "按钮=" + "制作");
                VideoViewManager.instance().pause();
                // For render_type 31 the edit button goes through judgeCanEdit: enter_direct
                // fetches the draft with flag 1 so responseSuccessProcess opens the maker, while
                // enter_has_block shows the edit dialog with the returned ad config. Every other
                // render type goes to publishWork.
                if (data.render_type == 31) {
                    data.request_draftData_type = 1;
                    EditDialogBaseBean editDialogBaseBean = new EditDialogBaseBean(ReleaseTikFullActivity.class.getSimpleName(), data);
                    WorksUtils.judgeCanEdit(Config.TARGET_SAMPLE, data.templet_id, getToken(), getUid(), data.templet_level, new AdRewardListener() {
                        @Override
                        public void enter_direct() {
                            requestDraftData(data.draft_id, data, 1, false, false);
                        }

                        @Override
                        public void enter_has_block(RewardAdConfig config) {
                            WorksUtils.showEditDialog(ReleaseTikFullActivity.this, config, editDialogBaseBean, null);
                        }
                    });
                } else {
                    publicWork(data, null);
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.release_delete:   // 删除按钮
                VideoViewManager.instance().pause();
                showDeleteWork();
                break;
            case R.id.release_download: // 下载按钮
                VideoViewManager.instance().pause();
                // Items with job_status 2 cannot be downloaded; the button opens the dialog that
                // deletes them instead.
                if (data.job_status == 2) {
                    showDeleteFakeDialog();
                    return;
                }
                // A render_type 31 item fetches its draft with flag 2, which leads to the output
                // dialog; other items go straight to the album and share flow.
                if (data.render_type == 31) {
                    data.request_draftData_type = 2;
                    requestDraftData(data.draft_id, data, 2, false, false);
                } else {
                    downloadToAlbum();
                }
                break;
            case R.id.player_save_mask: // 底部保存的黑色横条也可以直接点击
                VideoViewManager.instance().pause();
                // Passing isRemoveWaterMark as true makes requestDraftData skip the draft fetch
                // and request the output-piece data directly.
                requestDraftData(data.draft_id, data, 2, true, false);
                break;
            // Both time labels open the same publish prompt.
            case R.id.work_start_time:
            case R.id.work_end_time:    // 上传发布的按钮
                BgerLogHelper.dq("用户点击时间");
                showPublicDialog(data);
                break;
        }
    }

    /**
     * Permission request code 1 matches the check in onRequestPermissionsResult, which shows a
     * toast when storage is still denied.
     */
    private void downloadToAlbum() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String promo = getString(R.string.permission_storage);
            PermissionUtil.requestPermission(this, 1, PermissionUtil.permissionTrans(Manifest.permission.WRITE_EXTERNAL_STORAGE), promo, new PermissionListener() {
                @Override
                public void requestSuccess(boolean missPGs, List<String> grantedPermissions, List<String> deniedPermissions) {
                    // On grant the share flow runs for the item at mPlayingPosition at the time
                    // the result arrives.
                    share(mVideoList.get(mPlayingPosition));
                }

                @Override
                public void requestFail(List<String> deniedPermissions) {

                }
            });
        } else {
            share(mVideoList.get(mPlayingPosition));
        }
    }

    /**
     * 分享给第三方
     */
    public void share(WorksFallItemData data) {
        // The share model is built from the item at mPlayingPosition. The first two decimal digits
        // of render_type select the flags: 10 gives green screen true and safe true, while 21
        // gives both false. No dialog opens when reverFallData returns false.
        WorksFallItemData worksItem = mVideoList.get(mPlayingPosition);
        boolean isGreenScreen = String.valueOf(worksItem.render_type).charAt(0) == '1';
        boolean isSafe = String.valueOf(worksItem.render_type).charAt(1) == '0';
        WorkShareModel da = new WorkShareModel();
        if (da.reverFallData(worksItem, getUid(), isSafe, isGreenScreen)) {
            WorksUtils.showBgerShareDialog(getSupportFragmentManager(), da);
        }
    }

    /**
     * 显示发布弹窗提示
     */
    private void showPublicDialog(WorksFallItemData data) {
        // render_type 31 items never show the publish prompt; only the confirm button continues to
        // publishWork.
        if (data.render_type == 31) {
            return;
        }

        String promo = getString(R.string.release_works_play_public);
        DialogUtils.showCustomDialog(this,
                new CustomDialogBean().withContent(promo).withStyle(2)
                        .withCancelContent(getString(R.string.got_it))
                        .withOneContent(getString(R.string.release_work_play_to_public))
                        .withOneDismiss(true)
                        .withCancelDismiss(true),
                new CustomDialogCallback() {
                    @Override
                    public void oneClick(String content) {
                        publicWork(data, null);
                    }
                });
    }

    private void publicWork(WorksFallItemData data, ThirdPartShareBean bean) {
        // A work with at least one earlier publish is not uploaded again; the user is sent to the
        // publish list instead. Otherwise the video is copied locally before publishing.
        if (data.publish_count > 0) {
            showPublicFailDialog(data);
        } else {
            downloadVideoFirst(data, bean, true);
        }
    }

    private void showPublicFailDialog(WorksFallItemData data) {
        String promo = getString(R.string.public_fail_tip);
        DialogUtils.showCustomDialog(this,
                new CustomDialogBean().withContent(promo).withStyle(2)
                        .withCancelContent(getString(R.string.cancel))
                        .withOneContent(getString(R.string.lock_public))
                        .withOneDismiss(true)
                        .withCancelDismiss(true),
                new CustomDialogCallback() {
                    @Override
                    public void oneClick(String content) {
                        // Saving the publish page as last_work_page and posting event 83 with the
                        // project's publish info lets the works screen open on that page; then
                        // every open instance of this activity is finished.
                        getSp().edit().putInt("last_work_page", Config.FRAGMENT_WORK_PUBLISH).apply(); //直接跳转到用户发布页面
                        EventBus.getDefault().post(new BaseEventBus(83, new PublicInfo(data.project_id, data.public_ids, data.publish_count)));
                        BgerLogHelper.zhang("class PublicActivity, method jumpToWorksPublic, line 507, 回到首页");
                        ActivityUtils.finishActivity(ReleaseTikFullActivity.class);
                    }
                });
    }

    private void jumpPublic(int position, ThirdPartShareBean bean) {

    }

    private void jumpToChangeCover(WorksFallItemData data) {

    }

    /**
     * 显示删除弹窗提示
     */
    private void showDeleteWork() {
        // Confirming deletes the current item's project on the server; the local list is not
        // changed here.
        String promo = getString(R.string.need_delete_draft);
        DialogUtils.showCustomDialog(this,
                new CustomDialogBean().withContent(promo).withStyle(2)
                        .withCancelContent(getResources().getString(R.string.cancel))
                        .withCancelDismiss(true)
                        .withOneContent(getResources().getString(R.string.works_delete))
                        .withOneDismiss(true),
                new CustomDialogCallback() {
                    @Override
                    public void oneClick(String content) {
                        requestDeleteJob(mVideoList.get(mPlayingPosition).project_id, mPlayingPosition);
                    }
                });
    }

    private void showDeleteFakeDialog() {
        String promo = getString(R.string.work_fake);
        // Both buttons delete. The cancel button, which carries the single-delete text, removes
        // only the current project, while the main button batch-deletes every expired work and
        // then prunes the local list.
        DialogUtils.showCustomDialog(this,
                new CustomDialogBean().withContent(promo).withStyle(2)
                        .withCancelContent(getResources().getString(R.string.works_delete))
                        .withOneContent(getString(R.string.delete_all))
                        .withOneDismiss(true)
                        .withCancelDismiss(true),
                new CustomDialogCallback() {
                    @Override
                    public void oneClick(String content) {
                        requestDeleteAllExpireWork();
                    }

                    @Override
                    public void cancelClick(String content) {
                        requestDeleteJob(mVideoList.get(mPlayingPosition).project_id, mPlayingPosition);
                    }
                });
    }

    private void showOneItemDialog(String name, String promo) {
        // Style 1 shows a single button whose click does nothing beyond closing the dialog.
        DialogUtils.showCustomDialog(this,
                new CustomDialogBean().withContent(promo).withStyle(1)
                        .withOneContent(name),
                new CustomDialogCallback() {
                    @Override
                    public void oneClick(String content) {

                    }
                });
    }

    private void showOpenVip(int level) {
        String promo = "\nYour VIP level is insufficient\nYou can open" + "Open Vip" + "\n ";
        DialogUtils.showCustomDialog(this,
                new CustomDialogBean().withContent(promo).withStyle(2)
                        .withCancelContent(getResources().getString(R.string.cancel))
                        .withCancelDismiss(true)
                        .withOneContent("Open Vip")
                        .withOneDismiss(true),
                new CustomDialogCallback() {
                    @Override
                    public void oneClick(String content) {
                        // The VIP screen receives the current item's templet_id under this bundle
                        // key.
                        Bundle showVipFragment = new Bundle();
                        showVipFragment.putInt("jump to vip carry temple_id", mVideoList.get(mPlayingPosition).templet_id);
                        ActivityJumpHelper.jumper(getApplication(), ReleaseTikFullActivity.this, VIPActivity.class, showVipFragment);
                    }
                });
    }

    private void requestDeleteJob(int projectId, final int position) {
        // Fire-and-forget request; no callback is attached and the local list is not updated.
        new RequestProjectJobModel(getUid(), getToken(), projectId).req();
    }


    private void requestDeleteAllExpireWork() {
        new RequestBatchDeleteModel(getUid(), getToken())
                .req(new BgerNetCallBack<String>() {
                    // On success the server has removed the expired works, so refresh drops the
                    // matching local items; errors and failures only show a toast.
                    @Override
                    public void OnCode200(String object) {
                        BgerToastHelper.shortShow(R.string.delete_success, 0);
                        refresh();
                    }

                    @Override
                    public void OnRequestError(String code, int errorType) {
                        BgerToastHelper.shortShow(R.string.delete_fail, 1);
                    }

                    @Override
                    public void OnRequestFailure(String message) {
                        BgerToastHelper.shortShow(R.string.server_busy);
                    }

                    @Override
                    public void OnRequestFinish() {

                    }

                    @Override
                    public String currentReqMsg() {
                        return null;
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return null;
                    }
                });
    }

    /**
     * 删除假失败掉的作品
     */
    private void refresh() {
        // Uses a ListIterator so items can be removed while walking the list without a concurrent
        // modification error. For example, statuses [1, 2, 2] leave just [1].
        ListIterator<WorksFallItemData> iterator = mVideoList.listIterator();
        while (iterator.hasNext()) {
            WorksFallItemData next = iterator.next();
            if (next.job_status == 2) {
                iterator.remove();
            }
        }

        // When nothing is left, event 593 is posted, and its handler also finishes this screen,
        // before finish is called here directly.
        if (mVideoList.size() == 0) {
            EventBus.getDefault().post(new BaseEventBus(593, mPlayingPosition));
            finish();
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 加载下一页用户作品
     */
    private void requestMyWorksFallList() {
        // isLoading is cleared only in OnRequestFinish, so at most one page request runs at a
        // time. For example, curPage 3 asks for page 4 and falls back to 3 on error or failure.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The page number is raised before the request and is lowered on error or failure, so
        // a failed page is asked for again. Each page holds up to 20 items.
        curPage++;
        BgerServiceHelper.getBgerService()
                .getUserWorkFallList(new RequestWorksFallItemDataModel(getUid(), getToken(), Config.FINAL_CHANNEL, curPage, 20))
                .enqueue(new BgerNetCallBack<List<WorksFallItemData>>() {
                    @Override
                    public void OnCode200(List<WorksFallItemData> list) {
                        // An empty or null page marks the end of the list through noMoreData; a
                        // non-empty page is appended after job_status 2 items are filtered out.
                        if (list != null && list.size() > 0) {
                            addMoreData(list);
                            return;
                        }
                        noMoreData = true;
                    }

                    @Override
                    public void OnRequestError(String code, int errorType) {
                        curPage--;
                    }

                    @Override
                    public void OnRequestFailure(String message) {
                        curPage--;
                    }

                    @Override
                    public void OnRequestFinish() {
                        isLoading = false;
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return ReleaseTikFullActivity.this;
                    }

                    @Override
                    public String currentReqMsg() {
                        return "请求getUserWorkFallList";
                    }
                });
    }

    /**
     * 上传完成后跳转到作品页
     */
    private void jumpToWorkFragment(int page) {
        // The page choice is stored first so the works screen can read it when it opens, whichever
        // branch below runs.
        getSp().edit().putInt("last_work_page", page).apply();
        // When ActivityUtils.isActivityExistsInStack(MainActivity.class) is false, MainActivity is started on the work fragment and
        // this screen finishes. Otherwise an event switches the fragment and
        // ActivityUtils.finishToActivity(MainActivity.class, false, true) is called.
        if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
            Bundle bundle = ActivityJumpHelper.getBaseBundle(getIntent());
            bundle.putInt("fragment", Config.FRAGMENT_WORK);
            ActivityJumpHelper.jumper(getApplication(), this, MainActivity.class, bundle);
            finish();
        } else {
            // The search-dialog flag in the "user" preferences is cleared before MainActivity is
            // shown again from the back stack.
            SPUtils.getInstance("user").put("sp_key_need_show_jump_to_search_dialog", false);
            EventBus.getDefault().post(new BaseEventBus(83, new FragmentJumpEvent(Config.FRAGMENT_WORK, ReleaseTikFullActivity.class.getSimpleName())));
            ActivityUtils.finishToActivity(MainActivity.class, false, true);
        }
    }

    /**
     * 订阅事件
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void ReleaseFullEvent(BaseEventBus event) {
        // Every event code reads the current item before the switch. When mPlayingPosition is
        // outside mVideoList (refresh() empties it before posting 593), data is null; only codes
        // 354, 608 and 609 use it.
        WorksFallItemData data = checkListSize(mVideoList, mPlayingPosition) ? mVideoList.get(mPlayingPosition) : null;
        // Most codes first check that this activity is on top, so only the visible instance reacts
        // to shared upload and progress events.
        switch (event.getCode()) {
            case 593: // 删除作品回退一级页面
                finish();
                break;
            case 134:
                if (ActivityUtils.getTopActivity() instanceof ReleaseTikFullActivity) {
                    // The payload is an int percentage; it is only shown while this screen is on
                    // top.
                    int progress = (int) event.getObject();
                    BgerLogHelper.dq("当前RealeaseActivity 显示进度为" + progress);
                    dialog.setText(progress, true);
                }
                break;
            case 120:
                if (!(ActivityUtils.getTopActivity() instanceof ReleaseTikFullActivity)) {
                    return;
                }
                int id = (int) event.getObject();
                if (id != uploadProjectID) {
                    return;
                }
                // Both Config flags are set before the completion dialog, and the progress dialog
                // is hidden right after it is shown.
                Config.hasComplateWork = true;
                Config.IS_INTERACTIONAD_NEED_SHOW = true; // 能否出现插屏广告
                BgerLogHelper.dq("ReleaseActivity 收到EVENT_UPDATE_UPLOAD_STATE_FINISH");
                BgerLogHelper.e("++> MakeTempletActivity: 1288 <++ 跳转生成中界面");
                UploadManager.getInstance().showUploadProjectCompleteDialog(ReleaseTikFullActivity.this);
                hideProgressDialog();
                // The jump runs on the main thread 2500 ms after the completion dialog is shown,
                // unless this screen is finishing by then.
                getWindow().getDecorView().postDelayed(() -> {
                    // finishing is checked again because event 593 or the back button may close
                    // the screen during the delay.
                    if (!isFinishing()) {
                        jumpToWorkFragment(Config.FRAGMENT_WORK_VIDEOS);
                    }
                }, 2500);
                break;
            case 151:
                if (!ReleaseTikFullActivity.this.getClass().getSimpleName().equals(ActivityUtils.getTopActivity().getClass().getSimpleName())) {
                    return;
                }
                hideLoadingDialog();

                // step 4 gets the plain error dialog; every other step gets the dialog that offers
                // a retry.
                UploadCallBackjEvent end = (UploadCallBackjEvent) event.getObject();

                BgerLogHelper.dq("作品全屏界面收到上传失败消息");
                if (end.step == 4) {
                    UploadManager.getInstance().showUploadErrorDialog(end.msg, this);
                } else {
                    UploadManager.getInstance().showUploadFailRetryDialog(end, this);
                }
                break;

            case 354:
                if (!ActivityUtils.getTopActivity().getClass().getSimpleName().equals(ReleaseTikFullActivity.class.getSimpleName())) {
                    return;
                }
                if (event.getObject() instanceof OutPutEvent) {
                    OutPutEvent outPutEvent = (OutPutEvent) event.getObject();
                    int renderType = outPutEvent.renderType;
                    // Set before either upload path starts so that the later event 120 carrying
                    // this project id is accepted.
                    uploadProjectID = data.project_id;
                    if (!outPutEvent.isChooseWaterMask
                            && !outPutEvent.isChooseUpdate1080
                            && data.render_type != 31) {
                        // The plain upload path rebuilds the project from draftID and draftData.
                        // Those were stored by the last successful requestDraftData. When they are
                        // missing or belong to another draft, this draft is fetched first and the
                        // output dialog is opened again.
                        if (draftData == null || draftID != data.draft_id) {
                            // The output dialog closes and the draft is fetched with flag 2, which
                            // reopens it through requestTempleUpdateData once draftID and
                            // draftData match.
                            outPutBottomDialog.dismiss();
                            requestDraftData(data.draft_id, data, 2, false, false);
                            break;
                        }
                        // Rebuilding the project from the draft runs off the main thread;
                        // isFinishing is checked first so a closed screen does not start the
                        // upload.
                        new Thread(() -> {
                            if (isFinishing()) {
                                return;
                            }
                            showLoadingDialog(getString(R.string.uploading_donot_move));
                            // isJump false only refills the HkTemplateDataUtils singleton and
                            // never opens the maker, so the template info read next is the one
                            // parsed from draftData.
                            fillHisData(draftID, draftData, uploadProjectID, false);

                            HkTemplateInfo templetInfo = HkTemplateDataUtils.getInstance().getTemplateInfo();
                            // When media is missing, the upload is not started; the loading and
                            // output dialogs close and a one-button prompt is shown.
                            if (templetInfo.isMediaLost()) {//如果发生素材丢失，提示一下用户
                                hideLoadingDialog();
                                outPutBottomDialog.dismiss();
                                String promo = getString(R.string.lose_source_1);
                                showOneItemDialog(getString(R.string.ok_reselect), promo);
                            } else {
                                UploadManager.getInstance().uploadProject(HkTemplateDataUtils.getInstance(), renderType);
                                outPutBottomDialog.dismiss();
                            }
                        }).start();
                    } else {
                        // The watermark, 1080 and render_type 31 cases are upgraded on the server
                        // through uploadByC, and event 1046 is posted so user info is refreshed.
                        uploadByC(renderType);
                        EventBus.getDefault().post(new BaseEventBus(1046, "refresh user info"));
                    }
                }
                break;

            case 1048:
                // The payload is a ThirdPartShareBean; the publish check runs on the UI thread for
                // the current item.
                runOnUiThread(() -> {
                    ThirdPartShareBean bean = (ThirdPartShareBean) event.getObject();
                    publicWork(mVideoList.get(mPlayingPosition), bean);
                });
                break;
            case 608:   // 原预览界面的去水印
                // Watermark removal and the 1080 upgrade both skip the draft fetch and go straight
                // to the output-piece request with the matching flag.
                requestDraftData(data.draft_id, data, 2, true, false);
                break;
            case 609:
                requestDraftData(data.draft_id, data, 2, false, true);
                break;
            case 769:
                // Besides being on top, this screen must hold window focus, tracked in hasFocu by
                // onWindowFocusChanged.
                if (!ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(ReleaseTikFullActivity.class.getSimpleName()) || !hasFocu) {
                    return;
                }
                Bitmap newBg = (Bitmap) event.getObject();
                // A recycled bitmap can no longer be drawn, so the background is left unchanged.
                if (newBg.isRecycled()) {
                    break;
                }
                getWindow().getDecorView().setBackgroundDrawable(new BitmapDrawable(newBg));
                break;
            case 600:
                hideProgressDialog();
                break;

            case 1045:
                // The RequestMakeEvent supplies both the flag passed to requestDraftData and the
                // ad id stored on the current item. Flag 1 opens the maker, flag 2 opens the
                // output dialog, and other values stop after the draft is cached.
                if (event.getObject() instanceof RequestMakeEvent) {
                    RequestMakeEvent requestMake = (RequestMakeEvent) event.getObject();
                    int type = requestMake.request_draftData_type;
                    data.adId = requestMake.adId;
                    requestDraftData(data.draft_id, data, type, false, false);
                }
                break;

            case 1081:
                if (ActivityUtils.getTopActivity() instanceof ReleaseTikFullActivity) {
                    hideProgressDialog();
                }
                break;

            case 40:
                if (!(ActivityUtils.getTopActivity() instanceof ReleaseTikFullActivity)) {
                    return;
                }
                // Shows the progress dialog in its progress style, which event 134 then updates,
                // and closes the loading dialog.
                showProgressDialog(true);
                hideLoadingDialog();
                break;

            case 1113:
                // When a complete video is already cached, the cover step runs at once; otherwise
                // the preloaded video is copied first with isPublish false.
                if (WorksUtils.isAlreadyCachedCompleteVideo(data)) {
                    jumpToChangeCover(data);
                } else {
                    downloadVideoFirst(data, null, false);
                }
                break;
        }
    }

    /**
     * 用积分升级作品
     */
    private void uploadByC(int renderType) {
        // The upgrade is requested for the current item's template and project with the render
        // type chosen in the output dialog.
        WorksFallItemData worksFallItemData = mVideoList.get(mPlayingPosition);
        UpdateVideoModel updateVideoModel = new UpdateVideoModel(getUid(), getToken(), worksFallItemData.templet_id, worksFallItemData.project_id, renderType);
        BgerLogHelper.dq("class ReleaseTikFullActivity, method uploadByC, line 1279, updateVideoModel: " + updateVideoModel.toString());
        BgerServiceHelper.getBgerService()
                .upgradeUserProject(updateVideoModel)
                .enqueue(new BgerNetCallBack<String>() {
                    @Override
                    public void OnCode200(String object) {
                        BgerLogHelper.dq("uploadByC code200");
                        // Event 120 carries the project id that case 354 stored in
                        // uploadProjectID, so the completion handling runs; event 593 then
                        // finishes this screen.
                        EventBus.getDefault().post(new BaseEventBus(120, worksFallItemData.project_id));
                        EventBus.getDefault().post(new BaseEventBus(593, null));
                    }

                    @Override
                    public void OnCode201(String object) {
                        super.OnCode201(object);
                        if (!StringUtils.isTrimEmpty(object)) {
                            BgerToastHelper.shortShow(object);
                        }
                    }

                    @Override
                    public void OnRequestError(String code, int errorType) {
                        // Any error code from the upgrade request is shown as a VIP prompt.
                        showOpenVip(worksFallItemData.templet_level);
                    }

                    @Override
                    public void OnRequestFailure(String message) {
                        BgerToastHelper.shortShow(R.string.server_busy, 1);
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return ReleaseTikFullActivity.this;
                    }

                    @Override
                    public void OnRequestFinish() {

                    }

                    @Override
                    public String currentReqMsg() {
                        return "outputPieceByC";
                    }
                });
    }

    /**
     * 保存视频
     */
    private void saveVideo() {
        WorksFallItemData data = mVideoList.get(mPlayingPosition);
        // Starts from the item's default local path and switches to the preload cache file when
        // the video is already cached.
        data.localVideoPath = data.localVideoPath();
        PreloadManager manager = PreloadManager.getInstance(this);
        if (manager.isPreloaded(DownloadUtil.getNetAddress(data.video_path))) {
            try {
                // The preload play URL is turned into a file path through a URI. A malformed URI
                // or one that does not name a local file throws, and the default path is kept.
                data.localVideoPath = new File(new URI(manager.getPlayUrl(DownloadUtil.getNetAddress(data.video_path)))).getAbsolutePath();

            } catch (URISyntaxException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        showProgressDialog(false);
        WorksUtils.saveCompleteVideoToAlbum(getApplicationContext(), data, new DownloadUtil.OnDownloading() {
            @Override
            public void onDownloading(float progress) {
                // Progress callbacks may arrive off the main thread, and the dialog may already be
                // hidden and null, hence the UI-thread post and the null check.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != dialog) {
                            dialog.setText((int) progress);
                        }
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                hideProgressDialog();
            }

            @Override
            public void onStartToAlbum(File file) {
                BgerToastHelper.shortShow(getString(R.string.sample_download));
                hideProgressDialog();
            }
        });
    }

    /**
     * 显示进度dialog
     */
    private void showProgressDialog(boolean showProgress) {
        // An existing dialog is reused, so showProgress only applies when a new one is built; it
        // cannot be cancelled with the back key.
        if (null == dialog) {
            dialog = new BgerProgressDialog(showProgress, this, R.style.BgerLoadingDialog);
            dialog.setCancelable(false);
        }
        // Showing a dialog on a finishing activity is skipped; the dialog object is still kept in
        // the field.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 隐藏进度dialog
     */
    private void hideProgressDialog() {
        // On a finishing or destroyed activity the field is left as it is, so only a live screen
        // clears it for the next showProgressDialog.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 绑定点击事件，设置标题和保存横条
     */
    private void initOtherEvent(ReleaseTikFullAdapter.ViewHolder holder, WorksFallItemData data, int pos) {
        // Every button on the page shares this activity as its click listener, and onClick tells
        // them apart by view id.
        ReleaseFullController controller = holder.releaseFullController;
        bindOnClickLister(this, controller.release_edit, controller.release_download, controller.release_delete, controller.work_start_time, controller.work_end_time, controller.iv_back, controller.player_save_mask);
        // Users at VIP level 90 or above see the project and publish ids in the title; everyone
        // else gets an invisible title.
        if (getUser_2() != null && getUser_2().getVip_level() >= 90) {
            controller.title.setText("用户作品ID = " + data.project_id + "\n用户发布ID " + data.public_ids);
        } else {
            controller.title.setVisibility(View.INVISIBLE);
        }

        if (data.render_type != 31) {
            hasReadOneCompleVideo = true;
        }

        // 是否剔除了水印或者打开了蒙版
        if (data.render_type == 31 || String.valueOf(data.render_type).charAt(1) == '0') {
            // Hidden for render_type 31 or when the second digit is 0, as in 10, and shown for
            // values like 11.
            controller.player_save_mask.setVisibility(View.INVISIBLE);
        } else {
            controller.player_save_mask.setVisibility(View.VISIBLE);
        }
    }

    private void watchAd() {

    }

    /**
     * 显示输出成片对话框
     */
    private void showOutPutDialog(OutputPiece outputPiece, boolean clickRemoveWatermark, boolean clickUpdate1080, boolean isRender31) {
        // Reads the item at mPlayingPosition when the output-piece response arrives, which may
        // differ from the item that started the request if the user swiped.
        WorksFallItemData data = mVideoList.get(mPlayingPosition);
        if (data == null) {
            return;
        }
        BgerLogHelper.dq("ReleaseFullScreenActivity 显示输出成片对话框");
        outPutBottomDialog = new OutPutBottomDialog();
        // The bean passes !isRender31 and the item's render_type together with the user's and
        // template's VIP levels, so the dialog can decide what it offers.
        OutPutBottomBean bean = new OutPutBottomBean(getUser_2().getVip_level(), data.templet_level, outputPiece, !isRender31, data.project_id, data.templet_id, 0, data.render_type);
        bean.clickRemoveWatermark = clickRemoveWatermark;
        bean.clickUpdate1080 = clickUpdate1080;
        outPutBottomDialog.setData(bean);
        // Choosing to save the preview in the dialog runs saveVideo for the current item.
        outPutBottomDialog
                .savePreview(this::saveVideo)
                .show(getSupportFragmentManager(), OutPutBottomDialog.Tag);
    }


    /**
     * 根据功能类型请求Draft数据
     */
    public void requestDraftData(int draftID, WorksFallItemData worksPreviewItem, int flag, boolean isRemoveWaterMark, boolean isUpdate1080) {

        // Shows the loading dialog; both network paths below close it through their callbacks.
        showLoadingDialog(getString(R.string.please_waiting));
        // Either upgrade flag bypasses the draft cache entirely, so draftID and draftData are not
        // refreshed on this path.
        if (isRemoveWaterMark || isUpdate1080) {
            requestTempleUpdateData(isRemoveWaterMark, isUpdate1080);
        } else {
            BgerServiceHelper
                    .getBgerService()
                    .getPreviewDraftInfo(new RequestGetDraftDataModel(getUid(), getToken(), draftID))
                    .enqueue(new BgerNetCallBack<DraftData>() {
                        @Override
                        public void OnRequestError(String code, int errorType) {
                            BgerToastHelper.shortShow(R.string.server_busy);
                            hideLoadingDialog();
                            BgerLogHelper.e("++> Fragment_Works_Draft: 257 <++ 请求DraftData失败，" + code);
                        }

                        @Override
                        public void OnCode200(DraftData draftData) {
                            BgerLogHelper.dq("class ReleaseTikFullActivity, method OnCode200, line 690, 请求到草稿数据");
                            // Both fields are cached before responseSuccessProcess runs, because
                            // that method and event 354 read them from the fields rather than from
                            // parameters.
                            ReleaseTikFullActivity.this.draftData = draftData.data;
                            ReleaseTikFullActivity.this.draftID = draftID;
                            responseSuccessProcess(worksPreviewItem, flag, isRemoveWaterMark, isUpdate1080);
                        }

                        @Override
                        public void OnCode201(String object) {
                            super.OnCode201(object);
                            if (!StringUtils.isTrimEmpty(object)) {
                                BgerToastHelper.shortShow(object);
                            }
                        }

                        @Override
                        public Activity getCurrentActivity() {
                            return ReleaseTikFullActivity.this;
                        }

                        @Override
                        public String currentReqMsg() {
                            return "请求DraftData";
                        }

                        @Override
                        public void OnRequestFinish() {
                            hideLoadingDialog();
                        }

                        @Override
                        public void OnRequestFailure(String message) {
                            BgerToastHelper.shortShow(R.string.server_busy);
                            hideLoadingDialog();
                            BgerLogHelper.e("++> Fragment_Works_Draft: 257 <++ 请求DraftData失败，" + message);
                            BgerLogHelper.dq("Fragment_Works_Draft:请求草稿Data失败" + message);
                        }
                    });
        }
    }

    /**
     * 填充作品数据
     */
    private boolean fillHisData(int draft_id, String draft_data, int uploadProjectID, boolean isJump) {
        // Clears the singleton first so no data from an earlier work survives; the payload is
        // Base64 text that decodes to the JSON of an HkTemplateInfo.
        HkTemplateDataUtils.getInstance().clearAllData();
        String dataFromBase64 = GsonHelper.getFromBase64(draft_data);
        Gson gson = new Gson();
        HkTemplateInfo templateInfo = gson.fromJson(dataFromBase64, HkTemplateInfo.class);
        HkTemplateDataUtils.getInstance().setUserData(getUid(), getToken());

        // localDraftID links the server draft to a row in the local database; 0 or a negative
        // value means there is no local draft to look up.
        int localId = templateInfo.localDraftID;
        HkTemplateDataUtils.getInstance().setProject_id(uploadProjectID);
        HkTemplateDataUtils.getInstance().setNet_draft_id(draft_id);
        HkDraftInfo draftInfo = getDraft(localId);

        HkTemplateDataUtils.getInstance().setTemplateInfo(templateInfo);
        // Returns false only after handing off to the local draft's jumpToMake, so the caller must
        // not open the maker as well. For example, localId 5 found with isJump true returns false,
        // while isJump false always returns true.
        if (localId != 0 && draftInfo != null && isJump) {
            draftInfo.jumpToMake(this);
            return false;
        }
        return true;
    }

    private HkDraftInfo getDraft(int localId) {
        // Non-positive ids return null without querying the database.
        if (localId <= 0) {
            return null;
        }
        // Loads every saved draft through ActiveAndroid, newest local_id first, then keeps the
        // first row whose local_id matches.
        List<HkDraftInfo> infos = new Select().from(HkDraftInfo.class).orderBy("local_id DESC").execute();
        HkDraftInfo draftInfo = infos.stream()
                .filter(differentLocalIDDraft -> differentLocalIDDraft.local_id == localId)
                .findFirst()
                .orElse(null);
        if (draftInfo == null) {
            return null;
        }

        return draftInfo;
    }

    /**
     * 请求模板升级相关信息
     */
    private void requestTempleUpdateData(boolean isRemoveWaterMark, boolean isUpdate1080) {

        // Uses the item at mPlayingPosition for the project and template ids, not a parameter, so
        // the request follows whichever item is current.
        showLoadingDialog(getString(R.string.please_waiting));

        WorksFallItemData worksFallItemData = mVideoList.get(mPlayingPosition);

        RequestOutputPiece requestOutputPiece = new RequestOutputPiece(getUid(), getToken(), worksFallItemData.project_id, worksFallItemData.templet_id);

        BgerServiceHelper.getBgerService()
                .outputPiece(requestOutputPiece)
                .enqueue(new BgerNetCallBack<OutputPiece>() {
                    @Override
                    public void OnRequestError(String code, int errorType) {
                        BgerLogHelper.e("++> OutputActivity: 413 <++ 请求OutputPiece错误：" + code);
                        // The network error dialog's onClickQuit callback reissues this request
                        // with the same flags, and onClickAgain does nothing.
                        NetErrorDialogHelper.show(ReleaseTikFullActivity.this, getSupportFragmentManager(), 11);
                        NetErrorDialogHelper.setCallback(new NetErrorDialogHelper.SingleItemClickCallback() {
                            @Override
                            public void onClickQuit() {
                                requestTempleUpdateData(isRemoveWaterMark, isUpdate1080);
                            }

                            @Override
                            public void onClickAgain() {
                            }
                        });
                    }


                    @Override
                    public void OnCode200(OutputPiece object) {
                        BgerLogHelper.dq(" ReleaseTikFullActivity 请求到模板升级相关信息");
                        // Passes whether the item is render_type 31 so the dialog bean can turn
                        // off its matching option.
                        showOutPutDialog(object, isRemoveWaterMark, isUpdate1080, worksFallItemData.render_type == 31);
                        hideLoadingDialog();
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return ReleaseTikFullActivity.this;
                    }

                    @Override
                    public String currentReqMsg() {
                        return "请求OutputPiece";
                    }

                    @Override
                    public void OnRequestFinish() {
                        hideLoadingDialog();
                    }

                    @Override
                    public void OnRequestFailure(String message) {
                        BgerLogHelper.e("++> OutputActivity: 427 <++ 请求OutputPiece失败：" + message);
                        NetErrorDialogHelper.show(ReleaseTikFullActivity.this, getSupportFragmentManager(), 11);

                        NetErrorDialogHelper.setCallback(new NetErrorDialogHelper.SingleItemClickCallback() {
                            @Override
                            public void onClickQuit() {
                                requestTempleUpdateData(isRemoveWaterMark, isUpdate1080);
                            }

                            @Override
                            public void onClickAgain() {
                            }
                        });
                    }
                });
    }

    /**
     * 根据作品UI点击给出反应
     * 1----制作模板
     * 2----输出成片
     */
    private void responseSuccessProcess(WorksFallItemData data, int flag, boolean isRemoveWaterMark, boolean isUpdate1080) {
        // Flag 1 refills the project and opens MakeTempletActivity unless fillHisData already
        // handed off to a local draft; flag 2 goes on to the output dialog; any other flag does
        // nothing.
        if (flag == 1) {
            if (fillHisData(draftID, draftData, data.project_id, true)) {
                startActivity(new Intent(this, MakeTempletActivity.class));
            }
        } else if (flag == 2) {
            requestTempleUpdateData(isRemoveWaterMark, isUpdate1080);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void finger_drag_direction(String direction, String extra, int mPlayingPosition) {
        // The base handling runs first; the log is skipped when the position no longer points at
        // an item.
        super.finger_drag_direction(direction, extra, mPlayingPosition);
        if (!checkListSize(mVideoList, mPlayingPosition)) {
            return;
        }
        WorksFallItemData data = mVideoList.get(mPlayingPosition);
        if (data == null) {
            return;
        }

        LogUtil.logToServer(getUid(), getToken(), direction, extra, "播放器名称=" + "用户作品" + ", 模板ID=" + data.templet_id + ", 发布次数=" + data.publish_count);
    }

    @Override
    public void onDestroy() {
        // Ads are turned off before the base class tears the screen down.
        disableAd();
        super.onDestroy();
    }

    /**
     * 请求到了用户作品信息,刷新
     */
    public void addMoreData(List<WorksFallItemData> newList) {
        // job_status 2 items are dropped before appending. For example, a page of 20 with 3 such
        // items adds 17, and a page made up only of them changes nothing.
        if (newList.size() == 0) {
            return;
        }
        List<WorksFallItemData> temp = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            WorksFallItemData e = newList.get(i);
            if (e.job_status != 2) {
                temp.add(e);
            }
        }
        if (ListHelper.listIsEmpty(temp)) {
            return;
        }
        mVideoList.addAll(temp);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Stored for event 769, which only changes the background while this window has focus.
        this.hasFocu = hasFocus;
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 from downloadToAlbum is checked; the code 0 request from
        // downloadVideoFirst gets no follow-up here.
        if (requestCode == 1) {
            if (!SystemUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                BgerToastHelper.longShow(R.string.APP_PERMISSION_FAIL, 1);
            }
        }
    }

    /**
     * 播放当前位置的视频
     */
    @Override
    public void startPlay(int mPlayingPosition) {
        // Scans the pager's attached child views for the one whose holder position matches,
        // because the pager keeps only a few pages as child views.
        ViewGroup viewPager = getViewPager();
        if (viewPager == null) {
            return;
        }
        int childCount = getViewPager().getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewPager.getChildAt(i);
            BaseFullViewHolder holder = (BaseFullViewHolder) child.getTag();
            if (holder.mPosition == mPlayingPosition) {
                int type = holder.type;
                // A type 1 holder has a video view: it is given the preload manager's play URL for
                // the item, started, and has its buttons bound. A type 0 holder only records the
                // position and releases the shared player.
                if (type == 1) {
                    VideoView videoView = (VideoView) child.findViewById(R.id.video_view);
                    WorksFallItemData data = mVideoList.get(mPlayingPosition);
                    String playUrl = getmPreloadManager().getPlayUrl(DownloadUtil.getNetAddress(data.video_path));
                    BgerLogHelper.dq("当前播放的位置为" + DownloadUtil.getNetAddress(data.video_path) + "当前的工程ID = " + data.project_id);
                    videoView.setUrl(playUrl);
                    videoView.setTemple_type(mVideoList.get(mPlayingPosition).templet_type);
                    videoView.start();
                    this.mPlayingPosition = mPlayingPosition;
                    initOtherEvent((ReleaseTikFullAdapter.ViewHolder) holder, data, mPlayingPosition);
                } else if (type == 0) {
                    this.mPlayingPosition = mPlayingPosition;
                    VideoViewManager.instance().release();
                }
            }
        }
    }

    /**
     * Without storage permission this only asks for it and returns; after a grant the caller's
     * action has to be triggered again.
     */
    private void downloadVideoFirst(WorksFallItemData data, ThirdPartShareBean bean, boolean isPublish) {

        // -------------------- 存储权限 --------------------
        if (!SystemUtil.checkPermission(ReleaseTikFullActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtil.requestPermission(ReleaseTikFullActivity.this, 0, PermissionUtil.permissionTrans(Manifest.permission.WRITE_EXTERNAL_STORAGE), getString(R.string.permission_download_work), new PermissionListener() {
                @Override
                public void requestSuccess(boolean all, List<String> grantedPermissions, List<String> deniedPermissions) {

                }

                @Override
                public void requestFail(List<String> deniedPermissions) {

                }
            });
            return;
        }

        // -------------------- 清理缓存 --------------------

        showProgressDialog(false);
        // Any old copy at the item's local path is deleted first, so a failed copy never leaves a
        // stale file for publishing.
        String videopath = data.localVideoPath;
        File cacheFile = new File(videopath);
        if (cacheFile.exists()) {
            cacheFile.delete();
        }

        // -------------------- 复制预加载的视频 -------------------
        PreloadManager manager = PreloadManager.getInstance(ReleaseTikFullActivity.this);

        // Only a video already in the preload cache is copied. Its MD5 is stored on the item and
        // the publish or cover step runs with the progress dialog closed.
        if (manager.isPreloaded(DownloadUtil.getNetAddress(data.video_path))) {
            try {
                File source = new File(new URI(manager.getPlayUrl(DownloadUtil.getNetAddress(data.video_path))));
                if (FileUtils.copy(source, cacheFile)) {
                    data.video_md5 = FileHelper.getFileMd5String(cacheFile.getAbsolutePath());
                    hideProgressDialog();
                    if (isPublish) {
                        jumpPublic(mVideoList.indexOf(data), bean);
                    } else {
                        jumpToChangeCover(data);
                    }
                    return;
                }
            } catch (URISyntaxException | IllegalArgumentException | java.lang.StackOverflowError e) {
                e.printStackTrace();
            }
        }
        // Reached when the video was not preloaded, the copy failed or the cache URI could not be
        // read; the progress dialog closes and neither follow-up step runs.
        hideProgressDialog();
    }
}
