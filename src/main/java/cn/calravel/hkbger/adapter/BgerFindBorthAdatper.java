/*
 * Fills a waterfall grid of templates, with view types 1, 2 and 3 all on recy_template. convert
 * sets each card's height from the matching static constant, then loads the cover and the level
 * badge. When the adapter type is 0, it also shows the like row with the praise count. The type is
 * fixed at construction, while setFrom only stores a value.
 */
package cn.calravel.hkbger.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.network.FallSamTemplet;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.GlideHelper;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 找同款
 */
public class BgerFindBorthAdatper extends BaseMultiItemQuickAdapter<FallSamTemplet, BaseViewHolder> {

    public List<FallSamTemplet> data;
    public Context mContext;
    /**
     * These are computed once, when the class is initialized, so they use Config's values at that
     * moment. For example, a width of 1080 and a divider of 24 give 504 * 16 / 9 + 24 = 920 for
     * vertical, 307.5 for horizontal and 528 for square.
     */
    public static float TEMPLATE_VERTICAL_HEIGHT = ((Config.SCREEN_WIDTH - 3*Config.TEMPLE_DIVIDER)/2)*16.0F/9.0F + Config.TEMPLE_DIVIDER;
    public static float TEMPLATE_HORIZON_HEIGHT = ((Config.SCREEN_WIDTH - 3*Config.TEMPLE_DIVIDER)/2)*9.0F/16.0F + Config.TEMPLE_DIVIDER;
    public static float TEMPLATE_SQUARE_HEIGHT =  ((Config.SCREEN_WIDTH - 3*Config.TEMPLE_DIVIDER)/2) + Config.TEMPLE_DIVIDER;

    public int type;
    public String from;

    public BgerFindBorthAdatper(Context mContext, List<FallSamTemplet> data,int type) {
        super(data);
        this.mContext = mContext;
        this.data = data;
        this.type = type;
        addItemType(1, R.layout.recy_template);
        addItemType(2, R.layout.recy_template);

        addItemType(3, R.layout.recy_template);
    }


    @Override
    public void addItemType(int type, int layoutResId) {
        super.addItemType(type, layoutResId);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public void convert(BaseViewHolder helper, FallSamTemplet item) {

        // A view type outside 1 to 3 keeps a height of 0.
        float viewHeight = 0;

        switch (helper.getItemViewType()) {
            case 1:
                viewHeight = TEMPLATE_HORIZON_HEIGHT;
                break;
            case 2:
                viewHeight = TEMPLATE_VERTICAL_HEIGHT;
                break;
            case 3:
                viewHeight = TEMPLATE_SQUARE_HEIGHT;
                break;
        }

        ViewGroup.MarginLayoutParams params = (StaggeredGridLayoutManager.LayoutParams)helper.itemView.getLayoutParams();
        params.width = StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT;
        // The cast to int drops the fraction, so 307.5 becomes 307.
        params.height = (int)viewHeight;

        String dis_cover_path = DownloadUtil.getNetAddress(item.cover_path,false);
        GlideHelper.loadFallTemplateCover(helper.getItemViewType(),mContext,dis_cover_path,(ImageView) helper.getView(R.id.id));
        GlideHelper.loadTempleLevel(mContext,(ImageView) helper.getView(R.id.main_temple_type_icon),item.model_vip_level);

        // Only type 0 changes the like row; other types leave it as the layout defines it.
        if(type==0)
        {
            helper.getView(R.id.rl_like).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_start).setVisibility(View.GONE);
            helper.setText(R.id.temple_like_num,String.valueOf(item.praise_count));
        }
    }
}
