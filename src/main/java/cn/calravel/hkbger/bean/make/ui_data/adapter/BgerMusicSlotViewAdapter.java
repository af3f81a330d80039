/*
 * Flattens a template's slots into a RecyclerView list. A slot with no media becomes one cover
 * entry, and any other slot becomes one entry per media item. Each row inflates one layout that
 * holds both a slot view and a cover view, and binding shows one of them and hides the other.
 * setData must be called before the RecyclerView asks for a count, since it builds
 * mMediaSlotBeans; later changes need another setData call and a notify.
 */
package cn.calravel.hkbger.bean.make.ui_data.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.MusicMediaSlotBean;
import cn.calravel.hkbger.bean.make.server_data.HkSlotInfo;
import cn.calravel.hkbger.bean.make.server_data.HkTemplateInfo;
import cn.calravel.hkbger.view.make_templet.BgerHkSlotViewInMusic;
import cn.calravel.hkbger.view.make_templet.BgerMusicSlotCoverView;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.O)
public class BgerMusicSlotViewAdapter extends RecyclerView.Adapter<BgerMusicSlotViewAdapter.ViewHolder> {

    public List<MusicMediaSlotBean> mMediaSlotBeans;
    public Context context;
    public int balance;
    public HkTemplateInfo mTemplateInfo;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public BgerHkSlotViewInMusic bgerSlotView;
        public BgerMusicSlotCoverView bgerMusicCoverView;

        public ViewHolder(View itemView) {
            super(itemView);
            bgerSlotView = itemView.findViewById(R.id.cb_music_slot_view);
            bgerMusicCoverView = itemView.findViewById(R.id.cb_music_slot_cover_view);
        }
    }

    /**
     * For slots with 0 and 3 media, the list is one cover entry followed by entries created with
     * 1, 2 and 3, so it holds 4 items.
     */
    private List<MusicMediaSlotBean> getMediaList() {
        List<MusicMediaSlotBean> list = new ArrayList<>();
        for (int i = 0; i < mTemplateInfo.slot_list.size(); i++) {
            HkSlotInfo slotInfo = mTemplateInfo.slot_list.get(i);
            if (slotInfo.getMediaCount() == 0) {// cover;
                MusicMediaSlotBean cover = new MusicMediaSlotBean(0, slotInfo);
                // setText(true) is what marks cover entries apart from media entries.
                cover.setText(true);
                list.add(cover);
            } else {
                int mediaCount = slotInfo.getMediaCount();
                for (int j = 0; j < mediaCount; j++) {
                    MusicMediaSlotBean item = new MusicMediaSlotBean(j + 1, slotInfo);
                    list.add(item);
                }
            }
        }

        return list;
    }

    @Override
    public int getItemCount() {
        return mMediaSlotBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MusicMediaSlotBean bean = mMediaSlotBeans.get(position);
        // Both views are set every time because holders are recycled between cover and media rows,
        // and a stale visibility would show the wrong view.
        if (bean.isText) {
            holder.bgerMusicCoverView.setVisibility(View.VISIBLE);
            holder.bgerSlotView.setVisibility(View.GONE);
            holder.bgerMusicCoverView.setInfo(bean.mHkSlotInfo);
            holder.bgerMusicCoverView.setBottomPos(bean.mHkSlotInfo.slot_id);
        } else {
            holder.bgerMusicCoverView.setVisibility(View.GONE);
            holder.bgerSlotView.setVisibility(View.VISIBLE);
            holder.bgerSlotView.setType(1);
            holder.bgerSlotView.setShowSelectYelow(true);
            holder.bgerSlotView.setPosition(bean.dividerPosition);
            holder.bgerSlotView.setInfo(bean.mHkSlotInfo);
            // Progress is read from balance when the row is bound, so a setBalance call shows up
            // only after the rows are rebound.
            holder.bgerSlotView.setProgress(balance);
        }
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bger_music_slot_view, parent, false);
        return new ViewHolder(view);
    }

    public void setData(HkTemplateInfo templateInfo, Context context) {
        this.mTemplateInfo = templateInfo;
        this.context = context;
        // The flattened list is rebuilt only here.
        mMediaSlotBeans = getMediaList();
    }

}
