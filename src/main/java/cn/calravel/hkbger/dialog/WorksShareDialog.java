/*
 * Shows a full-screen menu of actions for one work described by workShareModel: remove the
 * watermark, upgrade to 1080, save to the album, and a system share. Taps reach
 * onItemClickLisstener, which matches them by label. The two upgrade entries only post
 * BaseEventBus codes, and "more" shares a file path through ShareSDKUtils. Saving runs saveThumb,
 * then check, then saveVideo once storage permission is held. The save callbacks talk to the UI
 * through mHandler: message 1 updates the progress dialog, and message 2 shows a confirmation and
 * dismisses the menu.
 */
package cn.calravel.hkbger.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.ShareAdapter;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.CustomDialogBean;
import cn.calravel.hkbger.bean.ShareDialogBean;
import cn.calravel.hkbger.bean.jumpModel.WorkShareModel;
import cn.calravel.hkbger.db.User;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.CustomDialogCallback;
import cn.calravel.hkbger.listener.PermissionListener;
import cn.calravel.hkbger.network.WorksFallItemData;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.NoQuickClick;
import cn.calravel.hkbger.utils.PermissionUtil;
import cn.calravel.hkbger.utils.ShareSDKUtils;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.utils.WorksUtils;
import cn.calravel.hkbger.utils.preLoadUtil.PreloadManager;
import cn.calravel.hkbger.view.NoDoubleClickListener;

import com.activeandroid.query.Select;

import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * This class is its own listener for clicks, layout changes and share items. Clicks on out_layout
 * reach onDoubleClick through doubleClickListener.
 */
public class WorksShareDialog extends DialogFragment implements
        NoDoubleClickListener.OnDoubleClick, View.OnLayoutChangeListener, ShareAdapter.OnShareItemClickListener {

    /**
     * Created lazily in showProgressDialog and set back to null in hideProgressDialog, so each
     * save builds a fresh instance. mHandler checks it for null before updating it.
     */
    public BgerProgressDialog bgerProgressDialog;
    public User u;
    /**
     * Supplies hasRemoveWM, hasSave1080, downloadVideoUrl and project_id. initData reads it with
     * no null check, so it must be set by the constructor or restored from the "workShareModel"
     * entry before onCreateView.
     */
    public WorkShareModel workShareModel;

    /**
     * A public no-argument constructor is required for the framework to recreate the fragment.
     * workShareModel then comes back from the saved state in onCreate.
     */
    public WorksShareDialog() {
    }

    /**
     * A model passed here survives recreation only through onSaveInstanceState, because nothing
     * puts it in the fragment arguments.
     */
    public WorksShareDialog(WorkShareModel workShareModel) {
        this.workShareModel = workShareModel;
    }


    public NoDoubleClickListener doubleClickListener = new NoDoubleClickListener(this);

    public RecyclerView second_recycler_view;
    /**
     * Holds the menu entries in display order. With both flags false there are four: remove
     * watermark, upgrade 1080, save to album, more. With both flags true only save and more
     * remain.
     */
    public List<ShareDialogBean> shareBeans2;
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // arg1 holds the progress, already truncated to an int by onDownloading.
                case 1:
                    if (bgerProgressDialog != null)
                        bgerProgressDialog.setText(msg.arg1);
                    break;
                case 2:
                    // Message 2 arrives a second after it is sent, so the fragment may already be
                    // detached. getString throws when the fragment is not added.
                    if (!isAdded())
                        break;
                    CustomDialogBean customDialogBean = new CustomDialogBean().withStyle(1).withContent(getString(R.string.already_save_to_album)).withOneContent(getString(R.string.ok_reselect));
                    // oneClick is empty, so this dialog only informs the user.
                    DialogUtils.showCustomDialog(getActivity(), customDialogBean, new CustomDialogCallback() {
                        @Override
                        public void oneClick(String url) {
                        }
                    });
                    shareCancelClicked();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        if (savedInstanceState != null) {
            workShareModel = (WorkShareModel) savedInstanceState.getSerializable("workShareModel");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("workShareModel", workShareModel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Alpha 128 of 255 gives a roughly half-transparent black backdrop.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.works_share, container, false);
        initView(rootView);
        // initData must come after initView because it attaches the adapter to
        // second_recycler_view, which initView looks up.
        initData();
        return rootView;
    }


    private void initData() {
        // Queries the User row whose uid equals the int stored under "uid" in the "user" SPUtils
        // preferences. executeSingle returns a single match or null.
        u = new Select().from(User.class).where("uid = ?", SPUtils.getInstance("user").getInt("uid")).executeSingle();
        shareBeans2 = new ArrayList<>();
        // An entry is added only while its feature is still missing on the work.
        if (!workShareModel.hasRemoveWM)
            shareBeans2.add(new ShareDialogBean(getResources().getString(R.string.remove_water_mask), R.mipmap.release_full_save_mask));
        if (!workShareModel.hasSave1080)
            shareBeans2.add(new ShareDialogBean(getResources().getString(R.string.upgrade_1080), R.mipmap.video_update_1080p));

        shareBeans2.add(new ShareDialogBean(getResources().getString(R.string.save_to_album), R.mipmap.fullscreen_save_to_album));
        shareBeans2.add(new ShareDialogBean(getResources().getString(R.string.more), R.mipmap.more));
        // The label strings matter: onItemClickLisstener compares against them to decide what each
        // tap does.
        shareAdapter2 = new ShareAdapter(getActivity(), shareBeans2, 0);
        shareAdapter2.setItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        second_recycler_view.setLayoutManager(layoutManager);
        second_recycler_view.setAdapter(shareAdapter2);
    }

    private void initView(View rootView) {
        second_recycler_view = (RecyclerView) rootView.findViewById(R.id.second_recycler_view);
        out_layout = (RelativeLayout) rootView.findViewById(R.id.out_layout);
        out_layout.setOnClickListener(doubleClickListener);
    }

    /**
     * When WRITE_EXTERNAL_STORAGE is already held, saving proceeds straight to check(). Otherwise
     * the permission is requested with request code 1, and saving continues only from
     * requestSuccess. requestFail does nothing, so the menu stays open.
     */
    private void saveThumb() {
        if (!SystemUtil.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The isAdded guard protects getString, which needs the fragment to be attached.
            if (isAdded()) {
                String requestThis = getString(R.string.permission_storage);
                PermissionUtil.requestPermission(getActivity(), 1, Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestThis, new PermissionListener() {
                    @Override
                    public void requestSuccess(boolean overallSuccess, List<String> grantedPermission, List<String> deniedPermission) {
                        check();
                    }

                    @Override
                    public void requestFail(List<String> deniedPermission) {

                    }
                });
            }

        } else {
            check();
        }
    }

    public RelativeLayout out_layout;

    @Override
    public void onDoubleClick(View view) {
        // A tap outside the panel and a tap on cancel both only close the dialog.
        switch (view.getId()) {
            case R.id.out_layout:
                shareCancelClicked();
                break;
            case R.id.share_cancel:
                shareCancelClicked();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending messages, including a delayed message 2, so they cannot run after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    private void shareCancelClicked() {
        dismiss();
    }

    private void check() {
        saveVideo();
    }

    /**
     * Reuses an existing progress dialog, and skips showing it when the activity is finishing or
     * the dialog is already visible.
     */
    private void showProgressDialog() {
        if (bgerProgressDialog == null) {
            bgerProgressDialog = new BgerProgressDialog(getActivity(), R.style.BgerLoadingDialog);
        }
        if (!getActivity().isFinishing() && !bgerProgressDialog.isShowing()) {
            bgerProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (bgerProgressDialog != null) {
            bgerProgressDialog.dismiss();
            // Clearing the field makes the next showProgressDialog create a new dialog. Any
            // progress message that is still queued is then ignored.
            bgerProgressDialog = null;
        }
    }

    public ShareAdapter shareAdapter2;

    @Override
    public void onItemClickLisstener(String platFormName) {
        // A tap is handled only when NoQuickClick.isFastClick() returns true.
        if (NoQuickClick.isFastClick()) {
            // Matching is by localized label and ignores case, so the order of entries in
            // shareBeans2 does not matter.
            if (platFormName.equalsIgnoreCase(getString(R.string.save_to_album))) {
                saveThumb();
            } else if (platFormName.equalsIgnoreCase(getString(R.string.remove_water_mask))) {
                EventBus.getDefault().post(new BaseEventBus(608, "remove_watermark"));
            } else if (platFormName.equalsIgnoreCase(getString(R.string.upgrade_1080))) {
                EventBus.getDefault().post(new BaseEventBus(609, "update_1080"));
            } else if (platFormName.equalsIgnoreCase(getString(R.string.more))) {
                // The callback receives a path, which is wrapped in a File and handed to
                // ShareSDKUtils.systemShare.
                ShareSDKUtils.downloadBefreShare(getActivity(), workShareModel.downloadVideoUrl, path -> {
                    ShareSDKUtils.systemShare(getContext(), new File(path));
                });
            }
        }
    }

    /**
     * Shows progress, picks a local file, fills a WorksFallItemData, and lets
     * WorksUtils.saveCompleteVideoToAlbum do the rest, reporting back through the callbacks below.
     */
    private void saveVideo() {
        showProgressDialog();
        String url = workShareModel.downloadVideoUrl;
        // Takes the part after the last '/'; for example, "a/b/abc.mp4" gives "abc.mp4". With no
        // slash, -1 + 1 = 0 and the whole url is used.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        PreloadManager mPreloadManager = PreloadManager.getInstance(getContext());
        File file = new File(Config.BGER_APP_PROJECT_PATH, fileName);
        // If PreloadManager has cached this address, its play URL is parsed as a URI and used as
        // the file instead. On any caught error the file keeps its default under
        // Config.BGER_APP_PROJECT_PATH.
        if (mPreloadManager.isCached(DownloadUtil.getNetAddress(url))) {
            try {
                file = new File(new URI(mPreloadManager.getPlayUrl(DownloadUtil.getNetAddress(url))));
            } catch (URISyntaxException | IllegalArgumentException | StackOverflowError e) {
                e.printStackTrace();
            }
        }
        // The MD5 is taken from whichever file was chosen above.
        String md5 = FileHelper.getFileMd5String(file.getPath());
        WorksFallItemData data = new WorksFallItemData();
        data.localVideoPath = file.getPath();
        data.video_md5 = md5;
        data.project_id = workShareModel.project_id;
        data.video_path = url;
        WorksUtils.saveCompleteVideoToAlbum(getActivity(), data, new DownloadUtil.OnDownloading() {
            @Override
            public void onDownloadFailed() {
                // On failure the file at localVideoPath is deleted if present; when the cache was
                // used, that is the cache file. The progress dialog closes, but the menu stays
                // open.
                File f = new File(data.localVideoPath);
                if (f.exists()) {
                    f.delete();
                }
                hideProgressDialog();
            }

            @Override
            public void onDownloading(float progress) {
                // The cast truncates; for example, 42.9 becomes 42.
                Message msg = new Message();
                msg.arg1 = (int) progress;
                msg.what = 1;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onStartToAlbum(File file) {
                // Progress closes at once, and the confirmation follows 1000 ms later as message
                // 2.
                hideProgressDialog();
                Message msg = new Message();
                msg.what = 2;
                mHandler.sendMessageDelayed(msg, 1000);
            }
        });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }
}
