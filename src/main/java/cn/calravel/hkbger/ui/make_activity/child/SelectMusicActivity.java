/*
 * Lets the user pick background music for a template, choose its start point on a scrolling
 * waveform, set the volume balance and return to the template editor. loadMvp builds a
 * MusicPresenter, sets the shared pixels-per-second scale and starts the audio and category
 * requests. The view callbacks then fill the screen: initUIAndData, showMusicPages, and
 * drawFakeWave or drawRealWave. Selections, playback and navigation arrive as EventBus codes,
 * handled in musicEvent and SelectEvent on the main thread. State is shared through the
 * HkTemplateDataUtils singleton and Config.MUSIC_WAVE_WIDTH_PER_SECOND, which every pixel-to-time
 * conversion here divides by.
 */
package cn.calravel.hkbger.ui.make_activity.child;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.MusicPageAdapter;
import cn.calravel.hkbger.adapter.make_templet.BgerAudioWaveAdapter;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.AudioType;
import cn.calravel.hkbger.bean.CustomDialogBean;
import cn.calravel.hkbger.bean.MusicAutoSearchBean;
import cn.calravel.hkbger.bean.make.BaseAudioInfo;
import cn.calravel.hkbger.bean.make.server_data.HkAudioInfo;
import cn.calravel.hkbger.bean.make.server_data.HkTemplateInfo;
import cn.calravel.hkbger.bean.make.ui_data.adapter.BgerMusicSlotViewAdapter;
import cn.calravel.hkbger.bean.make.user_data.HkUserAudioData;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.HkSlotClickEvent;
import cn.calravel.hkbger.eventbus.MakeTempletPlayEvent;
import cn.calravel.hkbger.eventbus.TrimAudioInfo;
import cn.calravel.hkbger.listener.CustomDialogCallback;
import cn.calravel.hkbger.maketake.CutAudioTask;
import cn.calravel.hkbger.ui.make_activity.BaseMakeActivity;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import cn.calravel.hkbger.ui.make_activity.mvp.presenter.BasePresenter;
import cn.calravel.hkbger.ui.make_activity.mvp.presenter.MusicPresenter;
import cn.calravel.hkbger.ui.make_activity.mvp.view.MusicView;
import cn.calravel.hkbger.utils.BgerCacheHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DensityUtil;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.GuideUtils;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.NumberUtils;
import cn.calravel.hkbger.utils.ReleaseHelper;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.utils.TimeHelper;
import cn.calravel.hkbger.utils.VideoFrameThumbHelper;
import cn.calravel.hkbger.view.HorizontalMusicTitleView;
import cn.calravel.hkbger.view.MusicSearchLayout;
import cn.calravel.hkbger.view.MusicTopLayout;
import cn.calravel.hkbger.view.make_templet.HorizontalListView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 音频选择
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class SelectMusicActivity extends BaseMakeActivity implements MusicView , SeekBar.OnSeekBarChangeListener, MusicTopLayout.MusicTopListener, View.OnClickListener {
    public ViewPager vp_musicPager;
    public MagicIndicator tl_music_type;

    /**
     * Reused by both wave drawing methods, each of which clears it and refills it with seven
     * bitmaps: a placeholder, five slices of the wave, and another placeholder.
     */
    public ArrayList<Bitmap> bitmapList = new ArrayList<>();

    public MusicPresenter musicPresenter;
    public BgerAudioWaveAdapter audioWaveAdapter;

    public MusicTopLayout mMusicTopLayout;

    public ImageView real_img_back,iv_sound;

    public ImageView btn_left;
    public TextView tv_title;
    public ImageView iv_wavePlayState;
    public HorizontalListView hlv_wave;
    public TextView tv_time;

    public List<AudioType> audioTypes = new ArrayList<>();

    public SeekBar sb_volumeBalance;

    public HkTemplateInfo templateInfo;
    /**
     * Holds the audio info from the template utilities passed to loadMvp. It supplies the mute
     * flag, the audio_type and the selected item used for choosing a tab.
     */
    public HkAudioInfo audioInfo;
    public RecyclerView rv_slot_view;  //slot 内容列表
    public BgerMusicSlotViewAdapter bgerMusicSlotViewAdapter;  //slot view adapter
    public LinearLayoutManager layoutManager;
    public MusicSearchLayout musicSearchLayout; //搜索相关
    public TextView tv_bubbleTime;
    public View v_pointer;
    public RelativeLayout rl_bubble;
    public RelativeLayout blank_view;
    public RelativeLayout music_volume_balance_layout;  //volume balance view


    //加载滚动音轴的定时器
    public Timer bubbleTimer;
    /**
     * Created only in showBubbleDialog, cancelled in hideBubbleDialog and onDestroy.
     */
    public TimerTask bubbleTimerTask;
    /**
     * Set while the music guide is on screen so checkWhichtargetToJump leaves the current tab
     * alone. Event 1155 clears it.
     */
    public boolean isShowGuide; //是否显示过引导
    /**
     * Sent in a 294 event by videoPlay only when it is not -1.
     */
    public int temID = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(SelectMusicActivity.this.getWindow(),Color.TRANSPARENT);
        // Closes any open SelectMediaActivity, so event 1073 below can open a fresh one without
        // stacking a second copy.
        ActivityUtils.finishActivity(SelectMediaActivity.class);
        // Registration is guarded so a repeated onCreate does not register twice. backFunc and
        // onDestroy both undo it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    private void initUI() {
        setContentView(R.layout.activity_select_music);
        View paddingVIew  = findViewById(R.id.paddingView);
        if (Config.THIS_DEVICE_HAS_NOTCH){
            paddingVIew.setBackgroundColor(getResources().getColor(R.color.dark_grey_bg));
        }else {
            paddingVIew.setBackgroundColor(Color.TRANSPARENT);
        }
        // The padding is the notch height plus 5 dp even on devices without a notch, where only
        // its colour differs.
        paddingVIew.getLayoutParams().height = Config.THIS_DEVICE_NOTCH_HEIGHT + DensityUtil.dip2px(getApplicationContext(),5);
        findViewById(R.id.cut_music_title).setBackgroundColor(Color.TRANSPARENT);
        btn_left = findViewById(R.id.img_left);
        real_img_back = findViewById(R.id.real_img_back);
        setBackBtnSize(real_img_back);
        iv_wavePlayState = findViewById(R.id.music_wave_play);
        iv_sound = findViewById(R.id.music_wave_sound);
        tv_title = findViewById(R.id.title_text);
        tv_time = findViewById(R.id.music_tv_time);
        tv_bubbleTime = findViewById(R.id.music_start_time);
        hlv_wave = findViewById(R.id.music_wave_list_view);
        hlv_wave.setNeedInitViewIDLE(true);
        vp_musicPager = findViewById(R.id.music_view_pager);
        sb_volumeBalance = findViewById(R.id.musci_volume_balance_seek_bar);
        rv_slot_view = findViewById(R.id.rv_slot_view);
        tl_music_type = findViewById(R.id.tl_music_type);
        musicSearchLayout = findViewById(R.id.music_search_layout);
        v_pointer = findViewById(R.id.music_progress_pointer);
        music_volume_balance_layout = findViewById(R.id.music_volume_balance_layout);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v_pointer.getLayoutParams();
        // The pointer starts at half of what ScreenUtils.getScreenWidth() leaves after SizeUtils.dp2px(158f). The bubble below
        // copies this margin so both start at the same x.
        layoutParams.leftMargin = (int) ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(158f)) / 2f);

        rl_bubble = findViewById(R.id.music_start_bubble_layout);
        RelativeLayout.LayoutParams bubbleParam = (RelativeLayout.LayoutParams) rl_bubble.getLayoutParams();
        bubbleParam.leftMargin = layoutParams.leftMargin;

        mMusicTopLayout = findViewById(R.id.music_top_layout);
        // The preview area gets a fixed Config.WIDTH16 by Config.HEIGHT9 size, and on notched
        // devices it is placed below the padding view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Config.WIDTH16, Config.HEIGHT9);
        if (Config.THIS_DEVICE_HAS_NOTCH){
            paddingVIew.setBackgroundColor(getResources().getColor(R.color.dark_grey_bg));
            params.addRule(RelativeLayout.BELOW,R.id.paddingView);
            SystemUtil.setStatusBarLight(getWindow());
        }else {
            paddingVIew.setBackgroundColor(Color.TRANSPARENT);
        }

        mMusicTopLayout.setLayoutParams(params);

        blank_view = findViewById(R.id.blank_view);
        // The listener makes the full-screen blank view consume taps, so while showProgressView
        // keeps it visible, views under it get no clicks.
        blank_view.setOnClickListener(v->{

        });
    }


    private void initData(HkAudioInfo userAudioData,HkTemplateInfo tempInfo) {
        tv_title.setVisibility(View.GONE);
        mMusicTopLayout.setListener(this);
        mMusicTopLayout.initData(userAudioData,tempInfo);
        // The stored balance is converted to seekbar progress, which onProgressChanged later reads
        // as progress / 100.
        sb_volumeBalance.setProgress(NumberUtils.volumBalance2Seekbar(userAudioData.getBalance()));
        setSoundState(audioInfo.isAudioMute());
        // Template length is shown from total_frame, the same frame count that the rest of this
        // class divides by 25 to get seconds.
        tv_time.setText(TimeHelper.frameToTime(tempInfo.total_frame));
    }

    private void initEvent() {
        // Routes the back, play and sound buttons to onClick below.
        bindOnClickLister(this,new View[]{real_img_back,btn_left,iv_wavePlayState,iv_sound});
        sb_volumeBalance.setOnSeekBarChangeListener(this);
    }

    @Override
    public void initUIAndData(HkAudioInfo info, HkTemplateInfo tempInfo) {
        initUI();
        initData(info, tempInfo);
        initEvent();
    }

    @Override
    public BasePresenter loadMvp(HkTemplateDataUtils mTemplateUtils) {
        // The template comes from the singleton, while the audio info comes from the utilities
        // object passed in.
        templateInfo = HkTemplateDataUtils.getInstance().getTemplateInfo();
        audioInfo = mTemplateUtils.getAudioInfo();
        musicPresenter = new MusicPresenter(this,mTemplateUtils);
        musicPresenter.getAudioInfo();
        musicPresenter.requestAudioType();
        // Needs rv_slot_view to be looked up already, because initRecy sets its layout manager and
        // adapter.
        initRecy();
        // Wave pixels per second of template time: SizeUtils.dp2px(158f) spread over total_frame / 25
        // seconds. With a value of 474 and 250 frames, that is 474 / 10 = 47.4. If total_frame is
        // 0, the float result is Infinity, and every later pixel-to-seconds division gives 0.
        Config.MUSIC_WAVE_WIDTH_PER_SECOND = (SizeUtils.dp2px(158f)/(templateInfo.total_frame / 25f));
        return musicPresenter;
    }

    private void initRecy() {
        // Sets up a horizontal slot list whose adapter is seeded with the stored balance, so the
        // slot views start at the same value the seekbar shows.
        layoutManager = new LinearLayoutManager(SelectMusicActivity.this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_slot_view.setLayoutManager(layoutManager);
        bgerMusicSlotViewAdapter = new BgerMusicSlotViewAdapter();
        bgerMusicSlotViewAdapter.setData(HkTemplateDataUtils.getInstance().getTemplateInfo(), getApplicationContext());
        HkAudioInfo info = HkTemplateDataUtils.getInstance().getAudioInfo();
        float balance = info.getBalance();
        bgerMusicSlotViewAdapter.setBalance(NumberUtils.volumBalance2Seekbar(balance));
        rv_slot_view.setAdapter(bgerMusicSlotViewAdapter);
    }

    /**
     * 展示音频分类
     * @param audioTypes
     */
    @Override
    public void showMusicPages(List<AudioType> audioTypes) {
        BgerLogHelper.dq("显示音频分类列表");
        // Categories are appended to the existing list, and the navigator adapter and
        // MusicPageAdapter both read this same list.
        this.audioTypes.addAll(audioTypes);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter(){
            @Override
            public int getCount() {
                // The count comes from the field, not the parameter, so it matches what
                // getTitleView indexes.
                return SelectMusicActivity.this.audioTypes == null ? 0 : SelectMusicActivity.this.audioTypes.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                BezierPagerIndicator bezierPagerIndicator = new BezierPagerIndicator(context);
                bezierPagerIndicator.setColors(Color.parseColor("#ffd400"));
                return bezierPagerIndicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int i) {
                HorizontalMusicTitleView musicTitleView = new HorizontalMusicTitleView(context, SelectMusicActivity.this.audioTypes.get(i),i);
                // The guide is attached to the second tab and only when the guide config flag is
                // set. isShowGuide then stops checkWhichtargetToJump from switching tabs while the
                // guide is showing.
                if (i == 1 && GuideUtils.getGuideConfig(Config.need_show_music_guide)){
                    isShowGuide = true;
                    GuideUtils.changeGuideConfig(10);
                    GuideUtils.getUserIdAndUpdateGuide(10,SelectMusicActivity.this);
                    GuideUtils.showMusicGuide(music_volume_balance_layout,musicTitleView.getTitleImage(),SelectMusicActivity.this,10,0,R.layout.guide_slide_volumn_seekbar,R.layout.guide_select_music_auto_card_point);
                }
                // A tap on a title moves the pager, and ViewPagerHelper.bind below feeds pager
                // scrolling back to these callbacks.
                musicTitleView.setOnClickListener(v ->{
                    vp_musicPager.setCurrentItem(i);
                });
                musicTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i1) {
                        musicTitleView.setTitleSelected();
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        musicTitleView.setTitleDeselected();

                    }
                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {
                        musicTitleView.setTitleLeave(v);
                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {
                        musicTitleView.setTitleEnter(v);
                    }
                });

                return musicTitleView;
            }
        });
        int audio_type = audioInfo.audio_type;
        // The initial search request carries the current audio_type. If a search word was saved by
        // saveMusicClick, it also carries that word, and the search box is expanded and filled
        // with it.
        MusicAutoSearchBean musicAutoSearchBean = new MusicAutoSearchBean();
        musicAutoSearchBean.type_id = audio_type;
        if (!StringUtils.isTrimEmpty(HkTemplateDataUtils.getInstance().searchWord)){
            musicSearchLayout.stretch();
            musicSearchLayout.setInputTextView(HkTemplateDataUtils.getInstance().searchWord);
            musicAutoSearchBean.key_word = HkTemplateDataUtils.getInstance().searchWord;
        }
        vp_musicPager.setAdapter(new MusicPageAdapter(getSupportFragmentManager(), this.audioTypes,musicAutoSearchBean));
        tl_music_type.setNavigator(commonNavigator);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(tl_music_type, vp_musicPager);
        // Runs last because it needs both the pager adapter and audioTypes in place to pick a tab.
        checkWhichtargetToJump();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void musicEvent(BaseEventBus baseEventBus){
        switch (baseEventBus.getCode()){
            // Shows the input-blocking view while the chosen audio loads. Template seconds are
            // total_frame / 25, so 250 frames make 10 s, and an 8 s clip gets the video_shorter
            // toast but still proceeds.
            case 135:
                showProgressView();
                BaseAudioInfo selectAudio = (BaseAudioInfo) baseEventBus.getObject();
                float templateTime = HkTemplateDataUtils.getInstance().getTemplateInfo().total_frame / 25f;
                if (selectAudio.audio_time < templateTime){
                    BgerToastHelper.shortShow(R.string.video_shorter, 1);
                }
                break;
            // Codes 278 and 149 both rewind the preview and load the chosen audio, differing only
            // in the flag passed to loadUserSelectMusic. Both then hide the blocking view opened
            // by 135.
            case 278:
                mMusicTopLayout.seek(0);
                BaseAudioInfo baseAudioInfo = (BaseAudioInfo) baseEventBus.getObject();
                musicPresenter.loadUserSelectMusic(baseAudioInfo,false);
                     hideProgressView();
                break;
            case 149:
                mMusicTopLayout.seek(0);
                BaseAudioInfo baseAudio = (BaseAudioInfo) baseEventBus.getObject();
                   musicPresenter.loadUserSelectMusic(baseAudio,true);
                   hideProgressView();
                break;

            case 327:
                // The event object itself is the HkSlotClickEvent. Playback is paused and the wave
                // offset saved before leaving for the crop screen.
                HkSlotClickEvent hkSlotClickEvent = (HkSlotClickEvent) baseEventBus;
                mMusicTopLayout.setVideoPause();
                saveMusicData();
                HkTemplateDataUtils.getInstance().setTagrt_back(1);
                jumpToCrop(hkSlotClickEvent.material_type);
                break;
            case 328:
                // Saves the wave offset before going to media selection, so recRecord can restore
                // it later.
                mMusicTopLayout.setVideoPause();
                saveMusicData();
                jumpToSelectMedia(1,false);
                break;
            case 294:
                MakeTempletPlayEvent event = (MakeTempletPlayEvent) baseEventBus.getObject();
                // After a 1 s delay the slot list is scrolled so the target slot sits at the left
                // edge. Slots 0 to 2 keep the list at its start: slotId 5 scrolls to position 5,
                // while slotId 2 scrolls to position 0.
                new Handler().postDelayed(()->{
                    if (layoutManager != null){
                        if (event.slotId <= 2){
                            layoutManager.scrollToPositionWithOffset(0,0);
                            return;
                        }
                        layoutManager.scrollToPositionWithOffset(event.slotId,0);
                    }
                },1000);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelectEvent(BaseEventBus baseEventBus){
        switch (baseEventBus.getCode()){
            case 55:
                backFunc();
                break;
            case 56:
                if (rv_slot_view != null){
                    rv_slot_view.scrollToPosition(0);
                }
                break;
            // Resets the pointer and the preview to time 0 and pauses, and shows the bubble whose
            // timer tracks the wave while it scrolls.
            case 279:
                showBubbleDialog();
                mMusicTopLayout.seek(0);
                v_pointer.setTranslationX(0);
                mMusicTopLayout.setVideoPause();
                break;
            case 326:
                BgerToastHelper.shortShow("Clipping audio failed", 1);
                // Closes the wait dialog that localTrim opened.
                hideLoading();
                break;
            case 1073:
                // Pauses, sets select mode 3 and album range 2 in the singleton, then opens media
                // selection.
                mMusicTopLayout.setVideoPause();
                HkTemplateDataUtils.getInstance().setSelectMode(3);
                HkTemplateDataUtils.getInstance().setAlbumRange(2);
                startActivity(new Intent(this, SelectMediaActivity.class));
                break;
            case 1155:
                // The guide is finished, so the tab choice it blocked is made now.
                isShowGuide = false;
                checkWhichtargetToJump();
                break;
        }
    }


    private void localTrim(int pos,String path,String name){
        // The trimmed file gets an upper-case random UUID name with .mp3 in the cache folder, so
        // each trim writes a new file.
        final String key = UUID.randomUUID().toString().toUpperCase() + ".mp3";

        final File temp = new File(BgerCacheHelper.getBgerCachePath(), key);
        // Converts the wave's pixel offset to seconds truncated to milliseconds. With pos 237 and
        // 47.4 px/s the start is 5.0 s, and a 250-frame template makes the end 5.0 + 10.0 = 15.0
        // s.
        float startTime = (int)(((float)pos/Config.MUSIC_WAVE_WIDTH_PER_SECOND) * 1000f) / 1000f;
        float endTime = startTime + ((float)HkTemplateDataUtils.getInstance().getTemplateInfo().total_frame / 25f);

        TrimAudioInfo trimAudioInfo = new TrimAudioInfo();
        trimAudioInfo.audioPath = path;
        trimAudioInfo.audioStartTime = String.valueOf(startTime);
        trimAudioInfo.audioEndTime = String.valueOf(endTime);
        trimAudioInfo.outputPath = temp.getAbsolutePath();
        // The audio info is pointed at the output path before the trim task runs. If the trim
        // fails, event 326 only shows a toast and closes the dialog.
        HkTemplateDataUtils.getInstance().getAudioInfo().changeLocalSelectMusicName(name,temp.getAbsolutePath());
        new CutAudioTask().execute(trimAudioInfo);
        DialogUtils.waitDialog(SelectMusicActivity.this, getString(R.string.loading),false);
    }

    //显示Bubble提示框
    private void showBubbleDialog(){
        rl_bubble.setVisibility(View.VISIBLE);
        // Only one timer exists at a time, and it is started only while the wave is scrolling, not
        // when it is idle.
        if (bubbleTimer == null && hlv_wave.getCurrentScrollState() != HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE){
            bubbleTimer = new Timer();
            bubbleTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // 每隔一段时间执行本方法,第一次执行延迟0毫秒
                    runOnUiThread(()->{
                        int currentTime = (int)(hlv_wave.getCurrentX()/Config.MUSIC_WAVE_WIDTH_PER_SECOND);
                        tv_bubbleTime.setText(TimeHelper.secondToTime(currentTime));
                    });
                }
            };
            bubbleTimer.schedule(bubbleTimerTask, 0, 100);  //每100ms执行一次，第一次不延迟
        }
    }

    //隐藏Bubble提示框
    private void hideBubbleDialog(){
        rl_bubble.setVisibility(View.GONE);
        // The results are written back to the fields, so the null check in showBubbleDialog sees
        // whether a timer is still held.
        bubbleTimerTask = ReleaseHelper.timerTaskCancel(bubbleTimerTask);
        bubbleTimer = ReleaseHelper.timerCancel(bubbleTimer);
    }

    @Override
    public void showProgressView(){
        blank_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressView() {
        blank_view.setVisibility(View.GONE);
    }

    @Override
    public void videoPlay(){
        if (temID != -1){
            EventBus.getDefault().post(new BaseEventBus(294, new MakeTempletPlayEvent(temID, true,1001)));
        }
        // Starting playback stops the bubble timer and hides the bubble. The icon then shows the
        // pause action.
        hideBubbleDialog();
        iv_wavePlayState.setImageResource(R.drawable.make_video_pause_grey);
    }

    @Override
    public void videoPause(){
        // Tells other subscribers that playback paused with code 324, and switches the icon back
        // to play.
        EventBus.getDefault().post(new BaseEventBus(324,"pause"));
        iv_wavePlayState.setImageResource(R.drawable.make_video_play_grey);
    }

    @Override
    public void pointTran(float percent){
        // runOnUiThread lets this be called from any thread, because the translation is applied on
        // the UI thread.
        runOnUiThread(()->{
            // percent scales the pointer across SizeUtils.dp2px(158f). A percent of 0.5 moves it half of
            // that span.
            v_pointer.setTranslationX(SizeUtils.dp2px(158f) * percent);
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is taken as hundredths, so 40 gives 0.4. Any non-zero value turns the sound
        // icon on and unmutes the preview, while 0 only sets volume 0 and keeps the mute state as
        // it was.
        float volumeProgress = progress * 1F / 100F;
        if (volumeProgress != 0){
            setSoundState(false);
            mMusicTopLayout.setAudioVolume(volumeProgress);
            mMusicTopLayout.setMute(false);
        }
        if (volumeProgress == 0){
            mMusicTopLayout.setAudioVolume(0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        BgerLogHelper.dq("当前的Balance = " + NumberUtils.seekBar2VolumeBalance(seekBar.getProgress()));
        // The balance is sent with code 321 and stored only when the thumb is released, not on
        // every progress tick.
        EventBus.getDefault().post(new BaseEventBus(321, seekBar.getProgress()));
        bgerMusicSlotViewAdapter.setBalance(seekBar.getProgress());
        HkTemplateDataUtils.getInstance().audioStopTrack(seekBar.getProgress());

    }

    /**
     *
     * @param temid  选中相片的id 对应选中的模板 id
     */
    @Override
    public void sendPostionSignal(int temid){
        // This activity is itself subscribed to 294, so besides other subscribers, its own
        // musicEvent also scrolls the slot list to this id.
        EventBus.getDefault().post(new BaseEventBus(294, new MakeTempletPlayEvent(temid, true,1001)));
    }

    @Override
    public void drawFakeWave(boolean resAudio, int toneId, float time){
        // Restores the saved scroll position before the strip is rebuilt.
        recRecord();
        // Width of each end padding bitmap: half of what is left of ScreenUtils.getScreenWidth() after subtracting
        // SizeUtils.dp2px(80f) and SizeUtils.dp2px(158f).
        final int width =  (int)((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80f) - SizeUtils.dp2px(158f)) /2f);
        final int height = SizeUtils.dp2px(35f);
        final Bitmap nullBitmap = VideoFrameThumbHelper.drawable2Bitmap(this,R.drawable.null_placeholder,width,height);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int[] waveArray = null;
        if (resAudio){
            waveArray = Config.DEFAULT_TEMPLATE_AUDIO_WAVE_LIST;
        }else {
            waveArray = Config.DEFAULT_AUDIO_WAVE_LIST;
        }
        int toneSize = waveArray.length;


        // Picks a built-in wave image by wrapping toneId around the list. With five entries,
        // toneId 7 gives index 2. A negative toneId would give a negative index, because Java's %
        // keeps the sign.
        int resId = toneId % toneSize;

        // The stretched wave is a quarter of the per-second width times the clip length. It is
        // never narrower than SizeUtils.dp2px(158f), so the five slices below always have width.
        int allWidth = (int)(Config.MUSIC_WAVE_WIDTH_PER_SECOND * time / 4f);
        allWidth = Math.max(allWidth,SizeUtils.dp2px(158f));
        Bitmap bitmap_source = BitmapFactory.decodeResource(getResources(), waveArray[resId]);
        Bitmap bitmap_format = Bitmap.createScaledBitmap(bitmap_source, allWidth, bitmap_source.getHeight(), false);

        bitmapList.clear();
        bitmapList.add(nullBitmap);
        // Integer division drops leftover pixels. A 711 px wave gives 142 px slices covering 710
        // px.
        int fragmentSize = (int) (bitmap_format.getWidth() / 5f);
        for (int i = 0 ;i <5;i++){
            Bitmap bitmap = Bitmap.createBitmap(bitmap_format, fragmentSize * i, 0, fragmentSize,  bitmap_format.getHeight());
            bitmapList.add(bitmap);
        }
        bitmapList.add(nullBitmap);

        // The adapter is created and attached once, and later draws only replace its data over the
        // same bitmapList.
        if (audioWaveAdapter == null){
            audioWaveAdapter = new BgerAudioWaveAdapter(bitmapList);
            audioWaveAdapter.replaceData(time,width,height);
            hlv_wave.setAdapter(audioWaveAdapter);
        }else {
            audioWaveAdapter.replaceData(time,width,height);
        }
        audioWaveAdapter.notifyDataSetChanged();
        // Closes the wait dialog and starts the preview once the placeholder wave is shown.
        hideLoading();
        startPlayVideo();
    }

    /**
     * 画音轴
     */
    @Override
    public void drawRealWave(float time) {
        BgerLogHelper.dq("加载真实波形图");
        recRecord();
        final int width = (int)((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80f) - SizeUtils.dp2px(158f)) / 2f);
        final int height = SizeUtils.dp2px(35f);
        final Bitmap nullBitmap = VideoFrameThumbHelper.drawable2Bitmap(this,R.drawable.null_placeholder,width,height);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads the wave image written to the cache file and slices it at its own width without
        // scaling, unlike drawFakeWave. It also leaves any wait dialog open.
        Bitmap bitmap_source = BitmapFactory.decodeFile(BgerCacheHelper.getWaveFile().getAbsolutePath(), options);

        bitmapList.clear();
        bitmapList.add(nullBitmap);
        int fragmentSize = (int) (bitmap_source.getWidth() / 5f);
        for (int i = 0 ;i <5;i++){
            Bitmap bitmap = Bitmap.createBitmap(bitmap_source, fragmentSize * i, 0, fragmentSize,  bitmap_source.getHeight());
            bitmapList.add(bitmap);
        }
        bitmapList.add(nullBitmap);

        if (audioWaveAdapter == null){
            audioWaveAdapter = new BgerAudioWaveAdapter(bitmapList);
            audioWaveAdapter.replaceData(time,width,height);
            hlv_wave.setAdapter(audioWaveAdapter);
        }else {
            audioWaveAdapter.replaceData(time,width,height);
        }
        audioWaveAdapter.notifyDataSetChanged();
        startPlayVideo();
    }


    private void recRecord(){
        // The saved offset is in pixels. 237 px at 47.4 px/s seeks the preview to 5000 ms and
        // shows 5 s in the bubble, while 0 resets both the wave and the preview.
        float scrollX = HkTemplateDataUtils.getInstance().getAudioInfo().getWave();
        if (scrollX != 0){
            hlv_wave.scrollTo((int)scrollX);
            int currentSeek = (int)((scrollX / (float)Config.MUSIC_WAVE_WIDTH_PER_SECOND) * 1000f);
            mMusicTopLayout.setTranX(currentSeek);
            int time = (int)((scrollX / (float)Config.MUSIC_WAVE_WIDTH_PER_SECOND));
            tv_bubbleTime.setText(TimeHelper.secondToTime(time));
        }else {
            hlv_wave.scrollTo(0);
            mMusicTopLayout.setTranX(0);
        }
    }

    @Override
    public void reqAudioTypeFail() {
        // Back runs the full save-and-leave path of onBackPressedSupport, while retry re-requests
        // the categories, which ends in showMusicPages or this dialog again.
        DialogUtils.showCustomDialog(this,
                new CustomDialogBean().withStyle(2).withContent("Failed to load audio list").withCancelContent("Back").withOneContent(getString(R.string.user_retry)),
                new CustomDialogCallback() {
                    @Override
                    public void cancelClick(String text) {
                        super.cancelClick(text);
                        onBackPressedSupport();
                    }

                    @Override
                    public void oneClick(String text) {
                        musicPresenter.requestAudioType();
                    }
                });
    }


    @Override
    public void showData() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showLoading(String msg) {
        DialogUtils.waitDialog(this, msg,false);
    }

    @Override
    public void hideLoading() {
        DialogUtils.shutDownWaitDialog();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (mMusicTopLayout != null){
            // Lets the preview update its play state when the activity comes back to the
            // foreground.
            mMusicTopLayout.videoStateChange();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMusicTopLayout != null){
            // Playback is paused whenever the activity leaves the foreground.
            mMusicTopLayout.setVideoPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMusicTopLayout != null){
            mMusicTopLayout.release();
        }
        // Stops the bubble timer in case the activity is destroyed while the bubble is still
        // running.
        bubbleTimerTask = ReleaseHelper.timerTaskCancel(bubbleTimerTask);
        bubbleTimer = ReleaseHelper.timerCancel(bubbleTimer);
        // backFunc may already have unregistered, so the check avoids a second unregister. The 339
        // pause event is still posted afterwards.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new BaseEventBus(339,"pause"));
    }

    @Override
    public void onBackPressedSupport() {
        saveMusicClick();
    }

    private void saveMusicClick(){
        // The wave offset is saved first, so both the trim and the next visit read the current
        // scroll position.
        saveMusicData();
        mMusicTopLayout.setVideoPause();
        HkUserAudioData userAudioData = HkTemplateDataUtils.getInstance().getAudioUserData();
        // Only search results (audio_type -100) keep the keyword for showMusicPages to restore,
        // and every other type clears it.
        if (userAudioData.audio_type == -100){  //保存搜索的keyword
            HkTemplateDataUtils.getInstance().setSearchWord(musicSearchLayout.getKeyWord());
        }else {
            HkTemplateDataUtils.getInstance().setSearchWord("");
        }
        // Local files (audio_type -1) are trimmed from the current offset and do not call backFunc
        // here. All other types leave straight away.
        if (userAudioData != null && userAudioData.audio_type == -1){
            localTrim(hlv_wave.getCurrentX(),userAudioData.output_path,userAudioData.audio_name);
        }else {
            backFunc();
        }
    }

    private void saveMusicData(){
        float scroX = hlv_wave.getCurrentX();
        // Stores both the pixel offset and its seconds: 237 px at 47.4 px/s is 5.0 s.
        float recordWave = (float)scroX/Config.MUSIC_WAVE_WIDTH_PER_SECOND;
        HkTemplateDataUtils.getInstance().getAudioInfo().recordScrol(scroX,recordWave);
    }

    private void backFunc(){
        EventBus.getDefault().post(new BaseEventBus(339,"pause"));
        startActivity(new Intent(this, MakeTempletActivity.class));
        // Unregisters before finishing, so no further events reach this activity while it closes.
        EventBus.getDefault().unregister(this);
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_left:
            case R.id.real_img_back:
                onBackPressedSupport();
                break;
            case R.id.music_wave_play:
            case R.id.music_video_layout:
                // Toggles the preview, and playback always goes through startPlayVideo so the
                // audio position is synced first.
                if (mMusicTopLayout.isVideoPlaying()){
                    mMusicTopLayout.setVideoPause();
                }else {
                    startPlayVideo();

                }
                break;
            case R.id.music_wave_sound:
                // Mute is flipped in the audio info first, and then the icon and the preview are
                // synced to the new value.
                audioInfo.changeAudioMuteState();
                setSoundState(audioInfo.isAudioMute());
                mMusicTopLayout.setMute(audioInfo.isAudioMute());
                break;
        }
    }

    private void startPlayVideo(){
        // After 10 ms it posts code 150 with the current audio info, moves the preview to the
        // wave's current x, and starts playback with the singleton's audio and template.
        new Handler().postDelayed(()->{
            EventBus.getDefault().post(new BaseEventBus(150,mTemplateUtils.getAudioInfo()));
            int currentX = hlv_wave.getCurrentX();
            mMusicTopLayout.setTranX(currentX);
            mMusicTopLayout.playVideo(HkTemplateDataUtils.getInstance().getAudioInfo(),HkTemplateDataUtils.getInstance().getTemplateInfo());
            },10);
    }

    private void setSoundState(boolean audioMute) {

        // Changes only the icon. The preview's mute state is set separately by its callers.
        if (audioMute){
            iv_sound.setImageResource(R.drawable.make_select_audio_off_grey);
        }else {
            iv_sound.setImageResource(R.drawable.make_select_audio_on_grey);
        }


    }

    /**
     * 跳转目标的tab
     */
    private void checkWhichtargetToJump(){
        // Returns early until both the audio info and the pager exist, which covers calls made
        // before showMusicPages has run.
        if (audioInfo == null || vp_musicPager == null){
            return ;
        }
        BaseAudioInfo baseAudioInfo = audioInfo.getSelectInfo();
        if (baseAudioInfo == null){
            int audio_type = audioInfo.audio_type;
                // With no selection yet and no guide showing, audio_type 0 opens the second tab,
                // and any other type opens the tab whose type_id matches it.
                if (!isShowGuide){
                    if (audio_type == 0){
                        vp_musicPager.setCurrentItem(1);
                    }else {
                        jumpTargetPos(audio_type);
                    }
                }
        }else {
            int page_id = baseAudioInfo.page_id;
            // For a search result (page_id -100), audio_type is used directly as the tab index,
            // not matched against type_id.
            if (page_id == -100){
                vp_musicPager.setCurrentItem(audioInfo.audio_type);
                return;
            }
            jumpTargetPos(page_id);
        }
    }


    /**
     * 跳转目标的tab
     */
    private void jumpTargetPos(int pageId){
        // Linear search for the first tab with a matching type_id. With type_ids [0, 3, 7], pageId
        // 7 selects index 2, and if nothing matches the current tab is left as it is.
        for (int i = 0; i < audioTypes.size(); i++) {
            AudioType audioType = audioTypes.get(i);
            int typeId = audioType.type_id;
            if (pageId == typeId){
                vp_musicPager.setCurrentItem(i);
                return;
            }
        }
    }



}
