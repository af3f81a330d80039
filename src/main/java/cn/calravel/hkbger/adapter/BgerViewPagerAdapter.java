/*
 * Pager adapter with two modes. Given a list of image views, it shows them as they are; given
 * banners, it builds one image view per page from the preview path. In banner mode each page's
 * view id is its position, so onDoubleClick, called through NoDoubleClickListener, maps a tapped
 * page back to its banner and posts it on the event bus.
 */
package cn.calravel.hkbger.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.network.Banner;
import cn.calravel.hkbger.view.NoDoubleClickListener;

import com.bumptech.glide.Glide;

import java.util.List;

public class BgerViewPagerAdapter extends androidx.viewpager.widget.PagerAdapter implements NoDoubleClickListener.OnDoubleClick {
    public List<ImageView> images;
    public Context mContext;
    public List<Banner> bannerList;
    public int curPosition;
    /**
     * True only for the banner constructor; it picks the branch taken in instantiateItem.
     */
    public boolean isLoop;
    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener(this);

    public BgerViewPagerAdapter(List<ImageView> imageViewList) {
        this.images = imageViewList;
        isLoop = false;
    }

    public BgerViewPagerAdapter(Context context, List<Banner> bannerList) {
        this.mContext = context;
        this.bannerList = bannerList;
        isLoop = true;
    }

    @Override
    public int getCount() {
        // With the banner constructor images stays null, so the count comes from bannerList.
        if (images == null)
            return bannerList.size();
        return images.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (isLoop) {
            String friendPath = bannerList.get(position).preview_path;
            friendPath = friendPath.replace(" ", "%20");
            friendPath = friendPath.replace("#", "%23");
            // Spaces and '#' are percent-encoded above, and the CDN prefix is always prepended
            // here.
            friendPath = "https://cdn.example/" + friendPath;
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width is the screen less one divider on each side, and height is 9/16 of that. A
            // 1080 screen with dividers of 20 gives 1040 by 585.
            float width = Config.SCREEN_WIDTH - Config.TEMPLE_DIVIDER * 2;
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams((int) width, (int) (width * 9f / 16f));
            imageView.setLayoutParams(lp);

            //加载网络图片
            Glide.with(mContext)
                    .load(friendPath)
                    .into(imageView);
            container.addView(imageView);

            // Holds the last page created. That need not be the page on screen, since the pager
            // builds neighbouring pages ahead.
            curPosition = position;
            // The position doubles as the view id, so onDoubleClick can index bannerList with it.
            imageView.setId(position);
            imageView.setOnClickListener(noDoubleClickListener);
            return imageView;
        } else {
            container.addView(images.get(position));
            return images.get(position);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void onDoubleClick(View v) {
        int viewId = v.getId();

        // Works only in banner mode; event code 99 carries the tapped banner.
        Banner banner = bannerList.get(viewId);
        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEventBus(99, banner));
    }
}
