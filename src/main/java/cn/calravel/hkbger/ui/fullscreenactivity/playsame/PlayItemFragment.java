/*
 * Hosts a ViewPager2 whose PlayAndInfoAdapter is built from the item, position and from value
 * stored in the arguments. User swiping is disabled, so the page changes only in code. EventBus
 * code 1060 switches between pages 0 and 1 while this fragment is resumed, code 1076 rebuilds the
 * adapter, and back press returns from page 1 to page 0. curPage_isVisble follows onResume and
 * onPause so that hidden instances ignore 1060.
 */
package cn.calravel.hkbger.ui.fullscreenactivity.playsame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.network.PublicItemData;
import cn.calravel.hkbger.ui.BaseFragment;
import cn.calravel.hkbger.utils.BgerLogHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class PlayItemFragment extends BaseFragment {

    public BaseFallTempletItem item;
    public PlayAndInfoAdapter andInfoAdapter;
    public ViewPager2 vpPlayAndInfo;
    public View inflate;
    /**
     * True only between onResume and onPause; it gates both the 1060 handler and back-press
     * handling.
     */
    public boolean curPage_isVisble = false;
    public static final String TAG = "PlayItemFragment";

    
    //初始化数据
    private void initData() {
        // Returns when the pager has not been found yet, for example if code 1076 arrives before
        // onActivityCreated.
        if (vpPlayAndInfo == null) {
            return;
        }
        int position = getArguments().getInt("PlayItemFragment" + "position");
        int from = getArguments().getInt("PlayItemFragment" + "from");
        // From values 1, 2 and 6 expect a PublicItemData payload, and the cast throws
        // ClassCastException for any other type; all other values read a plain
        // BaseFallTempletItem.
        if (from == 1 || from == 2 || from == 6) {
            PublicItemData fallTempletItem = (PublicItemData) getArguments().getSerializable("PlayItemFragment");
            item = fallTempletItem;
        } else {
            item = (BaseFallTempletItem) getArguments().getSerializable("PlayItemFragment");
        }
        // A new adapter is built on every call, so a 1076 event replaces all pages rather than
        // refreshing them.
        andInfoAdapter = new PlayAndInfoAdapter(this, item, position,from);
        vpPlayAndInfo.setAdapter(andInfoAdapter);
        BgerLogHelper.dq("PlayItemFragmentposition: " + position + " : " + item.video_path);
    }

    public static <T extends BaseFallTempletItem> PlayItemFragment newInstance(
            T item, int position, int from) {
        Bundle bundle = new Bundle();
        // These keys must match the literals read in initData, for example "PlayItemFragment" +
        // "position".
        bundle.putSerializable("PlayItemFragment", item);
        bundle.putInt("PlayItemFragment" + "position", position);
        bundle.putInt("PlayItemFragment" + "from", from);

        PlayItemFragment fragment = new PlayItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // inflate is set in onCreateView, which runs before onActivityCreated, so the lookup finds
        // the pager.
        vpPlayAndInfo = inflate.findViewById(R.id.vp_play);
        initData();

        vpPlayAndInfo.setUserInputEnabled(false);


    }

    @Override
    public boolean onBackPressedSupport() {

        // Returning true consumes the back press, so a page that is not resumed never passes it on
        // to the base class.
        if (!curPage_isVisble) {
            return true;
        }
        if (vpPlayAndInfo.getCurrentItem() == 1) {
            vpPlayAndInfo.setCurrentItem(0);
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.play_item_fragment, container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playItemEvnet(BaseEventBus message) {
        switch (message.getCode()) {
            case 1076 :
                //重新初始化数据
                initData();
                break;
            case 1060:
                if(!curPage_isVisble) return;
                // The payload is unboxed as an int: 1 shows page 1, 0 shows page 0, and any other
                // value is ignored.
                int state = (int) message.getObject();
                if(state == 1){
                    vpPlayAndInfo.setCurrentItem(1);
                }else if(state == 0){
                    vpPlayAndInfo.setCurrentItem(0);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BgerLogHelper.dq("当前的Fragment 是 PlayItemFragment");
        curPage_isVisble = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        BgerLogHelper.dq("PlayItemFragment pause");
        curPage_isVisble = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
