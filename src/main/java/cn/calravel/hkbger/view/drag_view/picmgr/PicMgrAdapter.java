/*
 * Backs the quick-add strip. list holds one FastPicItem per slot, filled or empty, and
 * duraion_list holds the required length shown on each slot, by index. New picks fill the first
 * empty slot. A removal shifts later slots left and appends a fresh empty one, so the slot count
 * stays the same. During a drag, entries move live through onItemMove, and fillTheLastData then
 * pushes empty slots behind the filled ones and renumbers the ids. Taps on filled slots reach the
 * listener with the holder's current position.
 */
package cn.calravel.hkbger.view.drag_view.picmgr;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calravel.hkbger.bean.BgerAlbumGridViewItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 快速加入素材条：每个位置对应模板的一个媒体 slot，已选的素材显示缩略图，空位显示所需时长；
 * 选中的素材依次填进第一个空位，可以拖动排序
 */
public class PicMgrAdapter extends RecyclerView.Adapter<PicMgrAdapter.PicHolder> {
    public Context mContext;
    public ArrayList<FastPicItem> list = new ArrayList<>();
    public ArrayList<Float> duraion_list = new ArrayList<>();
    public int maxCount;
    public PicClickListener mPicClickListener;

    public PicMgrAdapter(Context context) {
        mContext = context;
    }

    public void setList(ArrayList<FastPicItem> list) {
        // The caller's list is kept as the same reference, so later changes to it appear after the
        // next notify.
        this.list = list;
        notifyDataSetChanged();
    }

    public ArrayList<FastPicItem> getList() {
        return list;
    }

    /**
     * The filled slots, in order.
     */
    public List<FastPicItem> getUserFulList() {
        List<FastPicItem> useful = new ArrayList<>();
        for (FastPicItem item : list) {
            if (item.item != null) useful.add(item);
        }
        return useful;
    }

    public void setDuraion_list(ArrayList<Float> duraion_list) {
        this.duraion_list = duraion_list;
        notifyDataSetChanged();
    }

    public ArrayList<Float> getDuraion_list() {
        return duraion_list;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setPicClickListener(PicClickListener listener) {
        mPicClickListener = listener;
    }

    /**
     * Index of the first empty slot, or -1 when every slot is filled.
     */
    public int getNeedUpdateIndex() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).item == null) return i;
        }
        return -1;
    }

    /**
     * 把选中的素材放进第一个空位
     */
    public void updataItem(BgerAlbumGridViewItem item) {
        int index = getNeedUpdateIndex();
        // When every slot is filled, the pick is dropped without notice.
        if (index == -1) return;
        list.get(index).item = item;
        notifyItemChanged(index);
    }

    /**
     * 移除一个素材，后面的素材前移，空位补到末尾
     */
    public void removeItem(int index) {
        if (index < 0 || index >= list.size()) return;
        // Example: [A, B, C] with index 0 becomes [B, C, empty] with ids 0..2. The full refresh is
        // needed because every later position shifts.
        list.remove(index);
        list.add(new FastPicItem());
        resetPosition();
        notifyDataSetChanged();
    }

    /**
     * Renumbers ids to match list order after any change that shifts entries.
     */
    public void resetPosition() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).id = i;
        }
    }

    /**
     * After a drag the empty slots are moved back behind the filled ones.
     */
    public void fillTheLastData() {
        ArrayList<FastPicItem> empty = new ArrayList<>();
        // Walking backwards keeps indices valid while removing, and inserting at 0 keeps the empty
        // slots in their original order. Example: [A, e1, B, e2] becomes [A, B, e1, e2].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).item == null) empty.add(0, list.remove(i));
        }
        list.addAll(empty);
        resetPosition();
        notifyDataSetChanged();
    }

    /**
     * Called by the drag callback while an item is dragged over another.
     */
    public void onItemMove(int from, int to) {
        // Remove-then-insert shifts the items in between, so an adjacent drag is a swap. ids stay
        // stale until removeItem or fillTheLastData renumbers them.
        list.add(to, list.remove(from));
        notifyItemMoved(from, to);
    }

    @NonNull
    @Override
    public PicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Slots are 60dp squares with a margin of a fifteenth of that size (4dp), built in code.
        int size = (int) (60 * mContext.getResources().getDisplayMetrics().density);
        int margin = size / 15;
        FrameLayout layout = new FrameLayout(mContext);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.setMargins(margin, margin, margin, margin);
        layout.setLayoutParams(lp);
        layout.setBackgroundColor(Color.DKGRAY);
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(image, new FrameLayout.LayoutParams(size, size));
        TextView duration = new TextView(mContext);
        duration.setTextColor(Color.WHITE);
        duration.setTextSize(11);
        // The duration label sits in the bottom-right corner, over the thumbnail.
        layout.addView(duration, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        return new PicHolder(layout, image, duration);
    }

    @Override
    public void onBindViewHolder(@NonNull PicHolder holder, int position) {
        FastPicItem item = list.get(position);
        if (duraion_list != null && position < duraion_list.size()) {
            // Locale.US keeps a dot as the decimal separator on every device; 2.5 shows as "2.5s".
            // Slots beyond the duration list get an empty label.
            holder.duration.setText(String.format(Locale.US, "%.1fs", duraion_list.get(position)));
        } else {
            holder.duration.setText("");
        }
        if (item.item == null) {
            // Holders are recycled, so an empty slot must clear the image and the click listener
            // left over from an earlier filled item.
            holder.image.setImageDrawable(null);
            holder.itemView.setOnClickListener(null);
        } else {
            Glide.with(mContext).load(item.item.getFile()).into(holder.image);
            holder.itemView.setOnClickListener(v -> {
                if (mPicClickListener != null) {
                    // The position is read at click time because drags can move the holder after
                    // binding; it can be -1 while the holder is being removed.
                    mPicClickListener.onPicClick(v, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class PicHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView duration;

        public PicHolder(View itemView, ImageView image, TextView duration) {
            super(itemView);
            this.image = image;
            this.duration = duration;
        }
    }

    public interface PicClickListener {
        void onPicClick(View v, int position);
    }
}
