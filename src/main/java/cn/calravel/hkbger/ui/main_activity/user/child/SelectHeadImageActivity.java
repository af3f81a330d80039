/*
 * Lets the user choose an image from the device's media store, or take one with the camera, and
 * hands its file URI to CropHeadImgActivity before finishing. Nothing is laid out until storage
 * permission is held; init() then builds the grid, registers for EventBus and starts a query for
 * all images. Each query runs on its own thread and posts its results to the main thread through
 * handler, where only the newest thread's results are added to itemList. Grid taps arrive as
 * EventBus events with code 114; the album dialog's callbacks clear the grid and query either all
 * images or one folder.
 */
package cn.calravel.hkbger.ui.main_activity.user.child;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.BgerAlbumPhotoAdapter;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.BgerAlbumGridViewItem;
import cn.calravel.hkbger.dialog.ImagePathDialog;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.PermissionListener;
import cn.calravel.hkbger.ui.BaseActivity;
import cn.calravel.hkbger.utils.AnimationHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.PermissionUtil;
import cn.calravel.hkbger.utils.SystemUtil;

import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SelectHeadImageActivity extends BaseActivity implements View.OnClickListener,
        ImagePathDialog.DialogListen {

    /**
     * 所有图片显示的地方
     */
    public GridView gv_gridView;

    /**
     * Backed by itemList; refreshed on the main thread after queries finish and after
     * clearAdapter.
     */
    public BgerAlbumPhotoAdapter adapter;
    /**
     * Only touched on the main thread: queries build a separate list and post it here.
     */
    public List<BgerAlbumGridViewItem> itemList = new ArrayList<>();

    /**
     * 用户这次拍照的图片文件
     */
    public File userCameraFile;


    /**
     * 选择框
     */
    public LinearLayout ll_titleLayout;

    /**
     * 向下指的三角形
     */
    public ImageView iv_down;

    /**
     * 左右两边按钮
     */
    public ImageView iv_left, iv_right;

    /**
     * 选择相片类型弹窗
     */
    public ImagePathDialog dialog;

    /**
     * Read from the launching intent, falling back to 5 when the extra is absent.
     */
    public int selectImageType;
    /**
     * Album title shown in the header and passed to the dialog; null until a dialog callback sets
     * it.
     */
    public String last_album_name;

    /**
     * The most recently started query thread; only its results are added to the grid.
     */
    private Thread queryThread;

    /**
     * Created during construction on the main thread, so work posted from the query thread
     * updates the adapter on the UI thread.
     */
    public Handler handler = new Handler();

    /**
     * 初始化UI
     */
    private void initUI() {
        gv_gridView = findViewById(R.id.select_gridView);
        iv_down = findViewById(R.id.select_type_down);

        iv_left = findViewById(R.id.btn_left);
        iv_right = findViewById(R.id.img_right);
        ll_titleLayout = findViewById(R.id.select_mid);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        selectImageType = getIntent().getIntExtra("select_image_activity_type", -1);
        if (selectImageType == -1) {
            selectImageType = 5;
        }
    }

    /**
     * 初始化点击事件
     */
    private void initEvent() {
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        ll_titleLayout.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(getWindow(), Color.TRANSPARENT);

        // 获取存储权限，通过后执行初始化
        requestPermissionInThisActivity();
    }

    private void requestPermissionInThisActivity() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 through PermissionUtil; the listener's success path runs init() and
            // its failure path backs out.
            PermissionUtil.requestPermission(this, 1, PermissionUtil.permissionTrans(Manifest.permission.WRITE_EXTERNAL_STORAGE), getString(R.string.permission_storage), new PermissionListener() {
                @Override
                public void requestFail(List<String> failurePermissions) {
                    backFromSelect();
                }

                @Override
                public void requestSuccess(boolean is, List<String> grantedPermission, List<String> deniedPermission) {
                    init();
                }
            });
        } else {
            init();
        }
    }

    private void init() {
        SystemUtil.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        SystemUtil.setStatusBarLight(getWindow());
        setContentView(R.layout.activity_select_head_image);
        initUI();
        initData();
        initAdapter();
        initEvent();

        // Registered only after init() so events that touch the grid cannot arrive before it
        // exists.
        EventBus.getDefault().register(this);
        // An empty path means "all images" in queryLocalDataBase.
        newThreadQueryLocal("");
    }

    /**
     * 处理事件
     *
     * @param baseEventBus 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelectHeadImageActivityEvent(BaseEventBus baseEventBus) {
        // The instanceof check keeps other payloads with the same code from failing the cast.
        if (baseEventBus.getCode() == 114 && baseEventBus.getObject() instanceof BgerAlbumGridViewItem) {
            processClick((BgerAlbumGridViewItem) baseEventBus.getObject());
        }
    }

    /**
     * Click the item to jump adapter the activity which can clip the picture
     */
    private void processClick(BgerAlbumGridViewItem object) {
        BgerAlbumGridViewItem item = object;
        final File file = item.getFile();
        // The file is checked again at tap time because it may have been removed since the query
        // ran.
        if (item.isUsefulFile() && file.exists()) {
            jumpToNextActivity(file);
        } else {
            BgerToastHelper.shortShow(R.string.invalid_file_click);
        }
    }

    private void jumpToNextActivity(File file) {
        BgerLogHelper.e("++> SelectHeadImageActivity: 205 <++ 图片路径：" + file.getAbsolutePath());
        Intent intent = new Intent(SelectHeadImageActivity.this, CropHeadImgActivity.class);
        Uri uri = Uri.fromFile(file);
        intent.putExtra("picURI", uri.toString());
        // Forwards the launching intent's "work_complete_item" extra unchanged to the crop screen.
        intent.putExtra("work_complete_item", getIntent().getSerializableExtra("work_complete_item"));
        startActivity(intent);
        // This screen is finished so leaving the crop screen does not return here.
        ActivityUtils.finishActivity(SelectHeadImageActivity.this);
    }

    private void initAdapter() {
        adapter = new BgerAlbumPhotoAdapter(
                SelectHeadImageActivity.this,
                0, itemList, 1, true
        );
        gv_gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 新开线程后台读取本地图片，不适合放在主线程当中
     */
    public class QueryAlbumRunnable implements Runnable {
        public String albumPath;

        public QueryAlbumRunnable(String albumPath) {
            this.albumPath = albumPath;
        }

        @Override
        public void run() {
            queryLocalDataBase(albumPath);
        }
    }

    /**
     * A new thread per call keeps the media query off the UI thread; results reach the grid only
     * through a task posted to handler.
     */
    private void newThreadQueryLocal(String albumPath) {
        QueryAlbumRunnable queryAlbumRunnable = new QueryAlbumRunnable(albumPath);
        // Each call replaces queryThread; older threads still run to completion, but their posted
        // results are dropped by the identity check in the posted task.
        queryThread = new Thread(queryAlbumRunnable);
        queryThread.start();
    }

    /**
     * 从本地相册读取图片数据
     */
    private void queryLocalDataBase(String albumPath) {
        BgerLogHelper.e("++> SelectHeadImageActivity: 243 <++ 开始检索数据库");
        Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection;
        String[] pathArgs;
        Cursor cursor;
        // With no album path it matches images by MIME type only, covering jpg, png, jpeg and
        // heic.
        if(TextUtils.isEmpty(albumPath)){
            selection = MediaStore.Images.Media.MIME_TYPE +
                    " like '%image/jpg' or " +
                    MediaStore.Images.Media.MIME_TYPE +
                    " like '%image/png' or " +
                    MediaStore.Images.Media.MIME_TYPE +
                    " like '%image/jpeg' " +
                    "or " +MediaStore.Images.Media.MIME_TYPE +
                    " like '%image/heic' "
            ;
            pathArgs = null;
        }else {
            // 路径作为参数传入，避免拼接进查询语句
            selection = MediaStore.Images.Media.DATA +
                    " like ? and " +
                    MediaStore.Images.Media.DATA +
                    " not like ? and (" +
                    MediaStore.Images.Media.MIME_TYPE +
                    " like '%image/jpeg' or " +
                    MediaStore.Images.Media.MIME_TYPE +
                    " like '%image/png')";
            // The first pattern keeps files under the folder and the second excludes subfolders:
            // for "/sdcard/DCIM", "/sdcard/DCIM/a.jpg" is kept while "/sdcard/DCIM/Camera/b.jpg"
            // matches both and is dropped. Folder mode accepts only jpeg and png.
            pathArgs = new String[]{albumPath + "/%", albumPath + "/%/%"};
        }

        // Despite its name this array is passed as the projection, naming the columns read from
        // each row.
        String[] selectionArgs = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.DATE_MODIFIED,
        };

        /*
          得到读取到的这一系列的数据
         */
        cursor = getContentResolver().query(
                imgUri,
                selectionArgs,
                selection,
                pathArgs,
                MediaStore.Images.Media.DATE_TAKEN + " DESC"
        );
        if (cursor != null) {
            // An empty result closes the cursor and posts nothing, leaving the grid as cleared.
            if (cursor.getCount() == 0) {
                cursor.close();
                return;
            }
            final List<BgerAlbumGridViewItem> found = new ArrayList<>();
            // The do-while needs the cursor on a row first; the zero-count check above guarantees
            // one exists. A continue inside it still advances through moveToNext.
            cursor.moveToFirst();
            do {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Images stored under the app's own base path are left out of the picker.
                if (path.contains(Config.BGER_APP_BASE_PATH)) {
                    continue;
                }
                String w = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                String h = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                String date = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                date = FileHelper.null2Number0(date);
                w = FileHelper.null2Number0(w);
                h = FileHelper.null2Number0(h);
                File file = new File(path);
                // After normalising through FileHelper.null2Number0, rows with a null or "0" width
                // or height are skipped.
                if (w == null || h == null || w.equals("0") || h.equals("0")) {
                    continue;
                }

                BgerAlbumGridViewItem item = new BgerAlbumGridViewItem(file);
                item.setDateModified(date);
                item.setWidth(w);
                item.setHeight(h);
                item.setFileType(1);
                // Rows whose file no longer exists on disk are not added to the result.
                item.setUsefulFile(file.exists());
                item.setAlbumDuration(-1);
                if (item.isUsefulFile()) {
                    found.add(item);
                }
            }
            while (cursor.moveToNext());

            cursor.close();

            // 发送消息，通知UI线程重绘
            final Thread self = Thread.currentThread();
            // A local copy is taken because onDestroy sets handler to null; after that nothing is
            // posted.
            Handler h = handler;
            if (h != null) {
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the user switches from one album to another while the first query
                        // runs, queryThread already points at the second thread, so the first
                        // result is discarded.
                        if (self == queryThread) {
                            itemList.addAll(found);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    // 清空数据
    private void clearAdapter() {
        // Both the backing list and the adapter are emptied before a new query starts, so the grid
        // shows nothing until the new results arrive.
        itemList.clear();
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    // 类型选择被点击事件回调
    @Override
    public void showVideo() {
        BgerLogHelper.e("++> SelectHeadImageActivity: 309 <++ 显示所有视频");
    }

    @Override
    public void showAllFile() {
        clearAdapter();
        newThreadQueryLocal("");

        last_album_name = getString(R.string.album);
        ((TextView) findViewById(R.id.title_text)).setText(last_album_name);
    }

    @Override
    public void showDCIMFile() {
        // The DCIM choice shows every image, the same as the all-files choice.
        showAllFile();
    }

    @Override
    public void showPathFile(final String path,
                             long dateModified,
                             String allocation,
                             int fileType) {
        BgerLogHelper.e("++> SelectHeadImageActivity: 303 <++ 相册路径：" + path);
        // The allocation argument becomes the header title before the folder query starts.
        last_album_name = allocation;
        TextView tv_album = findViewById(R.id.title_text);
        tv_album.setText(last_album_name);
        clearAdapter();
        newThreadQueryLocal(path);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                backFromSelect();
                break;
            case R.id.img_right:
                openCamera();
                break;
            case R.id.select_mid:
                showAllImagePathDialog();
                break;
        }
    }

    /**
     * 弹框相册位置显示框
     */
    private void showAllImagePathDialog() {
        revertDownTriangleIcon();
        // The dialog is created once and reused; its title and listener are refreshed on each
        // show.
        if (dialog == null) {
            dialog = new ImagePathDialog(1, last_album_name);
        }
        dialog.setTitleString(1, last_album_name);
        dialog.setDialogListen(this);
        dialog.show(getSupportFragmentManager(), "ImagePathDialog");
    }

    /**
     * 指向下三角形动画
     */
    private void revertDownTriangleIcon() {
        // Rotates the triangle icon from 0 to 180 degrees around its centre over 500 ms.
        AnimationHelper.rotate(iv_down, 0f, 180f, 0.5f, 0.5f, 500L);
    }

    /**
     * 相机权限获取
     */
    private void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Uses request code 0; a denial finishes this activity rather than just skipping the
            // camera.
            PermissionUtil.requestPermission(this, 0, PermissionUtil.permissionTrans(Manifest.permission.CAMERA), getString(R.string.permission_photo), new PermissionListener() {
                @Override
                public void requestFail(List<String> failurePermissions) {
                    finish();
                }

                @Override
                public void requestSuccess(boolean is, List<String> grantedPermission, List<String> deniedPermission) {
                    openCameraInActivity();
                }
            });
        } else {
            openCameraInActivity();
        }
    }

    // 打开相机
    @Override
    public void openCamera() {
        // Camera permission needs a runtime request only from API 23; older versions open the
        // camera directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestCameraPermission();
        } else {
            openCameraInActivity();
        }
    }

    /**
     * 在对应的Activity里打开相机
     */
    private void openCameraInActivity() {
        File album = getExternalFilesDir(Environment.DIRECTORY_DCIM);
        if (!album.exists()) {
            album.mkdir();
        }
        // Named by the current millisecond time, so each capture gets a new file in the app's
        // external DCIM folder.
        userCameraFile = new File(album, System.currentTimeMillis() + ".jpg");
        if (!userCameraFile.exists()) {
            try {
                userCameraFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Intent intent_camera = new Intent();
        intent_camera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);


        Uri uri;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(userCameraFile);
        } else {
            uri = FileProvider.getUriForFile(this, "cn.calravel.hkbger.fileProvider", userCameraFile);
        }
        intent_camera.addCategory(Intent.CATEGORY_DEFAULT);
        intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 23; onActivityResult looks only at the result code, not at this value.
        startActivityForResult(intent_camera, 23);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // The file is created before the camera starts, so RESULT_OK is what signals a
                // finished capture.
                if (userCameraFile != null && userCameraFile.exists()) {
                    jumpToNextActivity(userCameraFile);
                }
                break;
        }
    }

    // 返回到上一个界面
    private void backFromSelect() {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Pending UI updates are removed before handler is set to null, so no posted query result
        // touches the grid after destruction.
        handler.removeCallbacksAndMessages(null);
        itemList.clear();
        gv_gridView = null;
        handler = null;
        // Posts code 50 with "pause select" before the base class tears down.
        EventBus.getDefault().post(new BaseEventBus(50, "pause select"));
        super.onDestroy();
    }
}
