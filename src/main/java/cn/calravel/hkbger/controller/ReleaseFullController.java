/*
 * Full-screen controller for a released work that fills thumbnail, dates, price, duration and
 * action buttons from a WorksFallItemData. The constructors run the base constructor and then
 * initUI, which binds the fields, so initData can run only after construction. initHoritalUI calls
 * initData and then hides the action buttons. A render_type of 31 shows the edit button, type
 * badge and price; any other value shows the template level instead.
 */
package cn.calravel.hkbger.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.network.WorksFallItemData;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.GlideHelper;
import cn.calravel.hkbger.utils.ResUtil;
import cn.calravel.hkbger.view.IconWithView;
import cn.calravel.hkbger.view.TextBgButtonView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class ReleaseFullController extends BaseFullController {
    public TextView player_tv_templet_time,player_tv_bcoin_count,title;

    public TextView work_start_time, work_end_time;

    public IconWithView
            release_delete, release_download, release_edit, player_save_mask;
    public TextBgButtonView iv_temple_type;

    public ImageView mThumb, iv_back, player_img_bcoin;
    public ImageView iv_temple_level;  //  模版级别


    public ReleaseFullController(@NonNull Context context) {
        super(context);
        initUI();
    }

    private void initUI() {
        mThumb = findViewById(R.id.img_thumb);
        iv_temple_level = findViewById(R.id.iv_temple_level);
        iv_temple_type = findViewById(R.id.iv_temple_type);
        iv_temple_type.setTextStyle(true);
        // The type badge gets its preview background and text once here; initData only changes its
        // visibility.
        iv_temple_type.changeBg(R.drawable.digital_preview, ResUtil.getString(R.string.preview));
        release_delete = findViewById(R.id.release_delete);
        release_download = findViewById(R.id.release_download);
        release_edit = findViewById(R.id.release_edit);
        player_tv_templet_time = findViewById(R.id.player_tv_templet_time);
        player_tv_bcoin_count = findViewById(R.id.player_tv_bcoin_count);

        work_start_time = findViewById(R.id.work_start_time);
        work_end_time = findViewById(R.id.work_end_time);

        iv_back = findViewById(R.id.iv_back);

        player_save_mask = findViewById(R.id.player_save_mask);
        player_img_bcoin = findViewById(R.id.player_img_bcoin);
        title = findViewById(R.id.full_title);

    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.fullscreen_release_layout;
    }

    @Override
    public void initOtherView(View rootView) {

    }

    public void initData(WorksFallItemData item) {
        if (item.render_type == 31) {
            iv_temple_level.setVisibility(View.GONE);
        } else {
            iv_temple_level.setVisibility(View.VISIBLE);
            GlideHelper.loadTempleLevel(getContext(), iv_temple_level, item.templet_level);
        }
        // Placeholder and error image follow the template shape: templet_type 1 uses the
        // horizontal one, 3 the square one, and any other value the vertical one. The cover is
        // loaded into the inherited thumb view.
        int placeHolderId;
        switch (item.templet_type) {
            case 1:
                placeHolderId = R.mipmap.template_placeholder_horizontal;
                break;
            case 3:
                placeHolderId = R.mipmap.template_placeholder_square;
                break;
            default:
                placeHolderId = R.mipmap.template_placeholder_vertical;
                break;
        }
        ((RequestBuilder) ((RequestBuilder) Glide.with(getContext()).load(DownloadUtil.getNetAddress(item.cover_path)).placeholder(placeHolderId)).error(placeHolderId)).into(thumb);

        //        投稿时间
        work_start_time.setText(getContext().getString(R.string.create_time) + item.update_time.split(" ")[0]);
//        失效时间

        work_end_time.setText(getContext().getString(R.string.expire_time) + item.expire_time.split(" ")[0]);
        // A price of 0 shows the localized free text; any other value is shown as a plain number.
        int model_price = item.price;
        if (model_price == 0) {
            player_tv_bcoin_count.setText(getContext().getResources().getString(R.string.free));
        } else
            player_tv_bcoin_count.setText(String.valueOf(model_price));

        // Duration assumes 25 frames per second: frame 1500 gives 1500 / 25 * 1000 = 60000 ms.
        float position = (item.frame / 25f) * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // The millisecond count is formatted as an offset from the epoch, so UTC keeps the local
        // zone from shifting it. The mm:ss pattern shows only the minutes within the hour: 60000
        // ms prints 01:00 and 3600000 ms prints 00:00.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = sdf.format(position);
        player_tv_templet_time.setText(time);
        setToHorizontalUI(item);
        // Works other than render_type 31 hide the edit button and price. The badge becomes
        // INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (item.render_type != 31) {
            release_edit.setVisibility(View.GONE);
            iv_temple_type.setVisibility(View.INVISIBLE);
            player_tv_bcoin_count.setVisibility(View.GONE);
            player_img_bcoin.setVisibility(View.GONE);
        } else {
            release_edit.setImg(R.mipmap.fullscreen_edit_pen_with_text);
            release_edit.setVisibility(View.VISIBLE);
            iv_temple_type.setVisibility(View.VISIBLE);
            player_tv_bcoin_count.setVisibility(View.VISIBLE);
            player_img_bcoin.setVisibility(View.VISIBLE);
        }
        neeedProcess = true;
    }

    /**
     * 初始化横屏UI
     */
    public void initHoritalUI(WorksFallItemData item) {
        initData(item);
        // Runs after initData, so the edit button is hidden here even when render_type 31 had just
        // made it visible.
        setViewState(View.GONE, player_save_mask, release_delete, release_download, release_edit, to_full, tv_fullscreen);
    }


    public ReleaseFullController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public ReleaseFullController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

}
