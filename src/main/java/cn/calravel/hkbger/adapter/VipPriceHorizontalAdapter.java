/*
 * RecyclerView adapter for a horizontal row of pay options. It inflates one item layout per
 * BasePayListData entry and tracks a selected index. A tap on an item is passed by position to the
 * OnItemClickListener, and changeSelect updates the selection and redraws the row.
 */
package cn.calravel.hkbger.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.network.BasePayListData;

import java.util.List;

public class VipPriceHorizontalAdapter extends RecyclerView.Adapter<VipPriceHorizontalAdapter.ViewHolder> {

    public List<BasePayListData> netGoods;
    /**
     * Index of the selected option; it starts at the first entry.
     */
    public int mSelectPosition = 0;

    public VipPriceHorizontalAdapter(List<BasePayListData> goodsBeans) {
        netGoods = goodsBeans;
    }

    /**
     * Ignores the index that is already selected; any other index refreshes every item through
     * notifyDataSetChanged.
     */
    public void changeSelect(int position) {
        if (position != mSelectPosition) {
            mSelectPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return netGoods == null ? 0 : netGoods.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A listener is attached only if one was set before binding, so setting it later reaches
        // an item only when that item is bound again. The position is captured at bind time.
        if (onItemClickListener!= null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.OnItemClickListener( position);
                }
            });
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View views = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_price_horizontal_item, parent, false);
        ViewHolder imgHolder = new ViewHolder(views);
        return imgHolder;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView vip_item_dot;//宫格上方一个点
        public TextView price_desc;//描述内容
        public TextView tv_discount;//折扣信息


        public ViewHolder(View view) {
            super(view);
            vip_item_dot = view.findViewById(R.id.vip_item_dot);
            price_desc = view.findViewById(R.id.price_name);
            tv_discount = view.findViewById(R.id.tv_description);
        }
    }
    /**
     * Receives the position of the tapped item.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener1){
        onItemClickListener = onItemClickListener1;
    }

    public interface OnItemClickListener{
        void OnItemClickListener(int position);
    }
}
