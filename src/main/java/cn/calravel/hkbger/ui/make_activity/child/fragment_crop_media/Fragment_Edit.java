/*
 * Lets the user edit the text of every material in one template slot during the crop flow.
 * onCreateView builds a list whose header shows the slot id and one slot view per media item, and
 * whose rows are the slot's text inputs from BgerHkEditTextAdapter. A soft-keyboard listener grows
 * a spacer footer to the keyboard height and scrolls the focused input into view, then collapses
 * the footer when the keyboard hides. Leaving the page through event 129 or 130, or through
 * clickBack, is refused with a toast while the slot reports text out of range.
 */
package cn.calravel.hkbger.ui.make_activity.child.fragment_crop_media;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.HkMaterialEditBean;
import cn.calravel.hkbger.bean.make.server_data.HkSlotInfo;
import cn.calravel.hkbger.bean.make.ui_data.adapter.BgerHkEditTextAdapter;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.SoftKeyBoardListener;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.view.NoDoubleClickListener;
import cn.calravel.hkbger.view.make_templet.BgerHkEditTextView;
import cn.calravel.hkbger.view.make_templet.BgerHkSlotViewInEdit;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 抠图裁剪页面文字内容编辑的fragment
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class Fragment_Edit extends Fragment_Crop_Base implements NoDoubleClickListener.OnDoubleClick, View.OnClickListener {


    public ListView edit_text_list;
    public View v_header;
    public TextView tv_slotId;
    public HkTemplateDataUtils mTemplateUtils;
    /**
     * Null means the header and text rows are never built, and the exit paths treat it as having
     * no out-of-range text.
     */
    public HkSlotInfo mHkSlotInfo;
    public BgerHkEditTextAdapter mTextAdapter;
    /**
     * Spacer footer sized to the keyboard height so the last inputs can scroll above the keyboard.
     * It is added once and after that only resized.
     */
    public View fuckFootView;

    public Fragment_Edit() {
        // Required empty public constructor
    }

    @Override
    public void onDoubleClick(View viewId) {

    }


    /**
     * If the slot lookup fails, mHkSlotInfo stays null and only a log line is written.
     * initMediaRecy and initEditText run only when it is set.
     */
    private void initData() {
        // Reads slot_id from mActivityBean, which newInstance sets, so the fragment must be
        // created through newInstance before onCreateView runs.
        mTemplateUtils = HkTemplateDataUtils.getInstance();
        mHkSlotInfo = mTemplateUtils.getSlotInfo(mActivityBean.slot_id);
        if (mHkSlotInfo == null){
            BgerLogHelper.dq("编辑文字Fragment，无法获取槽信息");
        }
    }
    /**
     * 初始化编辑文字信息（当前槽，所有素材均列出输入框）
     */
    private void initEditText() {
        mTextAdapter = new BgerHkEditTextAdapter(getActivity());
        mTextAdapter.setTextList(mHkSlotInfo.material_list);
        edit_text_list.setAdapter(mTextAdapter);

        edit_text_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Must run after initUI, because the callbacks use edit_text_list. The listener is attached to
     * the top activity rather than to this fragment's views.
     */
    private void initEvent() {
        fuckFootView = new View(getActivity());
        SoftKeyBoardListener.setListener(ActivityUtils.getTopActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                BgerLogHelper.dq("键盘显示" + height);
                // The first show adds the footer at the keyboard height. Later shows find a footer
                // already present and only resize it in the next block.
                if(edit_text_list.getFooterViewsCount()==0){
                    fuckFootView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
                    edit_text_list.addFooterView(fuckFootView);
                }
                if (fuckFootView!=null&&edit_text_list.getFooterViewsCount()!=0){
                    fuckFootView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
                }
                try {
                    Rect r = new Rect();
                    getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    // Target offset from the list top for the focused row: the visible frame
                    // height minus Config.HEIGHT9 minus the height of the second visible child.
                    // For example, a 1200 px frame, a HEIGHT9 of 100 and a 200 px child give 900
                    // px.
                    int navigationBar = r.height() - Config.HEIGHT9 -edit_text_list.getChildAt(1).getHeight();
                    // getClickIndex counts visible children, so adding getFirstVisiblePosition
                    // turns it into an adapter position: a first visible position of 3 and focused
                    // child 2 select position 5. Any exception here, such as there being no second
                    // child, is swallowed and the list keeps its place.
                    if (getClickIndex() != -1) {
                        edit_text_list.setSelectionFromTop(edit_text_list.getFirstVisiblePosition() + getClickIndex(),navigationBar);
                    }

                }catch (Exception e){

                }
            }
            @Override
            public void keyBoardHide(int height) {
                BgerLogHelper.dq("键盘隐藏");
                try {
                    // The footer is kept but collapsed to zero height, so the next show only
                    // resizes it.
                    if (fuckFootView!=null&&edit_text_list.getFooterViewsCount()!=0){
                        fuckFootView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0));
                    }
                    // Event 1128 is posted with an empty payload after each keyboard hide.
                    EventBus.getDefault().post(new BaseEventBus(1128,""));
                }catch (Exception e){

                }
            }
        });
    }



    /**
     * Returns the index, among the currently visible children, of the first row whose main input
     * holds focus, or -1 if none does. Header and footer views fail the cast or the lookup and are
     * skipped by the catch, so they never match.
     */
    private int getClickIndex() {
        BgerHkEditTextView child = null;
        View main_edit = null;
        for (int i = 0; i < edit_text_list.getChildCount(); i++) {
            try {
                child = (BgerHkEditTextView) edit_text_list.getChildAt(i);
                main_edit = child.findViewById(R.id.tv_edit_text_main_input);
                if (main_edit.hasFocus()) {
                    return i;
                }
            } catch (Exception e) {

            }
        }
        return -1;
    }

    /**
     * 初始化捕捉区域
     */
    private void initMediaRecy() {
        // Fills the header with one BgerHkSlotViewInEdit per media item, using 1-based positions
        // (three media give 1, 2 and 3), separated by a middle divider.
        tv_slotId.setText(String.valueOf(mHkSlotInfo.slot_id));
        //初始化图片
        LinearLayout linearLayout = (LinearLayout) v_header.findViewById(R.id.ll_header_layout);
        HorizontalScrollView hsHeaderScrollView = v_header.findViewById(R.id.hs_header_scroll_view);
        if (mHkSlotInfo.getMediaCount() > 0) {
            BgerHkSlotViewInEdit inEdit;
            for (int i = 0; i < mHkSlotInfo.getMediaCount(); i++) {
                inEdit = new BgerHkSlotViewInEdit(getActivity());
                inEdit.setType(1);
                inEdit.setPosition(i + 1);
                inEdit.setInfo(mHkSlotInfo);
                inEdit.setSize();
                linearLayout.addView(inEdit);
            }
        }
        linearLayout.setDividerDrawable(getResources().getDrawable(R.drawable.bger_slot_view_in_text_divider));
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        bindOnClickLister(this,hsHeaderScrollView);
        // The header is added here, before initEditText sets the adapter, so it sits at list
        // position 0 above the text rows.
        edit_text_list.addHeaderView(v_header);
    }

    private void initUI(View view) {
        edit_text_list = view.findViewById(R.id.edit_text_list_view);
        //头部UI
        v_header = View.inflate(getActivity(), R.layout.edit_text_head_view, null);
        tv_slotId = v_header.findViewById(R.id.tv_edit_text_slotId);
    }


    /**
     * Assigns the bean straight to the field that initData reads for the slot id.
     */
    public static Fragment_Edit newInstance(HkMaterialEditBean activityBean) {
        Fragment_Edit fragment_edit=new Fragment_Edit();
        fragment_edit.mActivityBean = activityBean;
        return fragment_edit;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contextView = inflater.inflate(R.layout.fragment_edit, container, false);
        // Order matters: initUI finds the views the later steps use, initData sets mHkSlotInfo,
        // and the header and rows are built only when it is non-null.
        initUI(contextView);
        initData();
        initEvent();
        if (mHkSlotInfo != null) {
            initMediaRecy();
            initEditText();
        }
        return contextView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the host activity's window to resize for the keyboard and to open with the keyboard
        // hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The isRegistered check avoids the exception EventBus throws on a second register of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MediaClickEvent(BaseEventBus baseEventBus) {
        // Codes 129 and 130 both hide the keyboard and try to leave the page. A null slot counts
        // as having no text out of range, so the page still proceeds with nextPageCode 3.
        switch (baseEventBus.getCode()) {
            case 129:
            case 130:
                //关闭键盘
                KeyboardUtils.hideSoftInput(getActivity());
                if (mHkSlotInfo == null || !mHkSlotInfo.hasOutRange()) {
                    nextPageCode = 3;


                    pageMissionSuccessBack();
                } else {
                    showTextOutOfBoundsDialog();


                }
                break;
            default:
                break;
        }
    }

    @Override
    public void clickBack(int nextPageCode) {
        // While any text is out of range the back request is refused: a toast is shown,
        // checkClickState runs, and the requested nextPageCode is not stored.
        if (mHkSlotInfo != null && mHkSlotInfo.hasOutRange()) {
            showTextOutOfBoundsDialog();
            checkClickState();
            return;
        }
        this.nextPageCode = nextPageCode;
        pageMissionSuccessBack();
    }

    private void showTextOutOfBoundsDialog() {
        BgerToastHelper.shortShow(getString(R.string.text_too_long));
    }
}
