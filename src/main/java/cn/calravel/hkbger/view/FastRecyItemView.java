/*
 * A plain View subclass that adds nothing and offers only the code-only constructor.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.view.View;

public class FastRecyItemView extends View {
    public FastRecyItemView (Context context) {
        super(context);
    }
}
