// Stand-in for the dialog library's WaitDialog (Kongzue DialogV3, com.kongzue.dialog.v3), shortened name used by the app; not served.
package g.l.a.c;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** A spinner with a message, shown until it is closed or its tip time runs out. */
public class c extends b {

    public static c b(AppCompatActivity activity, String message) {
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xf2ffffff);
        background.setCornerRadius(12 * density);
        box.setBackground(background);
        box.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, padding / 2, 0, 0);
        applyContentText(text);
        box.addView(text);
        c dialog = new c();
        dialog.showDialog(activity, box);
        return dialog;
    }
}
