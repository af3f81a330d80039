/*
 * Groups the materials placed in one template slot, identified by slot_id; saveUploadTask walks
 * material_list for each slot.
 */
package cn.calravel.hkbger.bean.make.upload_data;

import java.util.List;

public class HkUploadSlotInfo {
    public int slot_id;
    public List<HkUploadMaterialInfo> material_list;

    @Override
    public String toString() {
        return "HkUploadSlotInfo{" +
                "slot_id=" + slot_id +
                ", material_list=" + material_list +
                '}';
    }
}
