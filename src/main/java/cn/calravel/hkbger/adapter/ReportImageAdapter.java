/*
 * Shows report images, where each string is a Glide source and an empty string marks the add-image
 * slot. Binding is split in two. The payload overload loads the picture after its super call has
 * run the plain overload, which wires the clicks. Taps post a BaseEventBus with code 592 and the
 * position to remove an image, or code 585 and the position to add one.
 */
package cn.calravel.hkbger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.eventbus.BaseEventBus;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ReportImageAdapter extends RecyclerView.Adapter<ReportImageAdapter.ViewHolder> {
    public final List<String> data;
    public final Context context;

    public ReportImageAdapter(List<String> data, Context context) {
        this.context = context;
        this.data = data;

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ReportImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_image_layout, parent, false);

        return new ReportImageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportImageAdapter.ViewHolder holder, final int position, @NonNull List<Object> payloads) {
        // RecyclerView's default payload overload calls the two-argument onBindViewHolder, so the
        // click listeners are set before the image loads.
        super.onBindViewHolder(holder, position, payloads);
        // The add view is always shown; only the remove icon's visibility changes with the slot
        // type.
        holder.iv_add.setVisibility(View.VISIBLE);

        //空字符串表示"添加图片"占位
        if (data.get(position).equals("")) {
            // The placeholder also goes through Glide, so any earlier request on a recycled
            // ImageView is replaced instead of finishing late.
            Glide.with(context).load(R.drawable.add_report_image).into(holder.iv_add);
        } else {
            // A non-empty string is handed to Glide as its load model, for example a file path or
            // URL.
            Glide.with(context).load(data.get(position)).into(holder.iv_add);

        }


    }

    @Override
    public void onBindViewHolder(@NonNull ReportImageAdapter.ViewHolder holder, final int position) {

        // For a filled slot, clearing iv_add's listener stops a recycled former add slot from
        // still posting add events.
        if (!data.get(position).equals("")) {
            holder.iv_add.setOnClickListener(null);
            holder.iv_remove.setVisibility(View.VISIBLE);
            holder.iv_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //移除图片
                    EventBus.getDefault().post(new BaseEventBus(592, Integer.valueOf(position)));
                }
            });
        } else {
            // INVISIBLE keeps the remove icon's layout space, so both slot types keep the same
            // size.
            holder.iv_remove.setVisibility(View.INVISIBLE);
            holder.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击添加图片
                    EventBus.getDefault().post(new BaseEventBus(585, Integer.valueOf(position)));
                }
            });
        }

    }

    /**
     * Non-static, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_add, iv_remove;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.iv_add = itemView.findViewById(R.id.iv_add);
            this.iv_remove = itemView.findViewById(R.id.iv_remove);
        }
    }


}
