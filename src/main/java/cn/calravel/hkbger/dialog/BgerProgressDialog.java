/*
 * A progress dialog that shows a GradientProgressView and an optional warning line, with
 * cancelability fixed at construction. Views are looked up only in onCreate, so setText and
 * setTv_waring must be called after the dialog has been created, or pb_load and tv_waring are
 * still null. Tapping the root layout asks the ProgressBackListener to cancel and exit, but only
 * while no warning is marked visible.
 */
package cn.calravel.hkbger.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.view.GradientProgressView;

public class BgerProgressDialog extends ProgressDialog {
    public String string;
    public GradientProgressView pb_load;
    /**
     * Shows the warning at creation and also turns off the tap-to-cancel callback; setTv_waring
     * sets it later.
     */
    public boolean isVisible;
    /**
     * Applied to both back-key and outside-touch cancelling in init; only the four-argument
     * constructor sets it to true.
     */
    public boolean isCancelable = false;
    public ProgressBackListener mProgressBackListener;
    public TextView tv_waring;

    public interface ProgressBackListener {
        void cancelDownloadAndExit();
    }

    public BgerProgressDialog(Context context, int theme) {
        super(context, theme);
    }
    public BgerProgressDialog(Context context, String string, int theme) {
        super(context, theme);
        this.string = string;
    }
    public BgerProgressDialog(boolean isVisible,Context context, int theme) {
        super(context, theme);
        this.isVisible = isVisible;
    }
    public BgerProgressDialog(Context context, String string, int theme, boolean isCancelable) {
        super(context, theme);
        this.string = string;
        this.isCancelable = isCancelable;
    }
    private void init() {
        setContentView(R.layout.dialog_bger_progress);
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
        LinearLayout rl = findViewById(R.id.rl);
        pb_load = findViewById(R.id.pb_load);
        tv_waring = findViewById(R.id.tv_waring);
        if(isVisible) {
            tv_waring.setVisibility(View.VISIBLE);
        }
        // The check reads isVisible at tap time, so a warning shown later through setTv_waring
        // also disables the callback.
        rl.setOnClickListener(v -> {
            if(!isVisible) {
                if(mProgressBackListener != null){
                    mProgressBackListener.cancelDownloadAndExit();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setProgressBackListener(ProgressBackListener progressBackListener) {
        this.mProgressBackListener = progressBackListener;
    }

    /**
     * Despite the name, this sets the progress value rather than any text.
     */
    public void setText(int progress){
        pb_load.setProgress(progress);
    }

    public void setTv_waring(String string) {
        this.isVisible = true;
        tv_waring.setVisibility(View.VISIBLE);
        tv_waring.setText(string);
    }

    /**
     * The flag here is only a parameter: it shows the warning but leaves the field unchanged, so
     * taps still reach the listener.
     */
    public void setText(int progress, boolean isVisible){
        setText(progress);
        if(isVisible) {
            tv_waring.setVisibility(View.VISIBLE);
        }
    }
}
