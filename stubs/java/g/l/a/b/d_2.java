// Stand-in for the dialog library's TextInfo (Kongzue DialogV3, com.kongzue.dialog.util), shortened name used by the app; not served.
package g.l.a.b;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/** How a dialog text looks; unset parts keep the view's own. */
public class d_2 {
    private int fontSize = -1;
    private int gravity = -1;
    private Integer fontColor;
    private boolean bold;

    public d_2 a(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public d_2 a(boolean bold) {
        this.bold = bold;
        return this;
    }

    /** Font size in sp. */
    public d_2 b(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public d_2 c(int gravity) {
        this.gravity = gravity;
        return this;
    }

    void applyTo(TextView textView) {
        if (fontSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
        if (gravity != -1) {
            textView.setGravity(gravity);
        }
        if (fontColor != null) {
            textView.setTextColor(fontColor);
        }
        textView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
