/*
 * Opens one of two fragment flows based on the intent. If "STYLE" is true, a PushSimilarFragment
 * for the "ID" extra is loaded with this activity as its jump listener, and jumpToFull then pushes
 * a PushPlayOutFragment at the chosen position over it. Otherwise the serializable "DATA" item
 * becomes a one-item list played from index 0. Fragments slide horizontally between each other.
 */
package cn.calravel.hkbger.ui.fullscreenactivity.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.ui.BaseActivity;
import cn.calravel.hkbger.ui.fullscreenactivity.playsame.PushPlayOutFragment;
import cn.calravel.hkbger.ui.fullscreenactivity.playsame.PushSimilarFragment;
import cn.calravel.hkbger.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class PushTikFullActivity extends BaseActivity implements PushSimilarFragment.JumpListener {
    public PushSimilarFragment pushSimilarFragment;
    public PushPlayOutFragment pushPlayOutFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        SystemUtil.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        setContentView(R.layout.activity_search);
        Intent intent = getIntent();
        // Both extras default to false and 0 when absent, so a bare intent takes the single-item
        // branch.
        boolean isJump = intent.getBooleanExtra("STYLE", false);
        int id = intent.getIntExtra("ID", 0);
        if (isJump) {
            pushSimilarFragment = PushSimilarFragment.newInstance(id);
            pushSimilarFragment.setListener(this);
            loadRootFragment(R.id.container, pushSimilarFragment);
        } else {
            BaseFallTempletItem item = (BaseFallTempletItem) intent.getSerializableExtra("DATA");
            // Without an item there is nothing to play, so the activity closes, and the return
            // stops it from loading a fragment.
            if (item == null) {
                finish();
                return;
            }
            List<BaseFallTempletItem> list = new ArrayList<>();
            list.add(item);
            loadRootFragment(R.id.container, PushPlayOutFragment.newInstance(0, list));
        }


    }


    @Override
    public void jumpToFull(int posisition, List data) {
        // Kept in a field so the activity holds a reference to the fragment it pushed.
        pushPlayOutFragment = PushPlayOutFragment.newInstance(posisition, data);
        start(pushPlayOutFragment);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }


    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }
}
