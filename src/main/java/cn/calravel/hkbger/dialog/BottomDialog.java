/*
 * A full-screen DialogFragment whose bottom sheet is chosen by type: 1 and 2 use delete layouts,
 * and every other value uses the save layout. Save taps go to OnSaveClickListener, delete taps to
 * OnDeleteClickListener, and cancel taps to both. Every tap ends in a dismiss, and with no network
 * the dialog only toasts and closes. onActivityCreated sets the content view itself, and a host
 * activity named MakeTempletActivity has its translucent navigation flag cleared while the dialog
 * lives.
 */
package cn.calravel.hkbger.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.utils.AnimationHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DensityUtil;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.SystemUtil;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;

@RequiresApi(api = Build.VERSION_CODES.O)
public class BottomDialog extends DialogFragment implements View.OnClickListener, View.OnLayoutChangeListener {
    public static String Tag = "BottomDialog";

    public OnSaveClickListener listener;

    public OnDeleteClickListener deleteClickListener;

    public void setListener(OnSaveClickListener listener) {
        this.listener = listener;
    }

    public RelativeLayout bottomView;

    /**
     * Selects both the layout in onCreateView and the button wiring in initView.
     */
    public int type;

    public String from;

    public BottomDialog(int type) {
        this.type = type;
    }

    public BottomDialog(int type, String from) {
        this.type = type; this.from = from;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is matched by simple class name, ignoring case; onDestroy repeats the same test
        // to put the flag back.
        if(StringUtils.equalsIgnoreCase("MakeTempletActivity", getActivity().getClass().getSimpleName())){
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        switch (type){
            case 0:
                // Type 0 also makes the host activity's status bar transparent with light styling.
                SystemUtil.setStatusBarColor(getActivity().getWindow(), Color.TRANSPARENT);
                SystemUtil.setStatusBarLight(getActivity().getWindow());
                getDialogView(inflater, container, R.layout.make_save_dialog);
                break;
            case 1:
                getDialogView(inflater, container, R.layout.delete_dialog);
                break;
            case 2:
                getDialogView(inflater, container, R.layout.delete_dialog_all);
                break;
            default:
                getDialogView(inflater, container, R.layout.make_save_dialog);
                break;

        }

        initView(bottomView);

        return bottomView;
    }

    private void getDialogView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, int id){
        // The cast needs each layout's root to be a RelativeLayout; any other root throws
        // ClassCastException.
        bottomView = (RelativeLayout) inflater.inflate(id, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
    }

    private void initView(@NonNull View view){
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.view_cancel).setOnClickListener(this);
        switch (type) {
            case 0:
                View paddingView = view.findViewById(R.id.paddingView);
                // The notch flag only picks the strip's colour; its height is always 5 dp.
                if (Config.THIS_DEVICE_HAS_NOTCH) {
                    paddingView.setBackgroundColor(getResources().getColor(R.color.dark_grey_bg));
                } else {
                    paddingView.setBackgroundColor(Color.TRANSPARENT);
                }
                paddingView.getLayoutParams().height = DensityUtil.dip2px(getContext(), 5);

                view.findViewById(R.id.save_as_draft).setOnClickListener(this);
                view.findViewById(R.id.save_as_preview).setOnClickListener(this);
                view.findViewById(R.id.save_as_complete).setOnClickListener(this);

                // A positive project id relabels the draft button with the bottom_temporary_change
                // string.
                if(HkTemplateDataUtils.getInstance().getProject_id() > 0){
                    TextView tv_save_draft = (TextView) view.findViewById(R.id.tv_save_draft);
                    tv_save_draft.setText(R.string.bottom_temporary_change);
                }
                break;
            case 1:
                view.findViewById(R.id.ll_delete_work).setOnClickListener(this);
                break;

            case 2:
                view.findViewById(R.id.ll_delete_work).setOnClickListener(this);
                view.findViewById(R.id.ll_delete_all_work).setOnClickListener(this);
                break;
            case 3:
                // Type 3 swaps in the back_edit icon and a "Revert" cancel label.
                ImageView img_right = (ImageView) view.findViewById(R.id.img_right);
                TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                view.findViewById(R.id.ll_delete_work).setOnClickListener(this);
                view.findViewById(R.id.ll_delete_all_work).setOnClickListener(this);
                img_right.setImageResource(R.mipmap.back_edit);
                tv_cancel.setText("Revert");
                break;
            default:
                view.findViewById(R.id.save_as_draft).setOnClickListener(this);
                view.findViewById(R.id.save_as_preview).setOnClickListener(this);
                view.findViewById(R.id.save_as_complete).setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initAnimation();
    }


    private void initAnimation() {
        if (getView() == null) {
            return;
        }
        AnimationHelper.transform(getView().findViewById(R.id.dialog_total_layout), 0, 1, 300, 1, 0, 200);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(StringUtils.equalsIgnoreCase("MakeTempletActivity",getActivity().getClass().getSimpleName())){
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        bottomView.removeOnLayoutChangeListener(this);

        // References are dropped so the destroyed fragment no longer holds the callers' listeners.
        listener = null;
        deleteClickListener = null;
        bottomView = null;
    }

    /**
     * When NetworkUtils.isConnected() is false, no listener is called. The busy toast shows and the dialog closes
     * whatever was tapped.
     */
    @Override
    public void onClick(View v) {
        if(!NetworkUtils.isConnected()){
            BgerToastHelper.longShow(getContext().getString(R.string.server_busy));
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.save_as_draft:
                if (listener != null) {
                    listener.onSaveDraftClick();
                }
                break;
            case R.id.save_as_preview:
                if (listener != null) {
                    listener.onSavePreviewClick();
                }
                break;
            case R.id.save_as_complete:
                if (listener != null) {
                    listener.onSaveCompleteClick();
                }
                break;
            case R.id.view_cancel:
                dismiss();
                // falls through to the cancel handling
            case R.id.cancel:
                // Both listeners get onCancelClick when both are set.
                if (listener != null) {
                    listener.onCancelClick();
                }

                if(deleteClickListener != null){
                    deleteClickListener.onCancelClick();
                }
        break;
            case R.id.ll_delete_work:
                if (deleteClickListener != null) {
                    deleteClickListener.onDeleteClick();
                }
                break;
            case R.id.ll_delete_all_work:
                // Delete-all is forwarded only for type 2; for type 3 the tap just dismisses.
                if(type == 2) {
                    if (deleteClickListener != null) {
                        deleteClickListener.onDeleteAllClick();
                    }
                }
                break;
        }
        // Runs after every case, so view_cancel dismisses twice and taps with no listener still
        // close the dialog.
        dismiss();
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        BgerLogHelper.zhang("class OutPutBottomDialog, method onLayoutChange, line 139, ");
    }

    /**
     * Callbacks for the delete layouts; onCancelClick is also sent on cancel in every layout.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick();

        void onDeleteAllClick();

        void onCancelClick();
    }

    /**
     * Callbacks for the save layout; each button calls at most one method, and only when the
     * network is connected.
     */
    public interface OnSaveClickListener {
        void onSaveDraftClick();

        void onSavePreviewClick();

        void onSaveCompleteClick();

        void onCancelClick();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public void setDeleteListener(OnDeleteClickListener listener) {
        this.deleteClickListener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Let the base class skip its own dialog setup, then attach the content view and owner here
        if (getShowsDialog()) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
        // Restored after the base call, so later show and dismiss still treat this fragment as a
        // dialog.
        setShowsDialog(true);

        // The view built in onCreateView becomes the dialog content. A view that already has a
        // parent cannot be set as content, so it is rejected (fragment 1.3+ has already put it in this dialog).
        View contentView = getView();
        if (contentView != null) {
            if (contentView.getParent() != null && contentView.getRootView() != getDialog().getWindow().getDecorView()) {
                throw new IllegalStateException(
                        "DialogFragment can not be attached to a container view");
            }
            getDialog().setContentView(contentView);
        }
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // The owner is set only when the fragment is attached to an activity.
            getDialog().setOwnerActivity(activity);
        }
    }
}
