/*
 * Footer view for the music slot. It toggles mute on the shared template audio info, shows the
 * mute state, and sends the volume balance from a seek bar. The constructor registers the view on
 * EventBus. Event code 49 unregisters it, 113 redraws the mute state, and 1143 loads the selected
 * audio's name and balance. Tapping the footer either shows a guide, or, once storage write
 * permission is held, fills user audio data from the template and posts event 275. All state is
 * read from and written to HkTemplateDataUtils' audio info.
 */
package cn.calravel.hkbger.view;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.make.server_data.HkAudioInfo;
import cn.calravel.hkbger.bean.make.user_data.HkUserAudioData;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.PermissionListener;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.GuideUtils;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.NumberUtils;
import cn.calravel.hkbger.utils.PermissionUtil;
import cn.calravel.hkbger.utils.ResUtil;

import com.blankj.utilcode.util.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.O)
public class BgerHkMakeMusicView extends RelativeLayout implements View.OnClickListener {


    public ImageView make_music_audio;
    public ImageView make_music_long_img;
    public MusicMarqueeView make_music_name;
    public SharedPreferences sp;
    public RelativeLayout music_volume_balance_layout;
    public RelativeLayout music_foot, pointLayout;
    public SeekBar musci_volume_balance_seek_bar;

    public boolean isMusicSilent;

    /**
     * Layout and listeners are set up before registering, so events that arrive later find every
     * view in place.
     */
    public BgerHkMakeMusicView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.make_music_foot, this);
        initView();
        initEvent();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The balance bar and song name show only when user_data is set. In every case the mute icons
     * are redrawn.
     */
    private void initData() {


        HkAudioInfo audioInfo = HkTemplateDataUtils.getInstance().getAudioInfo();
        if (audioInfo.user_data != null) {
            pointLayout.setVisibility(GONE);
            music_volume_balance_layout.setVisibility(VISIBLE);
            musci_volume_balance_seek_bar.setProgress(NumberUtils.volumBalance2Seekbar(audioInfo.getBalance()));
            HkUserAudioData data = audioInfo.user_data;
            String songName = data.audio_name;
            // When the user audio has the same id as the template audio, the default name string
            // is shown instead of audio_name.
            if (audioInfo.audio_id == data.audio_id) {
                songName = getContext().getString(R.string.default_name);
            }
            String showText = String.format(getContext().getString(R.string.selected_music), songName);
            make_music_name.initScrollTextView(showText, 0.3f);
        }
        showSideWithState();
    }

    private void initEvent() {

        make_music_audio.setOnClickListener(this);

        // The guide branch runs only when there is no draft and the guide flag is on. It shows the
        // guide and does not open music.
        music_foot.setOnClickListener(new NoDoubleClickListener(view -> {

            BgerLogHelper.dq("需要进行制作界面音频引导");

            if (HkTemplateDataUtils.getInstance().getHkDraftInfo() == null && GuideUtils.getGuideConfig(Config.need_show_make_music_guide)) {
                GuideUtils.changeGuideConfig(7);
                GuideUtils.getUserIdAndUpdateGuide(7, ActivityUtils.getTopActivity());
                GuideUtils.showAnchorGuide(make_music_audio, ActivityUtils.getTopActivity(), 15, 0, 4, 2, 0, 9);
            } else {
                // When the permission is missing, it is requested. Success calls musicFootClicked,
                // and failure does nothing.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 需要请求权限，如果没有授予，就动态申请
                    String writeStorageTip = ResUtil.getString(R.string.permission_storage);
                    PermissionUtil.requestPermission((FragmentActivity) ActivityUtils.getTopActivity(),
                            1, PermissionUtil.permissionTrans(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            writeStorageTip, new PermissionListener() {
                        @Override
                        public void requestSuccess(boolean left, List<String> granted, List<String> denied) {
                            musicFootClicked();
                        }

                        @Override
                        public void requestFail(List<String> permission) {

                        }
                    });
                } else {
                    musicFootClicked();
                }
            }
        }));

        musci_volume_balance_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dragging the bar while muted unmutes first, through the same toggle the mute
                // icon uses.
                if (fromUser && isMusicSilent) makeMusicAudioClicked();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The balance is committed only when the drag ends, using the final progress.
                HkTemplateDataUtils.getInstance().audioStopTrack(seekBar.getProgress());
            }
        });

    }

    private void initView() {

        music_foot = findViewById(R.id.music_foot);
        make_music_audio = findViewById(R.id.make_music_audio);
        make_music_name = findViewById(R.id.make_music_name);
        make_music_long_img = findViewById(R.id.make_music_long_img);
        music_volume_balance_layout = findViewById(R.id.music_volume_balance_layout);
        musci_volume_balance_seek_bar = findViewById(R.id.musci_volume_balance_seek_bar);
        sp = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        pointLayout = findViewById(R.id.make_point_layout);

        // This edits the footer's existing layout params object to set its height.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) music_foot.getLayoutParams();
        layoutParams.height = Config.HEIGHT9_3;

    }

    /**
     * Events are handled on the main thread, so the view updates here run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MusicViewEvent(BaseEventBus eventBus) {
        switch (eventBus.getCode()) {
            case 113:  //音频状态改变
                showSideWithState();
                break;
            case 49:
                EventBus.getDefault().unregister(this);
                break;
            case 1143:
                initData();
                break;
        }
    }

    /**
     * This flips the mute value (1 muted, 0 not) in the audio info. showSideWithState then
     * re-reads it and sets isMusicSilent to match.
     */
    private void makeMusicAudioClicked() {
        if (!isMusicSilent) {
            isMusicSilent = true;
            HkTemplateDataUtils.getInstance().getAudioInfo().setMute(1);
        } else {
            HkTemplateDataUtils.getInstance().getAudioInfo().setMute(0);
            isMusicSilent = false;
        }
        showSideWithState();

    }

    /**
     * This copies template data into user_data when it is missing, so user_data is set before
     * event 275 is posted.
     */
    final void musicFootClicked() {
        HkAudioInfo audioInfo = HkTemplateDataUtils.getInstance().getAudioInfo();
        if (audioInfo.user_data == null) HkTemplateDataUtils.getInstance().getAudioInfo().fillTemToUserData();
        EventBus.getDefault().post(new BaseEventBus(275, ""));

    }


    /**
     * The background is reset on every call. The icons and isMusicSilent follow getIsMute, where 1
     * means muted.
     */
    private void showSideWithState() {
        HkAudioInfo audioInfo = HkTemplateDataUtils.getInstance().getAudioInfo();
        music_foot.setBackgroundColor(getResources().getColor(R.color.slot_view_normal_bg_color));
        if (audioInfo.getIsMute() == 1) {
            make_music_long_img.setImageResource(R.drawable.make_music_mute_bg);
            make_music_audio.setImageResource(R.drawable.make_slot_voice_off);
            isMusicSilent = true;
        } else {
            make_music_long_img.setImageResource(0);
            make_music_audio.setImageResource(R.drawable.make_slot_voice_on_grey);
            isMusicSilent = false;
        }

    }

    /**
     * Only make_music_audio uses this listener. The footer has its own no-double-click listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_music_audio:
                makeMusicAudioClicked();
                break;
        }
    }

    /**
     * Public entry that loads the current audio info into the footer.
     */
    public void setHkTemplateInfo() {
        initData();
    }
}
