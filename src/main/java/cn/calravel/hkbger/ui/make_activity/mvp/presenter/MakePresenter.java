/*
 * Drives the template-making screen: it reads and writes template state held by the
 * HkTemplateDataUtils singleton, sends requests through the BgerService using that singleton's uid
 * and token, and pushes results to the MakeView. modifyDraft and requestOutputPiece show a loading
 * message before sending, and each request callback hides it in OnRequestFinish. The lifecycle
 * callbacks only log, and the context is used solely to read string resources. The API 26
 * requirement carries over to every caller.
 */
package cn.calravel.hkbger.ui.make_activity.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.LifecycleOwner;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.make.server_data.HkTemplateInfo;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.OutputPiece;
import cn.calravel.hkbger.network.requestBean.RequestModifyDraftModel;
import cn.calravel.hkbger.network.requestBean.RequestOutputPiece;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import cn.calravel.hkbger.ui.make_activity.mvp.view.MakeView;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * MakeTempletActivity MVP之Presenter
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class MakePresenter extends BasePresenter {

    public MakeView mView;
    public Context mContext;

    public MakePresenter(MakeView view, Context context){
        this.mView = view;
        this.mContext = context;
    }

    /**
     * 获取模板相关数据，展示在UI上
     */
    public void loadTempleData() {
        HkTemplateInfo templateInfo = HkTemplateDataUtils.getInstance().getTemplateInfo();
        // With cached template info, the UI is filled straight from the cache before any request.
        if (templateInfo != null) {//不为空说明半路杀出的
            mView.showTempleUI(templateInfo);
            //判断是不是草稿箱第一次点击进入
            if(HkTemplateDataUtils.getInstance().getProject_id() == 0){//首次进入
                mView.showCover(templateInfo.cover_path,templateInfo.templet_type);
                mView.initAudio();
                return;
            }

        }
        // The request model is built from the singleton's state at the moment of this call.
        BgerServiceHelper.getBgerService().templetInfo(HkTemplateDataUtils.getInstance().createTempleModel())
                .enqueue(new BgerNetCallBack<HkTemplateInfo>() {
                    @Override
                    public void OnRequestFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public String currentReqMsg() {
                        return "获取海外版模板信息";
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return null;
                    }

                    @Override
                    public void OnCode200(HkTemplateInfo info) {

                        // With a non-null cache, only the cover is refreshed and the cached
                        // template is kept apart from its preview info. With a null cache, the
                        // response becomes the new cached template.
                        if (HkTemplateDataUtils.getInstance().getTemplateInfo() != null) {
                            //封面图
                            if(info.mPreview_info != null && !StringUtils.isTrimEmpty(info.mPreview_info.video_path)){
                                //服务器返回了预览视频
                                HkTemplateDataUtils.getInstance().getTemplateInfo().mPreview_info = info.mPreview_info;
                                // The preview info is copied into the cache first, so later reads
                                // of the cached template see the video. The cover then uses the
                                // preview's own cover image together with the cached template
                                // type.
                                mView.showPreViewUI();
                                mView.showCover(info.mPreview_info.preview_cover_path,HkTemplateDataUtils.getInstance().getTemplateInfo().templet_type);
                            }else {
                                //服务器没有返回预览视频，图片
                                mView.showCover(info.cover_path,info.templet_type);
                            }
                        }else {
                            BgerLogHelper.dq("请求模板参数" + info.toString());
                            // Caching happens whether or not this screen is still on top, so a
                            // later loadTempleData with project id zero finds the data.
                            HkTemplateDataUtils.getInstance().setTemplateInfo(info);
                            // UI calls are made only when ActivityUtils.getTopActivity() is a MakeTempletActivity.
                            if(ActivityUtils.getTopActivity() instanceof MakeTempletActivity){
                                mView.showTempleUI(HkTemplateDataUtils.getInstance().getTemplateInfo());//展示当前模板
                                mView.showCover(info.cover_path,info.templet_type);
                            }
                        }
                        // Audio is initialised in both branches, even when the UI calls above were
                        // skipped.
                        mView.initAudio();


                    }

                    // Errors and failures show nothing to the user here.
                    @Override
                    public void OnRequestError(String msg, int code) {

                    }

                    @Override
                    public void OnRequestFailure(String msg) {

                    }
                });
    }

    /**
     * 保存草稿＋封面
     * @param posterPath
     */
    public void modifyDraft(String posterPath) {
        // Collects the draft payload, the network draft id and the project id from the singleton,
        // then sends them with the poster path.
        HkTemplateDataUtils hkTemplateDataUtils = HkTemplateDataUtils.getInstance();
        String draftDatas = hkTemplateDataUtils.getDraftData();
        int net_draft_id = hkTemplateDataUtils.getNet_draft_id();
        int project_id = HkTemplateDataUtils.getInstance().getProject_id();
        mView.showLoading(mContext.getString(R.string.please_waiting));
        RequestModifyDraftModel model = new RequestModifyDraftModel(hkTemplateDataUtils.uid,hkTemplateDataUtils.token,draftDatas,posterPath,net_draft_id,project_id);
        BgerServiceHelper.getBgerService().modifyDraft(model).enqueue(new BgerNetCallBack<Object>() {
            @Override
            public void OnRequestFinish() {
                mView.hideLoading();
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
            public void OnCode200(Object o) {
                // Only a 200 response navigates away. On an error or failure the user stays on
                // this screen after the toast.
                mView.toTargetFragment(Config.FRAGMENT_WORK_VIDEOS,false);
            }

            @Override
            public void OnRequestError(String msg, int code) {
                BgerToastHelper.shortShow(msg);
            }

            @Override
            public void OnRequestFailure(String msg) {
                BgerToastHelper.shortShow(msg);
            }
        });
    }

    /**
     * 添加生命周期监听
     */
    @Override
    public void onPause(LifecycleOwner owner) {
        // Runs when the presenter is registered as an observer of a Lifecycle. The super call is
        // an empty body, so only the log line has any effect.
        super.onPause(owner);
        BgerLogHelper.dq("Lifecycle call onPause");

    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        BgerLogHelper.dq("Lifecycle call onResume");

    }


    /**
     * 请求输出信息并展示输出弹窗
     * @param from 传给输出弹窗的来源标记
     */
    public void requestOutputPiece(int from) {
        Map<String, Object> map = new HashMap<>();
        map.put("templet_id", HkTemplateDataUtils.getInstance().getTemple_id());
        map.put("project_id", HkTemplateDataUtils.getInstance().getProject_id());
        map.put("ad_id", HkTemplateDataUtils.getInstance().getAdId());
        mView.showLoading(mContext.getString(R.string.please_waiting));
        HkTemplateDataUtils instance = HkTemplateDataUtils.getInstance();
        // The request carries the uid, token, project id and template id read from the singleton
        // at call time.
        RequestOutputPiece model = new RequestOutputPiece(instance.uid, instance.token, instance.getProject_id(), instance.getTemple_id());
        BgerServiceHelper.getBgerService().outputPiece(model)
                .enqueue(new BgerNetCallBack<OutputPiece>() {
                    @Override
                    public void OnRequestFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public String currentReqMsg() {
                        return "获取Outpiece";
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return null;
                    }

                    @Override
                    public void OnCode200(OutputPiece outputPiece) {
                        // from is passed through to the dialog unchanged.
                        mView.showOutputDialog(outputPiece,from);
                    }

                    @Override
                    public void OnRequestError(String msg, int code) {
                        // Server errors and transport failures both lead to the same showError
                        // call, and the message is dropped.
                        mView.showError();
                    }

                    @Override
                    public void OnRequestFailure(String msg) {
                        mView.showError();

                    }
                });
    }

    /**
     * 存为草稿
     */
    public void saveAsDraft(int from) {
        // Saving is delegated wholly to the singleton's autoSave, with from passed through. No
        // request is sent and no view update happens here.
        HkTemplateDataUtils.getInstance().autoSave(from);
        BgerLogHelper.dq(Config.DRAFT_TAG + "点击存储草稿");
    }

}
