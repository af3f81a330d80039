/*
 * Shows a full-screen dialog that groups device images and/or videos from MediaStore into folders,
 * listed under fixed header rows chosen by album_range (0 images and video with three headers, 1
 * images with one, 2 video with one). onCreateView runs initUI, initData and initEvent in that
 * order: headers first, then the title, adapter and loader start, then the click wiring. With
 * range 0, onLoadFinished chains the image loader to the video loader so both fill one bucketList
 * before updateList copies it into list. Every choice goes out through DialogListen, and the
 * dialog then dismisses itself.
 */
package cn.calravel.hkbger.dialog;

import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.AlbumsAdapter;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.PhotoUpImageBucket;
import cn.calravel.hkbger.bean.PhotoUpImageItem;
import cn.calravel.hkbger.utils.AnimationHelper;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.NavigationHelper;
import cn.calravel.hkbger.utils.NoQuickClick;
import cn.calravel.hkbger.utils.NotchUtils;
import cn.calravel.hkbger.utils.UiUtils;
import cn.calravel.hkbger.view.NoDoubleClickListener;

import com.blankj.utilcode.util.SizeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片地址选择器
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class ImagePathDialog extends DialogFragment implements AdapterView.OnItemClickListener, NoDoubleClickListener.OnDoubleClick, LoaderManager.LoaderCallbacks<Cursor>, View.OnLayoutChangeListener {
    public ListView path_list_view;
    public ImageView btn_left, btn_right;
    public LinearLayout mid_layout;
    /**
     * Buckets keyed by MediaStore bucket id; both loaders write into this one map, so a folder
     * holding images and videos ends up as a single bucket.
     */
    public HashMap<String, PhotoUpImageBucket> bucketList = new HashMap<>();
    /**
     * Set once a full load pass has been turned into list; initData checks it to decide whether
     * old loaders and partial buckets must be dropped.
     */
    public boolean hasBuildImagesBucketList = false;
    /**
     * Filled by updateList and handed to the adapter in initData.
     */
    public List<PhotoUpImageBucket> list = new ArrayList<>();
    public AlbumsAdapter adapter;
    public View view;
    public String defaultString;
    /**
     * Shared by the left button, right button and middle area; onDoubleClick tells them apart by
     * view id.
     */
    public NoDoubleClickListener doubleClickListener = new NoDoubleClickListener(this);
    public DialogListen dialogListen;
    public View allFileLayout, imageAndVideoLayout, allVideoLayout;
    public TextView title_text;
    /**
     * 0 shows images and video, 1 only images, 2 only video; it also sets the header count that
     * onItemClick subtracts.
     */
    public int album_range; //专辑地址范围
    /**
     * Text of the title bar, replaced by setTitleString and record_last_path.
     */
    public String title_string;

    public ImagePathDialog() {
    }

    /**
     * These values are not put in fragment arguments, so a dialog the framework recreates through
     * the empty constructor starts with range 0 and no title.
     */
    public ImagePathDialog(int album_range, String title_string) {
        this.album_range = album_range;
        this.title_string = title_string;
    }

    /**
     * Leaves album_range at 0, so both images and video are listed.
     */
    @SuppressLint("ValidFragment")
    public ImagePathDialog(String title_string) {
        this.title_string = title_string;
    }

    /**
     * Called from onStart, so the list animates each time the dialog becomes visible.
     */
    private void initAnim() {
        AnimationHelper.scale(path_list_view, 1.0f, 0.0f, 1, 1.0f, 0, 0.0f, 500);
    }

    /**
     * Needs initUI to have run first, since it uses title_text and path_list_view.
     */
    private void initData() {
        defaultString = getString(R.string.image_and_video);
        setTitleString(album_range, title_string);
        title_text.setText(title_string);
        // The adapter gets the resolved title, or the image-and-video string if setTitleString
        // left the title empty.
        adapter = new AlbumsAdapter(getContext(), TextUtils.isEmpty(title_string) ? defaultString : title_string);
        adapter.setArrayList(list);
        path_list_view.setAdapter(adapter);
        // The activity's loaders outlive this dialog (a rotation keeps them too) and may hold the
        // cursor an earlier dialog closed, which onLoadFinished skips. A dialog that has not built
        // its list yet drops them and any partial buckets, so it queries anew.
        if (!hasBuildImagesBucketList) {
            bucketList.clear();
            getActivity().getLoaderManager().destroyLoader(1);
            getActivity().getLoaderManager().destroyLoader(2);
        }
        // Range 2 loads only videos; every other range starts with images, and range 0 chains
        // videos from onLoadFinished.
        if (album_range == 2) {
            getActivity().getLoaderManager().initLoader(2, null, this);
        } else
            getActivity().getLoaderManager().initLoader(1, null, this);
    }

    private void initEvent() {
        path_list_view.setOnItemClickListener(this);
        btn_right.setOnClickListener(doubleClickListener);
        btn_left.setOnClickListener(doubleClickListener);
        mid_layout.setOnClickListener(doubleClickListener);
        // Each header reports through dialogListen, retitles the dialog and dismisses it.
        allVideoLayout.setOnClickListener(view -> {
            dialogListen.showVideo();
            record_last_path(getString(R.string.all_video), false, "/storage/");
            dismiss();
        });
        imageAndVideoLayout.setOnClickListener(view -> {
            dialogListen.showAllFile();
            record_last_path(getString(R.string.image_and_video), true, "/storage/");
            dismiss();
        });
        allFileLayout.setOnClickListener(view -> {
            dialogListen.showDCIMFile();
            // Builds a DCIM/Camera path under the app's external cache directory.
            String localPath = getContext().getExternalCacheDir().getAbsolutePath() + "/" + Environment.DIRECTORY_DCIM;
            localPath = localPath + "/Camera";
            record_last_path(getString(R.string.album), true, localPath);
            dismiss();
        });
    }

    private void initUI(View view) {
        path_list_view = view.findViewById(R.id.show_path_list_view);
        btn_left = view.findViewById(R.id.btn_left);
        btn_right = view.findViewById(R.id.img_right);
        mid_layout = view.findViewById(R.id.select_mid);
        title_text = view.findViewById(R.id.title_text);
        // The list fills the area below the title bar, with a bottom margin from NotchUtils.
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lps.addRule(RelativeLayout.ALIGN_BOTTOM);
        lps.addRule(RelativeLayout.BELOW, R.id.select_resource_title);
        int bottomPaddingHeight = NotchUtils.getTopPaddingHeight((AppCompatActivity) getActivity());
        lps.setMargins(0, 0, 0, bottomPaddingHeight);
        path_list_view.setLayoutParams(lps);
        allVideoLayout = View.inflate(getContext(), R.layout.dialog_image_path_video, null);
        // Header rows are 70 dp tall and use AbsListView params because they live inside the
        // ListView.
        allVideoLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(70.0f)));
        allFileLayout = View.inflate(getContext(), R.layout.dialog_image_path_all_file, null);
        allFileLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(70.0f)));
        imageAndVideoLayout = View.inflate(getContext(), R.layout.dialog_image_and_video_file, null);
        imageAndVideoLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(70.0f)));
        // The headers added here fix the offset in onItemClick: three rows for range 0, one for
        // ranges 1 and 2, and none for any other value.
        switch (album_range) {
            case 0:
                path_list_view.addHeaderView(imageAndVideoLayout);
                path_list_view.addHeaderView(allFileLayout);
                path_list_view.addHeaderView(allVideoLayout);
                break;
            case 1:
                path_list_view.addHeaderView(allFileLayout);
                // Range 1 reuses the all-file row, relabelled as the album entry.
                TextView textView = allFileLayout.findViewById(R.id.image_path_name);
                textView.setText(R.string.album);
                break;
            case 2:
                path_list_view.addHeaderView(allVideoLayout);
                // Range 2 keeps only the video row and labels it with the all-video string.
                TextView text = allVideoLayout.findViewById(R.id.image_path_name);
                text.setText(R.string.all_video);
                break;
        }
    }

    /**
     * 记录打开过的目录名称并显示为标题
     */
    private void record_last_path(String name, boolean containPhoneVideo, String dirPath) {
        // Only the name is read here; it becomes the title on screen.
        this.title_string = name;
        title_text.setText(title_string);
    }

    /**
     * Appends buckets in HashMap iteration order, so folder order does not follow the query's date
     * sort.
     */
    private void updateList() {
        for (Map.Entry<String, PhotoUpImageBucket> entry : bucketList.entrySet()) {
            list.add(entry.getValue());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Acts on the host activity's window, not the dialog's.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // The Images column names are used for the video query as well, and onLoadFinished reads
        // both cursors with the same indexes.
        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID};
        // Loader 1 queries images; any other id queries videos. Both sort newest-modified first,
        // so each bucket's first item is its newest file.
        if (id == 1) {
            return new CursorLoader(getContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        } else {
            return new CursorLoader(getContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature is requested before the view is inflated; a transparent background
        // with zero dim lets the layout draw the whole screen.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setDimAmount(0.0f);
        view = inflater.inflate(R.layout.dialog_show_image_path, container, false);
        // The layout listener is registered only on devices with a navigation bar; onDestroy
        // removes it under the same check.
        if (NavigationHelper.checkDeviceHasNavigationBar(getContext()))
            view.addOnLayoutChangeListener(this);
        initUI(view);
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (NavigationHelper.checkDeviceHasNavigationBar(getContext()))
            view.removeOnLayoutChangeListener(this);
    }

    @Override
    public void onDoubleClick(View view) {
        // btn_left has no statements of its own and falls through to the select_mid case, so both
        // dismiss.
        switch (view.getId()) {
            case R.id.btn_left:

            case R.id.select_mid:
                dismiss();
                break;
            case R.id.img_right:
                // The right button hands over to the camera and closes the dialog.
                dialogListen.openCamera();
                this.dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skips the header rows: with range 0, position 3 gives index 0, the first bucket; with
        // range 1 or 2, position 1 gives index 0.
        int index = album_range == 0 ? position - 3 : position - 1;
        if (index > adapter.getArrayList().size() || index < 0)
            return;
        // The folder comes from the parent of the bucket's first file; for
        // /storage/emulated/0/DCIM/Camera/a.jpg, localPath is /storage/emulated/0/DCIM/Camera and
        // name is Camera.
        String imagePath = adapter.getArrayList().get(index).getImageList().get(0).getImagePath();
        File file = new File(imagePath);
        String localPath = file.getParentFile().getAbsolutePath();
        String name = file.getParentFile().getName();
        // The title changes only when a listener is set, but the dialog is dismissed either way.
        if (dialogListen != null) {
            dialogListen.showPathFile(localPath, id, name, album_range);
            // Passes true for every range except 2, the video-only one.
            record_last_path(name, album_range == 2 ? false : true, localPath);
        }
        dismiss();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Re-sizes the dialog only when NoQuickClick.isTooPaly() returns true, passing UiUtils
        // whether the navigation bar is showing plus the display metrics.
        if (NoQuickClick.isTooPaly()) {
            boolean b = NavigationHelper.checkNavigationBarShow(getContext(), getDialog().getWindow());
            DisplayMetrics dm = new DisplayMetrics();
            Window window = getDialog().getWindow();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            UiUtils.setDialogHeight(getContext(), b, dm, window);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initAnim();
        // Sizes the dialog window to the full display width and height on every start.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setDialogListen(DialogListen dialogListen) {
        this.dialogListen = dialogListen;
    }

    public void setTitleString(int album_range, String title_string) {
        // Before the fragment is added it returns without changes, because getString needs an
        // attached context.
        if (!this.isAdded()) return;
        // An empty title falls back by range: 2 gives all-video, 1 gives album, and any other
        // value gives image-and-video.
        if (TextUtils.isEmpty(title_string)) {
            switch (album_range) {
                case 2:
                    this.title_string = getString(R.string.all_video);
                    break;
                case 1:
                    this.title_string = getString(R.string.album);
                    break;
                default:
                    this.title_string = getString(R.string.image_and_video);
                    break;
            }
        } else
            this.title_string = title_string;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        if (manager.findFragmentByTag(tag) != null) {
            ft.show(this);
        } else {
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor or one already closed is ignored, so neither the flag nor the list
        // changes.
        if (data != null && !data.isClosed()) {
            if (data.moveToFirst()) {
                int photoIDIndex = data.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int photoPathIndex = data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int bucketDisplayNameIndex = data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int bucketIdIndex = data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
                do {
                    String _path = data.getString(photoPathIndex);
                    // Files under the app's own base path never show up in any folder.
                    if (_path.contains(Config.BGER_APP_BASE_PATH))
                        continue;
                    if (loader.getId() == 1) {
                        // The image pass drops files that are not image types and any .gif.
                        if (!FileHelper.isImageFileType(_path) || _path.endsWith(".gif"))
                            continue;
                        String name = data.getString(photoIDIndex);
                        String pathe = data.getString(photoPathIndex);
                        String bucketName = data.getString(bucketDisplayNameIndex);
                        String bucketId = data.getString(bucketIdIndex);
                        PhotoUpImageBucket bucket = bucketList.get(bucketId);
                        // A new bucket takes its name from the first row seen for that bucket id;
                        // later rows only add items and raise count.
                        if (bucket == null) {
                            bucket = new PhotoUpImageBucket();
                            bucketList.put(bucketId, bucket);
                            bucket.imageList = new ArrayList<PhotoUpImageItem>();
                            bucket.bucketName = bucketName;
                        }
                        bucket.count++;
                        PhotoUpImageItem imageItem = new PhotoUpImageItem();
                        imageItem.setImageId(name);
                        imageItem.setImagePath(pathe);
                        bucket.imageList.add(imageItem);
                    } else {
                        // The video pass keeps only paths that FileHelper accepts as video types.
                        if (!FileHelper.isVideoFileType(_path))
                            continue;
                        String name = data.getString(photoIDIndex);
                        String pathe = data.getString(photoPathIndex);
                        String bucketName = data.getString(bucketDisplayNameIndex);
                        String bucketId = data.getString(bucketIdIndex);
                        PhotoUpImageBucket bucket = bucketList.get(bucketId);
                        if (bucket == null) {
                            bucket = new PhotoUpImageBucket();
                            bucketList.put(bucketId, bucket);
                            bucket.imageList = new ArrayList<PhotoUpImageItem>();
                            bucket.bucketName = bucketName;
                        }
                        bucket.count++;
                        PhotoUpImageItem imageItem = new PhotoUpImageItem();
                        imageItem.setImageId(name);
                        imageItem.setImagePath(pathe);
                        bucket.imageList.add(imageItem);
                    }
                } while (data.moveToNext());
                // The cursor is closed after reading, so if the same cursor is delivered again,
                // the isClosed check skips it.
                data.close();
            }
            // 图片和视频都显示时，图片加载完再加载视频
            if (album_range == 0 && getActivity() != null) {
                // Returning here delays list building until the video pass; with range 0, loader 1
                // fills the buckets with images, loader 2 then adds videos to the same map, and
                // only that second call reaches updateList.
                if (loader.getId() == 1) {
                    getActivity().getLoaderManager().initLoader(2, null, this);
                    return;
                }
            }
            // Runs once per dialog in normal use: after loader 1 for range 1, after loader 2 for
            // range 2, and after the chained loader 2 for range 0.
            hasBuildImagesBucketList = true;
            updateList();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * showPathFile gets the folder path, list row id, folder name and album_range; the other four
     * callbacks match the header rows and the camera button.
     */
    public interface DialogListen {
        void showPathFile(String localPath, long id, String name, int range);

        void showVideo();

        void openCamera();

        void showDCIMFile();

        void showAllFile();
    }
}
