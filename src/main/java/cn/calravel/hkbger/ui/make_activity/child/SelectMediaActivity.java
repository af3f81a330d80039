/*
 * Lets the user pick images or videos from the device album to fill a template's media slots, in
 * single, multi-select (mode 2) or video-only (mode 3) modes held in the HkTemplateDataUtils
 * singleton. SelectPresenter drives the screen through the SelectView callbacks (showAllFile,
 * showRightUI, openCamera), and the activity forwards album and dialog events back through its
 * listener interfaces. All view clicks pass through one NoDoubleClickListener into onDoubleClick,
 * which switches on the view id. A photo or video taken with the camera flows from openCamera into
 * currentImageFile, then onActivityResult refreshes the album and hands the file to the crop step.
 * Other screens reach this one through EventBus codes handled in selectEvent on the main thread.
 */
package cn.calravel.hkbger.ui.make_activity.child;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.BgerAlbumGridViewItem;
import cn.calravel.hkbger.dialog.ImagePathDialog;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.ui.make_activity.BaseMakeActivity;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import cn.calravel.hkbger.ui.make_activity.MaterialViewActivity;
import cn.calravel.hkbger.ui.make_activity.mvp.presenter.BasePresenter;
import cn.calravel.hkbger.ui.make_activity.mvp.presenter.SelectPresenter;
import cn.calravel.hkbger.ui.make_activity.mvp.view.SelectView;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DensityUtil;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.SelectMediaUtil;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.utils.UiUtils;
import cn.calravel.hkbger.view.BgerHkAlbumGridView;
import cn.calravel.hkbger.view.MutiRecyLayout;
import cn.calravel.hkbger.view.NoDoubleClickListener;
import cn.calravel.hkbger.view.SelectHeadView;
import cn.calravel.hkbger.view.SingleLineZoomTextView;

import com.blankj.utilcode.util.StringUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

@RequiresApi(api = Build.VERSION_CODES.O)
public class SelectMediaActivity extends BaseMakeActivity implements SelectView, BgerHkAlbumGridView.HkAlbumListener,
        NoDoubleClickListener.OnDoubleClick, ImagePathDialog.DialogListen,
        MutiRecyLayout.MutiListener {
    public SelectPresenter presenter;
    public TextView title_text;
    public ImageView btn_left,btn_right,iv_type_down,video_pause;
    public LinearLayout album_path_layout;
    public BgerHkAlbumGridView albumGridView;
    public ImagePathDialog dialog;
    public HkTemplateDataUtils mTemplateUtils;
    public GridView main_grid_view;
    public TextView tv_prompt;
    public TextView tv_save;//保存按钮
    public SingleLineZoomTextView tv_muti_sel;//多选按钮
    public MutiRecyLayout muti_layout;//多选集合
    public SelectHeadView mSelectHeadView;//用于刷新界面头信息
    /**
     * Set by openCamera(boolean) and later passed as isImage to jumpToCutUserResource, so true
     * means the captured file is cropped as an image and false as a video.
     */
    public boolean isCamera;
    /**
     * File returned by SelectMediaUtil.openCamera; onActivityResult only acts when it is non-null
     * and exists on disk.
     */
    public File currentImageFile;

    /**
     * One shared instance for every clickable view; it calls back onDoubleClick(View) on this
     * activity.
     */
    public NoDoubleClickListener doubleClickListener = new NoDoubleClickListener(this);

    /**
     * Needs initView to have run first, otherwise these fields are still null.
     */
    private void initEvent() {
        album_path_layout.setOnClickListener(doubleClickListener);
        tv_muti_sel.setOnClickListener(doubleClickListener);
        tv_save.setOnClickListener(doubleClickListener);
        btn_left.setOnClickListener(doubleClickListener);
    }

    private void initView() {

        SystemUtil.setStatusBarColor(this.getWindow(), 0);
        SystemUtil.setStatusBarLight(this.getWindow());

        title_text = this.findViewById(R.id.title_text);
        album_path_layout = this.findViewById(R.id.select_mid);
        btn_left = this.findViewById(R.id.btn_left);
        btn_right = this.findViewById(R.id.img_right);
        iv_type_down = this.findViewById(R.id.select_type_down);
        video_pause = this.findViewById(R.id.make_video_pause);
        album_path_layout = this.findViewById(R.id.select_mid);
        main_grid_view = this.findViewById(R.id.select_gridView);
        tv_prompt = this.findViewById(R.id.tv_prompt);
        tv_save = this.findViewById(R.id.tv_save);
        tv_muti_sel = this.findViewById(R.id.tv_multi_select);
        mSelectHeadView = findViewById(R.id.select_head_view);
        muti_layout = findViewById(R.id.muti_layout);
        // Registers this activity as the MutiListener of the multi-select strip; muti_layout must
        // be found before initData calls setData on it.
        muti_layout.setMutiListener(this);
    }


    @Override
    public void showData() {

    }

    @Override
    public void showError() {
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 跳转到素材预览界面
     */
    private void jumpToMaterialViewActivity(int position) {
        // The position travels through the singleton rather than the Intent, which carries no
        // extras, so MaterialViewActivity must read it from there.
        HkTemplateDataUtils.getInstance().setMaterPos(position);
        Intent intent = new Intent(this, MaterialViewActivity.class);
        startActivity(intent);
    }

    @Override
    public void openCamera() {
        Intent intentCamera = new Intent(this, MakeTempletActivity.class);
        startActivity(intentCamera);
    }

    @Override
    public void fastReback() {
        jumpToMake();
    }


    /**
     * 从相册中选择图片或者视频
     */
    private void openCameraInActivity() {
        // Keeps the returned file so onActivityResult can find the captured media after the camera
        // returns.
        currentImageFile = SelectMediaUtil.openCamera(this, isCamera);
    }

    @Override
    public void onQueryStart() {
    }

    @Override
    public void onAlbumItemClick(String arg) {


    }

    @Override
    public void onQueryFinish() {
    }

    /**
     * 文件处理方法
     */

    /**
     * 文件居中剪裁
     * @param isImage 是否是图片
     */
    public void jumpToCutUserResource(boolean isImage) {
        // Maps isImage to crop type 1 for an image and 2 for a video.
        FileHelper.copyFileToCrop(isImage ? 1 : 2, currentImageFile);
    }

    /**
     * View 显示更改
     */
    private void setGridViewBottomMargin(boolean disMis) {
        // Strip height is UiUtils.getShareWidth(6) plus three 10dp gaps converted to pixels; it is
        // reapplied on every call.
        int muti_layout_height = UiUtils.getShareWidth(6) + DensityUtil.dip2px(this,10)*3;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) muti_layout.getLayoutParams();
        layoutParams.height = muti_layout_height;
        muti_layout.setLayoutParams(layoutParams);

        // When disMis is true the grid keeps only a 1 px bottom margin and reaches the bottom;
        // otherwise its margin equals the strip height so the strip does not cover the last row.
        int bottomMargin = disMis ? 1 : muti_layout_height;
        RelativeLayout.LayoutParams albumLayoutParams = (RelativeLayout.LayoutParams) albumGridView.getLayoutParams();
        albumLayoutParams.bottomMargin = bottomMargin;
        albumGridView.setLayoutParams(albumLayoutParams);
    }
    private void setTitle(String title){
        // A null, empty or whitespace-only title falls back to the image-and-video string;
        // showAllFile passes "" to get it.
        if(StringUtils.isTrimEmpty(title)){
            title_text.setText(getString(R.string.image_and_video));
        }else {
            title_text.setText(title);
        }
    }


    private void showAllImagePathDialog() {

        // The dialog is built once, so the album range is read only on first use; later range
        // changes do not rebuild it, while the listener is set again on each show.
        if (dialog == null) {
            int limitType = HkTemplateDataUtils.getInstance().getAlbumRange();
            // Range 2 means video only, so the dialog title becomes "all video".
            String title = limitType == 2 ? getString(R.string.all_video) : getString(R.string.image_and_video);
            dialog = new ImagePathDialog(limitType, title);
        }
        dialog.setDialogListen(this);
        dialog.show(getSupportFragmentManager(), "ImagePathDialog");
    }


    //回退点击事件
    @Override
    public void onBackPressedSupport() {
        // In crop-replace mode, back opens CropMediaActivity; this screen stays in the back stack
        // only when the select mode is 1.
        if(Config.isCutReplace){
            Intent intent = new Intent(this,CropMediaActivity.class);
            startActivity(intent);
            if (HkTemplateDataUtils.getInstance().getSelectMode()!=1){
                finish();
            }
        }else {
            // Otherwise it returns to the make screen, unless needBackToMusic() reports that it
            // already handled the back step.
            if (!this.needBackToMusic()) {
                jumpToMake();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_media);
        // Order matters: initView finds muti_layout, initData calls setData on it, and initEvent
        // attaches listeners to the found views.
        initView();
        initData();
        initEvent();
        // EventBus throws if the same subscriber registers twice, hence the check.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    public void initData() {
        albumGridView = findViewById(R.id.album_view);
        // albumGridView is found here rather than in initView, so setGridViewBottomMargin must not
        // run before initData.
        albumGridView.setShowType(0,this);
        muti_layout.setData(HkTemplateDataUtils.getInstance().getSelectMode());
    }

    @Override
    public BasePresenter loadMvp(HkTemplateDataUtils hkTemplateDataUtils) {
        // The argument is not used; the singleton is fetched directly and shared with the
        // presenter.
        mTemplateUtils = HkTemplateDataUtils.getInstance();
        presenter = new SelectPresenter(this, mTemplateUtils);
        return presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset let release run once even if onDestroy is called again.
        if(muti_layout!=null){
            muti_layout.release();
            muti_layout = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // hasDestroyed comes from the base class and drops results that arrive after the activity
        // was torn down.
        if (hasDestroyed) {
            return;
        }
        if (resultCode == RESULT_OK ) {
            if(currentImageFile!=null && currentImageFile.exists()){
                // The album index is refreshed before cropping so the new capture appears in the
                // grid.
                FileHelper.refreshAlbumData(this,currentImageFile,null);
                jumpToCutUserResource(isCamera);
            }
        }
    }

    @Override
    public void onDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                onBackPressedSupport();
                break;
            case R.id.select_mid:
                showAllImagePathDialog();
                break;
            case R.id.tv_multi_select:
                // Switches to multi-select mode 2, rebuilds the strip for that mode, and
                // broadcasts code 1124 so other subscribers can react.
                HkTemplateDataUtils.getInstance().setSelectMode(2);
                muti_layout.setData(HkTemplateDataUtils.getInstance().getSelectMode());
                EventBus.getDefault().post(new BaseEventBus(1124,""));
                break;
            case R.id.tv_save:
                muti_layout.save();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        HkTemplateDataUtils mTemplateUtils = HkTemplateDataUtils.getInstance();
        if(mSelectHeadView!=null){
            int type = mTemplateUtils.getSelectMode();
            // Any mode other than 3 shows material info and the slot of the current bean, using
            // slot 1 when there is no bean. Mode 3 shows the header without info, reconfigures the
            // strip and fixes the title to "all video".
            if(type!=3){
                mSelectHeadView.initInfo(type,
                        getMaterialInfo(2),
                        mTemplateUtils.getSlotInfo(getBean()==null?
                                1:getBean().slot_id));
            }else {
                mSelectHeadView.initInfo(type,null,null);
                muti_layout.setData(type);
                setTitle(getString(R.string.all_video));
            }
        }

        // Multi-select mode hides the header entirely.
        if(HkTemplateDataUtils.getInstance().getSelectMode() == 2){
            mSelectHeadView.setVisibility(View.GONE);
        }
        // One-shot flag: the toast shows once and the flag is cleared so it does not repeat on the
        // next resume.
        if(needShowNoChooseMediaToast){
            BgerToastHelper.shortShow(getString(R.string.you_not_fill_material));
            needShowNoChooseMediaToast = false;
        }
    }

    @Override
    public void showRightUI(int type) {
        // Type 2 (multi) swaps the multi button for save and lifts the grid above the strip. Type
        // 1 shows the multi button only when the template needs more than one media item and hides
        // save. Type 3 lets the grid reach the bottom.
        switch (type){
            case 2:
                tv_muti_sel.setVisibility(View.INVISIBLE);
                tv_save.setVisibility(View.VISIBLE);
                setGridViewBottomMargin(false);
                break;
            case 1:
                if(HkTemplateDataUtils.getInstance().getTemplateInfo().getTotalMediaCount()>1){
                    tv_muti_sel.setVisibility(View.VISIBLE);
                }
                tv_save.setVisibility(View.GONE);
                break;
            case 3:
                setGridViewBottomMargin(true);
                break;
        }
    }

    @Override
    public void showAllFile() {
        if(albumGridView!=null) albumGridView.showAllFile();
        setTitle("");
    }

    @Override
    public void showDCIMFile() {
        if(albumGridView!=null) albumGridView.showDcimFile();
        setTitle(getString(R.string.album));
    }

    @Override
    public void showVideo() {
        if(albumGridView!=null) albumGridView.showVideo();
        setTitle(getString(R.string.all_video));
    }

    @Override
    public void showPathFile(String path, long time, String name, final int position) {
        if(albumGridView!=null) albumGridView.showPathFile(path,time,name,position);
        setTitle(name);
    }

    @Override
    public void openCamera(boolean isCamera) {
        this.isCamera = isCamera;
        openCameraInActivity();
    }

    /**
     * Being sticky, the most recent posted event of this type is also delivered right after
     * registration in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void selectEvent(BaseEventBus event) {
        switch (event.getCode()) {
            // Items are matched by reference identity, not equality; if the clicked item is not in
            // Config.albumResoult, nothing happens.
            case 114:
                BgerAlbumGridViewItem clickedItem = (BgerAlbumGridViewItem) event.getObject();
                for (int i = 0; i < Config.albumResoult.size(); i++) {
                    BgerAlbumGridViewItem item = Config.albumResoult.get(i);
                    if (item == clickedItem) {
                        jumpToMaterialViewActivity(i);
                        return;
                    }
                }
                break;
            case 1122:
                // Refreshes the grid after a fixed 2000 ms delay on the main thread.
                new Handler().postDelayed(()->albumGridView.refreshGrid(),2000);
                break;
            case 1105:
                BgerLogHelper.dq("点击Item 实现跳转");
                // Validation of the tapped item depends on the current select mode.
                FileHelper.checkIsValidFile((BgerAlbumGridViewItem) event.getObject(),HkTemplateDataUtils.getInstance().getSelectMode());
                break;
            case 1074:
                finish();
                break;
            case 1153:
                // The event object is a Boolean carrying the result of a compression, and it is
                // shown as a success or failure toast.
                if((Boolean)event.getObject()){
                    BgerToastHelper.shortShow(R.string.compress_success);
                }else {
                    BgerToastHelper.shortShow(R.string.compre_fail);
                }
                break;
        }

    }
}
