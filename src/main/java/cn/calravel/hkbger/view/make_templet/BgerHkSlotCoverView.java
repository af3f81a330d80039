/*
 * Shows one slot's cover image and slot number, and highlights it to match playback and selection
 * broadcast on EventBus. The view registers in its constructor. Code 294 highlights the slot whose
 * id matches the playing slot and resets the rest, code 324 resets, code 8 colours the number
 * badge of the selected slot, and code 49 unregisters. Tapping the cover, guarded against double
 * taps, posts code 8 with this slot's info, so every cover view updates its badge through the same
 * handler. setTemple_type must be called before setInfo, because initData reads temple_type to
 * pick the placeholder image.
 */
package cn.calravel.hkbger.view.make_templet;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.make.server_data.HkSlotInfo;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.MakeTempletPlayEvent;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.view.NoDoubleClickListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 槽的封面
 */

@RequiresApi(api = Build.VERSION_CODES.O)
public class BgerHkSlotCoverView extends RelativeLayout implements NoDoubleClickListener.OnDoubleClick {
    public ImageView iv_cover;
    public TextView tv_slot_id;
    public View tv_bg;
    public NoDoubleClickListener doubleClickListener = new NoDoubleClickListener(this);

    public BgerHkSlotCoverView(Context context) {
        super(context);
        // Registering before inflation is harmless, since both happen on the main thread and
        // events arrive there too.
        EventBus.getDefault().register(this);
        LayoutInflater.from(context).inflate(R.layout.bger_slot_cover_view, this);
        initView();
        initEvent();
    }

    private void initEvent() {
        //点击封面
        iv_cover.setOnClickListener(doubleClickListener);
    }

    public HkSlotInfo info;

    private void initView() {
        iv_cover = findViewById(R.id.iv_make_slot_cover);
        tv_slot_id = findViewById(R.id.tv_cover_slot_id);
        tv_bg = findViewById(R.id.tv_bg);
        findViewById(R.id.tv_music_bg).setVisibility(View.GONE);

        cover_layout = findViewById(R.id.make_slot_cover_layout);
        // The cover gets a fixed size of Config.WIDTH16_3 by Config.HEIGHT9_3 instead of one from
        // the layout file.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(Config.WIDTH16_3, Config.HEIGHT9_3);
        cover_layout.setLayoutParams(layoutParams);
    }

    public RelativeLayout cover_layout;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BgerSlotCoverViewEvent(BaseEventBus event) {
        switch (event.getCode()) {
            case 294:
                if (event.getObject() instanceof MakeTempletPlayEvent) {
                    MakeTempletPlayEvent makeTempletPlayEvent = ((MakeTempletPlayEvent) event.getObject());
                    // Playback events that arrive before setInfo are ignored; code 8 skips the
                    // same case through its null check.
                    if (info == null) {
                        return;
                    }
                    if (makeTempletPlayEvent.slotId == info.slot_id) {
                        setBg();
                    } else {
                        resetBg();
                    }
                }
                break;
            case 324:
                resetBg();
                break;
            case 49:
                EventBus.getDefault().unregister(this);
                break;
            case 8://槽预览，被点击
                if (event.getObject() instanceof HkSlotInfo) {
                    HkSlotInfo select_info = (HkSlotInfo) event.getObject();
                    if (select_info != null && info != null) {
                        if (select_info.slot_id == info.slot_id) {
                            tv_bg.setBackgroundResource(R.drawable.make_count_yellow);
                        } else {
                            tv_bg.setBackgroundResource(R.drawable.make_count_grey);
                        }
                    }
                }

                break;
        }
    }

    private void resetBg() {
        cover_layout.setForeground(getResources().getDrawable(R.drawable.bger_slot_no_text_bg_shape));
        // Only the reset path sets padding, to zero; setBg leaves padding as it is.
        cover_layout.setPadding(0, 0, 0, 0);
        tv_bg.setBackgroundResource(R.drawable.make_count_grey);
    }

    private void setBg() {
        cover_layout.setForeground(getResources().getDrawable(R.drawable.bger_slot_empty_bg_shape));
        tv_bg.setBackgroundResource(R.drawable.make_count_yellow);
    }

    public void setInfo(HkSlotInfo slotInfo) {
        info = slotInfo;
        initData();
        //第一次加载的时候
        if (Config.curTempPlaySlotID == slotInfo.slot_id) {
            setBg();
        }
    }

    public void setTemple_type(int temple_type) {
        this.temple_type = temple_type;
    }

    public int temple_type;

    private void initData() {
        tv_slot_id.setText(String.valueOf(info.slot_id));
        String PATH_PLAY_IMG = DownloadUtil.getNetAddress(info.cover_path);
        int placeholderId = R.mipmap.template_placeholder_horizontal;
        // Type 2 uses the vertical placeholder, type 3 the square one, and any other value keeps
        // the horizontal one.
        switch (temple_type) {
            case 2:
                placeholderId = R.mipmap.template_placeholder_vertical;
                break;
            case 3:
                placeholderId = R.mipmap.template_placeholder_square;
                break;
        }

        RequestOptions feature = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        // When the download fails, the error path loads the placeholder as its own Glide request
        // into the same ImageView.
        com.bumptech.glide.Glide.with(getContext()).load(PATH_PLAY_IMG).apply(feature)
                .placeholder(placeholderId) // 占位图
                .error(com.bumptech.glide.Glide.with(getContext()).load(placeholderId)).into(iv_cover);
    }

    @Override
    public void onDoubleClick(View v) {
        if (v.getId() == R.id.iv_make_slot_cover) {
            EventBus.getDefault().post(new BaseEventBus(8, info));
        }
    }
}
