/*
 * Displays one ad image and reports taps through EventBus. setItem stores the item and loads its
 * image with Glide from a fixed base address followed by item.content. The load is skipped when
 * the item is null or the given activity is finishing or destroyed. A tap on the image posts code
 * 1062 carrying the current item, which is null if setItem was never called.
 */
package cn.calravel.hkbger.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.network.BgerAdItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class BgerAdItemView extends RelativeLayout implements View.OnClickListener {
    public ImageView main_image;
    public BgerAdItem item;

    public BgerAdItemView(Context context) {
        super(context);
        initUI(context);
    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bger_ad_item_view, this);
        initView();
        initEvent();
    }

    private void initData(Activity activity) {
        if(item==null){
            return;
        }
        String url = "https://app-cdn.example/"+item.content ;
        // The check uses the activity passed in, while the load below uses the view's own context.
        if (isDestroy(activity) || getContext() == null) {
            return;
        }
        ((RequestBuilder) ((RequestBuilder) Glide.with(getContext()).load(url).centerCrop()).diskCacheStrategy(DiskCacheStrategy.ALL)).into(main_image);
    }

    private void initEvent() {
        main_image.setOnClickListener(this);
    }

    private void initView() {
        main_image = findViewById(R.id.ad_image_view);
    }

    public static boolean isDestroy(Activity mActivity) {
        // isDestroyed is queried only from API 17 on; on older versions, a non-null activity
        // counts as destroyed only while it is finishing.
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    public void setItem(BgerAdItem item, Activity activity) {
        this.item = item;
        initData(activity);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ad_image_view) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEventBus(1062, item));
        }
    }
}
