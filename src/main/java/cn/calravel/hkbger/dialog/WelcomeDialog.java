/*
 * Shows a full-screen promotion dialog on a black background with a purchase area and a close
 * icon, and reports taps to a WelComDialogListener. onStart sizes the window to the display. On
 * devices where NavigationHelper reports a navigation bar, onCreateView adds a layout-change
 * listener and onDestroy removes it. That listener recalculates the dialog height through UiUtils
 * whenever the view lays out again. show adds the fragment with a commit that tolerates state
 * loss.
 */
package cn.calravel.hkbger.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.utils.NavigationHelper;
import cn.calravel.hkbger.utils.NoQuickClick;
import cn.calravel.hkbger.utils.UiUtils;

public class WelcomeDialog extends DialogFragment implements View.OnLayoutChangeListener, View.OnClickListener{
    /**
     * Kept so that onDestroy can remove the layout listener from the same view it was added to.
     */
    public View view;
    public LinearLayout btn_layout;
    public WelComDialogListener mWelComDialogListener;
    public ImageView close;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
       view=inflater.inflate(R.layout.welcom_dialog,container,false);
      btn_layout=(LinearLayout)view.findViewById(R.id.btn_layout);
      close=(ImageView) view.findViewById(R.id.close);
      close.setOnClickListener(this);
      btn_layout.setOnClickListener(this);
       if (NavigationHelper.checkDeviceHasNavigationBar(getActivity().getApplicationContext())){
           view.addOnLayoutChangeListener(this);
       }
       return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the navigation-bar check from onCreateView, so removal happens under the same
        // condition as registration.
        if (NavigationHelper.checkDeviceHasNavigationBar(getActivity().getApplicationContext())){
            view.removeOnLayoutChangeListener(this);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.add(this, tag);
        // commitAllowingStateLoss avoids the IllegalStateException a normal commit throws after
        // the host has saved its state. The cost is that the added dialog may be lost if that
        // saved state is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_layout:{
                if (mWelComDialogListener!=null){
                    mWelComDialogListener.dialogPurchase();
                }
                // The purchase tap always dismisses, whether or not a listener is set.
                dismiss();
            }
                break;
            // Close only notifies dialogBack. The dialog stays open until something else dismisses
            // it.
            case R.id.close:{
                if (mWelComDialogListener!=null){
                    mWelComDialogListener.dialogBack();
                }
            }
                break;
            default:break;
        }
    }

    public interface WelComDialogListener {
        void dialogPurchase();
        void dialogBack();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width and height both come from the default display metrics, so the window covers the
        // full reported display size.
        getDialog().getWindow().setLayout(dm.widthPixels,dm.heightPixels);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The height is recalculated only when NoQuickClick.isTooPaly() returns true. The
        // recalculation passes along whether the navigation bar is currently showing.
        if (NoQuickClick.isTooPaly()){
            boolean isShow=NavigationHelper.checkNavigationBarShow(getActivity().getApplicationContext(),getDialog().getWindow());
            DisplayMetrics metrics = new DisplayMetrics();
            Window window = getDialog().getWindow();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            UiUtils.setDialogHeight(getContext(),isShow,metrics,window);
        }
    }
    public void setWelComDialogListener(WelComDialogListener mWelComDialogListener){this.mWelComDialogListener=mWelComDialogListener;}
}
