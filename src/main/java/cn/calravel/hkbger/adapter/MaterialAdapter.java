/*
 * Builds ViewPager pages for album items: images in a zoomable photo view and videos in a looping
 * VideoView with a Glide cover. One shared Prompt supplies the text for every page. A single
 * required duration is checked against each video's own length. The prompt, cover and duration
 * label views are fields reassigned each time a page is built, so setDuration and the colour
 * change act on the most recently built video page.
 */
package cn.calravel.hkbger.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.BgerAlbumGridViewItem;
import cn.calravel.hkbger.bean.Prompt;
import cn.calravel.hkbger.preLoad.VideoView;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.TimeHelper;
import cn.calravel.hkbger.view.wechatPhotoView.ImitateWeChatPhotoView;
import cn.calravel.hkbger.viewholder.BaseFullViewHolder;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class MaterialAdapter extends PagerAdapter {
    public List<BgerAlbumGridViewItem> items;
    public Context context;
    /**
     * This field and the next are null until the first video page is built. After that they point
     * at that page's labels until another video page replaces them.
     */
    public TextView txt_total_duration;
    public TextView txt_need_duration;
    /**
     * Required clip length, in the same float unit that TimeHelper.millToFloat produces.
     */
    public float needDuration = 0f;
    /**
     * Only chooses which log line setDuration writes; the label text is formatted the same way for
     * every mode.
     */
    public int selectMode = -1;
    public TextView tv_prompt;
    /**
     * Must be non-null, because addView reads its imagePrompt and videoPrompt without a check.
     */
    public Prompt prompt;

    public ImageView iv_cover;

    public MaterialAdapter(Context context, float needDuration, int selectMode, List<BgerAlbumGridViewItem> items,Prompt prompt){
        this.items = items;
        this.context = context;
        this.needDuration = needDuration;
        this.selectMode = selectMode;
        this.prompt = prompt;
    }

    /**
     * Works on the label fields, so it relies on setDuration's null check having passed.
     */
    private void needChangeDurationColor() {
        txt_total_duration.setTextColor(context.getColor(R.color.material_video_total_duration_color));
        txt_need_duration.setTextColor(context.getColor(R.color.material_video_need_duration_color));
    }

    private void setDurationText(String total_duration,String need_duration) {
        if (selectMode == 3){
            txt_total_duration.setText(context.getResources().getString(R.string.current_video_total_duration)+total_duration);
            txt_need_duration.setText(context.getResources().getString(R.string.video_need_duration)+ need_duration);
        }else{
            txt_total_duration.setText(context.getResources().getString(R.string.current_video_total_duration)+total_duration);
            txt_need_duration.setText(context.getResources().getString(R.string.video_need_duration)+ need_duration);
        }
    }

    /**
     * Type 1 builds an image page and type 2 a video page; other types return null. Image pages
     * leave the duration label fields pointing at the last video page.
     */
    public View addView(Context context, BgerAlbumGridViewItem item){
        View view = null;
        ImitateWeChatPhotoView imageView = null;
        VideoView videoView = null;
        //1: image
        if(item.getFileType()==1){
            view = View.inflate(context, R.layout.material_img_layout, null);
            imageView = view.findViewById(R.id.img);
            imageView.enable();
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageURI(Uri.fromFile(new File(item.getFile().getAbsolutePath())));
            tv_prompt = view.findViewById(R.id.tv_prompt);
            // Only the image prompt is applied. If StringUtils.isTrimEmpty rejects it, the layout's default text
            // stays.
            if (!StringUtils.isTrimEmpty(prompt.imagePrompt))
                tv_prompt.setText(prompt.imagePrompt);
            return view;
        }
        //2: video
        else if(item.getFileType()==2){
            view = View.inflate(context, R.layout.material_video_view_layout, null);
            videoView = view.findViewById(R.id.video);
            BgerLogHelper.dq("当前的位置为"+item.getFile().getAbsolutePath());
            videoView.setUrl(item.getFile().getAbsolutePath());
            videoView.setLooping(true);
            tv_prompt = view.findViewById(R.id.tv_prompt);
            if (!StringUtils.isTrimEmpty(prompt.videoPrompt))
              tv_prompt.setText(prompt.videoPrompt);
            // Reassigning these before setDuration makes the following call colour and fill this
            // page's labels.
            txt_total_duration = view.findViewById(R.id.video_total_duration);
            txt_need_duration = view.findViewById(R.id.video_need_duration);
            //视频加载前的动作
            iv_cover = view.findViewById(R.id.iv_cover);
            Glide.with(context).load(item.getFile().getAbsoluteFile()).into(iv_cover);
            // The item's album duration times 10 goes through TimeHelper.millToFloat and is
            // compared with needDuration.
            setDuration(selectMode, TimeHelper.millToFloat(item.getAlbumDuration()*10L),needDuration);
            return view;
        }
        return null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int mPosition) {
        // Pages are created lazily for the position ViewPager asks for. The returned view serves
        // as both page and key.
        View view = addView(container.getContext(),items.get(mPosition));
        ViewHolder holder = new ViewHolder(view);
        holder.mPosition = mPosition;
        holder.type = items.get(mPosition).getFileType();
        // The page is attached before being returned, matching the identity check in
        // isViewFromObject.
        container.addView(view);
        return view;
    }

    /**
     * Public, so it can be called again with new values. It does nothing until a video page has
     * set both label fields. With total 2.5 and need 3.0 the labels turn to the warning colours;
     * with 3.0 and 3.0 they keep the layout colours.
     */
    public void setDuration(int selectMode,float total_duration, float need_duration) {
        if (txt_need_duration!=null && txt_total_duration!=null){
            if (total_duration < need_duration ) needChangeDurationColor();
            if (selectMode != 3){
                BgerLogHelper.dq("其他total = "+total_duration+"need = "+need_duration);
                setDurationText(TimeHelper.floatToTime(total_duration,context), TimeHelper.floatToTime(need_duration,context));
            }else {
                BgerLogHelper.dq("抽取音频total = "+total_duration+"need = "+need_duration);
                setDurationText(TimeHelper.floatToTime(total_duration,context), TimeHelper.floatToTime(need_duration,context));
            }
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Keys are the page views themselves, so identity is the match.
        return view == object;
    }

    public static class ViewHolder extends BaseFullViewHolder {

        public ViewHolder(View convertView){
            super();
            convertView.setTag(this);
        }
    }
}
