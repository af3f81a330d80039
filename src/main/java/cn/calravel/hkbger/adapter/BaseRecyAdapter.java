/*
 * Base for the two-column waterfall grids. View types 0 to 3 all map to the one layout passed in,
 * and convert sizes each item from the screen width before subclasses fill it.
 */
package cn.calravel.hkbger.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.calravel.hkbger.base.Config;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 基础瀑布流适配器
 */
public abstract class BaseRecyAdapter <T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder>{
    public List<T> totalData;
    public Context context;

    public BaseRecyAdapter(Context context, List<T> totalData, int layout_id) {
        super(totalData);
        this.context = context;
        this.totalData = totalData;

        addItemType(0,layout_id);
        addItemType(1,layout_id);

        addItemType(2,layout_id);

        addItemType(3,layout_id);
    }


    @Override
    public void addItemType(int type, int layoutResId) {
        super.addItemType(type, layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, T item) {

        // Two columns share the width left after three dividers. For example, a width of 1080 and
        // a divider of 24 give (1080 - 72) / 2 = 504.
        float viewWidth = (Config.SCREEN_WIDTH - 3*Config.TEMPLE_DIVIDER)/2;
        float viewHeight = viewWidth;

        // type 2 is portrait, type 3 keeps the width, all others are landscape
        switch (helper.getItemViewType()) {
            case 2:
                viewHeight = 16*viewWidth/9;
                break;
            case 3:
                viewHeight = viewWidth;
                break;
            default:
                viewHeight = 9*viewWidth/16;
                break;
        }


        // One divider is added to each height. With a width of 504, type 2 becomes 896 + 24 = 920,
        // type 3 becomes 528, and the others become 283.5 + 24, cut to 307.
        viewHeight += Config.TEMPLE_DIVIDER;
        // The cast only works if the list uses a StaggeredGridLayoutManager. The item's own params
        // object is changed in place.
        ViewGroup.MarginLayoutParams params = (StaggeredGridLayoutManager.LayoutParams)helper.itemView.getLayoutParams();
        params.width = StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT;
        params.height = (int)viewHeight;
    }
}
