/*
 * A square album-picker grid cell that shows one photo or video with its duration and selection
 * marks. Taps on the whole cell or on the select dot pass through NoDoubleClickListener into
 * onDoubleClick. That path runs preCheck, which validates the file, video length, transcoding
 * need, HEVC and oversized or HEIC images, before the item is selected. Selection is published
 * over EventBus and mirrored into the item and the shared Config.albumResoult list, and incoming
 * bus events set the state of the cell whose file path matches. Video transcoding and image
 * compression finish asynchronously, replace the item's file and then replay the click.
 */
package cn.calravel.hkbger.view.make_templet;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.BgerAlbumGridViewItem;
import cn.calravel.hkbger.eventbus.AlbumMultipleEvent;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.CustomDialogCallback;
import cn.calravel.hkbger.maketake.FormatVideoTask;
import cn.calravel.hkbger.thumb.ImgCompressThread;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.GlideHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.TimeHelper;
import cn.calravel.hkbger.view.NoDoubleClickListener;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

@RequiresApi(api = Build.VERSION_CODES.O)
public class BgerAlbumGridView extends RelativeLayout implements NoDoubleClickListener.OnDoubleClick {

    public TextView tv_duration;
    public RelativeLayout total_layout;
    public ImageView iv_bg;
    public ImageView iv_dot;
    public TextView tv_selected;
    /**
     * Bound by setItem and null before that, yet the bus handler, the click handlers and the state
     * refresh all dereference it.
     */
    public BgerAlbumGridViewItem item;
    public boolean isChooseHead;
    /**
     * Decides which click is replayed after an asynchronous conversion succeeds: true replays
     * dotClick, false replays totalClick.
     */
    public boolean left_btn_isClick = false;
    /**
     * Re-entrancy guard for preCheck: while it is true, a further check returns false at once.
     */
    public boolean isInspect = false;
    /**
     * Sticky once set: checkVideoNeedTrans stops re-testing the name, and only a successful
     * transcode clears it.
     */
    public boolean isInValidVideoFormat = false;
    /**
     * Written as a side effect of setStateUI in select mode 3.
     */
    public boolean isChooseToExtract = false; //是否仅供提取
    /**
     * One listener serves both the whole cell and the select dot, and onDoubleClick tells them
     * apart by view id.
     */
    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener(this);

    /**
     * Builds the view without inflating the layout, registering on the bus or wiring clicks, so
     * the widget fields stay unset.
     */
    public BgerAlbumGridView(Context context) {
        super(context);

    }

    /**
     * Registration comes first, then inflation; initView needs the inflated children for
     * findViewById, and initEvent needs total_layout from initView.
     */
    public BgerAlbumGridView(Context context, boolean isChooseHead) {
        super(context);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        this.isChooseHead = isChooseHead;
        initWidget();
        initView();
        initEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AlbumGetEvent(BaseEventBus eventBus) {
        switch (eventBus.getCode()) {
            case 1109:
                String originalPath = (String) eventBus.getObject();
                if (originalPath.equalsIgnoreCase(item.getFile().getAbsolutePath())) {
                    setAlbumState(true);
                    invalidate();
                    BgerLogHelper.dq("当前 item 设置为选中");
                }
                break;
            case 1110:
                String removePath = (String) eventBus.getObject();
                if (removePath.equalsIgnoreCase(item.getFile().getAbsolutePath())) {
                    setAlbumState(false);
                    invalidate();
                    BgerLogHelper.dq("当前 item 设置为未选中");
                }
                break;
            case 1124:
                setAlbumState(false);
                break;
            case 50:
                // 窗口不可见时注销
                if (getWindowVisibility() != VISIBLE) {
                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().unregister(this);
                    }
                }
                break;

        }
    }

    private void initWidget() {
        LayoutInflater.from(getContext()).inflate(R.layout.bger_album_view, this);
    }

    private void initView() {
        iv_dot = (ImageView) findViewById(R.id.album_btn_select);
        iv_bg = (ImageView) findViewById(R.id.album_select_background4);
        tv_duration = (TextView) findViewById(R.id.album_video_duration4);
        total_layout = (RelativeLayout) findViewById(R.id.album_total_layout);
        tv_selected = findViewById(R.id.album_tv_selected);
    }

    private void initEvent() {
        total_layout.setOnClickListener(noDoubleClickListener);
    }

    /**
     * The position is stored on the item because setAlbumState uses it as an index into
     * Config.albumResoult. preCheckSelect must run before initData so that setStateUI sees the
     * restored selected flag.
     */
    public void setItem(BgerAlbumGridViewItem item, int position) {
        this.item = item;
        this.item.setPosition(position);
        preCheckSelect();
        BgerLogHelper.dq("当前的Position ==" + position);
        initData();
    }

    /**
     * Type 1 hides the duration label. Type 2 shows the duration times 10 as milliseconds, so 1234
     * becomes 12340 ms. Any other type leaves the label's visibility as it was.
     */
    private void initData() {
        setStateUI(true);
        switch (item.getFileType()) {
            case 1:
                tv_duration.setVisibility(INVISIBLE);
                break;
            case 2:
                tv_duration.setText(TimeHelper.millsToTime((long) (item.getAlbumDuration() * 10L)));
                tv_duration.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Only in select mode 1: the flag is reset, then set true if any saved template path equals
     * this file's path ignoring case. Duplicate paths just set it true again.
     */
    private void preCheckSelect() {
        int select_model = HkTemplateDataUtils.getInstance().getSelectMode();
        if (select_model != 1) {
            return;
        }
        List<String> albumResoult = HkTemplateDataUtils.getInstance().getTemplateInfo().getSelectPath();
        item.setSelected(false);
        if (!ListHelper.listIsEmpty(albumResoult)) {
            for (int i = 0; i < albumResoult.size(); i++) {
                if (albumResoult.get(i).equalsIgnoreCase(this.item.getFile().getAbsolutePath())) {
                    this.item.setSelected(true);
                }
            }
        }
    }


    // --------------------------------------------------选择相关 START--------------------------------------------------------------


    /**
     * 选中点击事件
     */
    private void singleSelectClicked() {
        // Posts code 114 with the item and changes no local state; listeners decide what selection
        // means.
        boolean pre = preCheck();
        if (pre) {
            EventBus.getDefault().post(new BaseEventBus(114, item));
        }
    }

    /**
     * 多选状态选中点击事件
     */
    private void multipleSelectClicked() {
        boolean pre = preCheck();
        if (pre) {
            // Marks the item selected locally before posting AlbumMultipleEvent 39, so the
            // highlight appears even before listeners react.
            setAlbumState(true);
            EventBus.getDefault().post(new AlbumMultipleEvent(39, item));
        }
    }

    /**
     * 预检查每个Item 的以下状态
     * 1.文件是否可用
     * 2.视频是否需要转码
     * 3.视频是否是 hevc 编码
     * 4.图片是否太大
     *
     * @return true 检查通过
     */
    private boolean preCheck() {
        if (isInspect)
            return false;
        isInspect = true;
        boolean checkFileIsUseFul = checkFileIsUseFul();
        boolean isPreCheckSuccess = true;
        if (checkFileIsUseFul) {
            if (item.getFileType() != 1) {
                // For example, a duration of 950000 gives 950, which exceeds 900, so the
                // long-video dialog shows and the click is rejected. The guard is cleared here
                // because this branch returns early.
                if ((item.getAlbumDuration() / 1000L) > 900.0F) {
                    FileHelper.showInvalidFootageFile(R.string.long_video_click);
                    isInspect = false; //预检查过时次数也需要清零
                    return false;
                }
                // Both checks run even when transcoding is needed, so the transcode dialog and the
                // HEVC toast can appear together.
                boolean needTrans = checkVideoNeedTrans();
                boolean isHevcType = checkVideoIsHevcType();
                isPreCheckSuccess = !needTrans;
                if (isHevcType) { // 不支持 hevc 格式
                    isPreCheckSuccess = false;
                }
            } else {
                // Short-circuits: the HEIC handling runs only when the image is not too large, and
                // it may replace the item's file.
                if (checkImageIsTooLong() || checkIsBlackImageType(item.getFile())) {
                    isPreCheckSuccess = false;
                }
            }
        } else {
            isPreCheckSuccess = false;
        }
        isInspect = false;
        return isPreCheckSuccess;
    }


    /**
     * 检查是否是 hevc 格式，Android 9 以下版本不支持该种格式
     *
     * @return true 不支持
     */
    private boolean checkVideoIsHevcType() {
        // Android 9 and later skip the probe entirely and report the video as supported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return false;
        }
        // The extractor is released in the finally block on every exit, including the early return
        // when HEVC is found.
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(item.getFile().getAbsolutePath());
            System.out.println("==========getTrackCount()===================" + extractor.getTrackCount());
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                boolean isEmpty = com.blankj.utilcode.util.StringUtils.isEmpty(mime);
                if (isEmpty) {
                    continue;
                }
                // A substring match on the track MIME type, so "video/hevc" matches and the first
                // matching track ends the scan.
                boolean isHevc = mime.contains("hevc") || mime.contains("HEVC");
                if (isHevc) {
                    BgerToastHelper.shortShow("Unsupported video coding format");
                    return true;
                }
            }
        } catch (IOException e) {
            // A source that cannot be opened is treated as not HEVC; checkFileIsUseFul has already
            // vetted the file.
            e.printStackTrace();
        } finally {
            extractor.release();
        }
        return false;
    }

    /**
     * Returns true only to block selection: a HEIC file below Android 9, or an IOException while
     * writing. On Android 9 and later it decodes the original, writes it as JPEG at quality 100 to
     * the new file, swaps the item's file and reloads the thumbnail. Files with no extension,
     * non-HEIC files and undecodable bitmaps all pass with the file unchanged.
     */
    private boolean checkIsBlackImageType(File file) {
        String fileType = FileUtils.getFileExtension(file.getName());
        boolean isEmpty = com.blankj.utilcode.util.StringUtils.isEmpty(fileType);
        if (isEmpty) {
            return false;
        }
        if (fileType.equalsIgnoreCase("heic")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                BgerToastHelper.longShow("HEIC format pictures are not supported，Please use JPG or PNG format");
                return true;
            } else {
                //将其转换为格式化的图片
                File newFile = FileHelper.formatImageFile(file);
                Bitmap bitmap = FileHelper.getBitmapFromFile(file.getAbsolutePath());
                if (bitmap == null) {
                    return false;
                }
                // Try-with-resources closes the stream. The item's file is swapped even when
                // compress returns false.
                try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(newFile))) {
                    boolean compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                    if (compress) {
                        bufferedOutputStream.flush();
                    }
                    item.setFile(newFile);
                    ImageView album_main_image = findViewById(R.id.album_main_image4);
                    GlideHelper.loadAlbum(getContext(), newFile.getAbsolutePath(), album_main_image);
                    invalidate();
                } catch (IOException e) {
                    e.printStackTrace();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 点击无效则弹窗提示。
     *
     * @return true 文件可用
     */
    private boolean checkFileIsUseFul() {
        // An image is usable when its length is non-zero; a video needs a non-zero duration and
        // must pass FileHelper.isUsefulFile. The invalid-file dialog is shown here, so callers
        // only read the result.
        boolean useful = false;
        if (item.getFileType() == 1) { //检查图片文件是否可用
            long size = FileUtils.getLength(item.getFile());
            if (size == 0)
                useful = false;
            else
                useful = true;
        } else { //检验视频文件是否可用
            if (item.getAlbumDuration() == 0)
                useful = false;
            else {
                useful = FileHelper.isUsefulFile(item.getFile().getAbsolutePath(), true, -1000, -1000, false, 0.0f);
            }
        }
        if (!useful)
            FileHelper.showInvalidFootageFile(R.string.invalid_file_click);
        return useful;
    }

    /**
     * 检查图片是否过大
     *
     * @return true 图片过大
     */
    private boolean checkImageIsTooLong() {
        // Only images count, so this returns false for any other file type even if the size check
        // flags it.
        boolean tooLarge = FileHelper.checkImgFileIsToLarge(item.getFile());
        boolean isTooLong = false;
        if (tooLarge) {
            if (item.getFileType() == 1) {
                isTooLong = true;
            }
            if (isTooLong) {
                showToLargeDialog();
            }
        }
        return isTooLong;
    }


    /**
     * On confirm, shows a wait dialog and compresses on a new thread. On failure it posts 1153
     * plus 1110 with the path, which AlbumGetEvent turns into deselecting the matching cell. On
     * success it posts 1153, swaps the file and replays the click on the top activity's UI thread,
     * because the replay updates views.
     */
    private void showToLargeDialog() {
        DialogUtils.showCustomDialog(ActivityUtils.getTopActivity(), FileHelper.genImgToLargeDialogBean(getContext()), new CustomDialogCallback() {
            @Override
            public void oneClick(String left_click) {
                DialogUtils.waitDialog((AppCompatActivity) ActivityUtils.getTopActivity(), getContext().getString(R.string.image_process), false);
                ImgCompressThread imgCompressThread = new ImgCompressThread();
                imgCompressThread.setImgOriPath(BgerAlbumGridView.this.item.getFile().getAbsolutePath());
                imgCompressThread.setListener(new ImgCompressThread.BigImgCompressListener() {
                    @Override
                    public void compressFail(String errorMsg) {
                        DialogUtils.shutDownWaitDialog();
                        EventBus.getDefault().post(new BaseEventBus(1153, true)); //启用按钮的点击事件
                        EventBus.getDefault().post(new BaseEventBus(1110, BgerAlbumGridView.this.item.getFile().getAbsolutePath()));
                    }

                    @Override
                    public void compressSuccess(File newFile) {
                        DialogUtils.shutDownWaitDialog();
                        EventBus.getDefault().post(new BaseEventBus(1153, true));
                        BgerAlbumGridView.this.item.setFile(newFile);
                        ActivityUtils.getTopActivity().runOnUiThread(() -> {
                            if (left_btn_isClick) {
                                dotClick(); //点击的就是左侧按钮
                            } else {
                                totalClick();
                            }
                        });
                    }
                });
                new Thread(imgCompressThread).start();
            }
        });
    }


    /**
     * 视频检测时候是否需要转码
     */
    private boolean checkVideoNeedTrans() {
        // Returns true while the transcode dialog is open, so the current click is rejected. If
        // transcoding succeeds, the callback clears the flag and replays the click with the
        // converted file.
        if (!isInValidVideoFormat)
            isInValidVideoFormat = StringUtils.isInvalidVideoFile(item.getFile().getName()); //检查视频是否需要转码
        if (isInValidVideoFormat) {
            DialogUtils.showVideoTypeTransDialog(item.getFile(), ActivityUtils.getTopActivity(), new FormatVideoTask.VideoTransListener() {
                @Override
                public void transFail() {
                    DialogUtils.shutDownWaitDialog();
                    BgerToastHelper.longShow(getContext().getString(R.string.convert_error));
                }

                @Override
                public void transSuccess(File newFile) {
                    DialogUtils.shutDownWaitDialog();
                    BgerAlbumGridView.this.item.setFile(newFile);
                    BgerAlbumGridView.this.isInValidVideoFormat = false;
                    // The replay calls dotClick or totalClick directly; totalClick runs preCheck
                    // again on the new file.
                    if (left_btn_isClick) {
                        dotClick(); //点击的就是左侧按钮
                    } else {
                        totalClick();
                    }
                }
            });
        }
        return isInValidVideoFormat;
    }

    /**
     * 设置当前 item 的选择状态
     *
     * @param select true 选中; false 未选中
     */
    private void setAlbumState(boolean select) {
        // Updates the item and refreshes the marks as a state change, then mirrors the flag into
        // Config.albumResoult. The write happens only if the entry at the item's position has the
        // same path; if the list was reordered, the index points elsewhere and nothing is written.
        item.setSelected(select);
        setStateUI(false);
        if (ListHelper.listIsEmpty(Config.albumResoult)) {
            return;
        }
        int curItemPosition = item.getPosition();
        if (curItemPosition >= 0 && curItemPosition < Config.albumResoult.size()) {
            if (Config.albumResoult.get(curItemPosition).getFile().
                    getAbsolutePath().equalsIgnoreCase(item.getFile().getAbsolutePath())) { // 当前 position 与数据源一致
                Config.albumResoult.get(curItemPosition).setSelected(select);
            }
        }
    }

    /**
     * 显示选中标记
     */
    private void setDotAnim() {
        iv_dot.setVisibility(View.VISIBLE);
        iv_dot.setImageResource(R.drawable.make_select_sure);
    }


    /**
     * 根据选择模式刷新当前Item的选中样式
     *
     * @param needSetNoSelect true 初始化数据时调用; false 选择状态改变时调用
     */
    private void setStateUI(boolean needSetNoSelect) {
        // With isChooseHead the dot is hidden; otherwise the dot gets the shared listener. Mode 1
        // hides the highlight and label when unselected, and shows the label when selected only if
        // called from initData. Mode 3 stores !needSetNoSelect into isChooseToExtract, so initData
        // shows the empty icon and state changes show the check icon. Mode 2 hides the dot and
        // toggles the highlight. Other modes leave the marks untouched.
        if (isChooseHead) {
            iv_dot.setVisibility(View.INVISIBLE);
        } else {
            iv_dot.setOnClickListener(noDoubleClickListener);
        }
        int selectModel = HkTemplateDataUtils.getInstance().getSelectMode();
        switch (selectModel) {
            case 1:
                if (!item.isSelected()) {
                    iv_bg.setVisibility(View.INVISIBLE);
                    tv_selected.setVisibility(View.INVISIBLE);
                } else {
                    if (needSetNoSelect) tv_selected.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (isChooseToExtract = !needSetNoSelect) {
                    iv_dot.setImageResource(R.drawable.make_select_sure);
                } else {
                    iv_dot.setImageResource(R.drawable.album_no_sel);
                }
                break;
            case 2: // 多选
                if (selectModel == 2) {
                    iv_dot.setVisibility(View.INVISIBLE);
                }
                if (item.isSelected()) {
                    iv_bg.setVisibility(View.VISIBLE);
                    iv_bg.setImageResource(R.drawable.make_select_image);
                } else {
                    iv_bg.setVisibility(View.INVISIBLE);
                    tv_selected.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Mode 2 routes to multiple selection and every other mode to single selection; each of those
     * runs preCheck itself.
     */
    private void totalClick() {
        if (HkTemplateDataUtils.getInstance().getSelectMode() != 2) {
            singleSelectClicked();
        } else {
            multipleSelectClicked();
        }
    }

    /**
     * Performs no check of its own. onDoubleClick runs preCheck first, while the conversion
     * callbacks call it directly after replacing the file. Code 1105 carries the item.
     */
    private void dotClick() {
        setAlbumState(true);
        setDotAnim();
        EventBus.getDefault().post(new BaseEventBus(1105, item));
    }


    @Override
    public void onDoubleClick(View v) {
        // Reached only after NoDoubleClickListener lets the tap through; views other than the two
        // ids are ignored.
        switch (v.getId()) {
            case R.id.album_total_layout: //全部点击
                totalClick();
                break;
            case R.id.album_btn_select: //单独选中框点击
                boolean pre = preCheck();
                if (pre) {
                    dotClick();
                }
                break;
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cell takes the width it is offered and measures its children with an exact square
        // spec. For example, a 360 px wide column measures its children at 360 by 360 whatever
        // height was offered.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSize = getMeasuredWidth();
        // 高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
