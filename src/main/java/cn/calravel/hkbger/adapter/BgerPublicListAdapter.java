/*
 * Binds public works rows. Each row gets a lock icon from is_public, a not-approved or VIP level
 * badge from status, the cover, an optional praise count and a one-time flash. Every row except
 * the highlighted one is then shaded. setLightPosition chooses which row stays clear, and convert
 * applies that last through setForeGround.
 */
package cn.calravel.hkbger.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.network.PublicItemData;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.GlideHelper;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import com.bumptech.glide.Glide;

import java.util.List;

public class BgerPublicListAdapter extends BaseRecyAdapter<PublicItemData> {
    /**
     * Index into totalData of the highlighted row; -1 turns shading off.
     */
    public int lightPosition = -1;
    /**
     * Set only in the constructor. Only the value 1 makes convert write praise_count into the
     * count view.
     */
    public int from = 0;

    public BgerPublicListAdapter(Context context, List<PublicItemData> data, int from) {
        super(context, data, R.layout.recy_work);
        this.from = from;
    }


    /**
     * When a highlight is set, the highlighted row's foreground is cleared, as it is when no
     * highlight is set.
     */
    private void setForeGround(BaseViewHolder helper, PublicItemData item) {
        if (helper.getView(R.id.id) == null)
            return;

        // indexOf matches by equals and returns the first equal item, so duplicate items all take
        // the position of the first.
        if (lightPosition != -1 && totalData.indexOf(item) != lightPosition) {
            helper.getView(R.id.id).setForeground(mContext.getResources().getDrawable(R.drawable.bg_shade));
            BgerLogHelper.zhang("class BgerDraftAdapter, method onBindViewHolder, line 85, " + (totalData.indexOf(item)));
        } else {
            helper.getView(R.id.id).setForeground(null);
        }
    }

    public void setLightPosition(int lightPosition) {
        this.lightPosition = lightPosition;
    }

    @Override
    public void convert(BaseViewHolder helper, PublicItemData item) {
        super.convert(helper, item);
        ImageView iv_lock = helper.getView(R.id.iv_lock);

        if (item.is_public == 0) {
            iv_lock.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.mipmap.public_lock_in).into(iv_lock);
        } else {
            iv_lock.setVisibility(View.GONE);
            Glide.with(mContext).load(R.mipmap.public_lock_out).into(iv_lock);
        }

        //0右上角显示撤减号 "未通过审核"
        ImageView main_temple_type_icon = helper.getView(R.id.main_temple_type_icon);

        if (item.status == 0) {
            main_temple_type_icon.setVisibility(View.VISIBLE);
            main_temple_type_icon.setImageResource(R.mipmap.not_approved);
        } else {
            GlideHelper.loadTempleLevel(mContext, helper.getView(R.id.main_temple_type_icon),
                item.model_vip_level);
        }

        ImageView iv = helper.getView(R.id.id);
        // A null cover path is passed on as an empty string.
        String coverPath = DownloadUtil.getNetAddress(item.cover_path == null ? "" : item.cover_path, false);

        GlideHelper.loadFallTemplateCover(helper.getItemViewType(), mContext, coverPath, iv);

        RelativeLayout mRlViewCount = helper.getView(R.id.rl_view_count);
        if (mRlViewCount != null) {
            mRlViewCount.setVisibility(View.VISIBLE);
        }

        if (from == 1) {
            helper.setText(R.id.tv_count, String.valueOf(item.praise_count));
        }
        if (item.isFlash) {
            //数字闪动不需要重复，不加repeat就为0
            YoYo.with(Techniques.Flash).delay(100).repeat(0).playOn(helper.getView(R.id.tv_count));
            // Cleared after playing, so later rebinds of the same item do not flash again.
            item.isFlash = false;
        }

        setForeGround(helper, item);
    }
}
