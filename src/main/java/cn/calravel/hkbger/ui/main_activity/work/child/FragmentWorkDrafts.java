/*
 * Shows saved drafts, the HkDraftInfo rows with status 1 ordered newest _id first, in the recycler
 * list that BaseRecyFragment provides. On resume the fragment starts the refresh layout and turns
 * off load-more. A tap clears the shared template data, then lets WorksUtils.judgeCanEdit choose
 * between opening the draft directly and showing the edit dialog. A long press opens a bottom
 * menu; its delete entry leads to a confirmation dialog, then the draft is deleted through
 * HkTemplateDataUtils and the list is queried again.
 */
package cn.calravel.hkbger.ui.main_activity.work.child;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import cn.calravel.hkbger.BaseRecyFragment;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.BgerDraftAdapter;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.CustomDialogBean;
import cn.calravel.hkbger.bean.EditDialogBaseBean;
import cn.calravel.hkbger.bean.RewardAdConfig;
import cn.calravel.hkbger.db.HkDraftInfo;
import cn.calravel.hkbger.dialog.BottomDialog;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.AdRewardListener;
import cn.calravel.hkbger.listener.CustomDialogCallback;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.WorksUtils;

import com.activeandroid.query.Select;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresApi(api = Build.VERSION_CODES.O)
public class FragmentWorkDrafts extends BaseRecyFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    /**
     * Result of the last query; click positions are used directly as indexes into it, so it must
     * stay in the same order as the adapter's rows.
     */
    public List<HkDraftInfo> drafts;
    public BgerDraftAdapter bgerDraftAdapter;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public BaseMultiItemQuickAdapter getAdapter() {
        // The adapter is built over totalList, the list that loadDraft clears and refills, and
        // this fragment handles both tap and long-press callbacks.
        bgerDraftAdapter = new BgerDraftAdapter(getActivity().getApplicationContext(), totalList);
        bgerDraftAdapter.setOnItemClickListener(this);
        bgerDraftAdapter.setOnItemLongClickListener(this);
        return bgerDraftAdapter;
    }

    private void loadDraft(int what) {
        try {
            // If the query throws, drafts keeps its previous value (null on the first load) and
            // the steps below still run.
            drafts = new Select().from(HkDraftInfo.class).where("status = ?", 1).orderBy("_id DESC").execute();
        } catch (Exception e) {

        }
        // Clearing first makes a reload replace the rows instead of appending a second copy after
        // the old ones.
        totalList.clear();
        refreshUI(drafts, false);
        requestFinish(what);
        bgerDraftAdapter.notifyDataSetChanged();
    }

    @Override
    public String footer_no_more_temple() {
        return getString(R.string.no_more_draft);
    }

    @Override
    public String footer_no_temple() {
        return getString(R.string.you_have_noDraft);
    }

    @Override
    public String getActivityName() {
        return null;
    }

    @Override
    public String getLogData() {
        return null;
    }

    @Override
    public void initOtherView(View view) {

    }

    @Override
    public View getLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_other, container, false);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onItemClick(BaseQuickAdapter adapter, @NonNull View view, int position) {
        try {
            // Drops template data left from any earlier edit before this draft is opened; a
            // failure here is ignored.
            HkTemplateDataUtils.getInstance().clearAllData();
        } catch (Exception e) {
        }
        HkDraftInfo draftInfo = drafts.get(position);
        EditDialogBaseBean editDialogBaseBean = new EditDialogBaseBean(FragmentWorkDrafts.class.getSimpleName(), draftInfo);
        // When the activity is present, judgeCanEdit decides the path: enter_direct opens the
        // draft's make screen, and enter_has_block shows the edit dialog with the returned reward
        // ad config and a bean tagged with this class's simple name.
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null)
            WorksUtils.judgeCanEdit(Config.TARGET_DRAFT, draftInfo.temple_id, getToken(), getUid(), draftInfo.temple_level, new AdRewardListener() {
                @Override
                public void enter_direct() {
                    draftInfo.jumpToMake(getActivity());
                }

                @Override
                public void enter_has_block(RewardAdConfig rewardAdConfig) {
                    WorksUtils.showEditDialog((AppCompatActivity) getActivity(), rewardAdConfig, editDialogBaseBean, null);
                }
            });
    }

    /**
     * 长按菜单项
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the delete entry does anything; delete-all and cancel are empty, and returning true
        // reports the long press as handled.
        BottomDialog dialog = new BottomDialog(1);
        dialog.show(getFragmentManager(), BottomDialog.Tag);
        dialog.setDeleteListener(new BottomDialog.OnDeleteClickListener() {
            @Override
            public void onDeleteClick() {
                showWorksDeleteDialog(position, getString(R.string.need_delete_draft));
            }

            @Override
            public void onDeleteAllClick() {

            }

            @Override
            public void onCancelClick() {

            }
        });
        return true;
    }

    @Override
    public void onLoadMoreData() {

    }

    private void showWorksDeleteDialog(int position, String name) {
        // Confirmation dialog with the given message, a cancel button and a delete button, each of
        // which dismisses it when tapped.
        CustomDialogBean customDialogBean = new CustomDialogBean().withContent(name).withStyle(2).withCancelContent(getResources().getString(R.string.cancel)).withOneContent(getResources().getString(R.string.works_delete)).withOneDismiss(true).withCancelDismiss(true);
        DialogUtils.showCustomDialog(getActivity(), customDialogBean, new CustomDialogCallback() {
            @Override
            public void oneClick(String currentValue) {
                // The position comes from the long press, and the draft's local_id is read only
                // once the user confirms.
                deleteDraft(drafts.get(position).local_id);
            }
        });
    }

    private void deleteDraft(int draft_id) {
        // After the delete, onRefreshData runs loadDraft(1) so the list and the drafts indexes
        // match the database again.
        HkTemplateDataUtils.getInstance().deleteCurDraft(draft_id);
        onRefreshData();
    }


    @Override
    public void onRefreshData() {
        loadDraft(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WorkDraftEvnet(BaseEventBus event) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Load-more is disabled because onLoadMoreData is empty and one query returns every draft.
        refreshLayout.startRefresh();
        refreshLayout.setEnableLoadmore(false);
    }

    public static FragmentWorkDrafts newInstance() {
        Bundle args = new Bundle();
        FragmentWorkDrafts fragment = new FragmentWorkDrafts();
        fragment.setArguments(args);
        return fragment;
    }

}
