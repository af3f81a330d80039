/*
 * RecyclerView adapter listing cities by their en_us name, with an arrow on entries that have
 * children. Row clicks and arrow clicks report the bound position to optional listeners set by the
 * owner. On rows without children, the arrow is hidden and its click handler cleared.
 */
package cn.calravel.hkbger.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.CityEntity;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    public List<CityEntity> cityEntities;

    public OnItemClickListener onItemClickListener;
    public OnItemJumpToNextListener onItemJumpToNextListener;

    public CityAdapter(List<CityEntity> cityList) {
        cityEntities = cityList;
    }

    @Override
    public int getItemCount() {
        // Both branches equal size, so an empty list gives 0.
        return cityEntities.size() == 0 ? 0 : cityEntities.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    public void setOnItemJumpToNextListener(OnItemJumpToNextListener onItemJumpToNextListener){
        this.onItemJumpToNextListener = onItemJumpToNextListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is captured at bind time, so after the list changes the adapter must be
        // notified for callbacks to report current positions.
        if(onItemClickListener != null){
            holder.itemView.setOnClickListener(v -> {
                onItemClickListener.OnItemClickListener(position);
            });
        }
        // has_next 1 shows the arrow and wires it to the jump listener. Any other value hides the
        // arrow and removes its click handler, so a recycled row cannot jump.
        if (cityEntities.get(position).has_next == 1){
            holder.right_arraw.setVisibility(View.VISIBLE);
            if(onItemJumpToNextListener !=null){
                    holder.right_arraw.setOnClickListener(v->{
                    onItemJumpToNextListener.OnItemJumpToNextListener(position);
                });
            }
        } else {
            holder.right_arraw.setVisibility(View.GONE);
            holder.right_arraw.setOnClickListener(null);
        }
        holder.city.setText(cityEntities.get(position).en_us);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_layout, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemClickListener{
        void OnItemClickListener(int position);
    }

    public interface OnItemJumpToNextListener{
        void OnItemJumpToNextListener(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView city;
        public ImageView right_arraw;
        public ViewHolder(@NonNull View view) {
            super(view);
            // Views are looked up once per holder and reused on every bind.
            city = view.findViewById(R.id.city);
            right_arraw = view.findViewById(R.id.right_arraw);
        }
    }

}
