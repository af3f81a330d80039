/*
 * Local-audio page (type_id -1) that lists audio files from the device's MediaStore, cached in the
 * shared Config.localAudioResult list. The first query made with storage permission seeds an
 * import-from-video entry at index 0 and starts a CursorLoader. onLoadFinished appends the
 * filtered rows and shows them with the default audio at index 1. Later instances reuse a
 * non-empty cache without querying. Event 1074 inserts a newly extracted audio right after the
 * import entry.
 */
package cn.calravel.hkbger.ui.make_activity.child.fragmentmusic;

import android.Manifest;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.MusicAutoSearchBean;
import cn.calravel.hkbger.bean.make.BaseAudioInfo;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.SystemUtil;

import com.blankj.utilcode.util.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 */
public class Fragment_Music_Local extends Fragment_Music_Base  implements LoaderManager.LoaderCallbacks<Cursor>{




    /**
     * 用于回调添加一个抽取的音频
     */
    private void addExtractAudio(BaseAudioInfo baseAudioInfo) {
        // Inserts at index 1 of both the cache and the displayed list, just after the import
        // entry, so in the grid the audio sits before the default item. Needs musicAdapter from an
        // earlier refreshLisViewData.
        if (baseAudioInfo == null) {
            return;
        }
        Config.localAudioResult.add(1, baseAudioInfo);
        audioInfoList.add(1, baseAudioInfo);
        musicAdapter.notifyDataSetChanged();

        //激活状态
        new Handler().postDelayed(() -> EventBus.getDefault().post(new BaseEventBus(1152, baseAudioInfo)), 500);

    }


    public Fragment_Music_Local() {
        // Required empty public constructor
    }

    /**
     * 添加第一项（用于抽取音频）
     */
    private void addFirstLocal() {
        BaseAudioInfo  baseAudioInfo = new BaseAudioInfo();
        baseAudioInfo.isExtractAudio = true;
        baseAudioInfo.audio_name = "从视频导入音乐";
        // Index 0 of the cache is reserved for this entry, which is why lists shown from the cache
        // use isAdd true and put the default audio at index 1.
        Config.localAudioResult.add(0,baseAudioInfo);
    }


    public static Fragment_Music_Local newInstance(MusicAutoSearchBean musicAutoSearchBean) {
        Fragment_Music_Local fml = new Fragment_Music_Local();
        //-1代表本地
        fml.type_id = -1;
        fml.musicAutoSearchBean = musicAutoSearchBean;
        return fml;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Fragment_Music_LocalEvent(BaseEventBus baseEventBus){
        switch (baseEventBus.getCode()) {
            //添加一项抽取音频数据
            case 1074:
                if (baseEventBus.getObject() instanceof BaseAudioInfo) {
                    BaseAudioInfo otherAudio = (BaseAudioInfo) baseEventBus.getObject();
                    addExtractAudio(otherAudio);
                }
                break;
            default:break;
        }
    }


    private void queryLocalAudioData() {
        //查询本地音频
        if (SystemUtil.checkPermission(ActivityUtils.getTopActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Without storage write permission nothing is loaded and hideNotice is skipped. An
            // empty cache starts loader -2 on the activity's LoaderManager, while a filled cache
            // is shown at once.
            if (ListHelper.listIsEmpty(Config.localAudioResult)) {
                //添加第一项
                addFirstLocal();
                getActivity().getLoaderManager().initLoader(-2, null, this);
            } else {
                //直接从本地获取
                refreshLisViewData(Config.localAudioResult, true,-1);
            }
            //隐藏通知
            hideNotice();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        //全部数据
         String[] items = new String[]{MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media._ID};
        // Queries the file path, title, duration and id of external audio, newest modified first.
        return new CursorLoader(getContext(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                items, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " desc");
    }

    @Override
    public void queryData(String key) {
        if (checkNeedAutoSearch()){
            searchData(musicAutoSearchBean.key_word);
        }else {
            queryLocalAudioData();
        }

    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        BgerLogHelper.dq("onLoadFinished");
        if (data != null && !data.isClosed()) {
            if (data.moveToFirst()) {
                do {
                    String url = data.getString(data.getColumnIndex(MediaStore.Audio.Media.DATA));
                    String title = data.getString(data.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String second = data.getString(data.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    String id = data.getString(data.getColumnIndex(MediaStore.Audio.Media._ID));
                    // A row is kept only if its path is outside Config.BGER_APP_BASE_PATH or
                    // inside the extract-audio path, it has a title, and its duration is numeric.
                    if (url != null) {
                        if (!url.contains(Config.BGER_APP_BASE_PATH)||url.contains(Config.BGER_APP_EXTRACT_AUDIO_PATH)) {
                            if (title != null) {
                                if (FileHelper.isNum(second)) {
                                    // Duration is in milliseconds and is rounded to whole seconds:
                                    // 185499 gives 185 and 185500 gives 186.
                                    BaseAudioInfo info =
                                            new BaseAudioInfo().loadLocal(Integer.parseInt(id),
                                                    title, Math.round(Long.parseLong(second) / 1000.0f), url);
                                    Config.localAudioResult.add(info);
                                }
                            }
                        }
                    }

                } while (data.moveToNext());
                data.close();
                BgerLogHelper.dq("onLoadFinished");
            }
            // Runs for an empty cursor too, which shows just the import entry and the default
            // audio.
            refreshLisViewData(Config.localAudioResult, true,-1);
        }


    }



    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public String getPageName() {
        return "Local";
    }
}
