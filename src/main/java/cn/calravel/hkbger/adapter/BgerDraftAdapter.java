/*
 * Lists saved drafts in the waterfall grid on the recy_work layout, with sizing from
 * BaseRecyAdapter. Each card shows its cover and shows its template level in level_icon instead of
 * main_temple_type_icon. Setting lightPosition to an index shades every other card, and -1 clears
 * the shading.
 */
package cn.calravel.hkbger.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.db.HkDraftInfo;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.GlideHelper;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 草稿箱
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class BgerDraftAdapter extends BaseRecyAdapter<HkDraftInfo> {

    /**
     * -1 means nothing is highlighted. setLightPosition only stores the value, so cards change on
     * their next bind, for example after notifyDataSetChanged.
     */
    public int lightPosition = -1;

    public BgerDraftAdapter(Context mContext, List<HkDraftInfo> totalData) {
        super(mContext, totalData, R.layout.recy_work);
    }

    private void setForeGround(BaseViewHolder helper, HkDraftInfo item)
    {
        // Layouts without a container view get no shading at all.
        if(helper.getView(R.id.container) == null)
        {
            return;
        }
        // The index comes from indexOf, so an item equal to an earlier one gets that earlier
        // index. While a highlight is set, only the other items get shaded, and the lit item's
        // foreground is cleared.
        if(lightPosition != -1 && totalData.indexOf(item)!= lightPosition) {
            helper.getView(R.id.container).setForeground(mContext.getResources().getDrawable(R.drawable.bg_shade));
        }else{
            helper.getView(R.id.container).setForeground(null);
        }
    }

    public void setLightPosition(int lightPosition) {
        this.lightPosition = lightPosition;
    }

    @Override
    public void convert(BaseViewHolder helper, HkDraftInfo item) {
        super.convert(helper, item);
        String dis_cover_path = DownloadUtil.getNetAddress(item.cover_path);
        GlideHelper.loadFallTemplateCover(helper.getItemViewType(),mContext,dis_cover_path,(ImageView) helper.getView(R.id.id));

        // Both visibilities are set on every bind so that a reused holder ends up in the same
        // state.
        helper.getView(R.id.main_temple_type_icon).setVisibility(View.GONE);
        helper.getView(R.id.level_icon).setVisibility(View.VISIBLE);

        GlideHelper.loadTempleLevel(mContext,(ImageView) helper.getView(R.id.level_icon),item.temple_level);
        // Runs on every bind, so a reused card is shaded or cleared to match the current
        // lightPosition.
        setForeGround(helper,item);
    }

}
