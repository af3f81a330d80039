/*
 * Fills a waterfall grid of works. BaseRecyAdapter sizes each card on the recy_template layout,
 * and this adapter then loads the cover, the level badge and the like count. Works whose
 * source_type is 2 also get a talent badge.
 */
package cn.calravel.hkbger.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.network.PublicItemData;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.GlideHelper;

import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 达人创作作品
 */
public class BgerDarenAdapter extends BaseRecyAdapter<PublicItemData> {

    public BgerDarenAdapter(Context mContext, List<PublicItemData> totalData) {
        super(mContext,totalData, R.layout.recy_template);
        this.mContext = mContext;
        this.totalData = totalData;
    }
    @Override
    public void convert(BaseViewHolder helper, PublicItemData item) {
        // The base sizing runs first, so even a blank card keeps its height in the grid.
        super.convert(helper, item);


        // Items with templet_id 0 stop here. Only the height is set, and the cover, icons and
        // texts are cleared from whatever the holder showed before.
        if(item.templet_id == 0)
        {
            ((ImageView) helper.getView(R.id.id)).setImageDrawable(null);
            ((ImageView) helper.getView(R.id.main_temple_type_icon)).setImageDrawable(null);
            helper.setText(R.id.temple_like_num, "");
            helper.getView(R.id.talent_work_icon).setVisibility(View.GONE);
            return;
        }

        int level = item.model_vip_level;


        // The stored cover path is turned into a network address before loading, and the item's
        // view type is passed along with it.
        String dis_cover_path = DownloadUtil.getNetAddress(item.cover_path);
        GlideHelper.loadFallTemplateCover(helper.getItemViewType(),mContext,dis_cover_path,(ImageView) helper.getView(R.id.id));
        GlideHelper.loadTempleLevel(mContext,(ImageView) helper.getView(R.id.main_temple_type_icon),level);

        helper.getView(R.id.iv_start).setVisibility(View.GONE);
        // The number shown comes from the is_favourite field.
        helper.setText(R.id.temple_like_num,String.valueOf(item.is_favourite));

        ImageView rankIcon = helper.getView(R.id.talent_work_icon);
        // Hidden first because holders are reused; only source_type 2 turns it back on.
        rankIcon.setVisibility(View.GONE);

        if(item.source_type == 2)
        {
            Glide.with(mContext).load(R.mipmap.talent_work).into(rankIcon);
            rankIcon.setVisibility(View.VISIBLE);
        }


    }
}
