/*
 * Binds entry records to a recycler list whose item views are BgerBaseEntryLayout instances,
 * giving each view its record and the one shared click listener.
 */
package cn.calravel.hkbger.adapter;

import androidx.annotation.Nullable;

import cn.calravel.hkbger.bean.BgerBaseEntryInfo;
import cn.calravel.hkbger.view.BgerBaseEntryLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BaseEntryAdapter  extends BaseQuickAdapter <BgerBaseEntryInfo,BaseViewHolder>
{
    public BgerBaseEntryLayout.EntryClickListener listener;

    public BaseEntryAdapter(int layoutResId,@Nullable List<BgerBaseEntryInfo> data) {
        super(layoutResId,data);
    }

    public void setListener(BgerBaseEntryLayout.EntryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert( BaseViewHolder baseViewHolder, BgerBaseEntryInfo bgerBaseEntryInfo)
    {
        // The item layout's root view must be a BgerBaseEntryLayout, or this cast throws.
        BgerBaseEntryLayout layout = (BgerBaseEntryLayout)(baseViewHolder.itemView);
        layout.setInfo(bgerBaseEntryInfo);
        // Rows bound before setListener was called keep the old listener until they are bound
        // again.
        layout.setListener(listener);
    }
}
