/*
 * Shows the cover tile of a music slot, with the slot's cover image loaded through Glide, and
 * highlights the tile when its slot is the active one. The view registers on EventBus as soon as
 * it is built and receives sticky BaseEventBus events on the main thread. Events that carry a slot
 * id are compared with info.slot_id to choose between setBg and resetBg. Some codes reset the tile
 * unconditionally, and code 339 unregisters it. Tapping the cover posts code 596 with this view's
 * info, which every registered cover, this one included, receives and uses to highlight only the
 * matching slot.
 */
package cn.calravel.hkbger.view.make_templet;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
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
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.view.NoDoubleClickListener;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

//音乐槽位的封面视图
@RequiresApi(api = Build.VERSION_CODES.O)
public class BgerMusicSlotCoverView extends RelativeLayout implements NoDoubleClickListener.OnDoubleClick {
    public HkSlotInfo info;
    public ImageView iv_cover;
    public TextView tv_cover_slot_id;
    /**
     * Taps on iv_cover reach onDoubleClick through NoDoubleClickListener, with this view as the
     * handler.
     */
    public NoDoubleClickListener doubleClickListener = new NoDoubleClickListener(this);//编辑作品点击操作
    public RelativeLayout cover_layout;
    public TextView tv_slot_id;
    public View tv_music_bg;

    public BgerMusicSlotCoverView(Context context) {
        super(context);
        initBgerSlotCoverView(context);
    }

    public BgerMusicSlotCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBgerSlotCoverView(context);
    }

    public BgerMusicSlotCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBgerSlotCoverView(context);
    }

    private void initBgerSlotCoverView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bger_slot_cover_view, this);
        initView();
        initEvent();
        // Registering here, before setInfo, means a pending sticky BaseEventBus can be delivered
        // while info is still null.
        EventBus.getDefault().register(this);
    }

    private void initEvent() {
        iv_cover.setOnClickListener(doubleClickListener);
    }

    private void initView() {
        iv_cover = findViewById(R.id.iv_make_slot_cover);
        tv_cover_slot_id = findViewById(R.id.tv_cover_slot_id);
        tv_slot_id = findViewById(R.id.tv_slot_id);
        tv_music_bg = findViewById(R.id.tv_music_bg);
        findViewById(R.id.tv_bg).setVisibility(GONE);
        findViewById(R.id.iv_text).setVisibility(VISIBLE);
        cover_layout = findViewById(R.id.make_slot_cover_layout);
        //直接规定了这里的比例为1.5
        int left = (int) (Config.WIDTH16_3 / 1.5);
        int top = (int) (Config.HEIGHT9_3 / 1.5);
        // The new LayoutParams replaces whatever the inflated layout set, including any
        // positioning rules, with just this size.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(left, top);//强制设定大小
        cover_layout.setLayoutParams(layoutParams);
    }

    private void initData() {
        tv_cover_slot_id.setText(String.valueOf(info.slot_id));
        String coverPath = DownloadUtil.getNetAddress(info.cover_path);
        // An empty address skips loading and leaves iv_cover as it was; a failed load falls back
        // to the horizontal placeholder, and DiskCacheStrategy.ALL caches both the source and the
        // decoded result.
        if (!StringUtils.isTrimEmpty(coverPath)) {
            RequestOptions req = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            com.bumptech.glide.Glide.with(getContext()).load(coverPath)
                    .apply(req)
                    .error(com.bumptech.glide.Glide.with(getContext()).load(R.mipmap.template_placeholder_horizontal))
                    .into(iv_cover);
        }
    }

    public void setInfo(HkSlotInfo info) {
        this.info = info;
        initData();
        // tv_cover_slot_id, filled in initData, is hidden in favour of tv_slot_id, whose text
        // comes from setBottomPos.
        tv_slot_id.setVisibility(VISIBLE);
        tv_cover_slot_id.setVisibility(GONE);
    }

    @Override
    public void onDoubleClick(View view) {
        int id = view.getId();
        // Every registered cover, including this one, receives this event back in case 596 and
        // highlights itself only if the slot ids match.
        if (id == R.id.iv_make_slot_cover) {//点击封面
            EventBus.getDefault().post(new BaseEventBus(596, info));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void BgerSlotCoverViewEvent(BaseEventBus eventBean) {
        switch (eventBean.getCode()) {
            case 291:
            case 324:
                resetBg();
                break;
            case 294:
                if (eventBean.getObject() instanceof MakeTempletPlayEvent) {//音乐播放
                    MakeTempletPlayEvent event = (MakeTempletPlayEvent) eventBean.getObject();
                    // The null check covers the sticky event delivered at registration, before
                    // setInfo has run.
                    if (info == null || event == null) {
                        return;
                    }
                    BgerLogHelper.dq("音频封面收到消息" + event.slotId);
                    if (event.slotId == info.slot_id) {
                        setBg();
                    } else {
                        resetBg();
                    }
                }
                break;
            case 296:
                if (eventBean.getObject() instanceof Boolean) {
                    resetBg();
                }
                break;
            case 339:
                // After this, the view receives no more events, including the ones that toggle its
                // highlight.
                EventBus.getDefault().unregister(this);
                break;
            case 596://封面状态改变
                if (eventBean.getObject() instanceof HkSlotInfo) {
                    HkSlotInfo eventInfo = (HkSlotInfo) eventBean.getObject();
                    // info is read here directly, so this case relies on setInfo having run.
                    if (eventInfo.slot_id == info.slot_id) {//选择的是当前的槽
                        setBg();
                    } else {
                        resetBg();
                    }
                }
                break;
        }
    }

    private void resetBg() {
        cover_layout.setForeground(getResources().getDrawable(R.drawable.bger_slot_no_text_bg_shape));
        tv_music_bg.setBackgroundResource(R.drawable.make_count_grey);
    }

    private void setBg() {
        cover_layout.setForeground(getResources().getDrawable(R.drawable.bger_slot_text_select_bg_shape));
        tv_music_bg.setBackgroundResource(R.drawable.make_count_yellow);
    }

    public void setBottomPos(int bottomPos) {
        tv_slot_id.setVisibility(VISIBLE);
        // The visible slot label is the position passed in here, not info.slot_id.
        tv_slot_id.setText("" + bottomPos);
    }
}
