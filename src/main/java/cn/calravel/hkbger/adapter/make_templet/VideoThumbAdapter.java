/*
 * Supplies a strip of video frame thumbnails. It inflates one ImageView row per ThumbBean and
 * caches it through a VideoThumbHolder tag. The first and last positions are placeholders with the
 * size fixed at construction. Inner positions take their size from VideoFrameThumbHelper static
 * state, so that state must be set before the list draws. Glide loads each ThumbBean bitmap into
 * the reused view.
 */
package cn.calravel.hkbger.adapter.make_templet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.ThumbBean;
import cn.calravel.hkbger.utils.VideoFrameThumbHelper;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class VideoThumbAdapter extends BaseAdapter {
    /**
     * The list is stored by reference, so clear also empties the list the caller passed in.
     */
    public List<ThumbBean> bitmapList;
    public final int placeHeight;
    public final int placeWidth;

    public VideoThumbAdapter(List<ThumbBean> bitmapList, int placeWidth, int placeHeight) {
        this.bitmapList = bitmapList;
        this.placeWidth = placeWidth;
        this.placeHeight = placeHeight;
    }

    public void clear() {
        this.bitmapList.clear();
    }

    public int getCount() {
        return this.bitmapList.size();
    }

    public ThumbBean getItem(int i) {
        return this.bitmapList.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int position, View view, ViewGroup parent) {
        VideoThumbHolder videoThumbHolder;
        if (view == null) {
            videoThumbHolder = new VideoThumbHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_thumb_item_layout, null);
            videoThumbHolder.thumb = (ImageView) view.findViewById(R.id.thumb);
            view.setTag(videoThumbHolder);
        } else {
            videoThumbHolder = (VideoThumbHolder) view.getTag();
        }
        // The inflated view's own params object is changed and set back. Size changes therefore
        // persist on recycled views, and every branch must set both width and height.
        ViewGroup.LayoutParams layoutParams = videoThumbHolder.thumb.getLayoutParams();
        // With a single item, position 0 is also the last, so it is drawn as a placeholder.
        if (position == 0 || position == getCount() - 1) {
            layoutParams.width = this.placeWidth;
            layoutParams.height = this.placeHeight;
        } else {
            // When isUserVideoLonger is set, inner thumbs use the same SizeUtils.dp2px(45.0f) value for
            // width and height. Otherwise the width comes from getPxPerImage.
            if (VideoFrameThumbHelper.isUserVideoLonger) {
                layoutParams.width = SizeUtils.dp2px(45.0f);
            } else {
                layoutParams.width = VideoFrameThumbHelper.getPxPerImage();
            }
            layoutParams.height = SizeUtils.dp2px(45.0f);
        }
        videoThumbHolder.thumb.setLayoutParams(layoutParams);
        Glide.with(view.getContext()).load(this.bitmapList.get(position).getBitmap()).into(videoThumbHolder.thumb);
        return view;
    }

    public static class VideoThumbHolder {
        public ImageView thumb;

        private VideoThumbHolder() {
        }
    }
}
