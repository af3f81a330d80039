/*
 * Renders one template slot as a media (image or video) slot, a text slot or an empty slot, and
 * turns taps on it into EventBus events that other screens act on. Callers set type and position
 * before setInfo, because setInfo runs initData at once and the media path reads position through
 * info.getFillDataMediaInfo. The view registers itself on the default EventBus in its constructor
 * and listens for sticky events to highlight the slot being played. Rendering sets flags such as
 * isHasTrackAudio and isMediaLoss that the click handlers read later, so a slot must be rendered
 * before it is tapped. Taps on the slot body go through the double-click filter to onDoubleClick,
 * and taps on the right icon go to visibleClicked.
 */
package cn.calravel.hkbger.view.make_templet;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.HkMaterialEditBean;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.bean.make.server_data.HkMediaInfo;
import cn.calravel.hkbger.bean.make.server_data.HkSlotInfo;
import cn.calravel.hkbger.bean.make.server_data.HkTextInfo;
import cn.calravel.hkbger.bean.make.user_data.HkUserImageData;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.HkSlotClickEvent;
import cn.calravel.hkbger.eventbus.MakeTempletPlayEvent;
import cn.calravel.hkbger.listener.PermissionListener;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.GuideUtils;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.PermissionUtil;
import cn.calravel.hkbger.view.NoDoubleClickListener;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：模板槽view
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class BgerHkSlotView extends RelativeLayout implements NoDoubleClickListener.OnDoubleClick, View.OnClickListener{

    public ImageView iv_middle, iv_type_middle, iv_type_right;
    public View mView;
    public RelativeLayout base_layout;
    public TextView tv_notice;
    public TextView tv_userInput;
    public LinearLayout unrefine_layout;
    /**
     * Index passed to info.getFillDataMediaInfo and to the click events; text events send position
     * - 1, while media events send position unchanged.
     */
    public int position;
    public HkSlotInfo info;
    /**
     * Slot kind read by initData and by the click handlers: 1 is media, 4 is text and 5 is empty.
     * Any other value leaves the inflated layout as it is.
     */
    public int type;
    public boolean showSelectYelow = true;
    public boolean slot_is_empty = true;   //判断槽里面是否填充数据
    public boolean isSilentNow = false;     //初始为开启声音
    public boolean isMediaLoss = false;     //媒体丢失
    /**
     * Set only in the video branch of initShowAsMedia. While it is false, visibleClicked shows a
     * toast instead of toggling mute.
     */
    public boolean isHasTrackAudio;         //视频是否带音轨
    /**
     * Read by showSlotViewGuide to pick which guide to show. It defaults to 5, so image slots,
     * which never change it, get no guide.
     */
    public int slotType = 5;
    /**
     * Wraps this view as its OnDoubleClick target and is installed on base_layout, so taps on the
     * slot body arrive at onDoubleClick.
     */
    public NoDoubleClickListener doubleClickListener = new NoDoubleClickListener(this);

    public BgerHkSlotView(Context context) {
        this(context, null);
    }

    public BgerHkSlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BgerHkSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view has to come first, because initView looks up the children it
        // adds.
        LayoutInflater.from(context).inflate(R.layout.bger_slot_view, this);
        initView();
        initEvent();

        // greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // guarded. The subscription ends when SlotEvent receives code 49.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    private void destroyView() {
        EventBus.getDefault().unregister(this);
    }

    private void initEvent() {
        iv_type_right.setOnClickListener(this);
        base_layout.setOnClickListener(doubleClickListener);

    }

    private void initView() {
        iv_middle = findViewById(R.id.iv_make_slot_middle);
        iv_type_middle = findViewById(R.id.iv_make_slot_mid_type);
        iv_type_right = findViewById(R.id.iv_make_slot_right_type);
        mView = findViewById(R.id.tv_bg);
        unrefine_layout = findViewById(R.id.unrefine_layout);
        tv_notice = findViewById(R.id.tv_make_slot_notice);
        tv_userInput = findViewById(R.id.tv_slot_user_input_text);
        findViewById(R.id.tv_bg).setVisibility(View.GONE);

        base_layout = findViewById(R.id.make_slot_base_layout);
        // Sizes the slot body to Config.WIDTH16_3 by Config.HEIGHT9_3, the same size glideCover
        // asks Glide to decode to. The right icon gets a minimum width of one 6.8th of that width;
        // for example, a width of 680 gives 100.
        RelativeLayout.LayoutParams params = (LayoutParams) base_layout.getLayoutParams();
        params.width = Config.WIDTH16_3;
        params.height = Config.HEIGHT9_3;
        int w = (int) ((float) Config.WIDTH16_3 / 6.8f);//right_image 预设宽度
        iv_type_right.setMinimumWidth(w);
        base_layout.setLayoutParams(params);

    }


    public void setType(int type) {
        this.type = type;
    }

    public void initData() {
        // 1 媒体槽, 4 文本槽, 5 空槽
        switch (type) {
            // A media slot sets slotType only in its video branch, so an image slot keeps the
            // default of 5.
            case 1:
                initShowAsMedia();
                break;
            case 5:
                slotType = 5;
                initShowAsEmpty();
                break;
            case 4:
                slotType = 4;
                initShowAsText();
                break;
        }
    }

    /**
     * resetSlotColor(false) first clears the background to 0, then the empty-slot colour is
     * applied over it.
     */
    private void initShowAsEmpty() {
        resetSlotColor(false);
        base_layout.setBackgroundColor(getResources().getColor(R.color.slot_view_empty_bg_color));
    }

    /**
     * true applies the normal slot colour; false sets colour 0, which is fully transparent.
     */
    private void resetSlotColor(boolean normal) {
        if (normal) {
            findViewById(R.id.make_slot_base_layout).setBackgroundColor(getResources().getColor(R.color.slot_view_normal_bg_color));
        } else {
            findViewById(R.id.make_slot_base_layout).setBackgroundColor(0);
        }
    }

    private void initShowAsText() {
        resetSlotColor(true);

        // blankj isTrimEmpty treats null and whitespace-only text alike, so both show the
        // placeholder. info must already be set here.
        String text = info.getSlotText();
        if (StringUtils.isTrimEmpty(text) || StringUtils.isTrimEmpty(text.trim())) {
            hideSlotText();
            return;
        }

        // Removes only the first newline. For example, " \nHi" becomes " Hi" and "\n\nHi" becomes
        // "\nHi".
        if (text.startsWith(" \n") || text.startsWith("\n")) {
            text = text.replaceFirst("\n", "");
        }
        //前端去除前置换行
        tv_userInput.setText(text);

        //给槽设置用户输入文本
        showSlotText();
    }

    /**
     * Switches the slot to showing the user's text: it hides the placeholder notice and icons and
     * sets the right icon to the black "visible" drawable.
     */
    private void showSlotText() {
        tv_notice.setVisibility(INVISIBLE);
        iv_type_middle.setVisibility(INVISIBLE);
        iv_middle.setVisibility(INVISIBLE);
        tv_userInput.setVisibility(VISIBLE);

        iv_type_right.setImageResource(R.drawable.make_text_visible_black);
    }

    /**
     * Placeholder state for a text slot: the notice, the text-type icon and the slash image are
     * shown, the user text is hidden, and the normal background is set.
     */
    private void hideSlotText() {
        tv_notice.setText(R.string.make_slot_replace_text);
        tv_notice.setVisibility(VISIBLE);
        iv_type_middle.setImageResource(R.drawable.make_slot_type_text);
        iv_type_middle.setVisibility(VISIBLE);
        iv_middle.setImageResource(R.drawable.make_slot_slash_invisible);
        iv_middle.setVisibility(VISIBLE);
        tv_userInput.setVisibility(View.INVISIBLE);

        iv_type_right.setImageResource(R.drawable.make_text_invisible_grey_withouttext);
        base_layout.setBackgroundColor(getResources().getColor(R.color.slot_view_normal_bg_color));
    }

    /**
     * Hides the text without deleting it. Every material with material_type 4 that has text_info
     * is marked with setSlotMute, and then the placeholder is shown. visibleClicked checks
     * checkIsMute later to decide whether to reopen the editor.
     */
    private void showAsHideTextState() {
        List<HkMaterialInfo> list = info.material_list.stream()
                .filter(e -> e.material_type == 4)
                .collect(Collectors.toList());
        for (HkMaterialInfo item : list) {
            HkTextInfo textInfo = item.text_info;
            if (textInfo != null)
                textInfo.setSlotMute();
        }
        hideSlotText();
    }

    /**
     * Renders the material that info holds for this position. A null material or null media_info
     * falls back to the empty media placeholder.
     */
    private void initShowAsMedia() {
        resetSlotColor(true);
        HkMaterialInfo materialInfo = info.getFillDataMediaInfo(position);

        //自我纠错机制
        if (materialInfo == null || materialInfo.media_info == null) {
            mediaEmptyUI();
            return;
        }
        HkMediaInfo mediaInfo = materialInfo.media_info;
        HkUserImageData userMediaBean = mediaInfo.user_data;
        switch (materialInfo.material_type) { //素材类型【1图片，2视频】
            case 1:
                if (!StringUtils.isTrimEmpty(userMediaBean.input_path)) {
                    slot_is_empty = false;

                    iv_middle.setVisibility(VISIBLE);
                    tv_notice.setVisibility(GONE);
                    loadImage(true, userMediaBean);
                } else {
                    mediaEmptyUI();
                }
                break;

            case 2:
                slotType = 2;
                if (!StringUtils.isTrimEmpty(userMediaBean.input_path)) {
                    slot_is_empty = false;
                    iv_middle.setVisibility(VISIBLE);
                    tv_notice.setVisibility(GONE);

                    // 判断视频是否有声音
                    MediaExtractor mediaExtractor = new MediaExtractor();
                    try {
                        mediaExtractor.setDataSource(userMediaBean.input_path);
                        System.out.println("==========getTrackCount()===================" + mediaExtractor.getTrackCount());
                        for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                            String mime = mediaExtractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                            if (mime.startsWith("audio")) {
                                isHasTrackAudio = true;
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        mediaExtractor.release();
                    }
                    iv_type_right.setVisibility(VISIBLE);
                    // The slot counts as silent when the user muted it or the file has no audio
                    // track. isSilentNow tracks the icon that is shown.
                    if (userMediaBean.isSilent() || !isHasTrackAudio) {
                        isSilentNow = true;
                        iv_type_right.setImageResource(R.drawable.make_slot_voice_off);
                    } else {
                        isSilentNow = false;
                        iv_type_right.setImageResource(R.drawable.make_slot_voice_on_grey);
                    }
                    // If the video file is missing, the lost-media label replaces the thumbnail
                    // and setMediaPlay is skipped.
                    if (!new File(userMediaBean.input_path).exists()) {
                        loadLossBitmap();
                    } else {
                        loadImage(false, userMediaBean);
                        setMediaPlay();
                    }
                } else {
                    mediaEmptyUI();
                }
                break;
        }
    }

    /**
     * Picks which file to show. For images: if input_path exists, show output_path when that file
     * exists and input_path otherwise, adding the unrefined badge when is_not_truing is 1. If
     * input_path is blank, show output_path or the lost label. For videos: show video_pre_cover if
     * it exists. Otherwise, is_not_truing 1 adds the badge and loads input_path, a null cover
     * shows the lost label, and any other cover is looked up by file name under
     * Config.BGER_APP_CACHE_PATH; for example, ".../abc.jpg" becomes CACHE/abc.jpg.
     */
    public void loadImage(boolean isImage, HkUserImageData userMediaBean) {
        if (isImage) {
            //图片槽不显示右侧图标
            iv_type_right.setVisibility(GONE);
        }
        //当前用户媒体不存在时加载异常图片
        if (userMediaBean == null) {
            loadLossBitmap(); //自我纠错机制
            return;
        }
        //加载本地图片
        if (isImage) {

            if (!StringUtils.isTrimEmpty(userMediaBean.input_path)) {
                String picPath = userMediaBean.input_path;
                if (new File(userMediaBean.input_path).exists()) {
                    if (userMediaBean.is_not_truing == 1) {
                        unrefine_layout.setVisibility(VISIBLE);
                    }

                    //优先加载处理过的图片
                    String outPath = userMediaBean.output_path;
                    if (outPath == null || !(new File(outPath).exists())) {
                        glideCover(picPath);
                    } else {
                        glideCover(outPath);
                    }
                } else {
                    loadLossBitmap();
                }
            } else {
                String outPath = userMediaBean.output_path;
                if (StringUtils.isTrimEmpty(outPath) || !(new File(userMediaBean.output_path).exists())) {
                    loadLossBitmap();
                } else {
                    glideCover(outPath);
                }
            }
        } else {
            //加载本地 视频 缩略图
            String video_pre_cover = userMediaBean.video_pre_cover;
            if (StringUtils.isTrimEmpty(video_pre_cover) || !(new File(video_pre_cover).exists())) {
                if (userMediaBean.is_not_truing == 1) {
                    unrefine_layout.setVisibility(VISIBLE);
                    glideCover(userMediaBean.input_path);
                } else if (video_pre_cover == null) {
                    loadLossBitmap();
                } else {
                    File file = new File(video_pre_cover);
                    File file1 = new File(Config.BGER_APP_CACHE_PATH, file.getName());
                    if (file1.exists()) {
                        glideCover(file1.getAbsolutePath());
                    } else {
                        loadLossBitmap();
                    }
                }
            } else {
                glideCover(video_pre_cover);
            }
        }
    }

    /**
     * Replaces the thumbnail with a white "media lost" text. It sets isMediaLoss, which makes
     * viewClicked open media selection instead of crop.
     */
    private void loadLossBitmap() {
        iv_middle.setVisibility(GONE);
        iv_type_right.setVisibility(GONE);
        tv_userInput.setText(R.string.media_lost);
        tv_userInput.setVisibility(VISIBLE);
        tv_userInput.setTextColor(getResources().getColor(R.color.white));
        isMediaLoss = true;
    }

    public void mediaEmptyUI() {
        iv_type_right.setVisibility(GONE);

        iv_middle.setVisibility(GONE);
        tv_notice.setText(R.string.make_slot_replace_media);
        iv_type_middle.setImageResource(R.drawable.make_slot_type_image);
        iv_type_middle.setVisibility(VISIBLE);
        tv_notice.setVisibility(VISIBLE);
    }

    /**
     * Decodes the file as a bitmap, center-cropped to the slot size, with templet_image as the
     * placeholder. DiskCacheStrategy.NONE keeps the result out of Glide's disk cache.
     */
    private void glideCover(String path) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.templet_image)
                .override(Config.WIDTH16_3, Config.HEIGHT9_3)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        com.bumptech.glide.Glide.with(getContext()).asBitmap().load(path).apply(options).into(iv_middle);

    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Renders the slot at once, so type and position must already be set. The slot is then
     * highlighted if its id equals Config.curTempPlaySlotID.
     */
    public void setInfo(HkSlotInfo info) {
        this.info = info;
        initData();
        if(Config.curTempPlaySlotID==info.slot_id) {
            setSlotViewBg();
        }
    }


    public void setShowSelectYelow(boolean showSelectYelow) {
        this.showSelectYelow = showSelectYelow;
    }

    /**
     * Shows a first-use guide anchored on the right icon, but only when there is no draft and the
     * guide flag for that slot kind is on. It updates the guide config before showing. Returning
     * true makes onDoubleClick skip the normal tap action, so that tap shows only the guide.
     */
    public boolean showSlotViewGuide() {
        //显示新手引导
        switch (slotType) {
            case 2:
                if (HkTemplateDataUtils.getInstance().getHkDraftInfo() == null &&
                        GuideUtils.getGuideConfig(Config.need_show_media_guide)) {
                    GuideUtils.changeGuideConfig(5);
                    GuideUtils.getUserIdAndUpdateGuide(5, ActivityUtils.getTopActivity()); // 媒体槽点击提示
                    GuideUtils.showAnchorGuide(this.iv_type_right, ActivityUtils.getTopActivity(), 15, -30, 3, this.position,0,11);
                    return true;
                }
                break;
            case 4:

                if (HkTemplateDataUtils.getInstance().getHkDraftInfo() == null && GuideUtils.getGuideConfig(Config.need_show_make_text_guide)) {
                    GuideUtils.changeGuideConfig(4);
                    GuideUtils.getUserIdAndUpdateGuide( 4,ActivityUtils.getTopActivity());
                    GuideUtils.showAnchorGuide(this.iv_type_right, ActivityUtils.getTopActivity(), 15, -30, 2, this.position,0,10);
                    return true;
                }
                break;
            case 5:
                return false;
        }
        return false;
    }


    /**
     * Empty slots ignore taps. Without storage permission the tap requests it and returns; both
     * callbacks are empty, so after granting, the user has to tap again. The top activity must be
     * an AppCompatActivity for the cast to succeed.
     */
    @Override
    public void onDoubleClick(View view) {

        switch (view.getId()) {
            case R.id.make_slot_base_layout:
                if (type == 5) {
                    return;
                }
                //检测存储权限
                if (ContextCompat.checkSelfPermission(ActivityUtils.getTopActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    Context context = ActivityUtils.getTopActivity();
                    AppCompatActivity activity = (AppCompatActivity) context;
                    String rational = activity.getString(R.string.permission_storage);
                    PermissionUtil.requestPermission(activity, 1,
                            PermissionUtil.permissionTrans("android.permission.WRITE_EXTERNAL_STORAGE"),
                            rational
                            , new PermissionListener() {
                                @Override
                                public void requestSuccess(boolean allGranted , List<String> permissionGranted, List<String> permissionDenied) {

                                }
                                @Override
                                public void requestFail(List<String> permissionNotGranted) {

                                }
                            });
                    return;
                }
                if (!showSlotViewGuide())
                    viewClicked();
                break;
        }
    }

    /**
     * A text slot posts code 102. A media slot that is filled and not lost stores an edit bean
     * with its real material_type and goes to crop. Otherwise it stores a bean with type 1 and
     * goes to media selection.
     */
    private void viewClicked() {
        switch (type) {
            case 4:
                HkSlotClickEvent textClickEvent = new HkSlotClickEvent(102, info.slot_id, position - 1, 4);
                EventBus.getDefault().post(textClickEvent);
                break;

            case 5:
                break;

            default:
                //已填充媒体则进入裁剪，否则进入媒体选择
                HkMaterialInfo mediaInfo = info.getFillDataMediaInfo(position);
                if (mediaInfo != null && mediaInfo.checkIsFillUserData() && !isMediaLoss) {
                    setMediaBean(info.slot_id, position, mediaInfo.material_type);
                    jumpToCrop(mediaInfo, info.slot_id, position);
                } else {
                    setMediaBean(info.slot_id, position, 1);
                    jumpToSelect(info.slot_id, position);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_make_slot_right_type:
                visibleClicked();
                break;
        }
    }

    /**
     * In a text slot, tapping the icon while the text is muted posts 102 to reopen the editor;
     * otherwise it hides the text. In a video slot it flips the saved silent flag and the icon, or
     * shows a toast when there is no audio track.
     */
    public void visibleClicked() {
        switch (type) {
            case 4:
                if (info.getTextInfo().text_info.checkIsMute()) {
                    HkSlotClickEvent hkSlotClickEvent = new HkSlotClickEvent(102, info.slot_id, position - 1, 4);
                    EventBus.getDefault().post(hkSlotClickEvent);
                } else {
                    showAsHideTextState();
                }
                break;

            case 5:
                return;

            default:
                //切换视频静音状态
                HkMaterialInfo mediaInfo = info.getFillDataMediaInfo(position);
                if (!isHasTrackAudio) {
                    BgerToastHelper.shortShow(R.string.video_no_audio_track, 1);
                    return;
                }
                // Reads the state from user_data.isSilent and writes it back through
                // media_info.setSilent, keeping the icon and isSilentNow in step.
                if (mediaInfo.media_info.user_data.isSilent()) {
                    isSilentNow = false;
                    iv_type_right.setImageResource(R.drawable.make_slot_voice_on_grey);
                    mediaInfo.media_info.setSilent(false);
                } else {
                    isSilentNow = true;
                    iv_type_right.setImageResource(R.drawable.make_slot_voice_off);
                    mediaInfo.media_info.setSilent(true);
                }
                break;
        }
    }


    /**
     * Sticky and on the main thread, so a slot that registers late still receives the last posted
     * BaseEventBus. Code 294 highlights the slot whose id matches and resets the others, 321
     * passes an Integer volume, 49 unregisters, and 324 clears the highlight.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void SlotEvent(BaseEventBus eventBus) {
        switch (eventBus.getCode()) {
            case 294://播放模板
                if (eventBus.getObject() instanceof MakeTempletPlayEvent) {
                    MakeTempletPlayEvent event = (MakeTempletPlayEvent) eventBus.getObject();
                    if (event.slotId == info.slot_id) {
                        setSlotViewBg();
                    } else {
                        resetSlotViewBg();
                    }
                }
                break;
            case 321://音量改变
                volumChnage((Integer) eventBus.getObject());
                break;
            case 49:
                EventBus.getDefault().unregister(this);
                break;
            case 324:
                resetSlotViewBg();
                break;
        }

    }
    /**
     * Foreground used when this slot is not the one playing.
     */
    public void resetSlotViewBg(){
        base_layout.setForeground(getResources().getDrawable(R.drawable.bger_slot_no_text_bg_shape));

    }
    /**
     * Foreground marking this slot as the one currently playing.
     */
    public void setSlotViewBg(){
        base_layout.setForeground(getResources().getDrawable(R.drawable.bger_slot_empty_bg_shape));

    }
    /**
     * Uses this.position rather than the parameter. It stores an edit bean with material type 1 in
     * HkTemplateDataUtils before posting code 103.
     */
    public void jumpToSelect(int id, int position) {
        HkMaterialEditBean beabean = new HkMaterialEditBean(id, this.position, 1);//素材类型【1图片 2视频】
        HkTemplateDataUtils.getInstance().setmActivityBean(beabean);
        HkSlotClickEvent hkSlotClickEvent = new HkSlotClickEvent(103, info.slot_id, this.position, 1);
        EventBus.getDefault().post(hkSlotClickEvent);
    }

    /**
     * Stores the slot id, position and material type in the HkTemplateDataUtils singleton, where
     * the next screen can read them.
     */
    public void setMediaBean(int id, int position, int type) {
        HkMaterialEditBean beabean = new HkMaterialEditBean(id, position, type);//素材类型【1图片 2视频】
        HkTemplateDataUtils.getInstance().setmActivityBean(beabean);
    }

    /**
     * Posts code 1137 with info.slot_id, this.position and the material's type; the id and
     * position arguments are not read here.
     */
    public void jumpToCrop(HkMaterialInfo mediaInfo, int id, int position) {
        HkSlotClickEvent hkSlotClickEvent = new HkSlotClickEvent(1137,
                info.slot_id, this.position, mediaInfo.material_type);
        EventBus.getDefault().post(hkSlotClickEvent);
    }

    /**
     * Does nothing in this class; SlotEvent calls it for code 321.
     */
    public void volumChnage(int progresss) {
    }

    /**
     * Does nothing in this class; it is called after a video thumbnail has been loaded.
     */
    public void setMediaPlay() {
    }



}
