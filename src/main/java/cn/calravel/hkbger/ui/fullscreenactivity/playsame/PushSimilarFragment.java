/*
 * Shows a paged, pull-to-refresh list of templates for one push id and hands a tapped item's
 * position and the whole list to a registered JumpListener. newInstance stores the push id in the
 * arguments, and initOtherView reads it back and starts the first refresh. That refresh reaches
 * requestTemplate through onRefreshData. requestTemplate asks the server for 20 items per page,
 * uses the response's extra data as the header title and passes results to the inherited
 * refreshUI. The inherited curPage counter is advanced before a load-more and rolled back when
 * that request fails.
 */
package cn.calravel.hkbger.ui.fullscreenactivity.playsame;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calravel.hkbger.BaseRecyFragment;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.BgerTemplateAdatper;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.requestBean.PushMultiRequestModel;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.UiUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.blankj.utilcode.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * BaseRecyFragment is expected to call getLayout, getAdapter and initOtherView, and it owns
 * curPage, totalList and refreshLayout. This fragment is also the adapter's item click listener.
 */
public class PushSimilarFragment extends BaseRecyFragment  implements View.OnClickListener {

    public static final String TAG = "PushSimilarFragment";
    public BgerTemplateAdatper adapter;
    public TextView tv_title;
    /**
     * Read from the arguments in initOtherView and zero until then; it is sent as the first
     * argument of every template request.
     */
    public int pushID;
    /**
     * Optional receiver for item taps; while it is null, taps do nothing.
     */
    public JumpListener listener;


    private void initView(View view){
        if (view == null) return;
        View pad = view.findViewById(R.id.paddingView);
        tv_title = view.findViewById(R.id.title_text);
        // On notched devices the padding view takes the header background colour so the notch area
        // matches the header. In both cases its height becomes Config.THIS_DEVICE_NOTCH_HEIGHT.
        if (Config.THIS_DEVICE_HAS_NOTCH){
            pad.setBackgroundColor(getResources().getColor(R.color.user_head_bg));
        }else {
            pad.setBackgroundColor(Color.TRANSPARENT);
        }
        // The padding view must sit in a RelativeLayout, or this cast throws ClassCastException.
        // The height is written into the existing params object without a new setLayoutParams
        // call.
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) pad.getLayoutParams();
        mParams.height = Config.THIS_DEVICE_NOTCH_HEIGHT;
        ImageView leftView = view.findViewById(R.id.img_left);
        leftView.setOnClickListener(v-> getActivity().onBackPressed());

    }

    /**
     * The key is TAG, whose value is the same literal that initOtherView reads with getInt, so
     * both must change together.
     */
    public static PushSimilarFragment newInstance(int pushID) {
        Bundle args = new Bundle();
        PushSimilarFragment fragment = new PushSimilarFragment();
        args.putSerializable(TAG, pushID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * At both call sites flag_tag is the push id and uid carries the page number. request_flag is
     * 1 for a refresh and 2 for a load-more, and it is passed to preRequest and requestFinish.
     * Page size is fixed at 20, and getUid() supplies the user id.
     */
    private void requestTemplate(int flag_tag,int uid,boolean isAdd,int request_flag) {
        preRequest(request_flag);
        BgerServiceHelper.getBgerService()
                .getPushMultiTemplateList(new PushMultiRequestModel(flag_tag, uid, 20, getUid()))
                .enqueue(new BgerNetCallBack<List<BaseFallTempletItem>>() {
                    @Override
                    public void OnRequestError(String messages, int responseCode) {
                        // Undoes the increment from onLoadMoreData, so the same page is requested
                        // next time. For example, if page 3 fails, curPage returns to 2 and the
                        // next load-more asks for 3 again.
                        if (isAdd) curPage--;
                        BgerToastHelper.shortShow(R.string.server_busy);
                    }

                    @Override
                    public void getExData(Object data) {
                        // The extra data is cast to String, so a non-string value throws
                        // ClassCastException. A null or empty title keeps the current header text.
                        String title = (String) data;
                        if (!StringUtils.isEmpty(title) && tv_title != null)
                            tv_title.setText(title);
                    }

                    @Override
                    public String currentReqMsg() {
                        return "请求getPushMultiTemplateList";
                    }

                    @Override
                    public void OnCode200(List<BaseFallTempletItem> result) {
                        // isAdd tells refreshUI whether to append to the list or replace it.
                        refreshUI(result, isAdd);
                    }

                    @Override
                    public void OnRequestFailure(String message) {
                        if (isAdd) curPage--;
                        BgerToastHelper.shortShow(R.string.server_busy);
                    }

                    @Override
                    public void OnRequestFinish() {
                        requestFinish(request_flag);
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return null;
                    }
                });
    }

    @Override
    public void onLoadMoreData() {
        // The page is advanced before the request goes out; both error callbacks step it back.
        curPage++;
        requestTemplate(pushID,curPage,true,2);
    }

    @Override
    public void onRefreshData() {
        // A refresh always restarts at page 1, whatever curPage held.
        curPage = 1;
        requestTemplate(pushID,curPage,false,1);

    }

    private void toFull(int pos) {
            if (listener != null){
                // Passes the tapped position together with totalList itself, the list backing the
                // adapter.
                listener.jumpToFull(pos,totalList);
            }
    }


    @Override
    public BaseMultiItemQuickAdapter getAdapter() {
        // Each call builds a new adapter over the shared totalList and keeps it in the field.
        adapter = new BgerTemplateAdatper(getContext(),totalList, 0);
        adapter.setOnItemClickListener(this);
        return adapter;
    }


    @Override
    public View getLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_info_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initOtherView(View view) {
        // Needs the arguments set by newInstance, because getArguments() is null for a fragment
        // created another way. If refreshLayout is null, no initial load starts here.
        pushID = getArguments().getInt("PushSimilarFragment");
        if (refreshLayout != null)
        refreshLayout.startRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public String footer_no_more_temple() {
        return "没有推送更多模板了";
    }

    @Override
    public String footer_no_temple() {
        return "当前没有推送模板";
    }

    /**
     * @note 当前显示的Activity的名称
     * @return 返回当前显示的Activity的名称
     */
    @Override
    public String getActivityName() {
        return "推送选模板";
    }

    /**
     * @note 加入log记录。便于查看日志
     * @return 加入log记录
     */
    @Override
    public String getLogData() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PushEvent(BaseEventBus event) {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps pass only when UiUtils.noDoubleClick allows them, so quick repeats do not open the
        // full view twice.
        if (UiUtils.noDoubleClick()) {
            toFull(position);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public interface JumpListener{
        void jumpToFull(int pos, List template);
    }

    public void setListener(JumpListener listener) {
        this.listener = listener;
    }
}
