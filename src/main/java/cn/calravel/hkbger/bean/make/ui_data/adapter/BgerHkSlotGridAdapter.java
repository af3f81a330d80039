/*
 * Lays out one slot as a grid of cells. Cell 0 is a cover view, cells 1 to getMediaCount are type
 * 1 slot views, cells up to getSquareCountInUI are type 4, and filler cells up to the next
 * multiple of three are type 5. Cells are bound only while the parent BgerHkSlotGridView reports
 * isOnMeasure. During binding, the first matching cover, type 1 and type 4 views are stored in
 * GuideUtils.makeGuideList at indices 0, 1 and 2, and the slot guide is shown once the required
 * entries exist.
 */
package cn.calravel.hkbger.bean.make.ui_data.adapter;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.MakeGuideModel;
import cn.calravel.hkbger.bean.make.server_data.HkSlotInfo;
import cn.calravel.hkbger.utils.GuideUtils;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.view.make_templet.BgerHkSlotCoverView;
import cn.calravel.hkbger.view.make_templet.BgerHkSlotGridView;
import cn.calravel.hkbger.view.make_templet.BgerHkSlotView;

@RequiresApi(api = Build.VERSION_CODES.O)
public class BgerHkSlotGridAdapter extends BaseAdapter {

    public HkSlotInfo info;
    public int type;// 合成类型

    /**
     * Rounds up to a multiple of three: 5 gives ceil(1.67) * 3 = 6, 6 stays 6, and 0 gives 0.
     */
    private int convertIntTo3Times(int i) {
        return (int) (Math.ceil((float) i / 3) * 3);
    }

    /**
     * 封面一格加上小格子数，向上补齐为 3 的倍数
     */
    @Override
    public int getCount() {
        return info != null ? convertIntTo3Times(info.getSquareCountInUI() + 1) : 0;
    }

    @Override
    public Object getItem(int position) {
        return info.material_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Separate view types keep cover views from being recycled into other positions, so each
        // cast of getTag below matches the position.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout holder = null;
        if (convertView == null) {
            if (position == 0) {
                BgerHkSlotCoverView slotCoverView = new BgerHkSlotCoverView(parent.getContext());
                slotCoverView.setTemple_type(this.type);
                holder = slotCoverView;
                // The tag is the view itself, so recycling only needs a cast.
                holder.setTag(slotCoverView);
            } else {
                BgerHkSlotView slotView = new BgerHkSlotView(parent.getContext());
                holder = slotView;
                holder.setTag(slotView);
            }
        } else {
            if (position == 0) {
                holder = (BgerHkSlotCoverView) convertView.getTag();
            } else {
                holder = (BgerHkSlotView) convertView.getTag();
            }
        }
        // Binding and guide registration happen only while the parent grid flags a measure pass;
        // at other times the view is returned unbound.
        if (((BgerHkSlotGridView) parent).isOnMeasure) {
            if (position == 0) {
                ((BgerHkSlotCoverView) holder).setInfo(info);
                // Only slot 1's cover becomes guide entry 0.
                if(info.slot_id==1 && GuideUtils.checkCanFillMakeGuide()) {
                    // Each guide index is filled only while it is null, so the first view to reach
                    // it keeps it.
                    if (GuideUtils.makeGuideList.get(0) == null) {
                        GuideUtils.makeGuideList.set(0, new MakeGuideModel(holder));
                    }
                }
            } else if (position > info.getMediaCount()) {
                // With 4 squares and 2 media, the count is 6: positions 1 and 2 are type 1,
                // positions 3 and 4 are type 4, and position 5 is type 5 filler.
                int slotType = position > info.getSquareCountInUI() ? 5 : 4;
                BgerHkSlotView slotView =  (BgerHkSlotView) holder;
                slotView.setType(slotType);
                slotView.setPosition(position);

                slotView.setInfo(info);

                if(slotType ==4 && GuideUtils.checkCanFillMakeGuide()) {

                    if (GuideUtils.makeGuideList.get(2) == null) {
                        GuideUtils.makeGuideList.set(2, new MakeGuideModel(holder));
                    }
                }
            } else {
                // Positions 1 to getMediaCount get type 1.
                BgerHkSlotView slotView =  (BgerHkSlotView) holder;
                slotView.setType(1);
                slotView.setPosition(position);
                slotView.setInfo(info);

                if(GuideUtils.checkCanFillMakeGuide()){
                    if (GuideUtils.makeGuideList.get(1) == null) {
                        GuideUtils.makeGuideList.set(1, new MakeGuideModel(holder));
                    }
                }
            }


            // The guide needs no draft and the config flag. Slots with only type 4 need entry 2,
            // only media need entry 1, and both kinds need both entries. The check repeats on
            // every bound cell until those entries exist.
            if(HkTemplateDataUtils.getInstance().getHkDraftInfo()==null
                    && GuideUtils.getGuideConfig(Config.need_show_make_slot_guide)) {
                if (GuideUtils.checkCanFillMakeGuide() && !GuideUtils.has_media_slot && GuideUtils.has_text_slot) {
                    if (GuideUtils.makeGuideList.get(2) != null) {
                        GuideUtils.showMakeListGuide(GuideUtils.makeGuideList, com.blankj.utilcode.util.ActivityUtils.getTopActivity(), 15, 0, R.layout.make_slot_guide, 5);
                    }
                } else if (GuideUtils.checkCanFillMakeGuide() && GuideUtils.has_media_slot && !GuideUtils.has_text_slot) {
                    if (GuideUtils.makeGuideList.get(1) != null) {
                        GuideUtils.showMakeListGuide(GuideUtils.makeGuideList, com.blankj.utilcode.util.ActivityUtils.getTopActivity(), 15, 0, R.layout.make_slot_guide, 5);
                    }
                } else if (GuideUtils.checkCanFillMakeGuide() && GuideUtils.has_media_slot && GuideUtils.has_text_slot) {
                    if (GuideUtils.makeGuideList.get(1) != null && GuideUtils.makeGuideList.get(2) != null) {
                        GuideUtils.showMakeListGuide(GuideUtils.makeGuideList, com.blankj.utilcode.util.ActivityUtils.getTopActivity(), 15, 0, R.layout.make_slot_guide, 5);
                    }
                }
            }

        }
        return holder;
    }

    public void setInfo(HkSlotInfo slotInfo) {
        this.info = slotInfo;
    }

    /**
     * The type reaches the cover only when it is created, so setType must be called before the
     * first getView.
     */
    public void setType(int type) {
        this.type = type;
    }
}
