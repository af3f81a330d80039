/*
 * The bottom info bar of a template screen. It starts empty, and either initReleaseData or
 * initTempleData inflates a layout into it and fills that layout from a TempleFullBottomDataModel.
 * The release variant shows VIP level, a preview tag, duration, coin cost and the creation and
 * expiry text. The template variant shows level, cost, media and text counts, and duration. Each
 * call attaches another inflated layout as a child of this view.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.jumpModel.TempleFullBottomDataModel;
import cn.calravel.hkbger.databinding.ReleaseBottomLayoutBinding;
import cn.calravel.hkbger.databinding.TempleBottomLayoutBinding;
import cn.calravel.hkbger.utils.GlideHelper;
import cn.calravel.hkbger.utils.ResUtil;
import cn.calravel.hkbger.utils.TimeHelper;

public class TempleBottomView extends RelativeLayout {
    public Context mContext;

    public TempleBottomView(Context context) {
        this(context, null);
    }

    public TempleBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TempleBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void initReleaseData(final TempleFullBottomDataModel model) {


        ReleaseBottomLayoutBinding binding = ReleaseBottomLayoutBinding.inflate(LayoutInflater.from(mContext), this, true);
        GlideHelper.loadTempleLevel(getContext(), binding.ivTempleLevel, model.vip_level);


        binding.ivTempleType.setVisibility(VISIBLE);
        binding.ivTempleType.changeBg(R.drawable.digital_preview, ResUtil.getString(R.string.preview));


        binding.playerTvTempletTime.setText(TimeHelper.frameToTime(model.time));

        // A bcoin of 0 shows the "free" string; any other value shows the number, so 30 becomes
        // "30".
        binding.playerTvBcoinCount.setText(model.bcoin == 0 ? getContext().getResources().getString(R.string.free) : String.valueOf(model.bcoin));

        // split(" ")[0] keeps only the text before the first space. A value without a space is
        // shown whole, and a null startTime or endTime throws.
        binding.workStartTime.setText(mContext.getString(R.string.create_time) + model.startTime.split(" ")[0]);
        binding.workEndTime.setText(mContext.getString(R.string.expire_time) + model.endTime.split(" ")[0]);

        // Only type 3 hides the preview tag, the coin count and the coin icon; every other type
        // keeps them visible.
        switch (model.type) {
            case 3:
                binding.ivTempleType.setVisibility(GONE);
                binding.playerTvBcoinCount.setVisibility(GONE);
                binding.playerImgBcoin.setVisibility(GONE);
                break;
        }
    }

    public void initTempleData(final TempleFullBottomDataModel model) {

        TempleBottomLayoutBinding binding = TempleBottomLayoutBinding.inflate(LayoutInflater.from(mContext), this, true);

        /**
         * VIP几级模板
         */
        GlideHelper.loadTempleLevel(getContext(), binding.ivTempleLevel, model.vip_level);

        /**
         * 开始使用多少星星
         */
        binding.playerTvBcoinCount.setText(model.bcoin == 0 ? getContext().getResources().getString(R.string.free) : String.valueOf(model.bcoin));

        // These two are found by id in this view's tree instead of through the binding. Their
        // counts are formatted with "%02d", which pads to two digits: 7 gives "07", while 123
        // stays "123".
        TextView player_tv_media_count = (TextView) findViewById(R.id.player_tv_media_count);
        TextView player_tv_txt_count = (TextView) findViewById(R.id.player_tv_txt_count);

        /**
         * 图片数据集合长度
         */
        player_tv_media_count.setText(String.format("%02d", model.mediaCount));

        /**
         * 字体数据集合长度
         */
        player_tv_txt_count.setText(String.format("%02d", model.textCount));

        /**
         * 模板播放时长
         */
        binding.playerTvTempletTime.setText(TimeHelper.frameToTime(model.time));

    }
}
