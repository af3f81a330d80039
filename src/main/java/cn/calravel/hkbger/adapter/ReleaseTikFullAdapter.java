/*
 * Builds full-screen video pages by hand from a list of WorksFallItemData and reuses destroyed
 * page views from a pool. instantiateItem takes a pooled view or inflates a new one, starts a
 * preload for the item's network address and feeds the item to that view's ReleaseFullController.
 * destroyItem cancels that preload and returns the view to the pool. The ViewHolder stored as each
 * view's tag keeps the looping VideoView tied to its controller, so a reused view keeps its
 * player.
 */
package cn.calravel.hkbger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.controller.ReleaseFullController;
import cn.calravel.hkbger.network.WorksFallItemData;
import cn.calravel.hkbger.preLoad.VideoView;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.preLoadUtil.PreloadManager;
import cn.calravel.hkbger.viewholder.AdFullViewHolder;
import cn.calravel.hkbger.viewholder.BaseFullViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 短视频播放适配器
 */
public class ReleaseTikFullAdapter extends PagerAdapter {
    /**
     * Positions index straight into this list; instantiateItem has no bounds check, so the list
     * must still cover every position the pager asks for.
     */
    public List<WorksFallItemData> mVideoBeans;

    //List：缓存池，里面缓存的是被销毁后可复用的PageView
    public List<View> mViewPool = new ArrayList<>();

    public ReleaseTikFullAdapter(List<WorksFallItemData> videoBeans) {
        mVideoBeans = videoBeans;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The range check skips cancelling the preload when the list has shrunk below this
        // position, but the view is still pooled and removed.
        if (position < mVideoBeans.size() && position >= 0) {
            //销毁预加载的视频进度
           WorksFallItemData videoBean = mVideoBeans.get(position);
            PreloadManager.getInstance(container.getContext()).removePreloadTask(DownloadUtil.getNetAddress(videoBean.video_path));
        }
        View view = (View) object;
        // The view keeps its ViewHolder tag in the pool, and instantiateItem reads that tag back
        // when it reuses the view.
        mViewPool.add(view);
        container.removeView(view);
    }

    /**
     * @return 总的页数
     */
    @Override
    public int getCount() {
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }


    /**
     * @return 和instantiateItem返回的值做对比，判断是否是同一个页面
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    /**
     * 载入页面
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int mPosition) {
        Context context = container.getContext();
        WorksFallItemData videoBean = mVideoBeans.get(mPosition);
        View itemView = null;
        ViewHolder viewHolder = null;
        // The oldest pooled view is taken first (index 0), so views are reused in the order they
        // were destroyed.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        // A pooled view tagged with an AdFullViewHolder is dropped and a fresh item_tik_tok_2
        // layout is inflated in its place.
        if (itemView == null || itemView.getTag() instanceof AdFullViewHolder) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok_2, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {
            // This cast relies on every non-ad view in the pool carrying this adapter's ViewHolder
            // tag.
            viewHolder = (ViewHolder) itemView.getTag();
        }

        BgerLogHelper.dq("class PreloadTask, method instantiateItem, line , 开始预加载：");
        //开始预加载
        PreloadManager.getInstance(context).addPreloadTask(DownloadUtil.getNetAddress(videoBean.video_path), mPosition);


        //控制器设置视频数据
        viewHolder.releaseFullController.initData(videoBean);

        //视频布局类型
        viewHolder.type = 1;

        //记录播放的位置
        viewHolder.mPosition = mPosition;

        //ViewPager添加页面
        container.addView(itemView);
        // The view itself is the page key, which isViewFromObject matches by identity.
        return itemView;
    }

    /**
     * 在notifyDataSetChanged时返回POSITION_UNCHANGED，页面位置保持不变
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_UNCHANGED;
    }

    /**
     * Built once per inflated view and stored as its tag, so a recycled view skips the
     * findViewById and controller setup.
     */
    public static class ViewHolder extends BaseFullViewHolder {
        public VideoView mVideoView;

        public ReleaseFullController releaseFullController;

        public ViewHolder(View itemView) {
            super();

            //初始化播放器
            mVideoView = itemView.findViewById(R.id.video_view);
            //设置循环播放
            mVideoView.setLooping(true);
            //初始化控制器
            releaseFullController = new ReleaseFullController(itemView.getContext());
            // After this link, the adapter changes what the player shows only through
            // releaseFullController.initData.
            mVideoView.setVideoController(releaseFullController);

            //设置ItemView绑定的布局
            itemView.setTag(this);
        }
    }


}
