/*
 * A MainBaseFragment variant that hides the slide view during view setup and reports itself as not
 * official. Of all bus events it handles only code 121, which it passes to eventHorizonTypeClick
 * on the main thread.
 */
package cn.calravel.hkbger.ui.main_activity.main.child;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.calravel.hkbger.eventbus.BaseEventBus;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class MainFindFragment extends MainBaseFragment {
@Override
public void initOtherData() {

}

@Override
public void initOtherView() {
    hideSlide();
}

public static Fragment newInstance() {
    Bundle args = new Bundle();
    Fragment fragment = new MainFindFragment();
    fragment.setArguments(args);
    return fragment;
}

@Override
@Subscribe(threadMode = ThreadMode.MAIN)
public void eventBus(BaseEventBus eventBus) {
    switch (eventBus.getCode()) {
        case 121:
            eventHorizonTypeClick(eventBus);
            break;
    }
}

@Override
public boolean isOffical() {
    return false;
}


}
