/*
 * Shared base for the music-picking pages, showing a grid of audio items with a loading overlay
 * and a notice line. onCreateView wires the views, calls the subclass's queryData and registers
 * for EventBus events. Network pages fetch through queryNetData, whose success path hands the list
 * to refreshLisViewData. That method refills audioInfoList in place, stamps each item's page_id,
 * inserts the template's default audio and creates the adapter only once. currentPageIsVisible,
 * kept up to date by the visibility callbacks, limits search events to the page on screen.
 */
package cn.calravel.hkbger.ui.make_activity.child.fragmentmusic;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.make_templet.ChooseMusicAdapter;
import cn.calravel.hkbger.bean.MusicAutoSearchBean;
import cn.calravel.hkbger.bean.make.BaseAudioInfo;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.listener.PermissionListener;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.requestBean.RequestAudioListModel;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.PermissionUtil;
import cn.calravel.hkbger.utils.SystemUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public abstract class Fragment_Music_Base extends SupportFragment implements View.OnClickListener {

    public GridView gv_music;
    public TextView tv_notice;
    public RelativeLayout rl_pb_load;
    /**
     * Category id of this page, compared against musicAutoSearchBean in checkNeedAutoSearch.
     */
    public int type_id = 0;
    public MusicAutoSearchBean musicAutoSearchBean;
    /**
     * token and uid go unchanged into every RequestAudioListModel built by queryNetData.
     */
    public String token = "YOUR_AUDIO_LIST_TOKEN";
    public int uid = 20;


    public ChooseMusicAdapter musicAdapter;
    /**
     * The adapter keeps this same list instance, so the list is only cleared and refilled, never
     * replaced.
     */
    public List<BaseAudioInfo> audioInfoList = new ArrayList<>();

    //当前页面是否可见
    public boolean currentPageIsVisible = false;


    public Fragment_Music_Base() {
    }

    /**
     * 设置音频的所有页面
     */
    private void setAudioType(int page_id) {
        // Writes page_id onto each item. The items are shared references, so any other list
        // holding them sees the change.
        if (!ListHelper.listIsEmpty(audioInfoList)) {
            for (int i = 0; i < audioInfoList.size(); i++) {
                audioInfoList.get(i).page_id = page_id;
            }
        }
    }


    /**
     * 用于判断是否需要强制触发搜索
     */
    public boolean checkNeedAutoSearch() {

        // True only for a bean of this page's type_id with a non-empty keyword. Otherwise the bean
        // is cleared, so it can never trigger again: a type-5 bean on the -1 local page returns
        // false now and on every later call. A matching bean is kept, so each queryData call
        // searches again.
        if (musicAutoSearchBean != null && musicAutoSearchBean.type_id == type_id && !StringUtils.isEmpty(musicAutoSearchBean.key_word)) {
            return true;
        } else {
            musicAutoSearchBean = null;
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(BaseEventBus baseEventBus) {
        // Codes 1106 and 1107 act only on the visible page, so one broadcast does not make every
        // open music page query. Code 1154 hides the notice on all of them.
        switch (baseEventBus.getCode()) {
            case 1106:
                //触发某一项搜索
                if (currentPageIsVisible) {
                    // The event payload is cast to String and used as the search keyword.
                    searchData((String) baseEventBus.getObject());
                }
                break;
            case 1154:
                //授于了权限
                tv_notice.setVisibility(View.GONE);
                break;
            case 1107:
                if (currentPageIsVisible) {
                    //回车搜索
                    queryData("");
                }
                break;
            default:
                break;
        }


    }

    /**
     * 隐藏通知
     */
    public void hideNotice() {
        if (tv_notice != null) {
            tv_notice.setVisibility(View.GONE);
        }
    }

    public void initUI(View contextView) {
        gv_music = contextView.findViewById(R.id.gv_music);
        rl_pb_load = contextView.findViewById(R.id.rl_pb_load);
        tv_notice = contextView.findViewById(R.id.tv_music_notice);
        tv_notice.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contextView = inflater.inflate(R.layout.fragment_music_local, container, false);
        initUI(contextView);
        initData();
        // Loads the first contents as soon as the view exists. Each subclass chooses between the
        // auto-search and its normal source.
        queryData("");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return contextView;
    }


    private void initData() {

    }


    abstract public void queryData(String key);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_music_notice:
                // Only a notice showing the permission text, compared case-insensitively, starts a
                // request, and only while storage write permission is still missing.
                if (tv_notice.getText().toString().equalsIgnoreCase(getString(R.string.music_permission_notice))){
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        String request = getString(R.string.permission_storage);
                        PermissionUtil.requestPermission(getActivity(),
                                1,
                              Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                request, new PermissionListener() {
                                    @Override
                                    public void requestSuccess(boolean isAllRequestSuccess, List<String> permissions, List<String> isAlwaysDeniedPermissions) {
                                        // Posts 1154 whenever requestSuccess is called, without
                                        // reading isAllRequestSuccess. Every registered music page
                                        // then hides its notice.
                                        EventBus.getDefault().post(new BaseEventBus(1154,""));
                                    }

                                    @Override
                                    public void requestFail(List<String> permissions) {

                                    }
                                });
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    public void searchData(String key) {
        // Searches across categories by sending -100 as the type id. Because queryNetData's
        // parameter shadows the field, the results are stamped with page_id -100 rather than this
        // page's type_id.
        queryNetData(-100, key);
    }

    public void queryNetData(int type_id, String keyWord) {
        // OnRequestFinish hides the overlay again. Errors and failures only log and toast, leaving
        // the grid's previous contents in place.
        rl_pb_load.setVisibility(View.VISIBLE);
        if (SystemUtil.checkPermission(ActivityUtils.getTopActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            hideNotice();
        }
        RequestAudioListModel requestAudioListModel = new RequestAudioListModel(uid, token, "", type_id, keyWord);
        BgerServiceHelper.getBgerService().audioList(requestAudioListModel).enqueue(new BgerNetCallBack<List<BaseAudioInfo>>() {
            @Override
            public void OnRequestError(String error, int code) {
                BgerLogHelper.dq("++> Fragment_Music_Relieve: 76 <++ 请求AudioList错误，" + error);
                BgerToastHelper.longShow(R.string.server_busy);
            }

            @Override
            public void OnRequestFailure(String net) {
                BgerLogHelper.dq("++> Fragment_Music_Relieve: 84 <++ 请求AudioList失败，" + net);
                BgerToastHelper.longShow(R.string.server_busy);
            }

            @Override
            public void OnRequestFinish() {
                rl_pb_load.setVisibility(View.GONE);
            }

            @Override
            public void OnCode200(List<BaseAudioInfo> baseAudioInfos) {
                refreshLisViewData(baseAudioInfos,false,type_id);

            }

            @Override
            public String currentReqMsg() {
                return "请求AudioList";
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }
        });
    }

    /**
     * @param dataList 主要数据
     * @param isAdd    默认数据的位置（true，放在第二个位置；false，放在第一个位置）
     */
    public void refreshLisViewData(List<BaseAudioInfo> dataList, boolean isAdd, int page_id) {
        // Null data clears the grid and shows a notice, and no default item is added. An empty
        // list instead leaves only the default item.
        if (dataList == null) {
            showNotice("No suitable data");
            if (!ListHelper.listIsEmpty(audioInfoList)) {
                audioInfoList.clear();
            }
            if (musicAdapter != null) {
                musicAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (!ListHelper.listIsEmpty(audioInfoList)) {
            audioInfoList.clear();
        }
        if (!ListHelper.listIsEmpty(dataList)) {
            audioInfoList.addAll(dataList);
        }
        setAudioType(page_id);

        BaseAudioInfo defaultAudio = HkTemplateDataUtils.getInstance().getTemplateInfo().getAudio_info().createDefauleAudioData();
        // With isAdd true the default goes to index 1, which needs at least one item from
        // dataList, since add(1, ..) on an empty list throws. For [A, B], false gives [default, A,
        // B] and true gives [A, default, B].
        if (isAdd) {
            audioInfoList.add(1, defaultAudio);
        } else {
            audioInfoList.add(0, defaultAudio);
        }
        // The adapter is created on the first refresh only. Later refreshes just notify it about
        // the refilled list.
        if (musicAdapter == null) {
            musicAdapter = new ChooseMusicAdapter();
            musicAdapter.setAudios(audioInfoList);
            gv_music.setAdapter(musicAdapter);
        }
        musicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Cleared here and set in onSupportVisible. The 1106 and 1107 handlers check it.
        currentPageIsVisible = false;
        BgerLogHelper.dq("音频界面 " + getPageName() + "当前不可见");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        currentPageIsVisible = true;
        BgerLogHelper.dq("音频界面 " + getPageName() + "当前可见");


    }

    public abstract String getPageName();

    public void showNotice(String text) {
        if (tv_notice != null) {
            tv_notice.setText(text);
            tv_notice.setVisibility(View.VISIBLE);
        }

    }
}
