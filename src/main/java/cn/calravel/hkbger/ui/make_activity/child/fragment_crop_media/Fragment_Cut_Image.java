/*
 * Image crop fragment for one template slot. newInstance resolves the slot's material info and
 * stored user image data. onCreateView binds the toolbar and then loads the user's image into a
 * uCrop view, using the slot's output aspect ratio, any saved matrix and mirror state, and a
 * blurred Glide copy behind it. Toolbar taps rotate, reset or mirror the image, or, through a
 * double-click guard, open the camera, replace the media or remove it. clickBack crops the image,
 * scales it to the output resolution, retries empty results, and writes file, matrix and mirror
 * back to the user data before reporting success; EventBus events registered in onResume show a
 * guide or a failure dialog.
 */
package cn.calravel.hkbger.ui.make_activity.child.fragment_crop_media;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.HkMaterialEditBean;
import cn.calravel.hkbger.bean.MenuItem;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.bean.make.user_data.HkUserImageData;
import cn.calravel.hkbger.dialog.BgerProgressDialog;
import cn.calravel.hkbger.dialog.ValidMediaDialog;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.ui.make_activity.child.CropMediaActivity;
import cn.calravel.hkbger.utils.BgerCacheHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.CharUtil;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.GlideBlurTransformHelper;
import cn.calravel.hkbger.utils.GuideUtils;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.view.BgerUCropTransformImageListener;
import cn.calravel.hkbger.view.BottomMenuFragment;
import cn.calravel.hkbger.view.NoDoubleClickListener;
import cn.calravel.hkbger.view.make_templet.DrawPrePosView;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.util.UcropImageMergeUtils;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.UCropView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 剪切图片为首页界面剪切功能
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class Fragment_Cut_Image extends Fragment_Crop_Base implements NoDoubleClickListener.OnDoubleClick, View.OnClickListener,
        ValidMediaDialog.ValidMediaListener, BottomMenuFragment.MenuItemOnClickListener, BitmapCropCallback {

    public static String TAG = Fragment_Cut_Image.class.getSimpleName();

    public TextView cut_slot_index_text;
    public TextView cut_notice_text2;
    public ImageView mBgImageView;

    /**
     * Counts crop results whose file had zero length. The first three trigger a silent retry, and
     * the fourth (cropNumber 4 > 3) shows a reselect menu instead.
     */
    public int cropNumber = 0;

    public TextView tv_camera;
    public ImageView iv_camera;
    public TextView tv_rotate;
    public ImageView iv_rotate;
    public TextView tv_reset;
    public ImageView iv_reset;
    public TextView tv_mirror;
    public ImageView iv_mirror;
    public TextView tv_change;
    public ImageView iv_change;

    /**
     * Parsed from the material's "W*H" resolution string in initCropImageView; they set both the
     * crop aspect ratio and the exact size the saved image is scaled to.
     */
    public int outputWidth;
    public int outputHeight;
    public HkMaterialInfo materialInfo;

    public OverlayView mOverlayView;
    public GestureCropImageView mGestureCropImageView;
    public UCropView mUCropView;
    public NoDoubleClickListener doubleClickListener;
    public HkUserImageData userImageData;


    public BgerProgressDialog dialog;

    /**
     * The listener wraps this fragment, so guarded toolbar taps arrive in onDoubleClick rather
     * than onClick.
     */
    public Fragment_Cut_Image() {
        doubleClickListener = new NoDoubleClickListener(this);
    }


    /**
     * Fields are set directly, not through arguments. userImageData is the same object as
     * materialInfo.media_info.user_data, so later updates through either reference are seen by
     * both.
     */
    public static Fragment_Cut_Image newInstance(HkMaterialEditBean activityBean) {
        Fragment_Cut_Image fragment_cut_image = new Fragment_Cut_Image();
        fragment_cut_image.mActivityBean = activityBean;
        fragment_cut_image.materialInfo = HkTemplateDataUtils.getInstance().getSlotInfo(activityBean.slot_id).getMaterialInfo(activityBean.flag, 1);
        BgerLogHelper.dq(TAG + "当前 的SlotId 为" + activityBean.slot_id + " 当前的slot flag = " + activityBean.flag);
        fragment_cut_image.userImageData = fragment_cut_image.materialInfo.media_info.user_data;
        return fragment_cut_image;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first because initEvent, initData and initCropImageView all use the
        // views it binds.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_cut_image, container, false);
        initView(view);
        initEvent(view);
        initData();
        initCropImageView();
        return view;
    }


    private void initData() {

        iv_reset.setImageResource(R.drawable.reset);
        tv_reset.setText(R.string.reduction);

        iv_camera.setImageResource(R.drawable.make_tool_bar_camera);
        tv_camera.setText(R.string.make_camera);

        iv_rotate.setImageResource(R.drawable.rotate_90);
        tv_rotate.setText(R.string.rotate);


        iv_mirror.setImageResource(R.drawable.lr_mirror);
        tv_mirror.setText(R.string.mirror);

        iv_change.setImageResource(R.drawable.replace_image);
        tv_change.setText(R.string.replace);

        cut_slot_index_text.setText(String.valueOf(mActivityBean.slot_id));
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, so the check avoids registering twice; the
        // base class unregisters after a successful save and in onDestroy.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ImageEvent(BaseEventBus event) {
        switch (event.getCode()) {
            // Measures the current crop rectangle and overlay height for the guide overlay. The
            // guide is shown, and its config is updated, only while its config flag is still set.
            case 1057:

                RectF rectF = mOverlayView.getCropViewRect();
                int cropWidth = (int) (rectF.right - rectF.left);
                int cropHeight = (int) (rectF.bottom - rectF.top);
                int overLayHeight = mOverlayView.getHeight();

                BgerLogHelper.dq("当前overLayoutView 的 长度为" + mOverlayView.getHeight() + "cropRect的高度为" + cropHeight);
                if (GuideUtils.getGuideConfig(Config.need_show_crop_image_guide)) {
                    GuideUtils.changeGuideConfig(6);
                    GuideUtils.getUserIdAndUpdateGuide(6, getActivity());
                    GuideUtils.showCropImgGuide(getActivity(), overLayHeight, cropWidth, cropHeight);
                }


                break;
            case 16:
                //用户图片错误

                showCropImageFailDialog();

                break;
        }
    }

    /**
     * 裁剪图片或者视频失败
     */
    private void showCropImageFailDialog() {
        // The dialog offers only a change action; dialogCancelClick then drops the media, while
        // dialogRightClick does nothing.
        ValidMediaDialog mediaDialog = new ValidMediaDialog();
        mediaDialog.setStr("", getString(R.string.material_invalid), getString(R.string.change), "");
        mediaDialog.setListener(this);
        mediaDialog.show(getActivity().getSupportFragmentManager(), "ValidMediaDialog");
    }


    private void initCropImageView() {
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();
        mBgImageView = mUCropView.findViewById(R.id.bg_imageview);

        // For example "1080*1920" gives outputWidth 1080 and outputHeight 1920. The split is on a
        // literal asterisk, and these lines sit outside the try block below.
        outputWidth = Integer.parseInt(materialInfo.media_info.resolution.split("\\*")[0]);
        outputHeight = Integer.parseInt(materialInfo.media_info.resolution.split("\\*")[1]);

        // uCrop's own crop path writes its result to this file, which is named by the current time
        // inside the cache folder.
        File newFile = new File(BgerCacheHelper.getBgerCachePath(), System.currentTimeMillis() + ".jpg");
        Uri destinationUri = Uri.fromFile(newFile);

        Uri sourceUri;
        albumPath = userImageData.input_path;
        sourceUri = Uri.fromFile(new File(albumPath));

        // With no stored image the wait dialog is closed and only the frame style and aspect ratio
        // are set, so the slot shows an empty crop frame.
        if (StringUtils.isTrimEmpty(albumPath)) {
            DialogUtils.shutDownWaitDialog();
            mOverlayView.setCropFrameColor(getResources().getColor(R.color.colorMainYellow));
            mOverlayView.setCropFrameStrokeWidth(SizeUtils.dp2px(2));
            float targetAspectRatio = (float) outputWidth / outputHeight;
            mOverlayView.setTargetAspectRatio(targetAspectRatio);
            return;
        }


        try {
            // Gesture rotation is off, so rotation happens only through the toolbar button in 90
            // degree steps.
            mGestureCropImageView.setRotateEnabled(false);
            // 要压缩到多少区域
            mGestureCropImageView.setMaxResultImageSizeX(outputWidth);
            mGestureCropImageView.setMaxResultImageSizeY(outputHeight);
            // 设置 Uri 源 以及 Uri 目标
            mGestureCropImageView.setImageUri(sourceUri, destinationUri);


            DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder();
            builder.setCrossFadeEnabled(true);
            DrawableCrossFadeFactory options = builder.build();
            // The blurred background skips both the disk and the memory cache, so each load
            // decodes the current file again.
            com.bumptech.glide.request.RequestOptions requestOptions = com.bumptech.glide.request.RequestOptions.bitmapTransform(new GlideBlurTransformHelper()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
            com.bumptech.glide.Glide.with(this).load(sourceUri).transition(DrawableTransitionOptions.withCrossFade(options)).apply(requestOptions).into(mBgImageView);

            String matrixString = userImageData.getMatrix_value();
            // A saved matrix string means the image was placed before; the transform listener
            // receives that string along with the view.
            if (!StringUtils.isTrimEmpty(matrixString)) {
                mGestureCropImageView.setFirstNeedWrapRect(true);
            }
            mGestureCropImageView.setTransformImageListener(new BgerUCropTransformImageListener(mUCropView, getActivity(), matrixString));

            // 这个属性是是否有上次图片镜像的情况状态
            mGestureCropImageView.setMirror(userImageData.is_mirror == 1);
        } catch (Exception e) {
            // 遇到解码错误直接 提示
            // 1. 加载失败的对话框
            // 2. 只能选择更换
            showCropImageFailDialog();
        }

        mOverlayView.setCropFrameColor(getResources().getColor(R.color.colorMainYellow));
        mOverlayView.setCropFrameStrokeWidth(SizeUtils.dp2px(2));
        // For example 1080/1920 = 0.5625. Overlay and image view get the same ratio so the frame
        // and the image bounds agree.
        float targetAspectRatio = (float) outputWidth / outputHeight;
        mOverlayView.setTargetAspectRatio(targetAspectRatio);
        //设置底下蒙版的 目标图片比例应该是一样的
        mGestureCropImageView.setTargetAspectRatio(targetAspectRatio);
    }


    private void initEvent(View view) {
        // Camera, replace and remove go through the double-click guard; rotate, reset and mirror
        // below use plain clicks.
        view.findViewById(R.id.toolbar_rl_1).setOnClickListener(doubleClickListener);
        view.findViewById(R.id.toolbar_rl_5).setOnClickListener(doubleClickListener);
        view.findViewById(R.id.toolbar_rl_6).setOnClickListener(doubleClickListener);

        view.findViewById(R.id.toolbar_rl_2).setOnClickListener(this);
        view.findViewById(R.id.toolbar_rl_3).setOnClickListener(this);
        view.findViewById(R.id.toolbar_rl_4).setOnClickListener(this);

    }


    private void initView(View view) {
        iv_camera = view.findViewById(R.id.toolbar_btn_1);
        iv_rotate = view.findViewById(R.id.toolbar_btn_2);
        iv_reset = view.findViewById(R.id.toolbar_btn_3);
        iv_mirror = view.findViewById(R.id.toolbar_btn_4);
        iv_change = view.findViewById(R.id.toolbar_btn_5);

        tv_camera = view.findViewById(R.id.toolbar_tv_1);
        tv_rotate = view.findViewById(R.id.toolbar_tv_2);
        tv_reset = view.findViewById(R.id.toolbar_tv_3);
        tv_mirror = view.findViewById(R.id.toolbar_tv_4);
        tv_change = view.findViewById(R.id.toolbar_tv_5);

        cut_slot_index_text = view.findViewById(R.id.cut_slot_index_text);
        cut_notice_text2 = view.findViewById(R.id.cut_notice_text3);
        mUCropView = view.findViewById(R.id.u_crop_view);
    }

    @Override
    public void onCropFailure(@NonNull Throwable t) {
        BgerLogHelper.dq("Crop failure" + t.getMessage());
        showCropImageFailDialog();
    }


    @Override
    public void clickBack(int nextPageCode) {
        BgerLogHelper.dq(Config.crop_tag + " clickBack");


        // A save already in progress ignores further taps until pageMissionSuccessBack or onResume
        // clears the flag.
        if (getClickSaveState()) {
            BgerLogHelper.dq(Config.crop_tag + "STATE IS SAVE ");
            return;
        }

        setClickSaveState(true);

        this.nextPageCode = nextPageCode;

        // Silent check: an empty slot counts as a successful save, so the user can move on without
        // media.
        if (checkGesViewIsEmpty(true, true)) {
            BgerLogHelper.dq(Config.crop_tag + "gest is empty");
            pageMissionSuccessBack();
        } else {
            // The chosen file may have been deleted since selection; in that case the failure
            // dialog is shown instead of cropping.
            File newFile = new File(albumPath);
            if (newFile.exists()) {
                saveClicked();
            } else {
                showCropImageFailDialog();
            }
        }

    }

    private void removeImageMedia() {
        // Nothing to remove shows a toast and stops here; a missing crop view also stops quietly.
        if (checkGesViewIsEmpty(false, true)) {
            return;
        }
        if (mUCropView == null) {
            return;
        }
        mUCropView.removeAllViewsInLayout();

        // The crop rectangle is passed as integer "left,top,right,bottom" to DrawPrePosView, which
        // replaces the crop view's children. For example (40.7, 100.2, 680.9, 1240.5) becomes
        // "40,100,680,1240".
        RectF rectF = mOverlayView.getCropViewRect();

        StringBuilder sb = new StringBuilder();
        sb.append((int) rectF.left);
        sb.append(",");
        sb.append((int) rectF.top);
        sb.append(",");
        sb.append((int) rectF.right);
        sb.append(",");
        sb.append((int) rectF.bottom);
        mUCropView.addView(new DrawPrePosView(getContext(), sb.toString(), false, SizeUtils.dp2px(2)));

        // The listener is told the old path before clearUserData runs, because clearing erases
        // input_path.
        selectCancel(materialInfo.media_info.user_data.input_path);
        materialInfo.media_info.user_data.clearUserData();
        albumPath = "";
    }


    private void saveClicked() {
        // 记录点击 这个状态
        BgerLogHelper.dq(Config.crop_tag + "saveClick");
        // 获取到当前图片矩阵
        String matrixString = CharUtil.getMatrixFloatArrayString(mGestureCropImageView.getSaveStateMatrix());

        // 如果两次的矩阵一样 直接进行 编辑下一步
        if (StringUtils.equalsIgnoreCase(userImageData.getMatrix_value(), matrixString)) {
            // Unchanged matrix means the stored crop file is still valid, so no new file is
            // written.
            pageMissionSuccessBack();
            return;
        }

        // 进行保存
        RectF overLayViewCropView = mOverlayView.getCropViewRect();
        // 进行裁剪
        int cropWidth = (int) (overLayViewCropView.right - overLayViewCropView.left);
        int cropHeight = (int) (overLayViewCropView.bottom - overLayViewCropView.top);
        // These values centre the crop rectangle in the view: for example a view 720 wide with a
        // 640 wide crop gives left (720-640)/2 = 40.
        int left = (mUCropView.getWidth() - cropWidth) / 2;
        int top = (mUCropView.getHeight() - cropHeight) / 2;
        // 如果当前坐标系超出  那么 就拿原裁剪来处理
        if (UcropImageMergeUtils.isInCropArea(mOverlayView, mUCropView, mGestureCropImageView)) {
            // Custom path: UcropImageMergeUtils crops from the background and image views at the
            // centred rectangle, and BgerCacheHelper saves the bitmap and returns its Uri.
            Bitmap bitmap = UcropImageMergeUtils.cropImage(mBgImageView, mGestureCropImageView, left, top, cropWidth, cropHeight);
            Uri saveUri = BgerCacheHelper.getSaveBitmapUri(bitmap);
            if (saveUri == null) {
                // 遇到裁剪图片失败的情况
                // 提示
                showCropImageFailDialog();
                return;
            }
            cropFinish(saveUri, bitmap.getWidth(), bitmap.getHeight());
            BgerLogHelper.dq("裁剪方式: 自定义裁剪");
        } else {
            // uCrop path: it writes a quality 100 JPEG to the destination Uri set in
            // initCropImageView and reports back through onBitmapCropped or onCropFailure.
            mGestureCropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 100, this);
            BgerLogHelper.dq("裁剪方式: Ucrop裁剪");
        }
    }


    @Override
    public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        cropFinish(resultUri, imageWidth, imageHeight);
    }


    private void cropFinish(Uri resultUri, int imageWidth, int imageHeight) {
        String resultPath = resultUri.toString().replace("file://", "");
        File resultFile = new File(resultPath);
        // 图片裁剪出来的大小 与结果输出的大小 不一致
        if (imageWidth != outputWidth || imageHeight != outputHeight) {
            Bitmap resultBitmap = ImageUtils.getBitmap(resultFile);
            if (resultBitmap != null) {
                resultBitmap = ImageUtils.scale(resultBitmap, outputWidth, outputHeight, true);
                if (resultBitmap != null) {
                    // 如果用户素材图片分辨率与 模板不一致 执行此次裁剪后 进行压缩 然后在保存
                    resultBitmap = ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(resultBitmap, 100, true));
                    ImageUtils.save(resultBitmap, resultFile, Bitmap.CompressFormat.JPEG, true);
                    BgerLogHelper.dq("++> Fragment_Cut_Image: 314 <++ " + "缩放之后的文件大小：" + FileHelper.getFileSize(resultFile));
                } else {
                    // 缩放失败 提示分辨率过低
                    BgerToastHelper.longShow(R.string.low_image_resolution_notice, 2);
                }
            } else {
                BgerToastHelper.longShow(R.string.low_image_resolution_notice, 2);
            }
        }

        long resultFileSize = FileUtils.getLength(resultFile);
        // A zero-length result is never stored. The first three retries show the wait dialog again
        // and rerun saveClicked; the fourth opens the reselect menu, and both paths return without
        // updating user data.
        if (resultFileSize == 0) {
            BgerLogHelper.dq("++> FileHelper: 142 <++ " + "/////////////// 文件太小，故为无效文件 ////////////");
            cropNumber++;
            BgerLogHelper.dq("第" + cropNumber + "次重新裁剪");
            if (cropNumber > 3) {
                BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();

                List<MenuItem> menuItems = new ArrayList<>();

                // The host must be a CropMediaActivity, or this cast throws.
                CropMediaActivity activity = (CropMediaActivity) getActivity();

                MenuItem menuItem1 = new MenuItem(activity).withText(getString(R.string.ok_reselect));

                MenuItem menuItem2 = new MenuItem(activity).withText(R.string.cancel);
                menuItems.add(menuItem1);
                menuItems.add(menuItem2);

                String[] warningTexts = new String[1];
                warningTexts[0] = getString(R.string.cut_iamge_dialog_warning2);

                bottomMenuFragment.withMenuItems(menuItems).
                        withContext(activity).withTitleString(
                        getString(R.string.reselect_file))
                        .withWarningString(warningTexts).
                        withCanBeCancelable(false).
                        setMenuItemOnClickListener(this).
                        showDialog(getFragmentManager(), "BottomMenuFragment");
                DialogUtils.shutDownWaitDialog();
            } else {
                DialogUtils.waitDialog((AppCompatActivity) getActivity(), getString(R.string.is_saving), false);
                saveClicked();
            }
            return;
        }
        // 执行 文件覆盖
        updateUserData(resultFile);
    }


    /**
     * The matrix is stored in the same string format that saveClicked compares, so a later save
     * with no edits ends early. A missing view stores an empty matrix and mirror 0.
     */
    private void updateUserData(File file) {
        String matrixString;
        int mirror;
        if (mGestureCropImageView != null) {
            matrixString = CharUtil.getMatrixFloatArrayString(mGestureCropImageView.getSaveStateMatrix());
            mirror = mGestureCropImageView.getMirror() ? 1 : 0;
        } else {
            matrixString = "";
            mirror = 0;
        }
        materialInfo.media_info.user_data.updateImageInfo(file, matrixString, mirror);
        BgerLogHelper.dq("更新用户图片数据完成");
        pageMissionSuccessBack();
    }


    /**
     * 释放裁剪视图
     */
    private void releaseCropView() {
        // After this, onClick cannot recover the gesture view, because mUCropView is null too.
        mGestureCropImageView = null;
        mUCropView = null;
        mOverlayView = null;
    }

    @Override
    public void onClick(View view) {

        // If the gesture view reference was lost while the crop view still exists, it is fetched
        // again before any toolbar action.
        if (mGestureCropImageView == null) {
            if (mUCropView != null) {
                mGestureCropImageView = mUCropView.getCropImageView();
            }
        }


        switch (view.getId()) {
            case R.id.toolbar_rl_2:
                // Each edit refuses with a toast when the slot has no image.
                if (checkGesViewIsEmpty(false, true)) return;
                mGestureCropImageView.postRotate(90);
                break;

            case R.id.toolbar_rl_3:
                if (checkGesViewIsEmpty(false, true)) return;
                mGestureCropImageView.resetImage();
                break;
            case R.id.toolbar_rl_4:
                if (checkGesViewIsEmpty(false, true)) return;
                mGestureCropImageView.postMirror();
                break;

        }
    }


    @Override
    public void onDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_rl_1:
                //相机按钮
                openCamera();
                break;
            case R.id.toolbar_rl_5:
                // 替换
                replace();
                break;
            case R.id.toolbar_rl_6:
                // The local view and user data are cleared before the host is told through
                // remove().
                removeImageMedia();
                remove();
                break;
        }
    }

    @Override
    public void onItemClick(String title) {
        // Only the reselect item acts: it drops the crop view references and posts a BaseEventBus
        // event with code 257 and "back". The cancel item does nothing.
        if (title.equals(getString(R.string.ok_reselect))) {
            releaseCropView();
        }
        if (title.equals(getString(R.string.ok_reselect))) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEventBus(257, "back"));

        }
    }

    @Override
    public void dialogRightClick() {

    }

    @Override
    public void dialogCancelClick() {
        selectCancel("");
        remove();
    }
}
