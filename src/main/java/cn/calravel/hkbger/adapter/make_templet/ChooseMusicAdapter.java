/*
 * Shows a list of audio entries. Ordinary entries get a ChooseMusicItemView, while null entries
 * and those marked as extracted audio get a CardMusicItemView. The list starts as null and is
 * filled by setAudios, so count and item calls need setAudios to have stored a list first.
 */
package cn.calravel.hkbger.adapter.make_templet;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.bean.make.BaseAudioInfo;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.view.make_templet.CardMusicItemView;
import cn.calravel.hkbger.view.make_templet.ChooseMusicItemView;

import java.util.List;

public class ChooseMusicAdapter extends BaseAdapter {
    public List<BaseAudioInfo> audios;

    public int getCount() {
        return this.audios.size();
    }

    public Object getItem(int i) {
        return this.audios.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = 26)
    public View getView(int i, View view, ViewGroup viewGroup) {
        BaseAudioInfo audioInfo = this.audios.get(i);
        if (audioInfo != null && !audioInfo.isExtractAudio) {
            // A recycled card view cannot serve as a music row, so it is replaced. A music row
            // view stores itself as its own tag.
            if (view == null || (view instanceof CardMusicItemView)) {
                ChooseMusicItemView chooseMusicItemView = new ChooseMusicItemView(viewGroup.getContext());
                view = chooseMusicItemView;
                view.setTag(chooseMusicItemView);
            } else {
                view = (ChooseMusicItemView) view.getTag();
            }
            ((ChooseMusicItemView) view).setAudioInfo(audioInfo, i);
            return view;
        }
        // Card views are created fresh every time and never reuse the recycled view.
        return new CardMusicItemView(viewGroup.getContext());
    }

    public void setAudios(List<BaseAudioInfo> newAudios) {
        // When ListHelper.listIsEmpty reports the new list as empty, the current list and display
        // stay as they are.
        if (!ListHelper.listIsEmpty(newAudios)) {
            List<BaseAudioInfo> oldAudios = this.audios;
            if (oldAudios != null) {
                oldAudios.clear();
            }
            this.audios = newAudios;
            notifyDataSetChanged();
        }
    }
}
