// Stand-in for the dialog library's CustomDialog (Kongzue DialogV3, com.kongzue.dialog.v3), shortened name used by the app; not served.
package g.l.a.c;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** A dialog showing the caller's own view, bound by the caller just before it shows. */
public class a extends g.l.a.b.a {
    private final AppCompatActivity activity;
    private final View customView;
    private final OnBindView onBindView;

    public interface OnBindView {
        void onBind(a dialog, View v);
    }

    private a(AppCompatActivity activity, View customView, OnBindView onBindView) {
        this.activity = activity;
        this.customView = customView;
        this.onBindView = onBindView;
    }

    /** Builds the dialog from a layout; h() shows it. */
    public static a a(AppCompatActivity activity, int layoutResId, OnBindView onBindView) {
        return new a(activity, LayoutInflater.from(activity).inflate(layoutResId, null), onBindView);
    }

    /** Shows the dialog with this view. */
    public static a a(AppCompatActivity activity, View customView, OnBindView onBindView) {
        a dialog = new a(activity, customView, onBindView);
        dialog.h();
        return dialog;
    }

    /** Shows the dialog with this layout. */
    public static a b(AppCompatActivity activity, int layoutResId, OnBindView onBindView) {
        a dialog = a(activity, layoutResId, onBindView);
        dialog.h();
        return dialog;
    }

    public a a(boolean cancelable) {
        setCancelableState(cancelable);
        return this;
    }

    public void h() {
        if (onBindView != null) {
            onBindView.onBind(this, customView);
        }
        showDialog(activity, customView);
    }

    public void a() {
        dismissDialog();
    }
}
