/*
 * Supplies full-screen ViewPager pages for a list of FallSamTemplet items, where each page is
 * either a template video page or a blank ad placeholder. instantiateItem reuses a view from
 * mViewPool when one exists. It binds the item's prices, counts, author info, description, like
 * animation and cover into a ViewHolder, and registers the item's video address with
 * PreloadManager. destroyItem reverses this: it detaches the view, removes that preload task and
 * returns the view to the pool. The tag on each view tells which kind of holder it carries, and
 * that decides whether a pooled view can be reused. The user set through setUser is read only when
 * the buy-goods link is clicked.
 */
package cn.calravel.hkbger.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.controller.SimilarFullController;
import cn.calravel.hkbger.db.User;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.network.FallSamTemplet;
import cn.calravel.hkbger.preLoad.VideoView;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.GlideHelper;
import cn.calravel.hkbger.utils.JumpBuyGoodHelper;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.TimeHelper;
import cn.calravel.hkbger.utils.preLoadUtil.PreloadManager;
import cn.calravel.hkbger.viewholder.AdFullViewHolder;
import cn.calravel.hkbger.viewholder.BaseFullViewHolder;

import com.airbnb.lottie.LottieAnimationView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SimilarTikFullAdapter extends PagerAdapter {
    /**
     * Items indexed by pager position. A null list makes getCount report zero, but instantiateItem
     * and destroyItem read the list without a null check.
     */
    public List<FallSamTemplet> mVideoBeans;
    /**
     * Detached page views waiting for reuse. destroyItem appends to the end and instantiateItem
     * takes from the front, so the oldest detached view is reused first.
     */
    public List<View> mViewPool = new ArrayList<>();

    /**
     * May be null; the buy-goods click then passes -1 as the uid.
     */
    public User user;

    public SimilarTikFullAdapter(List<FallSamTemplet> videoBeans) {
        mVideoBeans = videoBeans;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        // The item is looked up by the same position, so the address removed here matches the one
        // added in instantiateItem as long as the list has not shifted.
        BaseFallTempletItem remote = mVideoBeans.get(position);
        PreloadManager.getInstance(container.getContext()).removePreloadTask(DownloadUtil.getNetAddress(remote.video_path));
        // The view keeps its tag, so its holder's widgets can be rebound later instead of inflated
        // again.
        mViewPool.add(view);
    }

    @Override
    public int getCount() {
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FallSamTemplet item = mVideoBeans.get(position);
        Context context = container.getContext();
        View view = null;

        // Takes the first pooled view if there is one; each branch below then checks its tag to
        // decide whether it fits.
        if (mViewPool.size() > 0) {
            view = mViewPool.get(0);
            mViewPool.remove(0);
        }
        if (item.isTemple) {
            ViewHolder viewHolder;
            // An ad placeholder view has none of the template widgets, so it is replaced by a
            // freshly inflated layout. The ViewHolder constructor tags the new view with itself.
            if (view == null || view.getTag() instanceof AdFullViewHolder) {
                view = LayoutInflater.from(context).inflate(R.layout.item_tik_tok_2, container, false);
                viewHolder = new ViewHolder(view);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.type = 1;
            // Queues the video for preloading, keyed by its network address and passing the page
            // position; destroyItem removes the same address.
            PreloadManager.getInstance(context).addPreloadTask(DownloadUtil.getNetAddress(item.video_path), position);
            GlideHelper.loadTempleLevel(context, viewHolder.iv_temple_level, item.model_vip_level);
            // A price of 0 shows the free string instead of a number.
            viewHolder.tv_bcoin.setText(item.model_price == 0 ? context.getResources().getString(R.string.free) : String.valueOf(item.model_price));
            // Counts are zero-padded to two digits, so 5 shows as 05 and 12 stays 12.
            viewHolder.tv_imgCount.setText(String.format("%02d", item.media_count));
            viewHolder.tv_txtCount.setText(String.format("%02d", item.text_count));
            viewHolder.love_count.setText("" + item.praise_count);
            viewHolder.tv_share.setText("" + item.forward_count);
            viewHolder.mPosition = position;
            viewHolder.player_tv_templet_time.setText(TimeHelper.frameToTime(item.frame));
            //设置用户信息
            Glide.with(context).load(DownloadUtil.getNetAddress(item.author_head_img_path))
                    .error(R.mipmap.default_user_header)
                    .placeholder(R.mipmap.default_user_header)
                    .into(viewHolder.tv_user_header);
            GlideHelper.loadUserLevel(context, viewHolder.img_user_level, item.author_vip_level);
            viewHolder.tv_user_name.setText("@" + com.blankj.utilcode.util.StringUtils.null2Length0(item.author_name));

            SpannableString spannableString = StringUtils
                    .getSpannableString(item.video_description, item.topic_list);
            // topic_list is applied to the description as spans. An empty result hides the text
            // view instead of leaving a blank line.
            boolean inputIsEmpty = spannableString.length() == 0;
            if (inputIsEmpty) {
                viewHolder.tv_user_input.setVisibility(View.GONE);
            } else {
                viewHolder.tv_user_input.setVisibility(View.VISIBLE);
                viewHolder.tv_user_input.setText(spannableString);
            }

            // is_praised == 1 picks the liked animation; any other value picks the unliked one.
            // Playback is then cancelled and jumped to the last frame, so a rebound page shows the
            // final state at once without animating.
            if (item.is_praised == 1) {
                viewHolder.lottie.setAnimation("dianzan.json");
            } else {
                viewHolder.lottie.setAnimation("dianzan_cancel.json");
            }
            viewHolder.lottie.cancelAnimation();
            viewHolder.lottie.setProgress(1f);

            viewHolder.similarFullController.setToHorizontalUI(item);

            // 按模板类型选择封面占位图
            int placeholderCover;
            // Shape follows templet_type: 1 gives horizontal, 3 gives square, and any other value
            // gives vertical.
            switch (item.templet_type) {
                case 1:
                    placeholderCover = R.mipmap.template_placeholder_horizontal;
                    break;
                case 3:
                    placeholderCover = R.mipmap.template_placeholder_square;
                    break;
                default:
                    placeholderCover = R.mipmap.template_placeholder_vertical;
            }

            // The same placeholder serves as the error image, so a failed load still shows a cover
            // of the right shape.
            Glide.with(context).load(DownloadUtil.getNetAddress(item.cover_path)).placeholder(placeholderCover).error(placeholderCover).into(viewHolder.mThumb);

            // A non-empty ad address shows the buy-goods entry. Otherwise the entry is made
            // INVISIBLE, which keeps its layout space. The click handler casts the context to
            // Activity and reads user at click time.
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(item.templet_ad_address)) {
                viewHolder.ll_buy_goods.setVisibility(View.VISIBLE);
                viewHolder.ll_buy_goods.setOnClickListener(v -> {
                    JumpBuyGoodHelper.jump(item.web_route, item.h5_title, item.templet_ad_address, (Activity) context, item.public_id, user == null ? -1 : user.getUid(), 2);
                });
            } else {
                viewHolder.ll_buy_goods.setVisibility(View.INVISIBLE);
            }
        } else {
            // An ad placeholder gets a plain page tagged with an AdFullViewHolder. A pooled
            // template page is not reused for it.
            if (view == null || !(view.getTag() instanceof AdFullViewHolder)) {
                view = new View(context);
                view.setTag(new AdFullViewHolder());
            }
            ((AdFullViewHolder) view.getTag()).mPosition = position;
        }

        // Every page is added to the container and returned as its key object, which
        // isViewFromObject matches by identity.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Holds the widgets of one template page. Only the video view is found in the inflated layout;
     * every other widget is looked up inside the SimilarFullController attached to it, so those
     * ids must exist in the controller's views.
     */
    public static class ViewHolder extends BaseFullViewHolder {
        public VideoView mVideoView;
        public SimilarFullController similarFullController;
        public ImageView mThumb;
        public TextView tv_txtCount, tv_bcoin, tv_imgCount;
        public LinearLayout ll_buy_goods;
        public TextView player_tv_templet_time;
        public ImageView iv_back;
        public ImageView iv_temple_level;
        public TextView tv_user_name;
        public LottieAnimationView lottie;
        public ImageView player_edit;
        public TextView tv_user_input;
        public ImageView tv_user_header;
        public TextView tv_share, love_count;
        public ImageView img_user_level;

        public ViewHolder(View itemView) {
            mVideoView = itemView.findViewById(R.id.video_view);
            // Playback loops. The controller is attached before the lookups below because they
            // search inside it.
            mVideoView.setLooping(true);
            similarFullController = new SimilarFullController(itemView.getContext());
            mVideoView.setVideoController(similarFullController);
            mThumb = similarFullController.findViewById(R.id.img_thumb);
            tv_txtCount = similarFullController.findViewById(R.id.player_tv_txt_count);
            tv_bcoin = similarFullController.findViewById(R.id.player_tv_bcoin_count);
            tv_imgCount = similarFullController.findViewById(R.id.player_tv_media_count);
            iv_temple_level = similarFullController.findViewById(R.id.iv_temple_level);
            love_count = similarFullController.findViewById(R.id.lottie_count);
            player_edit = similarFullController.findViewById(R.id.player_edit);
            tv_share = similarFullController.findViewById(R.id.tv_share);
            lottie = similarFullController.findViewById(R.id.lottie);
            tv_user_name = similarFullController.findViewById(R.id.tv_user_name);
            tv_user_header = similarFullController.findViewById(R.id.img_user_header);
            tv_user_input = similarFullController.findViewById(R.id.tv_user_input);
            iv_back = similarFullController.findViewById(R.id.iv_back);
            player_tv_templet_time = similarFullController.findViewById(R.id.player_tv_templet_time);
            ll_buy_goods = similarFullController.findViewById(R.id.ll_buy_goods);
            img_user_level = similarFullController.findViewById(R.id.img_user_level);
            // Tagging the root lets instantiateItem recognise this holder and reuse it from the
            // pool.
            itemView.setTag(this);
        }

    }
}
