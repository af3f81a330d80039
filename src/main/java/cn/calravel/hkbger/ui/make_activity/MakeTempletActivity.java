/*
 * Drives the template-editing screen: it loads the template held in the shared HkTemplateDataUtils
 * singleton through MakePresenter and shows its slots in a list, with a video header on top and a
 * music view as the footer. It then downloads the music and videos, plays the result and keeps the
 * header progress and the highlighted slot in step with playback. Saving as a draft (15), a
 * preview (16) or a finished work (17) passes through inputProjectName, a chain of checks that
 * each stop at a dialog, and ends in jumpToWorks. Upload progress, slot taps and upload results
 * arrive as BaseEventBus codes in showMakeTempletEventBus. Most state lives in the singleton and
 * in static Config and GuideUtils fields, so opening this screen resets several of them.
 */
package cn.calravel.hkbger.ui.make_activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.CustomDialogBean;
import cn.calravel.hkbger.bean.HkMaterialEditBean;
import cn.calravel.hkbger.bean.MakeGuideModel;
import cn.calravel.hkbger.bean.jumpModel.OutPutBottomBean;
import cn.calravel.hkbger.bean.jumpModel.TempleFullBottomDataModel;
import cn.calravel.hkbger.bean.make.server_data.HkAudioInfo;
import cn.calravel.hkbger.bean.make.server_data.HkSlotInfo;
import cn.calravel.hkbger.bean.make.server_data.HkTemplateInfo;
import cn.calravel.hkbger.bean.make.ui_data.adapter.BgerHkSlotAdapter;
import cn.calravel.hkbger.db.HkDraftInfo;
import cn.calravel.hkbger.dialog.BgerProgressDialog;
import cn.calravel.hkbger.dialog.BottomDialog;
import cn.calravel.hkbger.dialog.CustomThirdDialog;
import cn.calravel.hkbger.dialog.OutPutBottomDialog;
import cn.calravel.hkbger.dialog.ValidMediaDialog;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.FragmentJumpEvent;
import cn.calravel.hkbger.eventbus.HkSlotClickEvent;
import cn.calravel.hkbger.eventbus.MakeTempletPlayEvent;
import cn.calravel.hkbger.eventbus.OutPutEvent;
import cn.calravel.hkbger.eventbus.UploadCallBackjEvent;
import cn.calravel.hkbger.listener.CustomDialogCallback;
import cn.calravel.hkbger.maketake.downloadFlow.DownVideoWorker;
import cn.calravel.hkbger.maketake.downloadFlow.DownloadFlow;
import cn.calravel.hkbger.maketake.downloadFlow.DownloadMusicWorker;
import cn.calravel.hkbger.maketake.downloadFlow.DownloadNode;
import cn.calravel.hkbger.maketake.downloadFlow.Node;
import cn.calravel.hkbger.maketake.fast_refine.FastRefineTask;
import cn.calravel.hkbger.maketake.uploadTask.UploadManager;
import cn.calravel.hkbger.network.OutputPiece;
import cn.calravel.hkbger.network.Preview_info;
import cn.calravel.hkbger.ui.fullscreenactivity.MakeFullscreenActiivty;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.TemplateTikFullActivity;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.BcoinActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.VIPActivity;
import cn.calravel.hkbger.ui.make_activity.child.SelectMediaActivity;
import cn.calravel.hkbger.ui.make_activity.child.SelectMusicActivity;
import cn.calravel.hkbger.ui.make_activity.mvp.presenter.BasePresenter;
import cn.calravel.hkbger.ui.make_activity.mvp.presenter.MakePresenter;
import cn.calravel.hkbger.ui.make_activity.mvp.view.MakeView;
import cn.calravel.hkbger.utils.ActivityControl;
import cn.calravel.hkbger.utils.ActivityJumpHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DensityUtil;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.GuideUtils;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.NoQuickClick;
import cn.calravel.hkbger.utils.StorageUtils;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.utils.TimeHelper;
import cn.calravel.hkbger.utils.UiUtils;
import cn.calravel.hkbger.view.BgerHkMakeMusicView;
import cn.calravel.hkbger.view.BgerVideoView;
import cn.calravel.hkbger.view.MakeHeaderVideoView;
import cn.calravel.hkbger.view.NoDoubleClickListener;

import com.danikula.videocache.file.Md5FileNameGenerator;
import com.github.lzyzsd.circleprogress.DonutProgress;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.ThreadMode;

//模板制作页面
@RequiresApi(api = 26)
public class MakeTempletActivity extends BaseMakeActivity implements ValidMediaDialog.ValidMediaListener, MakeView, AbsListView.OnScrollListener, BgerProgressDialog.ProgressBackListener, View.OnTouchListener, NoDoubleClickListener.OnDoubleClick, MakeHeaderVideoView.MakeHeaderListener, BgerVideoView.MakeVideoListener, BottomDialog.OnSaveClickListener {

    public ListView make_list_view;
    public BgerHkSlotAdapter adapter;
    public BgerHkMakeMusicView make_audio;
    public View iv_back;
    public BgerVideoView vv_make_video;
    /**
     * Progress dialog for downloads, refining and uploads. showProgressDialog creates it when
     * needed, while hideProgressDialog and onDestroy set it to null, so every reader checks it for
     * null first.
     */
    public BgerProgressDialog dialog;
    public DonutProgress make_crop_video_progress;
    public RelativeLayout video_layout;
    public RelativeLayout make_progress_re;
    public RelativeLayout make_title_layout;
    public MakeHeaderVideoView header_header;
    public RelativeLayout make_video_layout;
    public ImageView img_cover;
    /**
     * Floating copy of the list header, shown over the video only while it plays. It gets the same
     * template info, covers, progress and slot id as header_header, the copy that scrolls inside
     * the list.
     */
    public MakeHeaderVideoView top_header;
    /**
     * Set by onScroll once the list header has scrolled past the video height; whenVideoPause uses
     * it to restore the dark title after playback stops.
     */
    public boolean isDarkTitleMode;
    /**
     * Template video path saved by initAudioData; showDimissDialog needs it to cancel that
     * download and to find its cache file.
     */
    public String videoPath;
    public LinearLayout make_play_layout;
    public TextView tv_save;
    public NoDoubleClickListener doubleClickListener;
    public MakePresenter makePresenter;
    public HkTemplateDataUtils mTemplateUtils;
    /**
     * Once the user allows media upload on this screen, inputProjectName skips the permission
     * check for every later save.
     */
    public boolean haveShowAgreeUploadMedia;
    /**
     * True while a FastRefineTask is running; cancelDownloadAndExit uses it to choose between the
     * cancel-refine and the cancel-download dialog.
     */
    public boolean isInFastCrop;
    public FastRefineTask fastRefineTask;
    public View paddingView;
    public OutPutBottomDialog outPutBottomDialog;
    /**
     * Mirrors the template's modified state as it was when showTempleUI ran; setRangSeekProgress
     * only syncs the playing slot to the list when this is true.
     */
    public boolean isModifyed;
    /**
     * Once true, the download-flow callbacks in initAudioData return at once, so a cancelled
     * download can no longer touch the dialogs or the player.
     */
    public boolean isCancelDownload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hk_make_temple);
        // Must run before initView, which writes index 3 of GuideUtils.makeGuideList and so needs
        // the four-entry list created here.
        makeGuideInit();
        initView();
        // initData calls makePresenter.loadTempleData, so makePresenter must already be assigned
        // by loadMvp when this runs.
        initData();
        initEvent();
        // greenrobot EventBus throws if the same subscriber registers twice, so registration
        // happens only when it has not been done already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Back, save and the play bar go through NoDoubleClickListener and reach onDoubleClick;
     * play_view uses the plain onClick. List scroll and touch events drive the title style and
     * pause the video.
     */
    public void initEvent() {
        make_list_view.setOnScrollListener(this);
        make_list_view.setOnTouchListener(this);
        doubleClickListener = new NoDoubleClickListener(this);
        bindOnClickLister(doubleClickListener, new View[]{iv_back, tv_save, make_play_layout});
        findViewById(R.id.play_view).setOnClickListener(this);
        top_header.setListener(this);
        header_header.setListener(this);
        vv_make_video.setMakeVideoListener(this);
    }

    public void initData() {
        if (ActivityUtils.isActivityExistsInStack(SelectMusicActivity.class)) {
            ActivityUtils.finishActivity(SelectMusicActivity.class);
        }
        // A draft passed in the intent is loaded into the singleton before loadTempleData, so the
        // presenter builds the screen from the draft rather than from a fresh template.
        HkDraftInfo extra = (HkDraftInfo) getIntent().getSerializableExtra(Config.DRAFT_TAG);
        if (extra != null) {
            HkTemplateDataUtils.getInstance().setDraftDataItem(extra);
        }
        // A global flag in Config, reset every time this screen opens.
        Config.isCutReplace = false;
        makePresenter.loadTempleData();
    }

    public void initView() {
        // Must come first: on notched devices the layout rules set below place views under
        // paddingView's id.
        setPaddingView();
        make_list_view = (ListView) findViewById(R.id.make_listview);
        make_audio = new BgerHkMakeMusicView(this);
        vv_make_video = (BgerVideoView) findViewById(R.id.make_video);
        iv_back = findViewById(R.id.make_left_back);
        tv_save = (TextView) findViewById(R.id.make_right_save);
        make_list_view.setOverScrollMode(AbsListView.OVER_SCROLL_NEVER);
        make_progress_re = (RelativeLayout) findViewById(R.id.make_progress_re);
        make_crop_video_progress = (DonutProgress) findViewById(R.id.make_progress);
        header_header = new MakeHeaderVideoView(this);
        top_header = findViewById(R.id.top_header);
        make_video_layout = findViewById(R.id.make_video_layout);
        img_cover = findViewById(R.id.iv_make_video_cover);
        make_title_layout = findViewById(R.id.make_title_layout);
        make_play_layout = findViewById(R.id.make_play_layout);
        // The video area is sized to Config.WIDTH16 by Config.HEIGHT9; onScroll also uses HEIGHT9
        // as the point where the title turns dark.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Config.WIDTH16, Config.HEIGHT9);
        make_video_layout.setLayoutParams(lp);
        // On notched devices the list, the video area and the floating header are all placed below
        // the padding view, so none of them sits under the notch.
        if (Config.THIS_DEVICE_HAS_NOTCH) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) make_list_view.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, paddingView.getId());
            RelativeLayout.LayoutParams videoLayouParams = (RelativeLayout.LayoutParams) make_video_layout.getLayoutParams();
            videoLayouParams.addRule(RelativeLayout.BELOW, paddingView.getId());
            RelativeLayout.LayoutParams topHeaderParams = (RelativeLayout.LayoutParams) top_header.getLayoutParams();
            topHeaderParams.addRule(RelativeLayout.BELOW, paddingView.getId());
        }
        View guide_save_view = findViewById(R.id.guide_save_view);
        // The save button becomes guide step index 3; the list built by makeGuideInit has exactly
        // four entries, indices 0 to 3.
        GuideUtils.makeGuideList.set(3, new MakeGuideModel(tv_save));
    }

    /**
     * Resets the static guide state each time the screen opens: four empty steps and both
     * slot-type flags cleared, so nothing from an earlier template carries over.
     */
    public void makeGuideInit() {
        GuideUtils.makeGuideList = new ArrayList<>(Arrays.asList(null, null, null, null));
        GuideUtils.has_media_slot = false;
        GuideUtils.has_text_slot = false;
    }

    @Override
    public void onBackPressedSupport() {
        // The system back key takes the same path as the on-screen back button, including the
        // unsaved-changes prompt.
        backClicked(true);
    }

    /**
     * Pauses only the main video, closes any open SelectMediaActivity and posts event 296. It
     * shows the save prompt only when the template exists, is modified and needSave is true;
     * showDimissDialog passes false so the user leaves without a prompt after cancelling a
     * download.
     */
    private void backClicked(boolean needSave) {
        pauseTemplateVideo(false);
        ActivityUtils.finishActivity(SelectMediaActivity.class);
        EventBus.getDefault().post(new BaseEventBus(296, true));
        HkTemplateInfo mTemplateInfo = HkTemplateDataUtils.getInstance().getTemplateInfo();
        boolean needShowDialog = mTemplateInfo != null && mTemplateInfo.isModifyed() && needSave;
        if (needShowDialog) {
            showSaveDialog();
        } else {
            backFromMakeActivity();
        }
    }

    private void backFromMakeActivity() {
        // The template id is read before clearAllData starts on its own thread, because that
        // thread runs at the same time as the rest of this method.
        int temple_id = HkTemplateDataUtils.getInstance().getTemple_id();
        new Thread(() -> HkTemplateDataUtils.getInstance().clearAllData()).start();
        // The player release, the return to the last full-screen activity and finish all run on
        // the UI thread.
        runOnUiThread(() -> {
            if (vv_make_video != null) {
                vv_make_video.release();
            }
            ActivityControl.doRestartLastFullActivity(temple_id);
            System.gc();
            finish();
        });
    }

    /**
     * The cancel button ("don't save") deletes the current draft by its local id. With a project
     * id above zero it then goes to the work-videos page through toTargetFragment, which also
     * deletes the auto drafts; otherwise it deletes the auto drafts itself and leaves. The other
     * button starts the draft save path (type 15).
     */
    private void showSaveDialog() {
        String msg = getString(R.string.unsave_dialog_title);
        DialogUtils.showCustomDialog(this, new CustomDialogBean().withContent(msg).withStyle(2)
                .withCancelContent(getString(R.string.no_save_work))
                .withOneContent(getString(R.string.save_work))
                .withOneDismiss(true).withCancelDismiss(true), new CustomDialogCallback() {
            @Override
            public void cancelClick(String text) {
                super.cancelClick(text);
                //不保存：删除当前草稿
                if (HkTemplateDataUtils.getInstance().getProject_id() > 0) {
                    int local_id = HkTemplateDataUtils.getInstance().getLocal_id();
                    HkTemplateDataUtils.getInstance().deleteCurDraft(local_id);
                    toTargetFragment(Config.FRAGMENT_WORK_VIDEOS, false);
                } else {
                    int local_id = HkTemplateDataUtils.getInstance().getLocal_id();
                    HkTemplateDataUtils.getInstance().deleteCurDraft(local_id);
                    HkTemplateDataUtils.getInstance().deleteAllAutoDraft();
                    backFromMakeActivity();
                }
            }

            @Override
            public void oneClick(String text) {
                inputProjectName(15);
            }
        });
    }

    @Override
    public void jumpToFull() {
        jumpToVideoActivity();
    }

    /**
     * Pauses playback first. The template's own video path is used unless the floating header is
     * in preview mode and preview info exists; in that case the network address of the preview
     * video is used instead.
     */
    private void jumpToVideoActivity() {
        if (vv_make_video.isPlaying()) {
            pauseTemplateVideo(false);
        }
        String video_path = getVideoPath(mTemplateUtils.getTemplateInfo().video_path);
        boolean preViewType = top_header.getPreViewType();
        //预览状态下使用预览视频地址
        if (preViewType && mTemplateUtils.getTemplateInfo().mPreview_info != null) {
            video_path = DownloadUtil.getNetAddress(mTemplateUtils.getTemplateInfo().mPreview_info.video_path);
        }
        // Templates of type 1 open the horizontal player with a TempleFullBottomDataModel; every
        // other type opens MakeFullscreenActiivty with the path under "video_play_path".
        if (mTemplateUtils.getTemplateInfo().templet_type == 1) {
            TempleFullBottomDataModel mBottomDataModel = new TempleFullBottomDataModel();
            mBottomDataModel.revertData(mTemplateUtils.getTemplateInfo(), video_path);
            ActivityJumpHelper.jumpToHorizonActivity(this, mBottomDataModel);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("video_play_path", video_path);
            UiUtils.showVideoPlayer(MakeFullscreenActiivty.class, bundle, this, MakeTempletActivity.class.getSimpleName());
        }
    }

    /**
     * The BottomDialog reports back through onSavePreviewClick, onSaveDraftClick and
     * onSaveCompleteClick, which start inputProjectName with 16, 15 and 17.
     */
    private void saveClick() {
        pauseTemplateVideo(false);
        BottomDialog bottomDialog = new BottomDialog(0, TemplateTikFullActivity.class.getSimpleName());
        bottomDialog.show(getSupportFragmentManager(), BottomDialog.Tag);
        bottomDialog.setListener(this);
    }

    /**
     * When pauseHeader is true the floating header is paused as well as the main video; nothing
     * happens once onDestroy has set vv_make_video to null.
     */
    private void pauseTemplateVideo(boolean pauseHeader) {
        if (vv_make_video != null) {
            if (pauseHeader) {
                top_header.pauseVideo(pauseHeader);
            }
            vv_make_video.pause();
        }
    }

    /**
     * Runs the save checks in a fixed order, and each one that fails shows a message and stops:
     * upload permission, text-only template, unmodified template, default-music limit, lost media,
     * unfilled slots, then showInputNameDialog. Drafts (15) skip the permission and unfilled-slot
     * checks. Example: a type-17 save with 3 media slots and no stored permission opens
     * showAllowSubmitDialog; choosing allow stores the preference and calls this again, and the
     * check is then skipped.
     */
    private void inputProjectName(int type) {
        ActivityUtils.finishActivity(SelectMediaActivity.class);
        boolean hasShowDialog = (type == 15 || haveShowAgreeUploadMedia);
        if (!hasShowDialog) {
            //判断是否允许上传素材
            int totalMediaCount = HkTemplateDataUtils.getInstance().getTemplateInfo().getTotalMediaCount();
            boolean allow = SPUtils.getInstance().getBoolean("sp_allow_upload_media");
            if (totalMediaCount > 0 && !allow) {
                showAllowSubmitDialog(type);
                return;
            }
        }

        // A template with no media slots that is in the single-text state stops here without
        // showing any message.
        if (isSingleTextSituation()) {
            return;
        }
        if (!HkTemplateDataUtils.getInstance().getTemplateInfo().isModifyed()) {
            BgerToastHelper.shortShow(getString(R.string.do_not_edit_templet_yet), 1);
            return;
        }
        //处理不能使用默认音乐，的情况
        if (checkCanUseDefaultMusic()) {
            showCanotUseDefaultMusicDialog();
            return;
        }
        //处理素材丢失
        if (HkTemplateDataUtils.getInstance().getTemplateInfo().isMediaLost()) {
            showLossResourceDialog();
            return;
        }
        //未填写完所有素材时提示（保存草稿除外）
        if (!HkTemplateDataUtils.getInstance().getTemplateInfo().isAllMediaModify() && type != 15) {
            showMediaNotEditAllDialog(type);
            return;
        }
        showInputNameDialog(type);
    }

    /**
     * Choosing allow stores the preference, sets haveShowAgreeUploadMedia and restarts
     * inputProjectName with the same type. Choosing cancel only closes the dialog, so the save
     * stops.
     */
    private void showAllowSubmitDialog(int type) {
        String message = getResources().getString(R.string.allow_upload_media_title);
        DialogUtils.showCustomDialog(this, new CustomDialogBean().withStyle(2)
                .withContent(message)
                .withOneContent(getString(R.string.allow))
                .withCancelContent(getString(R.string.do_not_allow)), new CustomDialogCallback() {
            @Override
            public void cancelClick(String text) {
                super.cancelClick(text);
            }

            @Override
            public void oneClick(String text) {
                SPUtils.getInstance().put("sp_allow_upload_media", true);
                haveShowAgreeUploadMedia = true;
                inputProjectName(type);
            }
        });
    }

    /**
     * Returns true, which blocks saving, when the template's default-music flag is not 1 and
     * isUserUseDefaultOrNotSilent reports true.
     */
    private boolean checkCanUseDefaultMusic() {
        boolean canotUseDefault = HkTemplateDataUtils.getInstance().getCanUseDefaultMusic() != 1 && HkTemplateDataUtils.getInstance().isUserUseDefaultOrNotSilent();
        return canotUseDefault;
    }

    private void showCanotUseDefaultMusicDialog() {
        String msg = getResources().getString(R.string.cannot_use_default_music);
        DialogUtils.showCustomDialog(this, new CustomDialogBean().withStyle(1)
                .withContent(msg)
                .withOneContent(getString(R.string.got_it))
                .withOneColorRed(true).withOneBold(true), new CustomDialogCallback() {
            @Override
            public void oneClick(String text) {
            }
        });
    }

    /**
     * A template with must_fill_all_media_material set to 1 blocks with a notice. Otherwise the
     * user may continue: directly if "never notice" was stored earlier, or through a three-button
     * dialog whose top button continues once, whose second button stores "never notice" and
     * continues, and whose third button does nothing.
     */
    private void showMediaNotEditAllDialog(int type) {
        if (HkTemplateDataUtils.getInstance().getTemplateInfo().must_fill_all_media_material == 1) {
            DialogUtils.showCustomDialog(this, new CustomDialogBean().withStyle(1)
                    .withContent(getString(R.string.media_unfill))
                    .withOneContent(getString(R.string.got_it))
                    .withOneColorRed(true), new CustomDialogCallback() {
                @Override
                public void oneClick(String text) {
                }
            });
        } else {
            if (SPUtils.getInstance("user").getBoolean("sp_key_temple_material_addition", false)) {
                showInputNameDialog(type);
            } else {
                final CustomThirdDialog customThirdDialog = new CustomThirdDialog();
                customThirdDialog.setStr("", getString(R.string.media_not_edit), getString(R.string.got_it), getString(R.string.never_notice), "");
                customThirdDialog.setListener(new CustomThirdDialog.CustomThirdListener() {
                                                  @Override
                                                  public void thirdClick() {
                                                  }

                                                  @Override
                                                  public void topClick() {
                                                      showInputNameDialog(type);
                                                  }

                                                  @Override
                                                  public void secondClick() {
                                                      SPUtils.getInstance("user").put("sp_key_temple_material_addition", true);
                                                      showInputNameDialog(type);
                                                  }
                                              }
                );
                customThirdDialog.show(getSupportFragmentManager(), "CustomThirdDialog");
            }
        }
    }

    /**
     * True only when the template counts no media slots and checkOneTextState reports true.
     */
    private boolean isSingleTextSituation() {
        //没有任何素材且只剩文字片段的情况
        int totalMediaCount = HkTemplateDataUtils.getInstance().getTemplateInfo().getTotalMediaCount();
        HkTemplateDataUtils.getInstance().getSlotSize();
        boolean isSlotSingleText = totalMediaCount == 0;
        return isSlotSingleText && HkTemplateDataUtils.getInstance().checkOneTextState();
    }

    /**
     * Takes no name despite its name. Unrefined media (except for drafts) goes to the auto-refine
     * dialog first. Otherwise a loading dialog is shown and the audio check runs on a new thread,
     * because checkAudioUseFul is done off the UI thread.
     */
    private void showInputNameDialog(int type) {
        //判断当前是否有素材没有精修
        if (HkTemplateDataUtils.getInstance().getTemplateInfo().hasUnRefineMedia() && type != 15) {
            showUnRefineDialog(type);
            return;
        }
        showLoading(getString(R.string.is_checking));
        new Thread(() -> {
            checkProjectErrorInBackground(type);
        }).start();

    }

    /**
     * Synchronized, so two saves started close together run their audio checks one after the
     * other. Both outcomes are posted back to the UI thread.
     */
    private synchronized void checkProjectErrorInBackground(int type) {
        if (!HkTemplateDataUtils.getInstance().checkAudioUseFul()) {
            runOnUiThread(this::showMusicInValidDialog);
            return;
        }
        runOnUiThread(() -> jumpToWorks(type));
    }

    private void showMusicInValidDialog() {
        String msg = getResources().getString(R.string.make_diy_music_error);
        // Closes the loading dialog that showInputNameDialog opened before the check.
        hideLoadingDialog();
        DialogUtils.showCustomDialog(this, new CustomDialogBean().withStyle(3)
                .withContent(msg)
                .withCancelContent(getString(R.string.cancel))
                .withOneContent(getString(R.string.use_default_music))
                .withOneDismiss(true)
                .withOneBold(true)
                .withOneColorRed(true)
                .withOneBold(true)
                .withTwoContent(getString(R.string.to_modify_the)), new CustomDialogCallback() {

            @Override
            public void oneClick(String text) {
            }

            @Override
            public void twoClick(String text) {
            }
        });
    }

    private void showLossResourceDialog() {
        String msg = getString(R.string.lose_source_1);
        showOneItemDialog(getString(R.string.ok_reselect), msg);
    }

    private void showOneItemDialog(String buttonText, String message) {
        // hasDestroyed comes from the base activity; no dialog is attached to a screen that is
        // already destroyed.
        if (hasDestroyed) {
            return;
        }
        DialogUtils.showCustomDialog(this, new CustomDialogBean().withContent(message)
                .withStyle(1)
                .withOneContent(buttonText), new CustomDialogCallback() {
            @Override
            public void oneClick(String text) {
            }
        });
    }

    /**
     * On confirm, FastRefineTask runs on a single-thread executor. Calling shutdown right after
     * submit still lets the task finish, and afterwards the thread ends. isInFastCrop stays true
     * until allCropOver or cropError.
     */
    private void showUnRefineDialog(int user_click_type) {
        String msg = getResources().getString(R.string.refine_dialog_title);
        DialogUtils.showCustomDialog(this, new CustomDialogBean().withContent(msg)
                .withCancelContent(getString(R.string.cancel))
                .withCancelable(true)
                .withOneContent(getString(R.string.auto_refine)).withOneColorRed(true), new CustomDialogCallback() {
            @Override
            public void oneClick(String text) {
                showProgressDialog(true, getString(R.string.refine_warming));
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                fastRefineTask = new FastRefineTask();
                isInFastCrop = true;
                fastRefineTask.setListener(new FastRefineTask.FastCropListener() {
                    @Override
                    public void allCropOver() {
                        isInFastCrop = false;
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            //自动精修完成 跳入保存工程逻辑
                            showInputNameDialog(user_click_type);
                        });
                    }

                    @Override
                    public void updateProgress(float per) {
                        // Refine progress uses the same dialog text as download progress;
                        // showCurrentDownload moves the update onto the UI thread.
                        showCurrentDownload(per);
                    }

                    @Override
                    public void cropError(String message) {
                        hideProgressDialog();
                        isInFastCrop = false;
                    }
                });
                executorService.submit(fastRefineTask);
                executorService.shutdown();
            }
        });
    }

    /**
     * Performs the save once every check has passed: 17 asks the presenter for output-piece data,
     * 15 saves a draft and 16 uploads the project with render type 31.
     */
    private void jumpToWorks(int type) {
        switch (type) {
            case 17: {
                BgerLogHelper.dq("保存成片,先请请稍候求欲成片相关数据");
                makePresenter.requestOutputPiece(17);
            }
            break;
            case 15: {
                //草稿
                int save_type = 2;
                // A draft that has no project id or no preview info is saved as a new draft (1)
                // and the screen moves to the drafts page; otherwise the existing draft is
                // modified (2). Example: project id 0 gives save_type 1.
                int projectID = HkTemplateDataUtils.getInstance().getProject_id();
                Preview_info mPreview_info = HkTemplateDataUtils.getInstance().getTemplateInfo().mPreview_info;
                if (projectID == 0 || mPreview_info == null) {
                    //未进行过预览上传的模板
                    save_type = 1;
                }
                switch (save_type) {
                    case 1: {
                        //保存为草稿
                        makePresenter.saveAsDraft(save_type);
                        toTargetFragment(Config.FRAGMENT_WORK_DRAFTS, false);
                    }
                    break;
                    case 2: {
                        //修改已有草稿
                        makePresenter.modifyDraft("");
                    }
                    break;
                }
            }
            break;
            case 16: {//工程预览
                UploadManager.getInstance().uploadProject(HkTemplateDataUtils.getInstance(), 31);
            }
            break;
            default:
                break;
        }
    }

    //显示进度弹窗
    private void showProgressDialog(boolean showText, String message) {
        if (hasDestroyed) {
            return;
        }
        // An existing dialog is dismissed and reused rather than replaced, and the back listener
        // is attached again each time. Because the dialog is not cancelable, the user can only
        // close it through that listener.
        if (dialog == null) {
            dialog = new BgerProgressDialog(showText, this, R.style.BgerLoadingDialog);
            dialog.setCancelable(false);
        } else {
            dialog.dismiss();
        }
        dialog.setProgressBackListener(this);

        // Shows the dialog only while the activity is not finishing and the dialog is not already
        // visible.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }

        // The message is applied only in text mode and when StringUtils.isTrimEmpty(message) is false.
        if (showText && !StringUtils.isTrimEmpty(message)) {
            dialog.setTv_waring(message);
        }
    }

    private void hideProgressDialog() {
        if (hasDestroyed) {
            return;
        }
        if (dialog != null) {
            // Errors from dismiss are swallowed, and the field is always cleared so the next
            // showProgressDialog builds a new dialog.
            try {
                dialog.dismiss();
            } catch (Exception e) {

            } finally {
                dialog = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the two header players are paused here; the main video is paused by touch,
        // navigation and save actions.
        header_header.pauseVideo(false);
        top_header.pauseVideo(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears dialog, so progress updates that arrive after onStop do nothing, because
        // showCurrentDownload checks for null.
        hideProgressDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.play_view:
            case R.id.make_play_layout: {
                // Scrolls to position 1 with the list header's top offset; the 300 ms delay gives
                // smoothScrollListview's 100 ms animation and 100 ms snap time to finish before
                // the cover tap starts playback.
                smoothScrollListview(1, ListHelper.getListViewItemTop());
                new Handler().postDelayed(() -> {
                    vv_make_video.coverClick();
                }, 300);

            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vv_make_video != null) {
            vv_make_video.release();
            // Cleared so that later callbacks such as setFirstVideoPath and setRangSeekProgress
            // skip the released player.
            vv_make_video = null;
        }
        dialog = null;
        // -1 means no slot is playing, so the next screen starts without a highlighted slot.
        Config.curTempPlaySlotID = -1;
    }

    @Override
    public void onDoubleClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.make_left_back: {
                backClicked(true);
            }
            break;
            case R.id.make_right_save: {
                saveClick();
            }
            break;
        }
    }

    /**
     * Builds a download flow with node 10 for music (only if it is not yet in the cache
     * directory), node 15 for the preview video (only if preview info exists) and node 20 for the
     * template video.
     */
    private void initAudioData() {
        HkTemplateInfo hkTemplateInfo = HkTemplateDataUtils.getInstance().getTemplateInfo();
        HkAudioInfo mAudioInfo = HkTemplateDataUtils.getInstance().getTemplateInfo().getAudio_info();
        File audioFile = new File(getCacheDir(), FileHelper.getCacheAudioName(mAudioInfo.audio_id, mAudioInfo.audio_name));
        DownloadMusicWorker mDownloadMusicWorker = null;
        DownVideoWorker mDownVideoWorker = null;
        if (!audioFile.exists()) {
            mDownloadMusicWorker = new DownloadMusicWorker(mAudioInfo, getCacheDir());
        }
        if (hkTemplateInfo.mPreview_info != null) {
            mDownVideoWorker = new DownVideoWorker(this, hkTemplateInfo.mPreview_info.video_path);
        }
        DownVideoWorker mDownVideoWorker1 = new DownVideoWorker(this, hkTemplateInfo.video_path);
        DownloadFlow flow = new DownloadFlow.Builder().withNode(new DownloadNode(10, mDownloadMusicWorker)).
                withNode(new DownloadNode(15, mDownVideoWorker)).
                withNode(new DownloadNode(20, mDownVideoWorker1)).create();
        videoPath = hkTemplateInfo.video_path;
        showProgressDialog(false, getString(R.string.downloading_not_operate));
        DownloadMusicWorker finalMDownloadMusicWorker = mDownloadMusicWorker;
        flow.setFlowStateListener(new DownloadFlow.FlowStateListener() {

            @Override
            public void onLoading(Node node, float progress) {
                if (isCancelDownload) {
                    return;
                }
                // With a music download, music takes the first half of the bar and video the
                // second: video at 40 shows 40/2+50 = 70 and music at 40 shows 20. Without music
                // the video progress is shown as it is. Node 15 never updates the bar.
                if (node.getId() == 20) {
                    if (finalMDownloadMusicWorker != null) {
                        progress = (progress / 2 + 50);
                        showCurrentDownload(progress);
                    } else {
                        showCurrentDownload(progress);
                    }
                }
                if (node.getId() == 10) {
                    progress = progress / 2;
                    showCurrentDownload(progress);
                }
            }

            // Success and failure both hand the player its first video path; the flag tells
            // initVideoPath whether the downloads finished.
            @Override
            public void onSuccess() {
                if (isCancelDownload) {
                    return;
                }
                hideProgressDialog();
                hideLoadingDialog();
                BgerLogHelper.dq("音频部分下载完成");
                setFirstVideoPath(true);
            }

            @Override
            public void onError(Node node, Exception e) {
                BgerLogHelper.dq("音频部分 onError");
                if (isCancelDownload) {
                    return;
                }
                hideProgressDialog();
                hideLoadingDialog();
                BgerToastHelper.longShow(R.string.download_fail);
                setFirstVideoPath(false);
            }
        });

        flow.start();
    }

    private void setFirstVideoPath(boolean success) {
        // Flow callbacks may arrive off the UI thread, so the player call is posted there. The
        // null check covers a player already released by onDestroy.
        runOnUiThread(() -> {
            if (vv_make_video != null) {
                vv_make_video.initVideoPath(this, success);
            }
        });
    }

    private void showCurrentDownload(float progress) {
        runOnUiThread(() -> {
            // Copied to a local so that hideProgressDialog clearing the field cannot leave it null
            // between the check and the call; the progress is cut to an int, so 70.9 shows as 70.
            BgerProgressDialog progressDialog = dialog;
            if (progressDialog != null) {
                try {
                    progressDialog.setText((int) progress);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initAudio() {
        // MakeView callback; it starts the music and video downloads for the loaded template.
        initAudioData();
    }

    @Override
    public BasePresenter loadMvp(HkTemplateDataUtils utils) {
        // The utils argument is not used; the singleton is taken instead and given the user id and
        // token. The presenter is also registered as a lifecycle observer.
        this.mTemplateUtils = HkTemplateDataUtils.getInstance();
        mTemplateUtils.setUserData(getUid(), getToken());
        makePresenter = new MakePresenter(this, this);
        getLifecycle().addObserver(makePresenter);
        return makePresenter;
    }


    @Override
    public void showLoading(String tv_message) {
        if (hasDestroyed) {
            return;
        }
        DialogUtils.waitDialog(this, tv_message, false);
    }

    @Override
    public void hideLoading() {
        // Closes the same wait dialog as hideLoadingDialog.
        DialogUtils.shutDownWaitDialog();
    }

    @Override
    public void hideLoadingDialog() {
        DialogUtils.shutDownWaitDialog();
    }

    @Override
    public void showTempleUI(HkTemplateInfo hkTemplateInfo) {
        if (isFinishing()) {
            return;
        }
        // Headers and footers are added after setAdapter, which ListView allows on the API 26+
        // this class requires.
        adapter = new BgerHkSlotAdapter();
        adapter.setMap(hkTemplateInfo);
        header_header.setTempleInfo(hkTemplateInfo);
        top_header.setTempleInfo(hkTemplateInfo);
        header_header.setHeader_id("Header");
        top_header.setHeader_id("浮动");
        make_list_view.setAdapter(adapter);
        make_list_view.addHeaderView(header_header);
        make_audio.setHkTemplateInfo();
        make_list_view.addFooterView(make_audio);
        make_list_view.setDivider(null);
        make_list_view.deferNotifyDataSetChanged();
        vv_make_video.attachHeaderView(getApplicationContext(), top_header, header_header);
        // Restores the scroll position saved by recordUserScroll, so returning to this screen
        // keeps the list where the user left it.
        if (HkTemplateDataUtils.getInstance().isValidScrollHis()) {
            make_list_view.setSelectionFromTop(HkTemplateDataUtils.getInstance().last_scroll_pos_make, HkTemplateDataUtils.getInstance().last_scroll_top_make);
        }
        // A modified template is auto-saved as a draft each time its UI is built.
        if (HkTemplateDataUtils.getInstance().getTemplateInfo().isModifyed()) {
            HkTemplateDataUtils.getInstance().autoSave(0);
            BgerLogHelper.dq(Config.DRAFT_TAG + "自动保存草稿");
        }
        //检查当前模板音乐是否有效
        boolean audioUseFul = HkTemplateDataUtils.getInstance().isAudioInvalid();
        if (audioUseFul) {
            showSelectMediaInvalid();
        }
        if (HkTemplateDataUtils.getInstance().getTemplateInfo().isModifyed()) {
            isModifyed = true;
        }
    }

    /**
     * Copies the template music into the user's data, posts event 1143 with "pause", and then
     * shows ValidMediaDialog, which reports back to this activity.
     */
    private void showSelectMediaInvalid() {
        //将模板音乐数据同步到用户数据
        HkTemplateDataUtils.getInstance().getAudioInfo().fillTemToUserData();
        //通知音频播放按钮变为暂停状态
        EventBus.getDefault().post(new BaseEventBus(1143, "pause"));
        final ValidMediaDialog validMediaDialog = new ValidMediaDialog();
        validMediaDialog.setStr("", getString(R.string.make_diy_music_error), getString(R.string.use_default_music), "");
        validMediaDialog.setListener(this);
        validMediaDialog.show(getSupportFragmentManager(), "ValidMediaDialog");
    }

    @Override
    public void detachView() {

    }

    @Override
    public void dialogRightClick() {

    }

    @Override
    public void dialogCancelClick() {
    }

    @Override
    public void onCancelClick() {

    }

    @Override
    public void showData() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showOutputDialog(OutputPiece pieces, int from) {
        // Kept in a field so that event 354 can dismiss the dialog after the upload starts.
        outPutBottomDialog = new OutPutBottomDialog();
        HkTemplateDataUtils instance = HkTemplateDataUtils.getInstance();
        //用户等级
        int user_level = getUser_2().getVip_level();
        int temple_level = instance.getTemplateInfo().templet_level;
        // The bean combines the user's VIP level, the template level, the output pieces, the
        // project and template ids and the ad id; the false and 0 are fixed for this screen.
        OutPutBottomBean data = new OutPutBottomBean(
                user_level
                , temple_level
                , pieces
                , false
                , instance.getProject_id()
                , instance.getTemple_id()
                , HkTemplateDataUtils.getAdId()
                , 0);
        outPutBottomDialog.setData(data);
        outPutBottomDialog.show(getSupportFragmentManager(), OutPutBottomDialog.Tag);
    }

    @Override
    public void showSampleUI() {

    }

    @Override
    public void showPreViewUI() {
        header_header.showPreView();
        top_header.showPreView();

    }

    @Override
    public void showCover(String url, int slot_id) {
        // Both header copies get the cover, then the guide is checked against the template's
        // current slot list.
        top_header.showCover(url, slot_id);
        header_header.showCover(url, slot_id);
        GuideUtils.checkMakeGuide(HkTemplateDataUtils.getInstance().getTemplateInfo().slot_list);
    }

    /**
     * Every exit through here deletes the auto drafts. The interstitial flag is set only when
     * going to work videos after finishing a work, and the chosen page is saved as
     * "last_work_page".
     */
    @Override
    public void toTargetFragment(int fragment_video, boolean from_complate) {
        //只有制作模板完成，返回首页我的作品时才需要显示插屏广告
        HkTemplateDataUtils.getInstance().deleteAllAutoDraft();
        if (fragment_video == Config.FRAGMENT_WORK_VIDEOS && from_complate) {
            Config.IS_INTERACTIONAD_NEED_SHOW = true;
        }
        hideLoading();
        ActivityUtils.finishActivity(SelectMediaActivity.class);
        getSp().edit().putInt("last_work_page", fragment_video).apply();
        Config.hasComplateWork = true;
        // If ActivityUtils.isActivityExistsInStack(MainActivity.class) is false, MainActivity is started on the work fragment and
        // this screen finishes. Otherwise an event is posted and ActivityUtils.finishToActivity is called instead.
        if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
            Bundle bundle = ActivityJumpHelper.getBaseBundle(getIntent());
            bundle.putInt("fragment", Config.FRAGMENT_WORK);
            ActivityJumpHelper.jumper(getApplication(), this, MainActivity.class, bundle);
            finish();
        } else {
            EventBus.getDefault().post(new BaseEventBus(83, new FragmentJumpEvent(Config.FRAGMENT_WORK, MakeTempletActivity.class.getSimpleName())));
            // Errors from finishToActivity are swallowed, so the event above has already been
            // posted even if this call fails.
            try {
                ActivityUtils.finishToActivity(MainActivity.class, false, true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * As a sticky subscriber it also receives the last sticky BaseEventBus posted before register,
     * on the main thread. Each code is handled by one case below.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showMakeTempletEventBus(BaseEventBus event) {
        int code = event.getCode();
        switch (code) {
            case 354: {
                // Ignored unless ActivityUtils.getTopActivity() returns an object whose simple class name is this
                // activity's.
                if (!ActivityUtils.getTopActivity().getClass().getSimpleName().equals(MakeTempletActivity.class.getSimpleName())) {
                    return;
                }
                // Continues only when NoQuickClick.isFastClick() returns true; the event object
                // must also be an OutPutEvent.
                if (NoQuickClick.isFastClick()) {//防止快速点击两次
                    if (event.getObject() instanceof OutPutEvent) {
                        OutPutEvent outPutEvent = (OutPutEvent) event.getObject();
                        UploadManager.getInstance().uploadProject(HkTemplateDataUtils.getInstance(), outPutEvent.renderType);
                        try {
                            // outPutBottomDialog may already be null here; any error from dismiss
                            // is swallowed and the field is then cleared. The 1046 event asks for
                            // the user info to be refreshed.
                            outPutBottomDialog.dismiss();
                        } catch (Exception e) {

                        } finally {
                            outPutBottomDialog = null;
                        }
                        EventBus.getDefault().post(new BaseEventBus(1046, "refresh user info"));
                    }
                }
            }
            break;
            case 356:
                ActivityJumpHelper.jumper(getApplication(), this, BcoinActivity.class, null);
                break;
            case 134://视频上传进度
                // The object must be an Integer; the percentage is shown only if a progress dialog
                // exists.
                int per = (int) event.getObject();
                BgerLogHelper.dq("EVENT_SET_UPLOAD_PROGRESS  显示进度");
                if (dialog != null) {
                    dialog.setText(per, true);
                }
                break;
            case 355://VIPBUY
                Bundle mBundle = new Bundle();
                mBundle.putInt("jump to vip carry temple_id", HkTemplateDataUtils.getInstance().getTemple_id());
                ActivityJumpHelper.jumper(getApplication(), this, VIPActivity.class, mBundle);
                break;
            case 151:
                hideLoadingDialog();//隐藏提示
                //上传失败,上传步骤错误类型 弹窗提示
                UploadCallBackjEvent mEvent = (UploadCallBackjEvent) event.getObject();
                BgerLogHelper.dq("上传工程失败 可以重试 当前上传出错的步骤是 " + mEvent.step + "msg = " + mEvent.msg);
                // Step 4 opens the upload error dialog with the server message; every other step
                // opens the retry dialog.
                if (mEvent.step == 4) {
                    //提醒 素材违规 弹窗
                    UploadManager.getInstance().showUploadErrorDialog(mEvent.msg, this);
                } else {
                    //提醒重试
                    UploadManager.getInstance().showUploadFailRetryDialog(mEvent, this);
                }
                break;
            case 40:
                // The progress dialog replaces the wait dialog while the upload runs.
                showProgressDialog(true, getString(R.string.uploading_donot_move));
                hideLoadingDialog();
                break;
            case 102: {
                // For this code the event itself is an HkSlotClickEvent, so the event is cast
                // rather than its object.
                HkSlotClickEvent slotClick = (HkSlotClickEvent) event;
                jumpToEdit(slotClick.slot_id);
            }
            break;
            case 8: {
                HkSlotInfo mSlotInfo = (HkSlotInfo) event.getObject();
                // frame is "slotId_frame": "3_7" gives slot 3 and position 7-2 = 5. A frame
                // without "_" or with non-numbers throws here.
                int slot_id = Integer.parseInt(mSlotInfo.frame.split("_")[0]);
                int position = Integer.parseInt(mSlotInfo.frame.split("_")[1]) - 2;
                int total = HkTemplateDataUtils.getInstance().getTemplateInfo().total_frame;
                vv_make_video.slotCoverClick(slot_id, position, total);
            }
            break;
            case 275:
                if (NoQuickClick.isFastClick()) {
                    jumpToSelectMusic();
                }
                break;
            case 290: {
                inputProjectName(16);
            }
            break;
            case 1137: {
                HkSlotClickEvent hkSlotClickEvent = (HkSlotClickEvent) event;
                // The chosen slot, position and material type are stored in the singleton before
                // jumping to crop, so the crop screen can read them from there.
                HkMaterialEditBean mEditBean = new HkMaterialEditBean(hkSlotClickEvent.slot_id, hkSlotClickEvent.position, hkSlotClickEvent.material_type);
                HkTemplateDataUtils.getInstance().setmActivityBean(mEditBean);
                HkTemplateDataUtils.getInstance().setTagrt_back(0);
                jumpToCrop(hkSlotClickEvent.material_type);
            }
            break;
            case 294: {
                int top = ListHelper.getListViewItemTop();
                MakeTempletPlayEvent mPlayEvent = (MakeTempletPlayEvent) event.getObject();
                int slot_id = mPlayEvent.slotId;
                BgerLogHelper.dq(("当前滑动的SlotID 为" + slot_id));
                // Slots above 2 scroll to a list position equal to their id; slots 1 and 2 scroll
                // to position 1.
                if (slot_id > 2) {
                    smoothScrollListview(slot_id, top);
                } else {
                    smoothScrollListview(1, ListHelper.getListViewItemTop());
                }
            }
            break;
            case 103: {
                checkNeedMutiSel((HkSlotClickEvent) event);
            }
            break;
            case 120://上传完成，返回首页我的作品
                toTargetFragment(Config.FRAGMENT_WORK_VIDEOS, true);
                break;
            default:
                break;
        }
    }

    //尚未编辑素材且有多个素材片段时，询问是否多选素材
    private synchronized void checkNeedMutiSel(HkSlotClickEvent mEditBean) {
        boolean hasEditMedia = HkTemplateDataUtils.getInstance().haveEditMedia();
        int totalMedias = HkTemplateDataUtils.getInstance().getTemplateInfo().getTotalMediaCount();
        if (!hasEditMedia && totalMedias > 1) {
            hideWaitingDialog();
            DialogUtils.showCustomDialog(MakeTempletActivity.this, new CustomDialogBean()
                    .withCancelable(false)
                    .withContent(getString(R.string.need_fast_crop_title))
                    .withStyle(2)
                    .withCancelable(true)
                    .withCancelContent(getString(R.string.only_choose_one_slot))
                    .withOneContent(getString(R.string.muti_select))
                    .withOneColorRed(true), new CustomDialogCallback() {
                @Override
                public void cancelClick(String text) {
                    super.cancelClick(text);
                    jumpToSelectMedia(1, true);
                }

                @Override
                public void oneClick(String text) {
                    EventBus.getDefault().post(new BaseEventBus(1124, ""));
                    jumpToSelectMedia(2, true);
                }
            });
        } else {
            jumpToSelectMedia(1, true);
        }
    }

    @Override
    public void whenVideoPause() {
        // Hides the floating header and the video area, clears the playing slot, posts event 324
        // with "pause", and brings back the dark title if the list had been scrolled past the
        // video.
        top_header.setVisibility(View.GONE);
        make_video_layout.setVisibility(View.GONE);
        Config.curTempPlaySlotID = -1;
        EventBus.getDefault().post(new BaseEventBus(324, "pause"));
        if (isDarkTitleMode) {
            showDarkTitle();
        }
    }

    @Override
    public void whenVideoStart() {
        make_video_layout.setVisibility(View.VISIBLE);
        top_header.setVisibility(View.VISIBLE);
        BgerLogHelper.dq("showLightTitle whenVideoStart ");
        showLightTitle();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Whenever the video is not playing the title first turns dark; near the top of the list
        // the check below may switch it back to light.
        if (!vv_make_video.isPlaying()) {
            showDarkTitle();
        }

        if (firstVisibleItem == 0 && !vv_make_video.isPlaying()) {

            int scrollY = getScrollY();
            // The threshold is the video height minus the back button height and the status bar
            // height: 600-100-60 gives 440 px, and only scrolling beyond that keeps the title
            // dark.
            if (scrollY > Config.HEIGHT9 - iv_back.getHeight() - SystemUtil.getStatusBarHeight(getApplicationContext())) {
                isDarkTitleMode = true;
            } else {
                isDarkTitleMode = false;
                showLightTitle();
            }

        }
    }

    private void showDarkTitle() {
        make_title_layout.setBackgroundResource(R.color.dialog_title_color);
        make_play_layout.setVisibility(View.VISIBLE);
        getWindow().setStatusBarColor(getResources().getColor(R.color.dialog_title_color));
        SystemUtil.setStatusBarLight(getWindow());
        paddingView.setBackgroundColor(getResources().getColor(R.color.dialog_title_color));
    }

    private void showLightTitle() {
        make_title_layout.setBackgroundColor(0);
        make_play_layout.setVisibility(View.GONE);
        getWindow().setStatusBarColor(0);
        if (Config.THIS_DEVICE_HAS_NOTCH) {
            paddingView.setBackgroundColor(getResources().getColor(R.color.dialog_title_color));
            SystemUtil.setStatusBarLight(getWindow());
        } else {
            paddingView.setBackgroundColor(0);
            SystemUtil.setStatusBarLight(getWindow());
        }
    }

    /**
     * Estimates how far the list has scrolled as -top + firstVisiblePosition × the first child's
     * height. This is exact only while row 0 is first, as it is in onScroll: top -120 at position
     * 0 gives 120.
     */
    public int getScrollY() {
        View childAt = make_list_view.getChildAt(0);
        if (null == childAt) {
            return 0;
        }
        int firstVisiblePosition = make_list_view.getFirstVisiblePosition();
        int top = childAt.getTop();
        return -top + firstVisiblePosition * childAt.getHeight();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the list pauses playback; returning false leaves the touch to the list, so
        // it still scrolls.
        vv_make_video.pause();
        return false;
    }

    /**
     * Saves the first visible position and its top offset in the singleton; showTempleUI restores
     * them with setSelectionFromTop.
     */
    @Override
    public void recordUserScroll() {
        if (make_list_view == null) {
            return;
        }
        //获取可视的第一个view
        int position = make_list_view.getFirstVisiblePosition();
        //获取可视区域顶部的坐标
        View topView = make_list_view.getChildAt(0);
        int top = 0;
        if (topView != null) {
            top = topView.getTop();
        }
        HkTemplateDataUtils.getInstance().last_scroll_pos_make = position;
        HkTemplateDataUtils.getInstance().last_scroll_top_make = top;
    }

    @Override
    public void setRangSeekProgress(int duration, int rangePro) {
        // rangePro counts tenths of a percent: duration 20000 and rangePro 250 give 20000×250/1000
        // = 5000 ms, and maxProgress is 20000/100 = 200. The player position is multiplied by 10
        // before the slot lookup.
        int slot_time = duration * rangePro / 1000;//当前播放时间
        if (vv_make_video != null && vv_make_video.isPlaying()) {
            String currentTime = TimeHelper.millsToTime(slot_time);
            int maxProgress = duration / 100;//一份
            int mCurrentTimeMill = vv_make_video.getCurrentPosition() * 10;
            int currntSlotID = HkTemplateDataUtils.getInstance().getCurrntSlotID(mCurrentTimeMill);
            runOnUiThread(() -> {
                //只有用户修改模板后，slot的item播放和header相关的才会发生
                if (currntSlotID != Config.curTempPlaySlotID && isModifyed) {
                    EventBus.getDefault().post(new BaseEventBus(294, new MakeTempletPlayEvent(currntSlotID, false, 1001)));
                    setSlotSelected();
                    Config.curTempPlaySlotID = currntSlotID;
                }
                if (top_header != null) {
                    top_header.setMaxProgress(maxProgress);
                    top_header.setTime(currentTime);
                    top_header.setSlotID(currntSlotID);
                }
                if (header_header != null) {
                    header_header.setMaxProgress(maxProgress);
                    header_header.setTime(currentTime);
                    header_header.setSlotID(currntSlotID);
                }
            });
        }
    }

    private void setSlotSelected() {
        if (header_header != null) {
            header_header.setSlotIDYellow();
        }
        if (top_header != null) {
            top_header.setSlotIDYellow();
        }
    }


    @Override
    public void onSavePreviewClick() {
        //保存为预览
        inputProjectName(16);
    }

    @Override
    public void onSaveDraftClick() {
        //保存为草稿
        inputProjectName(15);
    }

    @Override
    public void onSaveCompleteClick() {
        //保存为作品
        inputProjectName(17);
    }

    //关闭进度弹窗时取消精修或下载
    @Override
    public void cancelDownloadAndExit() {
        // A running auto-refine gets the cancel-refine dialog; anything else is treated as a
        // download, and the user is asked whether to leave the screen.
        if (isInFastCrop) {
            showCancelCropDialog();
        } else {
            showDimissDialog();
        }
    }

    private void showCancelCropDialog() {
        DialogUtils.showCustomDialog(this, new CustomDialogBean().withContent(getString(R.string.is_auto_process)).withStyle(2).withCancelContent(getResources().getString(R.string.cancel))
                .withOneContent(getString(R.string.ok_reselect)).withOneDismiss(true).withCancelDismiss(true), new CustomDialogCallback() {
            @Override
            public void oneClick(String text) {
                // Confirming calls setEnableNextCrop(true) on the task, then hides the progress
                // dialog and refreshes the list on the UI thread; nothing happens if no task was
                // ever created.
                if (fastRefineTask != null) {
                    fastRefineTask.setEnableNextCrop(true);
                    runOnUiThread(() -> {
                        hideProgressDialog();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    private void showDimissDialog() {
        DialogUtils.showCustomDialog(this, new CustomDialogBean().withContent(getString(R.string.is_downloading_need_exit_make)).withStyle(2).withCancelContent(getResources().getString(R.string.cancel))
                .withOneContent(getString(R.string.reject_and_exit)).withOneDismiss(true).withCancelDismiss(true), new CustomDialogCallback() {
            @Override
            public void oneClick(String text) {
                //取消下载并删除缓存文件
                Md5FileNameGenerator mFileNameGenerator = new Md5FileNameGenerator();
                // The cache file name is the Md5FileNameGenerator hash of the video's network
                // address, which is how the file is found in the individual cache directory.
                String fileName = mFileNameGenerator.generate(DownloadUtil.getNetAddress(videoPath));
                // Set before the cancel calls, so flow callbacks that arrive late are ignored.
                isCancelDownload = true;
                HkAudioInfo mAudioInfo = HkTemplateDataUtils.getInstance().getTemplateInfo().getAudio_info();
                DownloadUtil.cancelDownload(DownloadUtil.getNetAddress(mAudioInfo.audio_path));
                DownloadUtil.cancelDownload(mAudioInfo.audio_effect);
                DownloadUtil.cancelDownload(DownloadUtil.getNetAddress(videoPath));
                File mCacheDir = StorageUtils.getIndividualCacheDirectory(MakeTempletActivity.this);
                File cacheFile = new File(mCacheDir, fileName);
                cacheFile.delete();
                hideLoadingDialog();
                // Passes false so the user leaves without the unsaved-changes prompt.
                backClicked(false);
            }
        });
    }

    /**
     * The padding view is as tall as the notch plus 5 dp, and is given a colour only on notched
     * devices.
     */
    private void setPaddingView() {
        paddingView = findViewById(R.id.paddingView);
        if (Config.THIS_DEVICE_HAS_NOTCH) {
            paddingView.setBackgroundColor(getResources().getColor(R.color.dark_grey_bg));
        } else {
            paddingView.setBackgroundColor(0);
        }
        paddingView.getLayoutParams().height = Config.THIS_DEVICE_NOTCH_HEIGHT + DensityUtil.dip2px(getApplicationContext(), 5.0F);
    }

    // 平滑滚动
    private void smoothScrollListview(int position, int listViewItemTop) {
        // The smooth scroll lasts 100 ms, and the setSelectionFromTop 100 ms later makes the list
        // end exactly at the target, even if the animation stopped short.
        make_list_view.smoothScrollToPositionFromTop(position, listViewItemTop, 100);
        make_list_view.postDelayed(() -> {
            if (make_list_view != null) {
                make_list_view.setSelectionFromTop(position, listViewItemTop);
            }
        }, 100);
    }
}
