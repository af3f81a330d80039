/*
 * Lets the user fit an image, passed as a Uri string in the "picURI" extra, into a square crop box
 * with a circular overlay, then uploads the cropped JPEG as the user's head image. onCreate reads
 * the stored token and uid, binds the views and loads the image through initCropImageView, which
 * also picks a new output file in new_head_img. Toolbar buttons rotate, mirror, reset, retake with
 * the camera or switch to another picker, and all of them reload or transform the same crop view.
 * Save crops into new_head_img, onBitmapCropped hashes and uploads that file, and a successful
 * upload posts event 33 with the file before finishing. EventBus codes 16, 69 and 71 drive the
 * failure dialog and the loading dialog while the activity is registered.
 */
package cn.calravel.hkbger.ui.main_activity.user.child;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.MenuItem;
import cn.calravel.hkbger.bean.UploadHeadImg;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.listener.PermissionListener;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.ui.BaseActivity;
import cn.calravel.hkbger.utils.BgerCacheHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.PermissionUtil;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.view.BgerUCropTransformImageListener;
import cn.calravel.hkbger.view.BottomMenuFragment;
import cn.calravel.hkbger.view.NoDoubleClickListener;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.UCropView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click handler through NoDoubleClickListener, its own crop-result
 * callback, and the menu listener of the failure dialog.
 */
public class CropHeadImgActivity extends BaseActivity implements NoDoubleClickListener.OnDoubleClick, BitmapCropCallback,
        BottomMenuFragment.MenuItemOnClickListener {

    //临时头像图片
    public File new_head_img;
    /**
     * Set by openCamera just before the camera is launched, and read back in onActivityResult for
     * request code 1.
     */
    public File camera_headImage;
    public ImageView leftBtn;
    public TextView tv_save;
    //token和uid
    public String token;
    public int uid;

    public UCropView mUCropView;
    public GestureCropImageView mGestureCropImageView;

    /**
     * One shared listener for every clickable view, so every click arrives in onDoubleClick,
     * dispatched by view id.
     */
    public NoDoubleClickListener doubleClickListener = new NoDoubleClickListener(this);
    public ImageView iv1, iv2, iv3, iv4, iv5;
    public TextView tv1, tv2, tv3, tv4, tv5;
    /**
     * The source image that reset and un-mirror reload. It starts as the "picURI" extra and is
     * replaced only by a new camera photo, not by the mirrored temp file.
     */
    public Uri thisCropUri;

    /**
     * True after a mirror, so the next mirror click reloads thisCropUri instead of flipping again.
     */
    public boolean isMirrored;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(getWindow(), 0);
        setContentView(R.layout.activity_crop_head_img);
        // initUI must bind the views before initData fills them and loads the image. EventBus
        // registration comes last and is paired with the unregister in onDestroy.
        initDatabase();
        initUI();
        initData();
        initEvent();
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because every case touches dialogs. Codes not listed here are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CropHeadImgActivityEvent(BaseEventBus bus) {
        switch (bus.getCode()) {
            // Code 16 carries a String that becomes the third line of the failure dialog, under
            // the two fixed lines.
            case 16:
                String tips = (String) bus.getObject();
                String[] message = new String[]{
                        getString(R.string.cannot_solve_your_image),
                        getString(R.string.pls_change_image),
                        tips
                };
                showCropImageFailDialog(message);
                break;
            // Codes 69 and 71 open and close the same wait dialog that save() and the upload
            // callback use.
            case 69:
                String tips2 = (String) bus.getObject();
                showLoadingDialog(tips2);
                break;
            case 71:
                dismissLoadingDialog();
                break;
        }
    }

    private void initDatabase() {
        // When nothing is stored, token is "" and uid is -1, and both are sent as they are in the
        // upload request.
        SharedPreferences user = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = user.getString("token", "");
        uid = user.getInt("uid", -1);
    }

    private void initUI() {
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(getString(R.string.user_head_dialog_title));
        TextView save = (TextView) findViewById(R.id.tv_cancel);
        save.setText(getString(R.string.save_work));
        leftBtn = (ImageView) findViewById(R.id.img_left);
        tv_save = (TextView) findViewById(R.id.tv_cancel);
        tv_save.setText(getString(R.string.save_work));
        tv_save.setVisibility(View.VISIBLE);
        iv1 = (ImageView) findViewById(R.id.toolbar_btn_1);
        iv2 = (ImageView) findViewById(R.id.toolbar_btn_2);
        iv3 = (ImageView) findViewById(R.id.toolbar_btn_3);
        iv4 = (ImageView) findViewById(R.id.toolbar_btn_4);
        iv5 = (ImageView) findViewById(R.id.toolbar_btn_5);
        tv1 = (TextView) findViewById(R.id.toolbar_tv_1);
        tv2 = (TextView) findViewById(R.id.toolbar_tv_2);
        tv3 = (TextView) findViewById(R.id.toolbar_tv_3);
        tv4 = (TextView) findViewById(R.id.toolbar_tv_4);
        tv5 = (TextView) findViewById(R.id.toolbar_tv_5);
        //找控件
        mUCropView = findViewById(R.id.u_crop_view);
        mUCropView.getCropImageView().setAllowSmaller(false);
    }

    private void initData() {
        iv1.setImageResource(R.drawable.make_tool_bar_camera);
        tv1.setText(getString(R.string.make_camera));
        iv2.setImageResource(R.drawable.rotate_90);
        tv2.setText(getString(R.string.rotate));
        iv3.setImageResource(R.drawable.reset);
        tv3.setText(getString(R.string.reduction));
        iv4.setImageResource(R.drawable.lr_mirror);
        tv4.setText(R.string.mirror);
        iv5.setImageResource(R.drawable.replace_image);
        tv5.setText(R.string.replace);

        // thisCropUri keeps this Uri so that reset and un-mirror can return to it later.
        String imgStringUri = getIntent().getStringExtra("picURI");
        thisCropUri = Uri.parse(imgStringUri);
        initCropImageView(thisCropUri);
    }

    private void initEvent() {
        // The save text and the back arrow go through the same no-double-click listener as the
        // toolbar, so a fast second tap does not start a second crop.
        tv_save.setOnClickListener(doubleClickListener);
        leftBtn.setOnClickListener(doubleClickListener);
        findViewById(R.id.toolbar_rl_1).setOnClickListener(doubleClickListener);
        findViewById(R.id.toolbar_rl_2).setOnClickListener(doubleClickListener);
        findViewById(R.id.toolbar_rl_3).setOnClickListener(doubleClickListener);
        findViewById(R.id.toolbar_rl_4).setOnClickListener(doubleClickListener);
        findViewById(R.id.toolbar_rl_5).setOnClickListener(doubleClickListener);
        findViewById(R.id.toolbar_rl_6).setOnClickListener(doubleClickListener);
    }

    /**
     * Loads uri into the crop view and points its output at a fresh file. Because new_head_img is
     * replaced on each call, the file read after cropping is always the one from the latest load.
     */
    private void initCropImageView(Uri uri) {

        // Initialize from view:
        mGestureCropImageView = mUCropView.getCropImageView();
        OverlayView mOverlayView = mUCropView.getOverlayView();


        Uri output;
        BgerLogHelper.e("++> CropHeadImgActivity: 165 <++ 选择图片路径：" + uri);
        // The file name comes from currentTimeMillis, so each reload writes to a new file in the
        // cache folder instead of overwriting the last crop.
        new_head_img = new File(BgerCacheHelper.getBgerCachePath(), System.currentTimeMillis() + ".jpg");

        output = Uri.fromFile(new_head_img);

        try {
            // Finger rotation is turned off, so rotation happens only in 90-degree steps from the
            // toolbar button.
            mGestureCropImageView.setRotateEnabled(false);//禁用旋转
            // The cropped result is limited to 350 pixels per side. A larger selection is scaled
            // down on save.
            mGestureCropImageView.setMaxResultImageSizeX(350);
            mGestureCropImageView.setMaxResultImageSizeY(350);
            mGestureCropImageView.setImageUri(uri, output);
            mGestureCropImageView.setTransformImageListener(new BgerUCropTransformImageListener(mUCropView, this, null));
        } catch (Exception e) {
            BgerLogHelper.e("++> CropHeadImgActivity: 178 <++ 设置头像URI出错：" + e.getMessage());
            // Debug builds show the exception class and message. Other builds show only the
            // error-code string.
            String error = Config.DEBUG ?
                    ("错误类型：" + e.getClass().getSimpleName() + ", 具体信息：" + e.getMessage()) :
                    (getString(R.string.error_code) + "1028");
            String[] message = new String[]{
                    getString(R.string.cannot_solve_your_image),
                    getString(R.string.pls_change_image),
                    error
            };
            showCropImageFailDialog(message);
        }

        //Overlay
        // show crop grid or not
        mOverlayView.setShowCropGrid(false);
        // frame color
        mOverlayView.setCropFrameColor(getResources().getColor(R.color.colorMainYellow));
        /*
        描边
         */
        mOverlayView.setCropFrameStrokeWidth(SizeUtils.dp2px(4));
        //circle dimmed layer
        mOverlayView.setCircleDimmedLayer(true);
        //aspect ratio
        mOverlayView.setTargetAspectRatio(1);
        //dim color
        mOverlayView.setDimmedColor(getResources().getColor(R.color.crop_background_color));
        //target aspect ratio
        mGestureCropImageView.setTargetAspectRatio(1);
    }

    /**
     * The dialog cannot be cancelled and offers a single ok_reselect item, so the only way out is
     * onItemClick, which finishes the activity.
     */
    private void showCropImageFailDialog(String[] message) {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        List<MenuItem> list = new ArrayList<>();
        list.add(new MenuItem(CropHeadImgActivity.this).withText(R.string.ok_reselect).withStyle());
        bottomMenuFragment.withMenuItems(list)
                .withContext(CropHeadImgActivity.this)
                .withTitleString(getString(R.string.image_process_fail_title))
                .setMenuItemOnClickListener(this)
                .withWarningString(message)
                .withCanBeCancelable(false)
                .showDialog(getSupportFragmentManager(), "BottomMenuFragment");
    }

    @Override
    public void onDoubleClick(View view) {
        // Toolbar slots 1 to 5 (and slot 6) were labelled in initData: camera, rotate, reset,
        // mirror and replace.
        switch (view.getId()) {
            case R.id.img_left:
                CropHeadImgActivity.this.onBackPressed();
                break;
            case R.id.tv_cancel:
                //保存
                save();
                break;
            case R.id.toolbar_rl_1:
                //拍照
                requestCameraPermission();
                break;
            case R.id.toolbar_rl_2:
                //旋转
                rotateHeadImg();
                break;
            case R.id.toolbar_rl_3:
                //还原
                resetHeadImg();
                break;
            case R.id.toolbar_rl_4:
                mirrorHeadImg();
                break;
            // Slots 5 and 6 both leave for the image picker.
            case R.id.toolbar_rl_5:
            case R.id.toolbar_rl_6:
                //从列表中选择照片
                changeHeadImg();
                break;
        }
    }

    /**
     * 将当前的图片重置为最初的图片
     */
    private void resetHeadImg() {
        // Reloading thisCropUri drops any mirrored temp image. resetImage then clears rotation and
        // scale, so the mirror flag must be cleared as well.
        initCropImageView(thisCropUri);
        mGestureCropImageView.resetImage();
        isMirrored = false;
    }

    /**
     * This activity is finished rather than kept, so a new crop screen must be started from the
     * picker.
     */
    private void changeHeadImg() {
        Intent intent = new Intent(this, SelectHeadImageActivity.class);
        ActivityUtils.startActivity(intent);
        finishThisActivity();
    }

    /**
     * 左右镜像：用Bitmap翻转当前图片并重新加载到裁剪框中；再次点击时重新加载源图片
     * 处理失败时改用裁剪控件自身的镜像
     */
    private void mirrorHeadImg() {
        // Unmirroring reloads thisCropUri, the current source image.
        if (isMirrored) {
            // Un-mirroring reloads the source image rather than flipping back, which also discards
            // any rotation done since.
            initCropImageView(thisCropUri);
            isMirrored = false;
        } else {
            // The file name is fixed, so each mirror overwrites the previous temp image.
            File tempFile = new File(BgerCacheHelper.getTmpFolder(), "click_mirror.jpg");
            // The flag is set before the try block, so the postMirror fallback also counts as
            // mirrored and the next click reloads the source.
            isMirrored = true;
            try {
                Matrix mat = new Matrix();
                // A scale of (-1, 1) flips along the x axis only, which gives a left-right mirror.
                // createBitmap applies it to the full width and height of the current bitmap.
                mat.setScale(-1, 1);
                Bitmap view = mGestureCropImageView.getViewBitmap();
                Bitmap dstbmp = Bitmap.createBitmap(view, 0, 0, view.getWidth(), view.getHeight(), mat, true);
                ImageUtils.save(dstbmp, tempFile, Bitmap.CompressFormat.JPEG, true);
                // Loading the temp file also gives new_head_img a fresh output file, while
                // thisCropUri still points at the unmirrored source.
                initCropImageView(Uri.fromFile(tempFile));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                mGestureCropImageView.postMirror();
            } catch (Exception e) {
                e.printStackTrace();
                mGestureCropImageView.postMirror();
            }
        }
    }

    /**
     * 旋转90度
     */
    private void rotateHeadImg() {
        // After a 90-degree turn, the image may no longer cover the square crop box. The wrap call
        // moves and scales it back so that it fills the box.
        mGestureCropImageView.postRotate(90);
        mGestureCropImageView.setImageToWrapCropBounds(true);
    }

    /**
     * 保存
     */
    private void save() {

        // The dialog opened here is closed by onCropFailure, or by OnRequestFinish after the
        // upload.
        showLoadingDialog(getString(R.string.is_saving));
        // JPEG at quality 100. The result arrives through onBitmapCropped or onCropFailure on this
        // activity.
        mGestureCropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 100, this);
    }

    @Override
    public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        BgerLogHelper.e("++> CropHeadImgActivity: 406 <++ 裁剪成功，URI：" + resultUri + ", w: " + imageWidth + ", h: " + imageHeight);
        // The MD5 is taken from new_head_img, the output file set in the latest initCropImageView,
        // and it is sent alongside the file in the upload.
        uploadHeadImage(FileHelper.getFileMd5String(new_head_img.getAbsolutePath()));
    }

    @Override
    public void onCropFailure(@NonNull Throwable t) {
        // The loading dialog is closed before the failure dialog opens, and that dialog only
        // allows closing the screen.
        BgerLogHelper.e("++> CropHeadImgActivity: 419 <++ 裁剪失败：" + t.getMessage());
        dismissLoadingDialog();
        String error = Config.DEBUG ?
                ("错误类型：" + t.getClass().getSimpleName() + ", 具体信息：" + t.getMessage()) :
                (getString(R.string.error_code) + "1027");
        String[] message = new String[]{
                getString(R.string.cannot_save_your_crop_file),
                getString(R.string.pls_change_image),
                error
        };
        showCropImageFailDialog(message);
    }

    private void showLoadingDialog(String tips) {
        DialogUtils.waitDialog(this, tips);
    }

    private void dismissLoadingDialog() {
        DialogUtils.shutDownWaitDialog();
    }

    /**
     * 调用系统拍照功能，请求码为1，照片保存到 camera_headImage
     */
    private void openCamera() {
        // Photos are saved in a Camera folder under the app's external DCIM directory, which is
        // created when missing. The file gets a timestamp name and is created empty before the
        // camera writes to it.
        String savePath = CropHeadImgActivity.this.getExternalFilesDir(Environment.DIRECTORY_DCIM)
                .getAbsolutePath();
        File cameraSavePath = new File(savePath + "/Camera");
        if (!cameraSavePath.exists()) {
            cameraSavePath.mkdirs();
        }
        camera_headImage = new File(cameraSavePath, System.currentTimeMillis() + ".jpg");//用当前时间给取得的图片命名
        if (!camera_headImage.exists()) {
            try {
                camera_headImage.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //启动相机程序
        Intent intent = new Intent();
        //指定Action
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {

            //调用相机程序时，通过Uri.fromFile()方法讲File对象转换成Uri对象返回告诉它图片的输出路径。
            // 由于应用关联文件的Uri遵循file:///的模式，所以直接将File对象转换成file:///模式。如下 转 file:///storage/sdcard0/output_image.jpg
            imageUri = Uri.fromFile(camera_headImage);
        } else {
            //FileProvider类生成一个Uri对象，第二个参数是String，用于指定FileProvider授权，
            // 建议使用应用包名，如com.example.myapp.fileprovider
            imageUri = FileProvider.getUriForFile(CropHeadImgActivity.this, "cn.calravel.hkbger.fileProvider", camera_headImage);
        }
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        //把我们的图片uri添加到Intent中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    private void requestCameraPermission() {
        // Below API 23, the camera permission is granted at install time, so the camera opens at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissionInActivity();
        } else {
            openCamera();
        }
    }

    private void requestPermissionInActivity() {
        int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // The camera opens straight away when permission is already granted, and otherwise only
        // from the success callback.
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED)//未授权
        {
            String permission_photo = getString(R.string.permission_photo);
            PermissionUtil.requestPermission(this,
                    0,
                    PermissionUtil.permissionTrans(Manifest.permission.CAMERA),
                    permission_photo,
                    new PermissionListener() {
                        @Override
                        public void requestSuccess(boolean multilateralSignature_success, List<String> success, List<String> failure) {
                            openCamera();
                        }

                        // When permission is refused nothing happens, and the camera is not
                        // opened.
                        @Override
                        public void requestFail(List<String> failure) {
                        }
                    });
        } else {
            openCamera();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the current image stays in the crop view.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (camera_headImage != null && camera_headImage.exists()) {
                        //刷新相册数据库
                        FileHelper.refreshAlbumData(this, camera_headImage, null);
                        // A captured photo becomes the new source, so a later reset or un-mirror
                        // returns to the photo and not to the original "picURI" image.
                        thisCropUri = Uri.fromFile(camera_headImage);
                        mUCropView.resetCropImageView();
                        initCropImageView(thisCropUri);//进行裁剪编辑
                    }
                    break;
                case 2:
                    // The view is reset before loading so that no transform from the previous
                    // image carries over to the one returned in data.
                    mUCropView.resetCropImageView();
                    initCropImageView(data.getData());
                    break;
            }
        }
    }

    private void finishThisActivity() {
        ActivityUtils.finishActivity(this, true);
    }

    private void uploadHeadImage(String md5) {
        //上传头像
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), new_head_img);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", new_head_img.getName(), requestFile);
        // The service is built with the file name, token, uid as a string and the MD5. The
        // uploadHeadImg call receives both the raw body and the part.
        BgerServiceHelper.getUploadHeadImgService(new_head_img.getName(), token, String.valueOf(uid), md5)
                .uploadHeadImg(requestFile, body).enqueue(new BgerNetCallBack<UploadHeadImg>() {
            @Override
            public void OnRequestError(String o, int code) {
                BgerLogHelper.e("++> CropHeadImgActivity: 396 <++ 请求UploadHeadImg错误：" + o);
                BgerToastHelper.longShow(R.string.server_busy);
            }

            @Override
            public void OnRequestFailure(String t) {
                BgerToastHelper.longShow(R.string.upload_head_fail);
                BgerLogHelper.e("++> CropHeadImgActivity: 404 <++ 请求UploadHeadImg失败：" + t);
            }

            // Runs after any of the error, failure or success callbacks and closes the dialog
            // opened by save().
            @Override
            public void OnRequestFinish() {
                dismissLoadingDialog();
            }

            @Override
            public Activity getCurrentActivity() {
                return CropHeadImgActivity.this;
            }

            // Only a code-200 response updates the head image. Errors and failures just show a
            // toast and leave the screen open.
            @Override
            public void OnCode200(UploadHeadImg response) {
                updateHeadImage();
                BgerLogHelper.zhang("class CropHeadImgActivity, method onResponse, line 390, 头像上传成功");
            }

            @Override
            public String currentReqMsg() {
                return "请求uploadHeadImg";
            }
        });
    }

    //更新头像
    private void updateHeadImage() {
        // Code 33 carries the uploaded cropped file to every subscriber, then the screen closes.
        BaseEventBus headCallChange = new BaseEventBus(33, new_head_img);
        EventBus.getDefault().post(headCallChange);
        ActivityUtils.finishActivity(this, true);
    }

    @Override
    public void onItemClick(String item) {
        // Items are matched by their displayed text. ok_reselect is the only item the failure
        // dialog adds.
        if (item.equals(getString(R.string.ok_reselect))) {
            finishThisActivity();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Entry and exit are logged to the server with user_event[0] and user_event[1] under the same
     * screen label.
     */
    @Override
    public void addUserGetInActionRecord() {
        super.addUserGetInActionRecord();
        LogUtil.logToServer(getUid(), getToken(), "裁剪头像界面", Config.user_event[0], "");
    }

    @Override
    public void addUserGetOutActionRecord() {
        super.addUserGetOutActionRecord();
        LogUtil.logToServer(getUid(), getToken(), "裁剪头像界面", Config.user_event[1], "");
    }
}
