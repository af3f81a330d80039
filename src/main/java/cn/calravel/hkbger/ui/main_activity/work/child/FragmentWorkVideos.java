/*
 * Lists the user's video works in a paged, pull-to-refresh list and handles taps and long presses
 * according to each row's job_status. Loading goes through requestMyWorksFallList, which tracks
 * the current page in curPage and stores the server's extra job data in Config.jobState. On a
 * first-page load it may also open a one-time submit dialog. Single delete, batch delete and
 * move-back-to-edit requests each edit totalList or reload it, and every local removal is followed
 * by notifyDataSetChanged on the adapter. Per-position Timers in timerMap and taskMap restart the
 * refresh every minute until stopSchedule or onDestroy cancels them.
 */
package cn.calravel.hkbger.ui.main_activity.work.child;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.BaseRecyFragment;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.BgerProductAdapter;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.CustomDialogBean;
import cn.calravel.hkbger.bean.JobStateData;
import cn.calravel.hkbger.bean.JumpFullBean;
import cn.calravel.hkbger.bean.make.server_data.HkTemplateInfo;
import cn.calravel.hkbger.dialog.BottomDialog;
import cn.calravel.hkbger.dialog.CustomThirdDialog;
import cn.calravel.hkbger.dialog.RoundBlackDialog;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.listener.CustomDialogCallback;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.DraftData;
import cn.calravel.hkbger.network.WorksFallItemData;
import cn.calravel.hkbger.network.requestBean.RequestBatchDeleteModel;
import cn.calravel.hkbger.network.requestBean.RequestProjectJobModel;
import cn.calravel.hkbger.network.requestBean.RequestWorksFallItemDataModel;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.ReleaseTikFullActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.VIPActivity;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import cn.calravel.hkbger.utils.BgerCacheHelper;
import cn.calravel.hkbger.utils.BgerDialogHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.GoogleLoginManager;
import cn.calravel.hkbger.utils.GsonHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.SystemUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.ThreadMode;

/***
 * 视频面板
 */
public class FragmentWorkVideos extends BaseRecyFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener, BgerProductAdapter.ReleaseWorkListener {
    /**
     * Built in getAdapter over totalList, with this fragment registered as its click, long-click
     * and release-work listener.
     */
    public BgerProductAdapter bgerProductAdapter;
    /**
     * Periodic refresh timers keyed by adapter position, filled by startScheduleRefresh together
     * with taskMap; these are separate from the adapter's own timer map, which is keyed by
     * project_id.
     */
    public Map<Integer, Timer> timerMap = new HashMap<>();
    public Map<Integer, TimerTask> taskMap = new HashMap<>();
    /**
     * Rebuilt on each tap on a status-1 row and passed to the full-screen player, so it holds only
     * rows whose status is neither -1 nor 2.
     */
    public List<WorksFallItemData> tempList;
    public String TAG = "FragmentWorkVideos";

    //    ===================public=================
    @Override
    public View getLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_other, container, false);
    }

    @Override
    public void initOtherView(View PagerView) {
    }

    @Override
    public BaseMultiItemQuickAdapter getAdapter() {
        // The adapter is handed totalList; rows removed from totalList below show on screen only
        // after notifyDataSetChanged is called.
        bgerProductAdapter = new BgerProductAdapter(getActivity(), totalList);
        bgerProductAdapter.setReleaseWorkListener(this);
        bgerProductAdapter.setOnItemClickListener(this);
        bgerProductAdapter.setOnItemLongClickListener(this);
        return bgerProductAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        BgerLogHelper.dq(TAG + "onResume");
        // A list with at most one entry counts as not yet loaded, so coming back to the fragment
        // starts a refresh.
        if (null == totalList || totalList.size() <= 1) {
            refreshLayout.startRefresh();
        }
        // Either Config flag forces a scroll to the top plus a refresh; the flags are not reset
        // here, so each onResume refreshes again while they stay set.
        if (Config.hasComplateWork || Config.hasWorkFinishPush) {
            BgerLogHelper.dq("更新当前列表");
            recyclerView.smoothScrollToPosition(0);
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        BgerLogHelper.dq(TAG + "onSupportVisible");
    }

    /***
     * item点击事件
     * */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        // position indexes totalList directly and the element is cast to WorksFallItemData, so the
        // list must hold only that type.
        final WorksFallItemData itemData = (WorksFallItemData) totalList.get(position);
        int worksPreviewIndex = position;
        // Status -1 offers refresh or delete, 0 opens the waiting dialog, 1 opens full-screen
        // playback and 2 opens the delete sheet; any other value does nothing.
        switch (itemData.job_status) {
            case -1:
                // Render type 31 gets style 3 with a third action that moves the job back to
                // editing through reDrawJob; other render types get style 2 with only refresh and
                // delete.
                if (itemData.render_type == 31) {
                    String content = String.format(getString(R.string.work_time), itemData.update_time);
                    CustomDialogBean customDialogBean = new CustomDialogBean().withContent(content).withStyle(3).
                            withOneDismiss(true).withCancelDismiss(true).withTwoDismiss(true).
                            withOneBold(true).withOneContent(getString(R.string.refresh_state)).withTwoContent(getString(R.string.reback_toEdit)).withCancelContent(getResources().getString(R.string.works_delete)).
                            withOneBold(false).withOneColorRed(true);
                    DialogUtils.showCustomDialog(getActivity(), customDialogBean, new CustomDialogCallback() {
                        @Override
                        public void oneClick(String s) {
                            if (null != refreshLayout) {
                                refreshLayout.startRefresh();
                            }
                        }

                        @Override
                        public void cancelClick(String s) {
                            // Deletes by project_id on the server; the row leaves the local list
                            // only after a 200 answer.
                            requestDeleteJob(itemData.project_id, position);
                        }

                        @Override
                        public void twoClick(String s) {
                            reDrawJob(position, itemData);
                        }
                    });
                } else {
                    String content = String.format(getString(R.string.work_time), itemData.update_time);
                    CustomDialogBean customDialogBean = new CustomDialogBean().withContent(content).withStyle(2).
                            withOneDismiss(true).withCancelDismiss(true).
                            withOneContent(getString(R.string.refresh_state)).withOneBold(true).
                            withCancelContent(getResources().getString(R.string.works_delete)).
                            withOneColorRed(true);
                    DialogUtils.showCustomDialog(getActivity(), customDialogBean, new CustomDialogCallback() {
                        @Override
                        public void oneClick(String s) {
                            if (null != refreshLayout) {
                                refreshLayout.startRefresh();
                            }
                        }

                        @Override
                        public void cancelClick(String s) {
                            requestDeleteJob(itemData.project_id, position);
                        }
                    });
                }
                break;

            case 0:
                showWaitingSubmitDialog(position, itemData);
                break;
            case 1:
                Intent intent = new Intent(getContext(), ReleaseTikFullActivity.class);
                // Every row is scanned, not only the tapped one, because the player receives the
                // whole filtered list plus a start index into it.
                tempList = new ArrayList<>();
                tempList.clear();

                for (int i = 0; i < totalList.size(); i++) {
                    WorksFallItemData tikTikItemData = (WorksFallItemData) totalList.get(i);
                    // update_time must match this pattern; a parse failure leaves timestramp at 0,
                    // so the key then equals draft_id alone.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    long timestramp = 0;
                    try {
                        Date time = formatter.parse(tikTikItemData.update_time);
                        timestramp = time.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // draft_id and the timestamp are added as numbers before becoming a string.
                    // For example, draft_id 7 and timestramp 1000 give "1007", and this key also
                    // names the cached video file.
                    String md5Temp = "" + (tikTikItemData.draft_id + timestramp);
                    tikTikItemData.video_md5 = md5Temp;

                    String videoCachePath = new File(BgerCacheHelper.getBgerMediaPath(), md5Temp).getAbsolutePath();
                    tikTikItemData.localVideoPath = videoCachePath;

                    if (!StringUtils.isEmpty(videoCachePath)) {
                        File videoCacheFile = new File(videoCachePath);
                        // When the cached file already exists, its MD5 replaces the numeric key in
                        // video_md5, and a null result becomes an empty string.
                        if (videoCacheFile.exists()) {
                            String videoCacheMd5 = FileHelper.getFileMd5String(videoCachePath);//如果缓存文件存在，那么更换其md5的值
                            tikTikItemData.video_md5 = com.blankj.utilcode.util.StringUtils.null2Length0(videoCacheMd5);
                        }
                    }
                    //最后给filter 一下 如果数据有问题，则不加入数据集中
                    BgerLogHelper.dq("当前的jobStates = " + tikTikItemData.job_status);
                    // Rows with status -1 or 2 are left out of the player list, and each one
                    // before the tapped row moves the start index down by one. For example,
                    // tapping position 3 with status-2 rows at 0 and 2 gives worksPreviewIndex 1,
                    // which is the tapped row's index in tempList.
                    if (tikTikItemData.job_status == -1 || tikTikItemData.job_status == 2) {
                        if (i < position) {
                            worksPreviewIndex = worksPreviewIndex - 1;
                        }
                    } else {
                        tempList.add(tikTikItemData);
                    }
                }

                // The player opens at worksPreviewIndex within tempList, and curPage travels with
                // it so the number of loaded pages is known there.
                JumpFullBean jumpFullBean = new JumpFullBean(tempList, worksPreviewIndex);
                jumpFullBean.setCurPage(curPage);
                intent.putExtra("data", jumpFullBean);
                startActivity(intent);
                // Records which fragment opened the full-screen player.
                Config.last_frgament_to_full = FragmentWorkVideos.class.getSimpleName();
                break;
            case 2:
                showDeleteDialog(position, 2);
                break;
        }
    }

    /***
     * 等待投稿预览
     * */
    private void showWaitingSubmitDialog(final int position,
                                         final WorksFallItemData itemData) {
        // Config.jobState is filled from the extra data of the last list response; before any
        // response arrives, the limit shown defaults to 1.
        JobStateData jobState = Config.jobState;
        int max_rendering_count;
        if (jobState == null) {
            max_rendering_count = 1;
        } else {
            max_rendering_count = jobState.max_rendering_count;

        }
        CustomDialogBean customDialogBean = new CustomDialogBean();
        // The format string consumes max_rendering_count twice.
        String descContent = String.format(getString(R.string.generate_wait_click_desc), max_rendering_count, max_rendering_count);
        // Render type 31 uses the four-button style with an extra back-to-edit action. In both
        // branches the delete action goes through deleteConfirmDialog, which deletes
        // Config.jobState.will_delete_project_id rather than this row.
        if (itemData.render_type == 31) {
            customDialogBean.withStyle(4).withCancelContent(getResources().getString(R.string.cancel)).
                    withOneContent(getString(R.string.join)).
                    withTwoContent(getString(R.string.reback_toEdit)).withThreeContent(getString(R.string.delete_the_preview)).
                    withContent(descContent).withCancelable(true).withCancelDismiss(true);
            DialogUtils.showCustomDialog(getActivity(), customDialogBean, new CustomDialogCallback() {

                @Override
                public void oneClick(String s) {
                    // The join action opens the VIP screen.
                    Intent intent = new Intent(getActivity(), VIPActivity.class);
                    startActivity(intent);
                }

                @Override
                public void twoClick(String s) {
                    super.twoClick(s);
                    // Moves the job back to editing, which first removes the row from the local
                    // list.
                    reDrawJob(position, itemData);
                }

                @Override
                public void threeClick(String s) {
                    super.threeClick(s);
                    //删除草稿侧数据
                    deleteConfirmDialog();
                }
            });
        } else {
            customDialogBean.withStyle(3).withCancelContent(getResources().getString(R.string.cancel)).
                    withOneContent(getString(R.string.join)).
                    withTwoContent(getString(R.string.delete_the_preview)).
                    withContent(descContent).withCancelable(true).withCancelDismiss(true);
            DialogUtils.showCustomDialog(getActivity(), customDialogBean, new CustomDialogCallback() {

                @Override
                public void oneClick(String s) {
                    Intent intent = new Intent(getActivity(), VIPActivity.class);
                    startActivity(intent);
                }

                @Override
                public void twoClick(String s) {
                    super.twoClick(s);
                    //删除草稿侧数据
                    deleteConfirmDialog();
                }
            });
        }
    }

    /***
     * 撤回进入编辑
     * to draft
     * */
    private void reDrawJob(int position, WorksFallItemData itemData) {
        //to draft
        totalList.remove(position);
        // The row was removed from totalList just above, before the server call, so it disappears
        // even if withDrawJob fails; a 304 answer then refreshes the list. Stopping the adapter's
        // timer for this project_id keeps it from updating a row that is gone.
        bgerProductAdapter.stopUploadProgressTimer(itemData, itemData.project_id);//关闭列表的定时器
        bgerProductAdapter.notifyDataSetChanged();
        withDrawJob(itemData.project_id, itemData.draft_id);
    }

    /***
     * 长按事件
     * */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Uses the same direct index into totalList as onItemClick.
        WorksFallItemData itemData = (WorksFallItemData) totalList.get(position);
        // Status 0 and -1 rows have no long-press action. For those rows, returning false leaves
        // the event unconsumed.
        switch (itemData.job_status) {

            case 0://该稿件还未投稿，无法处理
                break;
            case 1:
                showDeleteDialog(position, 1);
                break;
            case 2:
                showDeleteDialog(position, 2);
                break;
        }
        // Returning true consumes the long press only for rows that opened a dialog, which are
        // statuses 1 and 2.
        return itemData.job_status == 1 || itemData.job_status == 2;
    }

    /***
     * 删除
     * */
    private void showDeleteDialog(final int position, int full) {
        // full goes straight to BottomDialog: 1 comes from a long press on a status-1 row, and 2
        // comes from a status-2 row after either a tap or a long press.
        BottomDialog deleteDialog = new BottomDialog(full);
        deleteDialog.setDeleteListener(new BottomDialog.OnDeleteClickListener() {
            @Override
            public void onCancelClick() {
                // Every choice in the sheet first clears the row highlight with -1.
                setDraftsLight(-1);
            }

            @Override
            public void onDeleteClick() {
                setDraftsLight(-1);
                // The third argument selects the action in showWorksDeleteDialog: 1 deletes this
                // row and 2 deletes in batch.
                showWorksDeleteDialog(position, getString(R.string.need_delete_draft), 1);
            }

            @Override
            public void onDeleteAllClick() {
                setDraftsLight(-1);
                showWorksDeleteDialog(position, getString(R.string.delete_all_works), 2);
            }
        });
        deleteDialog.show(getFragmentManager(), BottomDialog.Tag);
    }

    private void setDraftsLight(int position) {
        // -1 is passed as the light position to clear the highlight, and then the whole list is
        // redrawn.
        bgerProductAdapter.setLightPosition(position);
        bgerProductAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshData() {
        // A refresh always restarts at page 1 and passes flag 1, which preRequest, requestFinish
        // and the submit-dialog check all treat as a refresh.
        curPage = 1;
        uploadRefreshLog();
        requestMyWorksFallList(curPage, false,1);
    }

    @Override
    public void onLoadMoreData() {
        // curPage advances before the request; OnRequestFailure steps it back when that page is
        // still current.
        curPage++;
        uploadLoadMoreLog();
        requestMyWorksFallList(curPage, true, 2);
    }

    @Override
    public void refreshRendingWork() {
        // Guarded because refreshLayout may be null. Besides refresh requests from the adapter,
        // the schedule timers and a 304 answer in withDrawJob also call this.
        if (null != refreshLayout) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    public String getLogData() {
        return null;
    }

    @Override
    public String getActivityName() {
        return null;
    }

    @Override
    public String footer_no_more_temple() {
        return getString(R.string.no_more_works);
    }

    @Override
    public String footer_no_temple() {
        return getString(R.string.no_works);
    }

    //    =====================private=====================
    private void requestMyWorksFallList(int page, boolean needAddData, int requestFlag) {
        BgerLogHelper.dq(TAG + "requestMyWorksFallList");
        // requestFlag 1 means a refresh and 2 means a load-more; the same value reaches
        // requestFinish in OnRequestFinish.
        preRequest(requestFlag);
        // Requests 20 items per page for the current user and channel.
        BgerServiceHelper.getBgerService()
                .getUserWorkFallList(new RequestWorksFallItemDataModel(getUid(), getToken(), Config.FINAL_CHANNEL, page, 20))
                .enqueue(new BgerNetCallBack<List<WorksFallItemData>>() {
                    @Override
                    public void getExData(Object extra) {
                        super.getExData(extra);
                        try {
                            String modelGson = GsonHelper.getModelGson(extra);
                            JobStateData jobData = (JobStateData) GsonHelper.json2Object(modelGson, JobStateData.class);
                            if (null != jobData) {
                                Config.jobState = jobData;
                                BgerLogHelper.dq("当前的jobState = " + jobData.toString());
                            }
                        } catch (ClassCastException e) {
                            //不处理改code
                        }
                    }

                    @Override
                    public void OnCode200(List<WorksFallItemData> data) {
                        isLoading = false;
                        // The submit-dialog check runs only on refreshes, and only while
                        // Config.IS_INTERACTIONAD_NEED_SHOW is true; calSubmitDialog clears the
                        // flag once it shows the dialog.
                        if (requestFlag == 1 && Config.IS_INTERACTIONAD_NEED_SHOW) {
                            BgerLogHelper.dq(TAG + "计算是否弹出");
                            calSubmitDialog(data);
                        } else if (!Config.IS_INTERACTIONAD_NEED_SHOW) {
                            BgerLogHelper.dq(TAG + "是否弹出插屏关闭");

                        }
                        //需要处理请求的对应事件
                        refreshUI(data, needAddData);
                    }

                    @Override
                    public void OnRequestError(String errMsg, int code) {
                        // An error answer only logs; unlike OnRequestFailure, curPage is not
                        // rolled back here.
                        BgerLogHelper.e("++> FragmentWorkVideos: <++ 请求getUserWorkFallList错误：" + errMsg);
                    }

                    @Override
                    public void OnRequestFailure(String throwable) {
                        BgerLogHelper.e("++> FragmentWorkVideos: <++ 请求成片错误：" + throwable);
                        // Rolls back only a load-more whose page is still current. For example,
                        // curPage 3 after a failed onLoadMoreData becomes 2, so the next load-more
                        // asks for page 3 again. A refresh that already reset curPage to 1 is left
                        // alone.
                        if (requestFlag == 2 && curPage == page) {
                            curPage--;
                        }
                        BgerToastHelper.longShow(R.string.server_busy);
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return getActivity();
                    }

                    @Override
                    public void OnRequestFinish() {
                        // Runs after every outcome, pairing requestFinish(requestFlag) with the
                        // preRequest call made before the request.
                        requestFinish(requestFlag);
                    }

                    @Override
                    public String currentReqMsg() {
                        return "请求getUserWorkFallList";
                    }
                });
    }

    /***
     * 生成数据后如果弹出session 弹出介入广告
     * */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void calSubmitDialog(List<WorksFallItemData> data) {
        // The check needs the adapter, to read its timer map, and at least one row.
        if (ListHelper.listIsEmpty(data) || bgerProductAdapter == null) {
            BgerLogHelper.dq(TAG + "adapter 或者data== null");
            return;
        }
        // Keeps rows with status -1 or 0.
        List<WorksFallItemData> list = data.stream().
                filter(item -> item.job_status == -1 || item.job_status == 0).
                collect(Collectors.toList());
        if (ListHelper.listIsEmpty(list)) {
            BgerLogHelper.dq(TAG + "Rending 数为0");
            return;
        }
        // The adapter's timer map is keyed by project_id; a pending row with no timer there has
        // not been tracked yet.
        Map<Integer, Timer> integerTimerMap = bgerProductAdapter.getTimerMap();
        if (integerTimerMap == null) {
            BgerLogHelper.dq(TAG + " map 为空");
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            WorksFallItemData bourbonFallItemData = list.get(i);
            Timer timer = integerTimerMap.get(bourbonFallItemData.project_id);
            // The flag is cleared before the dialog opens, so one call shows at most one dialog,
            // for the first untracked pending row. Later list loads skip the check while the flag
            // stays false.
            if (null == timer && Config.IS_INTERACTIONAD_NEED_SHOW) {//原先缓存定时器中无该项目的存在，那么展示弹窗
                Config.IS_INTERACTIONAD_NEED_SHOW = false;
                showSubMitDialog(String.valueOf(bourbonFallItemData.render_time));
            }
        }
    }

    /***
     * 显示submit弹窗
     * */
    @Override
    public void showSubMitDialog(String renderTime) {
        BgerLogHelper.dq("展现SubmitDialog");
        RoundBlackDialog roundBlackDialog = new RoundBlackDialog();
        // Closing the dialog through its back listener leads to googleLoginDialog.
        roundBlackDialog.setExistMode(2);
        roundBlackDialog.setRenderTime(renderTime);
        roundBlackDialog.setRoundDialogBackListener(this::googleLoginDialog);
        roundBlackDialog.show(getFragmentManager(), "ProRoundDialog");
    }

    /***
     * 检查是否显示Google登录弹窗
     * */
    private void googleLoginDialog() {
        // The prompt shows only while the stored preference is true, which is its default, and
        // SystemUtil.isBindToGoogle reports false.
        boolean bool = SPUtils.getInstance().getBoolean("sp_key_google_login_dialog", true);
        if (bool && !SystemUtil.isBindToGoogle()) {
            CustomThirdDialog customThirdDialog = new CustomThirdDialog();
            customThirdDialog.setStr("", getString(R.string.bind_google_content), getString(R.string.bind_id), getString(R.string.cancel), getString(R.string.never_notice));
            customThirdDialog.setListener(new CustomThirdDialog.CustomThirdListener() {
                @Override
                public void secondClick() {
                }

                @Override
                public void topClick() {
                    // Starts Google sign-in through GoogleLoginManager with the host activity and
                    // the value 11.
                    GoogleLoginManager.initGoogle(getActivity(), 11);
                }

                @Override
                public void thirdClick() {
                    // Storing false stops this prompt from showing on any later call.
                    SPUtils.getInstance().put("sp_key_google_login_dialog", false);

                }
            });
            customThirdDialog.show(getFragmentManager(), "CustomThirdDialog");
        }
    }

    private void requestDeleteJob(int projectId, int position) {
        // The loading dialog stays up until OnRequestFinish hides it, whatever the outcome.
        BgerDialogHelper.showLoadingDialog(getString(R.string.please_waiting));
        BgerServiceHelper.getBgerService()
                .deleteProject(new RequestProjectJobModel(getUid(), getToken(), projectId))
                .enqueue(new BgerNetCallBack<Object>() {
                    @Override
                    public void OnCode200(Object data) {
                        // Removes the row locally first, then refreshes so that the list matches
                        // the server.
                        deleteWrok(position);
                        BgerToastHelper.shortShow(getString(R.string.delete_success), 0);
                        if (null != refreshLayout) {
                            refreshLayout.startRefresh();
                        }
                    }

                    @Override
                    public void OnRequestError(String errMsg, int code) {
                        BgerLogHelper.e("++> FragmentWorkVides: <++ 请求删除成片错误：" + errMsg);
                        BgerToastHelper.shortShow(getString(R.string.delete_fail), 0);
                    }

                    @Override
                    public void OnRequestFailure(String throwable) {
                        BgerLogHelper.e("++> FragmentWorkVides: <++ 请求删除成片失败：" + throwable);
                        BgerToastHelper.shortShow(R.string.server_busy);
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return getActivity();
                    }

                    @Override
                    public void OnRequestFinish() {
                        BgerDialogHelper.hideLoadingDialog();
                    }

                    @Override
                    public String currentReqMsg() {
                        return "请求删除成片";
                    }
                });
    }

    /***
     * 显示删除稿件弹框
     * */
    private void showWorksDeleteDialog(int position, String content, int full) {
        CustomDialogBean customDialogBean = new CustomDialogBean().withStyle(2).
                withCancelContent(getString(R.string.cancel)).withOneContent(getString(R.string.works_delete)).
                withContent(content).withCancelable(true).withCancelDismiss(true);
        DialogUtils.showCustomDialog(getActivity(), customDialogBean, new CustomDialogCallback() {
            @Override
            public void oneClick(String s) {
                // full 2 deletes in batch and ignores position. Otherwise the row's project_id is
                // read from totalList at the moment the user confirms.
                if (full == 2) {
                    requestDeleteAllExpireWork();
                } else {
                    requestDeleteJob(((WorksFallItemData) totalList.get(position)).project_id, position);
                }
            }
        });
    }

    /***
     * 从列表中删除作品
     * */
    private void deleteWrok(int position) {
        // Out-of-range positions skip the local removal, including -1 from deleteConfirmDialog
        // when no row matches; the caller's refresh still reloads the list.
        if (position >= 0 && position < totalList.size()) {
            WorksFallItemData worksFallItemData = (WorksFallItemData) totalList.get(position);
            // Rows with publish_count above 0 also post event code 1058 on the default EventBus.
            if (worksFallItemData.publish_count > 0) {
                EventBus.getDefault().post(new BaseEventBus(1058, ""));
            }
            // Status -1 rows have entries in the adapter's maps keyed by project_id, and removeMap
            // drops them before the row is removed.
            if (worksFallItemData.job_status == -1) {
                bgerProductAdapter.removeMap(worksFallItemData, worksFallItemData.project_id);
            }
            totalList.remove(position);
            bgerProductAdapter.notifyDataSetChanged();
            // Hides the loading dialog here as well; OnRequestFinish hides it again afterwards.
            BgerDialogHelper.hideLoadingDialog();
        }
    }

    @Override
    public void startSchedule(final int position) {
        startScheduleRefresh(position);
    }

    private void startScheduleRefresh(int position) {
        BgerLogHelper.dq("启动自动周期刷新");
        // Each adapter position gets one timer; a position that already holds a timer or a task is
        // not scheduled again.
        if (null == taskMap.get(position) && null == timerMap.get(position)) {//尚未启动周期刷新
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    BgerLogHelper.dq("周期刷新");
                    refreshRendingWork();
                }
            };
            // The first run is immediate (delay 0), then one follows every 60000 ms, that is once
            // a minute. Each run calls refreshRendingWork from the Timer's own thread.
            timer.schedule(timerTask, 0, 60000);
            timerMap.put(position, timer);
            taskMap.put(position, timerTask);
        }
    }

    @Override
    public void stopSchedule(int position) {
        stopRefreshProgressTimer(position);
    }

    @Override
    public void onDestroy() {
        // Cancels every timer before the fragment is destroyed, so no task keeps starting
        // refreshes afterwards.
        for (Timer timer : timerMap.values()) {
            timer.cancel();
        }
        timerMap.clear();
        taskMap.clear();
        super.onDestroy();
    }

    private void stopRefreshProgressTimer(int position) {
        BgerLogHelper.dq("删除自动刷新逻辑-->" + position);
        // Purging and then cancelling the Timer stops its future runs; cancelling the task stops
        // it as well. A position with neither does nothing.
        TimerTask timerTask = taskMap.get(position);
        Timer timer = timerMap.get(position);

        if (null != timer) {
            timer.purge();
            timer.cancel();
            taskMap.remove(position);
        }

        if (null != timerTask) {
            timerTask.cancel();
            timerMap.remove(position);
        }
    }
    /***
     * 进入编辑界面
     * */
    private void withDrawJob(int projectId, final int draftId) {
        // Asks the server to move the job back to a draft; a 200 answer carries the project data
        // needed to reopen the editor.
        BgerDialogHelper.showLoadingDialog(getString(R.string.please_waiting));
        BgerServiceHelper.getBgerService().backToDraft(new RequestProjectJobModel(getUid(), getToken(), projectId))
                .enqueue(new BgerNetCallBack<DraftData>() {

                    @Override
                    public void OnCode201(String msg) {
                        // A 201 answer only shows the server's message, and only when it is not
                        // empty.
                        super.OnCode201(msg);
                        if (!StringUtils.isEmpty(msg)) {
                            BgerToastHelper.shortShow(msg);
                        }
                    }

                    @Override
                    public void OnRequestError(String errMsg, int code) {
                        // Code 304 shows the server's message and refreshes the list, because
                        // reDrawJob already removed the row locally; every other code shows the
                        // busy toast.
                        if (code == 304) {
                            BgerToastHelper.shortShow(errMsg);
                            refreshRendingWork();
                        } else {
                            BgerToastHelper.shortShow(R.string.server_busy);
                        }
                        BgerLogHelper.e("++> Fragment_Works_Draft: 257 <++ 请求DraftData失败，" + errMsg);
                    }

                    @Override
                    public void OnRequestFailure(String throwable) {
                        BgerToastHelper.shortShow(R.string.server_busy);
                        BgerLogHelper.e("++> Fragment_Works_Draft: 257 <++ 请求DraftData失败，" + throwable);
                        BgerLogHelper.dq("Fragment_Works_Draft:请求草稿Data失败" + throwable);
                    }

                    @Override
                    public void OnRequestFinish() {
                        BgerDialogHelper.hideLoadingDialog();
                    }

                    @Override
                    @RequiresApi(api = 26)
                    public void OnCode200(DraftData data) {
                        /***
                         * 获取到工程数据
                         * */
                        BgerLogHelper.dq("class ReleaseTikFullActivity, method OnCode200, line 690, 请求到草稿数据");
                        // data.data holds Base64 text; the decoded JSON is read as an
                        // HkTemplateInfo.
                        String base64 = data.data;
                        String draftDataJson = GsonHelper.getFromBase64(base64);
                        HkTemplateInfo templateInfo = new Gson().fromJson(draftDataJson, HkTemplateInfo.class);
                        // The shared template holder is cleared before the new info is set, so the
                        // editor opened next starts from this draft alone.
                        HkTemplateDataUtils.getInstance().clearAllData();
                        HkTemplateDataUtils.getInstance().setTemplateInfo(templateInfo);
                        Intent intent = new Intent(getActivity(), MakeTempletActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return null;
                    }

                    @Override
                    public String currentReqMsg() {
                        return "请求DraftData";
                    }
                });
    }

    /**
     * 删除对应的记录
     * */
    private void deleteConfirmDialog() {
        CustomDialogBean customDialogBean = new CustomDialogBean().withStyle(2).
                withContent(getString(R.string.need_delete_draft)).withOneColorRed(true).
                withCancelContent(getResources().getString(R.string.cancel)).
                withOneContent(getResources().getString(R.string.works_delete));
        DialogUtils.showCustomDialog(getActivity(), customDialogBean, new CustomDialogCallback() {

            @Override
            public void oneClick(String s) {
                // Deletes the project named by Config.jobState.will_delete_project_id, not the
                // tapped row; nothing happens if no job state has been received.
                if (null != Config.jobState) {
                    int position = -1;
                    // Searches totalList for that project so deleteWrok can drop its row; position
                    // stays -1 when the project is not loaded.
                    for (int i = 0; i < totalList.size(); i++) {
                        if (((WorksFallItemData) totalList.get(i)).project_id == Config.jobState.will_delete_project_id) {
                            position = i;
                            break;
                        }
                    }
                    requestDeleteJob(Config.jobState.will_delete_project_id, position);
                }
            }
        });
    }

    private void requestDeleteAllExpireWork() {
        // The batch delete goes through RequestBatchDeleteModel's own req call rather than the
        // service helper.
        new RequestBatchDeleteModel(getUid(), getToken()).req(new BgerNetCallBack<String>() {
            @Override
            public void OnCode200(String data) {
                BgerToastHelper.shortShow(R.string.delete_success, 0);
                // On success, reloads page 1 directly with flag 1 instead of going through
                // refreshLayout.
                curPage = 1;
                requestMyWorksFallList(curPage, false, 1);
            }

            @Override
            public void OnRequestError(String errMsg, int code) {
                BgerToastHelper.shortShow(R.string.delete_fail, 1);
            }

            @Override
            public void OnRequestFailure(String throwable) {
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


    public static FragmentWorkVideos newInstance() {
        // Creates the fragment with an empty arguments bundle.
        Bundle args = new Bundle();
        FragmentWorkVideos fragment = new FragmentWorkVideos();
        fragment.setArguments(args);
        return fragment;
    }
    /*********************************其他界面通知时间********************************/
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void WorkVideoEvnet(BaseEventBus bus) {
        // Runs on the main thread for each posted BaseEventBus; only code 593 has an effect, which
        // is to start a refresh.
        int code = bus.getCode();
        switch (code) {
            case 593:
                if (null != refreshLayout) {
                    refreshLayout.startRefresh();
                }
                break;
        }
    }

}
