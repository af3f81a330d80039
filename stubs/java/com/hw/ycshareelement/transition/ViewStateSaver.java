// Stand-in for YcShareElement's ViewStateSaver (com.hw.ycshareelement.transition), not served.
package com.hw.ycshareelement.transition;

import android.os.Bundle;
import android.view.View;

/** Notes what of a shared view's look a transition should carry over. */
public abstract class ViewStateSaver {

    protected abstract void captureViewInfo(View view, Bundle viewInfo);
}
