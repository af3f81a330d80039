/*
 * Lays out one VIP privilege card per Vip_privilege_item in a BaseQuickAdapter list. Each bind
 * sizes the card's height from the screen width, places the icon and the description at fractions
 * of that height, then fills in the title, icon and description.
 */
package cn.calravel.hkbger.adapter;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.Vip_privilege_item;
import cn.calravel.hkbger.utils.GetPhoneHeight;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class ExplainCardAdapter extends BaseQuickAdapter<Vip_privilege_item, BaseViewHolder> {
    public ExplainCardAdapter(int layoutResId, @Nullable List<Vip_privilege_item> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Vip_privilege_item item) {
        // The width comes from the application context's display metrics, so every card in a row
        // gets the same height no matter which context holds the list.
        DisplayMetrics dm = GetPhoneHeight.getDisplayMetrics(helper.itemView.getContext().getApplicationContext());
        int phoneWidth = dm.widthPixels;
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        // With a 1080 px wide screen and SizeUtils.dp2px(20f) giving 60, the width share is (1080 - 60) / 4
        // = 255, and the height is 0.78 * 255 = 198 after truncation.
        layoutParams.height = (int)(0.78d*((phoneWidth - SizeUtils.dp2px(20f))/4));
        // Despite its name this is the card height just computed, not the screen height. With a
        // 198 px card, the icon's top margin is (int)(198 * 0.14) = 27 and the description's is
        // (int)(198 * 0.5) = 99.
        int phoneHeight = layoutParams.height;
        ImageView privilege_icon = (ImageView)helper.itemView.findViewById(R.id.privilege_icon);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)privilege_icon.getLayoutParams();
        params.topMargin = (int)(phoneHeight*0.14d);
        privilege_icon.setLayoutParams(params);

        TextView privilege_desc = (TextView) helper.itemView.findViewById(R.id.privilege_desc);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)privilege_desc.getLayoutParams();
        params2.topMargin = (int)(phoneHeight*0.5d);
        privilege_desc.setLayoutParams(params2);
        privilege_desc.setGravity(Gravity.CENTER);
        // The item's level string becomes the card title, and its icon is a drawable resource id.
        helper.setText(R.id.pri_title,item.level);
        helper.setImageResource(R.id.privilege_icon,item.icon);
        helper.setText(R.id.privilege_desc,item.describe);
    }
}
