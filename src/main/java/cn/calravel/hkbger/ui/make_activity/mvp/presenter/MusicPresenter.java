/*
 * Loads and displays background-music data for the template. The constructor shows the default
 * audio from the injected HkTemplateDataUtils at once. getAudioInfo fetches details for the
 * current audio id, sets the static wave scale, and then either draws a placeholder wave or starts
 * extracting audio for the real one. loadUserSelectMusic writes a user's choice into the shared
 * audio info, and requestAudioType fetches music categories and adds a local-music page in front
 * of them.
 */
package cn.calravel.hkbger.ui.make_activity.mvp.presenter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.AudioType;
import cn.calravel.hkbger.bean.make.BaseAudioInfo;
import cn.calravel.hkbger.bean.make.SingleAudioInfo;
import cn.calravel.hkbger.bean.make.server_data.HkAudioInfo;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.maketake.ExtractAudioTask;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.requestBean.BaseRequestModel;
import cn.calravel.hkbger.network.requestBean.RequestAudioInfoModel;
import cn.calravel.hkbger.ui.make_activity.mvp.view.MusicView;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.ResUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.io.File;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.O)
public class MusicPresenter extends BasePresenter {

    public MusicView musicView;
    public HkTemplateDataUtils utils;


    /**
     * The view receives data during construction, so it must be ready to draw before the
     * constructor returns.
     */
    public MusicPresenter(MusicView minView, HkTemplateDataUtils utils) {
        this.musicView = minView;
        this.utils = utils;

        //先显示默认音乐
        minView.initUIAndData(utils.getAudioInfo(), utils.getTemplateInfo());
    }

    /**
     * 获取服务器音乐数据
     */
    public void getAudioInfo() {
        musicView.showLoading(ResUtil.getString(R.string.please_waiting));
        // The id comes from the injected utils object's audio info, which is dereferenced here and
        // so must be non-null.
        RequestAudioInfoModel model = new RequestAudioInfoModel(utils.uid, utils.token, utils.getAudioInfo().audio_id);
        BgerServiceHelper.getBgerService().audioInfo(model)
                .enqueue(new BgerNetCallBack<SingleAudioInfo>() {
                    @Override
                    public void OnRequestFinish() {
                        musicView.hideLoading();
                    }

                    @Override
                    public String currentReqMsg() {
                        return null;
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return null;
                    }

                    @Override
                    public void OnCode200(SingleAudioInfo singleAudioInfo) {
                        // For a non-null response, the pixels-per-second scale is set to a 158dp
                        // width divided by audio_time. At 3x density that width is 474px, so an
                        // audio_time of 6 gives 79. The value lives in a static Config field, so
                        // it is shared beyond this presenter.
                        BgerLogHelper.dq(String.valueOf(singleAudioInfo));
                        //自己滑动计算wave长度和音频时长
                        if (singleAudioInfo != null) {
                            //比例这块得想一想更优地实现方式
                            Config.MUSIC_WAVE_WIDTH_PER_SECOND = SizeUtils.dp2px(158.0F) / singleAudioInfo.audio_time;
                            // Default audio gets the placeholder wave. Any other audio shows a
                            // progress view and starts extraction so the real wave can be drawn.
                            if (utils.getAudioInfo().checkIsDefaultAudio()) {
                                //如果是default的audio 用假的波形图
                                BgerLogHelper.dq("音频信息获取完成 加载默认波形图");
                                musicView.drawFakeWave(true, singleAudioInfo.audio_id, singleAudioInfo.audio_time);
                            } else {
                                BgerLogHelper.dq("音频信息获取完成 加载实时波形图");
                                HkAudioInfo audioInfo = utils.getAudioInfo();
                                // The cache dir comes from whatever activity is on top when the
                                // callback runs, not from the view.
                                File rootPath1 = ActivityUtils.getTopActivity().getCacheDir();
                                //实时产生wave 这个时候就展示不了 选择的音乐的图了
                                musicView.showProgressView();
                                // Runs on the shared thread pool instead of AsyncTask's default
                                // serial executor, so extraction does not queue behind other
                                // tasks. Output goes under the cache dir of ActivityUtils.getTopActivity().
                                new ExtractAudioTask(rootPath1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, audioInfo.selectAudioInfo);
                            }
                        }
                    }

                    // Errors and failures leave the view as constructed, with the default audio
                    // shown.
                    @Override
                    public void OnRequestError(String msg, int code) {

                    }

                    @Override
                    public void OnRequestFailure(String msg) {

                    }
                });
    }


    /**
     * 加载用户选择的音频信息
     */
    public void loadUserSelectMusic(BaseAudioInfo info, boolean isReal) {
        // A null choice leaves the shared audio info and the wave unchanged.
        if (info == null)
            return;
        //更新用户选择的模板
        HkTemplateDataUtils.getInstance().getAudioInfo().fillUserData(info);
        // The shared audio info is updated before drawing, so it already holds the user's choice
        // when the wave appears. isReal picks the real wave, drawn from audio_time alone, over the
        // placeholder keyed by audio_id.
        if (isReal)//需要点性能 实时波形图
            //先显示默认的空图
            musicView.drawRealWave(info.audio_time);
        else//默认展示的波形图
            musicView.drawFakeWave(true, info.audio_id, info.audio_time);
        BgerLogHelper.dq("用户选择音频信息数据加载完毕");
    }

    /**
     * 请求音乐类型数据
     */
    public void requestAudioType() {

        // No loading message is shown for this request, and OnRequestFinish does nothing.
        BgerServiceHelper.getBgerService().getAudioTypeList(new BaseRequestModel(utils.uid, utils.token))
                .enqueue(new BgerNetCallBack<List<AudioType>>() {
                    @Override
                    public void OnRequestFinish() {

                    }

                    @Override
                    public String currentReqMsg() {
                        return "getAudioTypeList";
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return null;
                    }

                    @Override
                    public void OnCode200(List<AudioType> audioTypes) {
                        //audioType[0] 永远是本地音乐
                        audioTypes.add(0, new AudioType(-2, ResUtil.getString(R.string.local)));
                        // The server list is changed in place, so it must accept add. For server
                        // types [A, B] the pages become [local, A, B], and the local entry uses id
                        // -2.
                        musicView.showMusicPages(audioTypes);
                    }

                    @Override
                    public void OnRequestError(String msg, int code) {
                        // Both error paths report through reqAudioTypeFail, and the message and
                        // code are dropped.
                        musicView.reqAudioTypeFail();

                    }

                    @Override
                    public void OnRequestFailure(String msg) {
                        musicView.reqAudioTypeFail();

                    }
                });
    }

}
