/*
 * Lists the slots of an HkTemplateInfo, one row per entry in slot_list. Each row is a
 * BgerHkSlotGridView that is told its position and given the whole template, from which it renders
 * its own slot. setMap must be called before the list is shown, because getCount reads
 * map.slot_list.
 */
package cn.calravel.hkbger.bean.make.ui_data.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.bean.make.server_data.HkSlotInfo;
import cn.calravel.hkbger.bean.make.server_data.HkTemplateInfo;
import cn.calravel.hkbger.view.make_templet.BgerHkSlotGridView;

@RequiresApi(api = Build.VERSION_CODES.O)
public class BgerHkSlotAdapter extends BaseAdapter {
    public HkTemplateInfo map;

    @Override
    public int getCount() {
        return map.slot_list.size();
    }

    @Override
    public Object getItem(int position) {
        HkSlotInfo info = map.slot_list.get(position);
        return info;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int prePosition = -1;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A holder creates the grid view, which also serves as the row view; it is stored as the
        // tag so recycled rows reuse it.
        if (convertView == null) {
            holder = new ViewHolder(parent.getContext());
            convertView = holder.gridView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.gridView.setPosition(position);
        // The whole template is passed rather than the slot at this position; the grid view uses
        // the position set above to pick its slot.
        holder.gridView.setHkTemplateInfo(map);
        return convertView;

    }

    public class ViewHolder  {
        public BgerHkSlotGridView gridView;
        public ViewHolder(Context context){
            gridView=new BgerHkSlotGridView(context);
        }

    }

    public void setMap(HkTemplateInfo map) {
        this.map = map;
    }
}
