/*
 * Lists share targets from ShareDialogBean entries, showing each entry's text and image resource.
 * A tapped row passes its text to the registered OnShareItemClickListener. A non-zero width from
 * the constructor overrides the layout width of every inflated row.
 */
package cn.calravel.hkbger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.ShareDialogBean;
import cn.calravel.hkbger.utils.BgerLogHelper;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {
    /**
     * Zero means each row keeps the width from bottom_share_item.
     */
    public int shareWidth = 0;
    public Context mCcontext;
    public List<ShareDialogBean> sharelist;
    public OnShareItemClickListener itemClickListener;

    public ShareAdapter(Context context, List<ShareDialogBean> sharelist, int shareWidth) {
        mCcontext = context;
        this.sharelist = sharelist;
        this.shareWidth = shareWidth;

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return sharelist == null ? 0 : sharelist.size();
    }

    public interface OnShareItemClickListener {
        void onItemClickLisstener(String shareText);
    }

    /**
     * Rows bind their click handler only when a listener is set, so this should be called before
     * the list is shown, or the rows rebound afterwards.
     */
    public void setItemClickListener(OnShareItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // A row bound while no listener is set gets no click handler from this bind.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read again at click time using the position captured when the
                    // row was bound.
                    BgerLogHelper.dq("用户点击当前分享" + sharelist.get(position).text);
                    itemClickListener.onItemClickLisstener(sharelist.get(position).text);
                }
            });

        }

        holder.textView.setText(sharelist.get(position).text);
        // res is used as a drawable resource id.
        holder.imageView.setImageResource(sharelist.get(position).res);

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_share_item, parent, false);
        // Inflating with the RecyclerView as parent gives the view RecyclerView.LayoutParams,
        // which makes this cast and the width override work before the holder is created.
        if (shareWidth != 0) {
            ((RecyclerView.LayoutParams) view.getLayoutParams()).width = shareWidth;
        }
        return new ViewHolder(view);
    }

    /**
     * Caches the icon and label views so each bind skips findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_share);
            textView = itemView.findViewById(R.id.tv_share);
        }
    }

}
