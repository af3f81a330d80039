/*
 * Builds ViewPager pages for a list of FastPicItem entries, each wrapping a BgerAlbumGridViewItem.
 * Images (file type 1) go into a zoomable photo view. Videos (type 2) go into a looping VideoView
 * with a cover loaded by Glide and two duration labels. A page's prompt text and required duration
 * are looked up by its page index in the prompts and duraion_list lists. instantiateItem returns
 * the page view itself as the key, which is why isViewFromObject compares by identity and
 * destroyItem can cast the object back to a View.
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
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.TimeHelper;
import cn.calravel.hkbger.view.drag_view.picmgr.FastPicItem;
import cn.calravel.hkbger.view.wechatPhotoView.ImitateWeChatPhotoView;
import cn.calravel.hkbger.viewholder.BaseFullViewHolder;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FastMaterialAdapter extends PagerAdapter {
    public List<FastPicItem> items;
    /**
     * Required duration for each page index. It may be empty or shorter than items, and pages
     * without an entry hide both duration labels.
     */
    public ArrayList<Float> duraion_list;
    public Context context;
    /**
     * The constructor does not set this, so it must be assigned from outside before pages are
     * built for prompts to appear.
     */
    public List<Prompt> prompts;
    /**
     * Overwritten by every video page that is built, so it refers to the cover of the most
     * recently instantiated video page, not of the page on screen.
     */
    public ImageView iv_cover;

    public FastMaterialAdapter(Context context, List<FastPicItem> items, ArrayList<Float> duraion_list){
        this.items = items;
        this.context = context;
        this.duraion_list = duraion_list;
    }

    /**
     * Called only when the clip is shorter than required; otherwise the colours from the layout
     * stay as they are.
     */
    private void needChangeDurationColor(TextView txt_total_duration,TextView txt_need_duration) {
        if (txt_total_duration!=null&&txt_need_duration!=null){
            txt_total_duration.setTextColor(context.getColor(R.color.material_video_total_duration_color));
            txt_need_duration.setTextColor(context.getColor(R.color.material_video_need_duration_color));
        }
    }

    private void setDurationText(String total_duration,String need_duration, TextView txt_total_duration, TextView txt_need_duration) {
        if (txt_total_duration!=null&&txt_need_duration!=null){
            txt_total_duration.setText(context.getResources().getString(R.string.current_video_total_duration)+total_duration);
            txt_need_duration.setText(context.getResources().getString(R.string.video_need_duration)+ need_duration);
        }
    }

    /**
     * Returns an image page for type 1 and a video page for type 2. Any other file type yields
     * null.
     */
    public View addView(Context context, BgerAlbumGridViewItem item,int position){
        View view = null;
        ImitateWeChatPhotoView imageView = null;
        VideoView videoView = null;
        //1: image
        if(item.getFileType()==1){
            view = View.inflate(context, R.layout.material_img_layout, null);
            imageView = view.findViewById(R.id.img);
            TextView tv_prompt = view.findViewById(R.id.tv_prompt);
            setPromptDesc(tv_prompt,position,true);
            // Turns on the photo view's own gesture handling before the image is set, so the
            // picture can be zoomed inside the pager.
            imageView.enable();
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageURI(Uri.fromFile(new File(item.getFile().getAbsolutePath())));
            return view;
        }
        //2: video
        else if(item.getFileType()==2){
            view = View.inflate(context, R.layout.material_video_view_layout, null);
            videoView = view.findViewById(R.id.video);
            // The absolute file path is passed as the URL, and looping keeps the clip replaying
            // while the page is shown.
            videoView.setUrl(item.getFile().getAbsolutePath());
            videoView.setLooping(true);
            // The cover is a still loaded by Glide from the video file itself, filling the view
            // before playback starts.
            iv_cover = view.findViewById(R.id.iv_cover);
            TextView txt_total_duration = view.findViewById(R.id.video_total_duration);
            TextView txt_need_duration = view.findViewById(R.id.video_need_duration);
            TextView tv_prompt= view.findViewById(R.id.tv_prompt);
            setPromptDesc(tv_prompt,position,false);
            //视频加载前的动作
            Glide.with(context).load(item.getFile().getAbsoluteFile()).into(iv_cover);
            //判断是否需要提示时长
            if (!ListHelper.listIsEmpty(duraion_list) && position >= 0 && position < duraion_list.size())
              setDuration(TimeHelper.millToFloat(item.getAlbumDuration() * 10L), duraion_list.get(position), txt_total_duration, txt_need_duration);
            else {
                // Reached when duraion_list is empty or has no entry at this index. INVISIBLE
                // keeps the labels' space, so the layout does not shift between pages. When there
                // is an entry, the album duration times 10 goes through TimeHelper.millToFloat and
                // is compared with the required value.
                txt_total_duration.setVisibility(View.INVISIBLE);
                txt_need_duration.setVisibility(View.INVISIBLE);
            }
            return view;
        }
        return null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the View returned by instantiateItem, so it can be removed directly.
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int mPosition) {
        // Pages are built on demand from the wrapped BgerAlbumGridViewItem. The adapter position
        // is passed along to index prompts and durations.
        View view = addView(container.getContext(),items.get(mPosition).item,mPosition);
        // The holder tags the view with itself, carrying the page position and file type for
        // anyone who later reads the tag.
        ViewHolder holder = new ViewHolder(view);
        holder.mPosition = mPosition;
        holder.type = items.get(mPosition).item.getFileType();
        // The page must be attached to the container before it is returned as the key.
        container.addView(view);
        return view;
    }

    /**
     * The comparison is strict: total 3.0 with need 5.0 switches to the warning colours, while 5.0
     * with 5.0 does not. The text is written in both cases.
     */
    public void setDuration(float total_duration, float need_duration, TextView txt_total_duration, TextView txt_need_duration) {
        if (txt_total_duration!=null&&txt_need_duration!=null){
            if (total_duration < need_duration )
                 needChangeDurationColor(txt_total_duration,txt_need_duration);
            setDurationText(TimeHelper.floatToTime(total_duration,context), TimeHelper.floatToTime(need_duration,context) ,txt_total_duration,txt_need_duration);
        }
    }

    /**
     * A null entry or an out-of-range position leaves the view unchanged. A prompt for which StringUtils.isTrimEmpty
     * returns true hides the view, and other prompts are shown.
     */
    private void setPromptDesc(TextView tv_prompt, int position,boolean isImage) {
        if (tv_prompt== null)return;
        if (ListHelper.listIsEmpty(prompts))return;
        if (position >= 0 && position < prompts.size() && prompts.get(position)!= null){
            Prompt item_prompt = prompts.get(position);
            // Image pages read imagePrompt and video pages read videoPrompt from the same Prompt
            // entry.
            if (isImage){
                if (!StringUtils.isTrimEmpty(prompts.get(position).imagePrompt)){
                    tv_prompt.setText(item_prompt.imagePrompt);
                }else tv_prompt.setVisibility(View.INVISIBLE);
            }else{
                if (!StringUtils.isTrimEmpty(prompts.get(position).videoPrompt)){
                    tv_prompt.setText(item_prompt.videoPrompt);
                }else tv_prompt.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public static class ViewHolder extends BaseFullViewHolder {

        public ViewHolder(View convertView){
            super();
            convertView.setTag(this);
        }
    }

}
