package cn.calravel.hkbger.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.bean.make.server_data.HkSlotInfo;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.GlideHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.view.make_templet.DrawPrePosView;

/**
 * Callers must confirm the device runs API level O or later before constructing this view.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class SelectHeadView extends RelativeLayout {

    public Context mContext;

    public TextView tv_duration, tv_notice;
    public BgerMakeSlotTextView tv_slot_id;
    public ImageView iv_cover;
    public RelativeLayout selMidFrameLayout;   //换背景中预留的位置

    /**
     * Overlay currently inside selMidFrameLayout; it stays null until initInfo gets a non-null
     * material, and each later call replaces it.
     */
    public DrawPrePosView prePosView = null;

    public SelectHeadView(Context context) {
        this(context, null);
    }

    public SelectHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; inflating with this view as root attaches the layout's
     * children, so initView can then find them by id.
     */
    public SelectHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.select_music_head, this);
        initView(context);
    }

    private void initView(Context mContext) {
        tv_slot_id = findViewById(R.id.select_slot_index);
        tv_notice = findViewById(R.id.select_notice);
        tv_duration = findViewById(R.id.select_slot_duration);
        iv_cover = findViewById(R.id.select_midframe_image);

        selMidFrameLayout = findViewById(R.id.select_midFrame_layout);
        // The new params replace any params from the layout XML, so only the fixed Config.WIDTH16
        // by Config.HEIGHT9 size applies and XML rules or margins are dropped.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Config.WIDTH16, Config.HEIGHT9);
        selMidFrameLayout.setLayoutParams(layoutParams);
        this.mContext = mContext;
    }


    @SuppressLint("SetTextI18n")
    public void initInfo(int replaceTemplateType, HkMaterialInfo materialInfo, HkSlotInfo slotInfo){
        // Type 3 only hides the frame; texts, cover and any overlay from an earlier call are left
        // as they were.
        if (replaceTemplateType == 3) {
            selMidFrameLayout.setVisibility(GONE);
        } else {
            tv_slot_id.setVisibility(VISIBLE);
            tv_notice.setVisibility(VISIBLE);
            tv_duration.setVisibility(VISIBLE);
            // Removing the old overlay first stops overlays from piling up when initInfo runs more
            // than once.
            if (prePosView != null) {
                selMidFrameLayout.removeView(prePosView);
                prePosView = null;
            }
            if (materialInfo != null) {
                prePosView = new DrawPrePosView(mContext, materialInfo.preview_position,
                        HkTemplateDataUtils.getInstance().getTemplateInfo().templet_type);
                prePosView.setMinimumHeight(Config.HEIGHT9);
                prePosView.setMinimumWidth(Config.WIDTH16);
                prePosView.invalidate();
                selMidFrameLayout.addView(prePosView);
            }

            // slotInfo is dereferenced without a check, unlike materialInfo; a null material
            // leaves the previous duration text in place.
            tv_slot_id.setText(String.valueOf(slotInfo.slot_id));
            if (materialInfo != null) {
                tv_duration.setText(materialInfo.media_info.media_duration + getContext().getString(R.string.s));
            }
            String coverUrl = DownloadUtil.getNetAddress(slotInfo.cover_path);
            GlideHelper.loadCoverFitTemplet(mContext, coverUrl, iv_cover);
        }

        // Type 2 has already filled texts and cover in the branch above, so it shows the slot info
        // but hides the preview frame.
        if (replaceTemplateType == 2) {
            selMidFrameLayout.setVisibility(GONE);
        }
        invalidate();
    }
}
