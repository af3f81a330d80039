// Stand-in for YcShareElement's TextViewStateSaver (com.hw.ycshareelement.transition), not served.
package com.hw.ycshareelement.transition;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/** Notes a shared TextView's text size and colour. */
public class TextViewStateSaver extends ViewStateSaver {

    @Override
    protected void captureViewInfo(View view, Bundle viewInfo) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            viewInfo.putFloat("text_size", textView.getTextSize());
            viewInfo.putInt("text_color", textView.getCurrentTextColor());
        }
    }
}
