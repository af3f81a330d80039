/*
 * Shows LanguageEntity names in a RecyclerView, one row each, using the item_city_layout row
 * layout. Tapping a row passes that entity's type string to the registered OnItemClickListener.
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
import cn.calravel.hkbger.bean.LanguageEntity;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    public List<LanguageEntity> mLanguageEntities;
    public OnItemClickListener onItemClickListener;

    public LanguageAdapter(List<LanguageEntity> languageEntities) {
        this.mLanguageEntities = languageEntities;
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so the list must be non-null.
        return mLanguageEntities.size() == 0 ? 0 : mLanguageEntities.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.language.setText(mLanguageEntities.get(position).name);
        // The click handler is attached only while a listener is set, and it captures this bind's
        // position. Rows bound before setOnItemClickListener is called respond only once they are
        // bound again.
        if (onItemClickListener!=null)
            holder.itemView.setOnClickListener(view -> onItemClickListener.OnItemClickListener(mLanguageEntities.get(position).type));
    }

    /**
     * Receives the tapped entity's type value, not its position or name.
     */
    public  interface OnItemClickListener{
        void OnItemClickListener(String type);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the parent's layout params apply
        // while RecyclerView itself adds the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_layout,parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
         public ImageView right_arraw;
         public TextView language;

         public ViewHolder(@NonNull View itemView) {
            super(itemView);
            language =  itemView.findViewById(R.id.city);
             right_arraw = itemView.findViewById(R.id.right_arraw);
        }
    }
}
