/*
 * Hosts one crop or edit fragment for the current template slot and draws preview frames over a
 * 16:9 cover image of that slot. The slot comes from the activity bean held by
 * HkTemplateDataUtils, and its material_type picks the fragment. Back, previous and next taps go
 * to showFragment.clickBack with a click type, and saveSuccess acts on those same values: it moves
 * to a neighbouring slot, reloads the current one, or returns to MakeTempletActivity. Camera
 * captures are written to a file, and onActivityResult turns that file into a new activity bean
 * before rebuilding the fragment. EventBus events show or hide the drawn frames.
 */
package cn.calravel.hkbger.ui.make_activity.child;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.HkMaterialEditBean;
import cn.calravel.hkbger.bean.MenuItem;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.bean.make.ui_data.activity_data.HkNearMaterialIndexInfo;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.PermissionListener;
import cn.calravel.hkbger.ui.make_activity.BaseMakeActivity;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import cn.calravel.hkbger.ui.make_activity.child.fragment_crop_media.Fragment_Crop_Base;
import cn.calravel.hkbger.ui.make_activity.child.fragment_crop_media.Fragment_Cut_Image;
import cn.calravel.hkbger.ui.make_activity.child.fragment_crop_media.Fragment_Cut_Video;
import cn.calravel.hkbger.ui.make_activity.child.fragment_crop_media.Fragment_Edit;
import cn.calravel.hkbger.ui.make_activity.mvp.presenter.BasePresenter;
import cn.calravel.hkbger.ui.make_activity.mvp.presenter.CropPresenter;
import cn.calravel.hkbger.ui.make_activity.mvp.view.CropView;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.GlideHelper;
import cn.calravel.hkbger.utils.GuideUtils;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.PermissionUtil;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.view.BottomMenuFragment;
import cn.calravel.hkbger.view.NoDoubleClickListener;
import cn.calravel.hkbger.view.make_templet.DrawPrePosView;

import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the crop view for CropPresenter, as the listener of the child fragment, and as the click
 * handler of the bottom camera menu.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class CropMediaActivity extends BaseMakeActivity implements CropView, NoDoubleClickListener.OnDoubleClick, Fragment_Crop_Base.CropChildFragmentListener, BottomMenuFragment.MenuItemOnClickListener {

    public ImageView leftBtn;
    public LinearLayout lastLayout;
    public LinearLayout nextLayout;
    public TextView tv_last,tv_next;
    public ImageView img_next,img_last;
    public ImageView cut_midFrame_image;
    public FrameLayout cut_midFrame_layout;

    /**
     * The single fragment attached to R.id.cut_fragment, swapped in setShowFragment. While it is
     * null, navigation clicks do nothing.
     */
    public Fragment_Crop_Base showFragment;
    /**
     * Clicks on the back, previous and next views are bound to this listener, which forwards them
     * to onDoubleClick.
     */
    public NoDoubleClickListener doubleClickListener = new NoDoubleClickListener(this);
    /**
     * Cleared by resetClickState and by onResume.
     */
    public boolean isClickLastOrNext = false;
    public CropPresenter presenter;
    public HkTemplateDataUtils mTemplateUtils;

    /**
     * Overlay views currently added to cut_midFrame_layout. updateYellowRect rebuilds the list,
     * and EventBusFunction toggles their visibility.
     */
    public List<DrawPrePosView> frameViews = new ArrayList<>();

    /**
     * True for a photo capture and false for a video. onActivityResult reads it to pick material
     * type 1 or 2.
     */
    public boolean isCamera = false;

    /**
     * Target file of the last capture request, used for both photos and videos.
     */
    public File currentImageFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemUtil.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        // initView must run before setShowFragment, because setShowFragment loads the cover into
        // cut_midFrame_image and adds frames to cut_midFrame_layout.
        setContentView(R.layout.activity_crop_media);
        initView();
        initEvent();
        // Needs mTemplateUtils, which loadMvp sets, and an activity bean; without either the
        // activity finishes.
        setShowFragment();
        EventBus.getDefault().register(this);
    }

    public void initView() {
        leftBtn = findViewById(R.id.img_left);
        lastLayout = findViewById(R.id.last_layout);
        nextLayout = findViewById(R.id.next_layout);
        img_next = findViewById(R.id.img_next);
        img_last = findViewById(R.id.last_slot);
        tv_last = findViewById(R.id.tv_last);
        tv_next = findViewById(R.id.tv_next);
        cut_midFrame_image = findViewById(R.id.cut_midFrame_image);
        cut_midFrame_layout = findViewById(R.id.cut_midFrame_layout);

        findViewById(R.id.cut_resource_title).setBackgroundColor(Color.TRANSPARENT);

        // Sizes the preview area to Config.WIDTH16 by Config.HEIGHT9. On notched devices it also
        // places the area below paddingView.
        RelativeLayout.LayoutParams mLp = (RelativeLayout.LayoutParams) cut_midFrame_layout.getLayoutParams();
        mLp.width = Config.WIDTH16;
        mLp.height = Config.HEIGHT9;
        if(Config.THIS_DEVICE_HAS_NOTCH){
            mLp.addRule(RelativeLayout.BELOW, R.id.paddingView);
        }
        cut_midFrame_layout.setLayoutParams(mLp);
        setBackBtnSize(findViewById(R.id.real_img_back));
    }

    public void initEvent() {
        bindOnClickLister(doubleClickListener, new View[]{leftBtn, lastLayout, nextLayout});
    }

    /**
     * Maps each view to a click type: back is 1, previous is 0 and next is 2.
     */
    @Override
    public void onDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                checkSaveOrJump(1);
                break;
            case R.id.last_layout:
                // Dims the pressed button to half alpha. btnResetAnim restores it when a fragment
                // is shown or resetClickState runs.
                btnClickAnim(true);
                checkSaveOrJump(0);
                break;
            case R.id.next_layout:
                btnClickAnim(false);
                checkSaveOrJump(2);
                break;
        }
    }

    @Override
    public void initOver() {

    }

    @Override
    public void resetClickState(){
        // Called through the fragment listener to undo the pressed look of both buttons.
        isClickLastOrNext = false;
        btnResetAnim();
    }

    @Override
    public BasePresenter loadMvp(HkTemplateDataUtils tempUtils) {
        // Ignores the tempUtils argument and uses the shared singleton. setShowFragment later
        // relies on this field.
        mTemplateUtils = HkTemplateDataUtils.getInstance();
        presenter = new CropPresenter(this,mTemplateUtils);
        return presenter;
    }

    private void btnClickAnim(boolean isLastBtn){
        if (isLastBtn) {
            img_last.setAlpha(0.5f);
            tv_last.setAlpha(0.5f);
        } else {
            img_next.setAlpha(0.5f);
            tv_next.setAlpha(0.5f);
        }
    }

    private void btnResetAnim(){
        img_last.setAlpha(1.0f);
        tv_last.setAlpha(1.0f);
        img_next.setAlpha(1.0f);
        tv_next.setAlpha(1.0f);
    }

    private void checkSaveOrJump(int clickType){
        // The fragment receives the click type and decides what happens next. saveSuccess accepts
        // the same values.
        if (showFragment != null) {
            showFragment.clickBack(clickType);
        }
    }

    @Override
    public void saveSuccess(int clickType) {
        // Types 0, 2 and 3 change slot. Type 1 leaves for MakeTempletActivity only when
        // needBackToMusic() is false; otherwise nothing happens here. Any other value is ignored.
        switch (clickType) {
            case 0:
            case 2:
                calJumpSlot(clickType);
                break;
            case 1:
                if (!needBackToMusic()) {
                    startActivity(new Intent(this, MakeTempletActivity.class));
                    finish();
                }
                break;
            case 3:
                calJumpSlot(clickType);
                break;
        }
    }

    // slotType: 0 = previous slot, 2 = next slot, 3 = reload the current slot
    private void calJumpSlot(int slotType){
        // Works out the target slot, stores it as the new activity bean, and then either shows a
        // fragment for it or sends the user to pick media.
        BgerLogHelper.dq(Config.crop_tag + " calJumpSlot");
        HkMaterialEditBean bean = getBean();
        HkNearMaterialIndexInfo mInfo = null;
        // A reload keeps the same slot_id, flag and material_type. It stops with a toast if the
        // template has no material info for that slot.
        if (slotType == 3) {
            HkMaterialInfo tempInfo = HkTemplateDataUtils.getInstance().getHkMaterInfo(bean.slot_id, bean.flag, bean.material_type);
            if (tempInfo == null) {
                BgerToastHelper.shortShow(R.string.data_error);
                return;
            }
            mInfo = new HkNearMaterialIndexInfo(bean.slot_id, bean.flag, bean.material_type);
        } else {
            // The last argument is true only for the next button. Type 0 therefore asks for the
            // previous slot.
            mInfo = HkTemplateDataUtils.getInstance().getNearMaterialInfo(bean.slot_id, bean.flag, bean.material_type,
                    slotType == 2);
        }
        if (mInfo != null) {
            // The bean is stored before setShowFragment runs, because setShowFragment reads it to
            // choose the fragment.
            HkTemplateDataUtils.getInstance().setmActivityBean(new HkMaterialEditBean(mInfo.slot_id, mInfo.flag, mInfo.material_type));
            // Type 4 always gets a fragment. Other types get one only once the user has filled
            // data into the slot; if not, the user goes to SelectMediaActivity with the no-media
            // toast flag set.
            if (mInfo.material_type == 4) {
                setShowFragment();
            } else {
                HkMaterialInfo hkInfo = mInfo.mHkMaterialInfo;
                if (hkInfo != null) {
                    if (hkInfo.checkIsFillUserData()) {
                        setShowFragment();
                    } else {
                        jumpToSelectMediaActivity(true);
                    }
                }
            }
        } else {
            // A null result comes only from types 0 or 2, since type 3 always builds mInfo. The
            // matching button stays dimmed until the next reset.
            if(slotType != 2){
                BgerToastHelper.shortShow(R.string.first_slot);
                btnClickAnim(true);
            }else{
                BgerToastHelper.shortShow(R.string.last_slot);
                btnClickAnim(false);
            }
        }
    }

    private void setShowFragment(){
        // Both guards finish the activity instead of showing an empty screen.
        if(mTemplateUtils == null){
            BgerLogHelper.dq("显示Fragment时，无法获取到界面传输信息");
            finish();
            return;
        }
        HkMaterialEditBean bean = mTemplateUtils.getmActivityBean();
        if (bean == null) {
            BgerLogHelper.dq("显示Fragment时，mActivityBean 为空");
            finish();
            return;
        }
        // Loads the current slot's cover, resolved to a network address, as the backdrop behind
        // the frames.
        GlideHelper.loadCoverFitTemplet(CropMediaActivity.this, DownloadUtil.getNetAddress(mTemplateUtils.getSlotInfo().cover_path), cut_midFrame_image);

        Fragment_Crop_Base fragment = null;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The old fragment is hidden and then removed in the same transaction that replaces the
        // container, so only the new one remains.
        hideAllFragment(transaction);
        btnResetAnim();
        // Handles material_type 1 (image), 2 (video) and 4 (edit, with text frames). The listener
        // is set on the result without a null check, so the bean must carry one of these types.
        switch (bean.material_type) {
            case 1:
                fragment = Fragment_Cut_Image.newInstance(bean);
                updateYellowRect(true);
                break;
            case 2:
                fragment = Fragment_Cut_Video.newInstance(bean);
                updateYellowRect(true);
                break;
            case 4:
                fragment = Fragment_Edit.newInstance(bean);
                updateYellowRect(false);
                break;
        }
        fragment.setCropChildFragmentListener(this);
        if (showFragment != null) {
            transaction.remove(showFragment);
        }
        showFragment = fragment;
        transaction.replace(R.id.cut_fragment,fragment);
        // Allows the swap even after state has been saved, for example when a capture result
        // arrives. The transaction may be lost if the activity state is later restored.
        transaction.commitAllowingStateLoss();
    }

    private void jumpToSelectMediaActivity(boolean showToast){
        // The static flag is set only on request, so replace() goes to selection without the
        // toast.
        if (showToast) {
            BaseMakeActivity.needShowNoChooseMediaToast = true;
        }
        HkTemplateDataUtils.getInstance().setSelectMode(1);
        Intent intent = new Intent(this, SelectMediaActivity.class);
        startActivity(intent);
        // This activity finishes, so SelectMediaActivity takes over the flow.
        finish();
    }

    private void hideAllFragment(FragmentTransaction transaction){
        if(showFragment != null){
            transaction.hide(showFragment);
        }
    }

    @Override
    public void showLoading(String loadTag) {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void showData() {
    }

    @Override
    public void removeCurMaterial() {
    }

    @Override
    public void remove() {

    }

    @Override
    public void recover() {
    }

    @Override
    public void onBackPressedSupport() {
        // System back follows the same route as the back icon, so the fragment decides whether to
        // leave.
        checkSaveOrJump(1);
    }

    @Override
    public void openCamera() {
        checkCameraPermision();
    }

    private void checkCameraPermision(){
        // With permission already granted, the menu opens at once. Otherwise it opens from
        // requestSuccess, whatever everyGranted says, and a denial does nothing.
        if(ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED){
            String reminder = getString(R.string.permission_photo);
            PermissionUtil.requestPermission(this,
                    0,
                    PermissionUtil.permissionTrans("android.permission.CAMERA"),
                    reminder, new PermissionListener() {

                        @Override
                        public void requestSuccess(boolean everyGranted, List<String> grantedList, List<String> deniedList) {
                            showSelectCamera();
                        }

                        @Override
                        public void requestFail(List<String> deniedList) {

                        }
                    });
        }else{
            showSelectCamera();
        }
    }

    @Override
    public void replace() {
        // Config.isCutReplace is cleared again in onResume.
        Config.isCutReplace = true;
        HkTemplateDataUtils.getInstance().setSelectMode(1);
        jumpToSelectMediaActivity(false);
    }

    private void showSelectCamera(){
        // Skipped once the activity is destroyed, since this can run later from a permission
        // callback.
        if(hasDestroyed) return;
        BottomMenuFragment mBottomMenuFragment = new BottomMenuFragment();
        List<MenuItem> mItemList = new ArrayList();
        MenuItem picItem = new MenuItem(this)
                .withStyle()
                .withText(R.string.camera_img);
        MenuItem saveItem = new MenuItem(this)
                .withText(R.string.camera_video)
                .withStyle();
        MenuItem shareItem = new MenuItem(this)
                .withText(R.string.cancel)
                .withStyle();
        // Cancel matches neither branch of onItemClick, so it starts no capture.
        mItemList.add(picItem);// 拍摄照片
        mItemList.add(saveItem); // 拍摄视频
        mItemList.add(shareItem); // 取消
        mBottomMenuFragment
                .withMenuItems(mItemList)
                .withContext(this)
                .withTitleString(R.string.camera_title)
                .setMenuItemOnClickListener(this)
                .withWarningString(new String[0])
                .showDialog(getSupportFragmentManager(), "BottomMenuFragment");
    }

    @Override
    public void onItemClick(String itemText) {
        // Menu items are matched by their displayed text, so these strings must match the ones
        // used to build the menu.
        if (itemText.equals(getString(R.string.camera_img))) {
            openCamera(true);
        }

        if (itemText.equals(getString(R.string.camera_video))) {
            openCamera(false);
        }
    }

    /**
     * Prepares an empty target file named from the current milliseconds, ending in .jpg for photos
     * or .mp4 for videos, in the app's external DCIM directory. The capture intent is then started
     * with request code 1.
     */
    private void openCamera(boolean is_camera) {
        isCamera = is_camera;
        File fileDir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        if (isCamera) {
            currentImageFile = new File(fileDir, System.currentTimeMillis() + ".jpg");
        } else {
            currentImageFile = new File(fileDir, System.currentTimeMillis() + ".mp4");
        }
        // A failed createNewFile is only printed; the capture intent is still launched.
        if (!currentImageFile.exists()) {
            try {
                currentImageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent();

        if (isCamera) {
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);//拍照
        } else {
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);//录像
        }
        Uri uri;
        // A file Uri is used up to API M. Later versions need a content Uri from the FileProvider
        // with this authority to share the file with the camera app.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(currentImageFile);
        } else {
            uri = FileProvider.getUriForFile(CropMediaActivity.this,
                    "cn.calravel.hkbger.fileProvider", currentImageFile);
        }
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1 is handled, and only if the target file
        // exists.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (currentImageFile == null || !currentImageFile.exists()) {
                        return;
                    }
                    FileHelper.refreshAlbumData(CropMediaActivity.this, currentImageFile, null);
                    // Builds a new activity bean from the copied file as type 1 for a photo or
                    // type 2 for a video. The fragment is rebuilt from that bean.
                    HkMaterialEditBean bean = FileHelper.fillSlotData(isCamera ? 1 : 2, FileHelper.copyUserClickFile(currentImageFile, false), currentImageFile);
                    HkTemplateDataUtils.getInstance().setmActivityBean(bean);
                    setShowFragment();
                    break;
            }
        }
    }

    @Override
    public void selectCancel(String path) {
        BgerLogHelper.dq("通知相册取消 选中 ->" + path);
        // An empty path is ignored. The album entry is unmarked only when no other slot still uses
        // the same path.
        if (StringUtils.isEmpty(path)) {
            return;
        }
        if (!HkTemplateDataUtils.getInstance().haveOtherSlotChoose(path)) {
            FileHelper.setAlbumUnSelect(path);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears both flags each time the activity returns to the foreground, including after a
        // replace round trip.
        isClickLastOrNext = false;
        Config.isCutReplace = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Posts event 1057 on every focus change, gaining or losing, while the guide config is
        // set.
        if (GuideUtils.getGuideConfig(Config.need_show_crop_image_guide)) {
            EventBus.getDefault().post(new BaseEventBus(1057, ""));
        }
    }

    public void updateYellowRect(boolean isImage) {
        // Drops the old overlays before drawing new ones. A null or empty list is just recreated.
        if(cut_midFrame_layout == null){
            return;
        }
        if (ListHelper.listIsEmpty(frameViews)) {
            frameViews = new ArrayList<>();
        } else {
            for (int i = 0; i < frameViews.size(); i++) {
                cut_midFrame_layout.removeView(frameViews.get(i));
            }
            frameViews.clear();
        }
        cut_midFrame_layout.invalidate();
        // The template type is passed to each DrawPrePosView along with its position string.
        int templateType =  HkTemplateDataUtils.getInstance().getTemplateInfo().templet_type;
        if (isImage) {
            //图片或者视频
            HkMaterialInfo hkMaterialInfo = HkTemplateDataUtils.getInstance().getCurMaterialInfo(1);
            DrawPrePosView mFrameView = new DrawPrePosView(this, hkMaterialInfo.preview_position, templateType);
            mFrameView.setMinimumHeight(Config.HEIGHT9);
            mFrameView.setMinimumWidth(Config.WIDTH16);
            frameViews.add(mFrameView);
            cut_midFrame_layout.addView(mFrameView);
        } else {
            //文字
            List<String> preList = HkTemplateDataUtils.getInstance().getSlotInfo().getTextPrepos();
            if (!ListHelper.listIsEmpty(preList)) {
                for (String preInfo : preList) {
                    DrawPrePosView mFrameView = new DrawPrePosView(this, preInfo, templateType);
                    mFrameView.setMinimumHeight(Config.HEIGHT9);
                    mFrameView.setMinimumWidth(Config.WIDTH16);
                    frameViews.add(mFrameView);
                    cut_midFrame_layout.addView(mFrameView);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusFunction(BaseEventBus event) {
        // Code 1128 shows every frame. Code 104 shows only the frames whose position equals the
        // preview_position of the HkMaterialInfo carried by the event.
        switch (event.getCode()) {
            case 1128:
                if (ListHelper.listIsEmpty(frameViews)) {
                    break;
                }
                for (int i = 0; i < frameViews.size(); i++) {
                    DrawPrePosView tempView = frameViews.get(i);
                    if (tempView != null) {
                        frameViews.get(i).setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 104:
                if (ListHelper.listIsEmpty(frameViews)) {
                    break;
                }
                // only the frame matching the event's material stays visible
                for (DrawPrePosView tempView : frameViews) {
                    // The event object is cast to HkMaterialInfo, so senders of code 104 must
                    // attach one.
                    if (!StringUtils.equals(tempView.getPosition(), ((HkMaterialInfo) event.getObject()).preview_position)) {
                        tempView.setVisibility(View.INVISIBLE);
                    } else {
                        tempView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }
}
