/*
 * Supplies a list view with audio waveform bitmaps. Each row inflates the thumb item layout, and
 * its ImageView is cached in a WaveImage holder through the view tag. The first and last items are
 * fixed-size placeholders. Every inner item is sized from the clip time stored by replaceData.
 * replaceData only stores the values, so callers must trigger a refresh themselves before new
 * sizes show.
 */
package cn.calravel.hkbger.adapter.make_templet;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class BgerAudioWaveAdapter extends BaseAdapter {
    /**
     * The list is kept by reference, so clear also empties the list the caller passed in.
     */
    public List<Bitmap> bitmapList;
    public int imageHeight;
    public int placeWidth;
    public float time;

    public BgerAudioWaveAdapter(List<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;
    }

    public void clear() {
        this.bitmapList.clear();
    }

    public int getCount() {
        return this.bitmapList.size();
    }

    public Bitmap getItem(int i) {
        return this.bitmapList.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int position, View view, ViewGroup parent) {
        WaveImage waveImage;
        if (view == null) {
            waveImage = new WaveImage();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_thumb_item_layout, null);
            waveImage.thumb = (ImageView) view.findViewById(R.id.thumb);
            view.setTag(waveImage);
        } else {
            waveImage = (WaveImage) view.getTag();
        }
        // New params are built on each call because inner and edge items need different sizes; -2
        // is WRAP_CONTENT.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        waveImage.thumb.setScaleType(ImageView.ScaleType.FIT_XY);
        // Edge items reset translation and scale because a recycled view may still carry the 20dp
        // shift and 1.5 stretch of an inner item. With a single item, position 0 is also the last,
        // so it is drawn as a placeholder.
        if (position == 0 || position == getCount() - 1) {
            layoutParams.width = this.placeWidth;
            layoutParams.height = this.imageHeight;
            waveImage.thumb.setTranslationY(0.0f);
            waveImage.thumb.setScaleY(1.0f);
        } else {
            // For example, time 10 with a per-second width of 50 gives 10 * 50 / 5 = 100 px, and
            // the int cast drops any fraction.
            layoutParams.width = (int) ((this.time * Config.MUSIC_WAVE_WIDTH_PER_SECOND) / 5.0f);
            layoutParams.height = -2;
            waveImage.thumb.setTranslationY((float) SizeUtils.dp2px(20.0f));
            waveImage.thumb.setScaleY(1.5f);
        }
        waveImage.thumb.setLayoutParams(layoutParams);
        waveImage.thumb.setImageBitmap(this.bitmapList.get(position));
        return view;
    }

    public void replaceData(float time, int placeWidth, int imageHeight) {
        this.placeWidth = placeWidth;
        this.imageHeight = imageHeight;
        this.time = time;
    }

    public class WaveImage {
        public ImageView thumb;

        private WaveImage() {
        }
    }
}
