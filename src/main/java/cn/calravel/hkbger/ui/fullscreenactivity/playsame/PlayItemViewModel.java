/*
 * Holds one LiveData of a template item, shared by the fragments of an activity; PlayFragment sets
 * its value through getFallTempleItem.
 */
package cn.calravel.hkbger.ui.fullscreenactivity.playsame;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.calravel.hkbger.network.BaseFallTempletItem;

public class PlayItemViewModel extends ViewModel {
    /**
     * The initializer calls the getter, which finds the field null and creates the LiveData, so it
     * is never null after construction. setFallTempleItem ignores null items.
     */
    public MutableLiveData<BaseFallTempletItem> fallTempleItem = getFallTempleItem();

    public MutableLiveData<BaseFallTempletItem> getFallTempleItem() {
        if (fallTempleItem == null) {
            fallTempleItem = new MutableLiveData<>();
        }
        return fallTempleItem;
    }

    public void setFallTempleItem(BaseFallTempletItem item){
        if(item != null){
            fallTempleItem.setValue(item);
        }
    }

}
