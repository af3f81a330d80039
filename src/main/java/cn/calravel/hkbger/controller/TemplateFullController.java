/*
 * Full-screen template controller that binds template data onto views inherited from
 * BaseFullController, plus its own favourite, share, user and goods views. Constructors run the
 * base constructor and then initUi to resolve those extra views. initTempleUI and initMakeFullUI
 * fill cover, level, price, counts and duration from two different data models; horizontalUI and
 * initMakeFullUI then hide the social and edit views. setTemplFavUI and setUserItemFavUI flip the
 * favourite or praise state on the item itself and update the counter and animation to match.
 */
package cn.calravel.hkbger.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.jumpModel.TempleFullBottomDataModel;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.network.SearchFallTempletItem;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.GlideHelper;
import cn.calravel.hkbger.utils.TimeHelper;

import com.airbnb.lottie.LottieAnimationView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * 模版全屏页面控制器
 */
public class TemplateFullController extends BaseFullController {

    public TextView lottie_count;
    public LottieAnimationView lottie;
    public RelativeLayout media_container;



    public View ll_buy_goods;
    public TextView tv_share;
    public TextView tv_user_input;
    public ImageView img_user_header;
    public ImageView img_user_level;
    public TextView full_title;
    public TextView tv_user_name;


    public TemplateFullController(@NonNull Context context) {
        super(context);
        initUi();
    }

    /**
     * Runs after super in every constructor; any id absent from the layout leaves its field null.
     */
    private void initUi() {
        lottie_count = findViewById(R.id.lottie_count);
        lottie = findViewById(R.id.lottie);
        tv_share = findViewById(R.id.tv_share);
        img_user_header = findViewById(R.id.img_user_header);
        img_user_level = findViewById(R.id.img_user_level);
        full_title = findViewById(R.id.full_title);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_input = findViewById(R.id.tv_user_input);
        ll_buy_goods = findViewById(R.id.ll_buy_goods);
        media_container = findViewById(R.id.media_container);

    }

    private void setHorInVis() {
        // Hides the edit, full-screen, user, goods, favourite and share views, so only the
        // template info remains.
        setViewState(View.GONE, player_edit, to_full, img_user_header, tv_user_input, full_title,
                tv_fullscreen, tv_user_name, ll_buy_goods, lottie, lottie_count, tv_share);
    }

    // 全屏横版
    public void horizontalUI(BaseFallTempletItem item) {
        initTempleUI(item);
        setHorInVis();
    }

    //制作模版
    public void initMakeFullUI(TempleFullBottomDataModel item) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(getContext()).load(DownloadUtil.getNetAddress(item.cover_Path)).
                placeholder(R.mipmap.template_placeholder_horizontal)).error(R.mipmap.template_placeholder_horizontal)).
                into(thumb);
        // The cover above always uses the horizontal placeholder, whatever the template's shape.
        // Level and price here come from vip_level and bcoin of the make model.
        GlideHelper.loadTempleLevel(this.getContext(), ivTempleLevel, item.vip_level);
        int model_price = item.bcoin;
        if (model_price == 0) {
            tvBcoinCount.setText(getContext().getResources().getString(R.string.free));
        } else
            tvBcoinCount.setText(String.valueOf(model_price));
        // %02d pads to at least two digits: 7 becomes 07, while 123 stays 123.
        tvMediaCount.setText(String.format("%02d", item.mediaCount));
        tvTextCount.setText(String.format("%02d", item.textCount));
        player_tv_templet_time.setText(TimeHelper.frameToTime(item.frame));
        setHorInVis();
    }

    // 初始化模版信息
    public void initTempleUI(BaseFallTempletItem item) {
        // Placeholder and error image follow the template shape: templet_type 1 horizontal, 3
        // square, anything else vertical.
        int placeHolderId;
        switch (item.templet_type) {
            case 1:
                placeHolderId = R.mipmap.template_placeholder_horizontal;
                break;
            case 3:
                placeHolderId = R.mipmap.template_placeholder_square;
                break;
            default:
                placeHolderId = R.mipmap.template_placeholder_vertical;
                break;
        }
        ((RequestBuilder) ((RequestBuilder) Glide.with(getContext()).load(DownloadUtil.getNetAddress(item.cover_path)).
                placeholder(placeHolderId)).error(placeHolderId)).
                into(thumb);
        GlideHelper.loadTempleLevel(this.getContext(), ivTempleLevel, item.model_vip_level);
        // A price of 0 shows the localized free text instead of the number.
        int model_price = item.model_price;
        if (model_price == 0) {
            tvBcoinCount.setText(getContext().getResources().getString(R.string.free));
        } else
            tvBcoinCount.setText(String.valueOf(model_price));
        tvMediaCount.setText(String.format("%02d", item.media_count));
        tvTextCount.setText(String.format("%02d", item.text_count));
        player_tv_templet_time.setText(TimeHelper.frameToTime(item.frame));

    }


    /**
     * 官方模版
     */
    public void setOfficialFullTemUI(BaseFallTempletItem item) {
        // Shows the favourite count and state from the item without changing them, and hides
        // share, header, avatar and the comment area.
        setToHorizontalUI(item);
        lottie.setProgress(1);
        tv_share.setVisibility(View.GONE);

        head_layout.setVisibility(View.GONE);
        lottie_count.setText(String.valueOf(item.favourite_count));
        // is_favourite 1 selects the filled animation and anything else the cancel one.
        // setProgress(1) afterwards shows the animation's last frame without playing it.
        if (item.is_favourite == 1)
            lottie.setAnimation("shoucang.json");
        else lottie.setAnimation("shoucang_cancel.json");
        lottie.setProgress(1);
        tv_share.setVisibility(View.GONE);
        img_user_header.setVisibility(View.GONE);
        findViewById(R.id.comment_layout).setVisibility(View.GONE);
    }

    /**
     * 模版收藏
     */

    public void setTemplFavUI(BaseFallTempletItem item) {
        setToHorizontalUI(item);
        // source_type 1 toggles a favourite and 2 toggles a praise through setUserItemFavUI. Any
        // other value leaves the item unchanged after the base horizontal setup.
        int source_type = item.source_type;
        switch (source_type) {
            case 1:
                if (item != null) {
                    if (item.is_favourite == 1) {
                        // The toggle writes back to the item: is_favourite 1 with favourite_count
                        // 10 becomes is_favourite 0 with 9, and the next call turns it back to 1
                        // and 10.
                        int favCount = item.favourite_count - 1;
                        item.favourite_count = (Integer) favCount;
                        lottie_count.setText("" + favCount);
                        lottie.setAnimation("shoucang_cancel.json");
                        item.is_favourite = 0;
                        item.favourite_count = (Integer) (favCount);
                    } else {
                        int favCount = item.favourite_count + 1;
                        item.favourite_count = favCount;
                        lottie_count.setText("" + favCount);
                        lottie.setAnimation("shoucang.json");
                        item.is_favourite = 1;
                        item.favourite_count = favCount;
                    }
                    // The animation plays on each toggle, unlike setOfficialFullTemUI, which only
                    // shows the last frame.
                    lottie.playAnimation();
                }
                break;
            case 2:
                // The cast needs source_type 2 items to be SearchFallTempletItem instances,
                // otherwise a ClassCastException is thrown. setUserItemFavUI calls
                // setToHorizontalUI again, so it runs twice on this path.
                setUserItemFavUI((SearchFallTempletItem) item);
                break;
            default:
                break;
        }
    }

    /**
     * 用户模版
     */
    public void setUserItemFavUI(SearchFallTempletItem item) {
        setToHorizontalUI(item);
        if (item != null) {
            // If either animation view is missing, the praise state is left untouched rather than
            // half updated.
            if (lottie_count != null && lottie != null) {
                if (item.is_praised == 1) {
                    // Same toggle as for favourites: is_praised 1 with praise_count 5 becomes 0
                    // with 4, and the reverse adds one.
                    int praise_count = item.praise_count - 1;
                    item.praise_count = praise_count;
                    lottie_count.setText("" + praise_count);
                    lottie.setAnimation("dianzan_cancel.json");
                    item.is_praised = 0;
                    item.praise_count = (Integer) (praise_count);
                } else {
                    int praise_count = item.praise_count + 1;
                    item.praise_count = praise_count;
                    lottie_count.setText("" + praise_count);
                    lottie.setAnimation("dianzan.json");
                    item.is_praised = 1;
                    item.praise_count = praise_count;
                }
                lottie.playAnimation();
            }
        }
    }

    /**
     * 待拿去做视频
     */
    public void showPushUI(BaseFallTempletItem item) {

        // Hides share and header. The comment area becomes INVISIBLE, so it keeps its space.
        setViewState(View.GONE, tv_share, head_layout);
        setViewState(View.INVISIBLE, R.id.comment_layout);
        ImageView btn_search_similar = findViewById(R.id.btn_search_similar);
        // Resource id 0 clears the image.
        btn_search_similar.setImageResource(0);
        if (btn_search_similar != null) {
            // The cast needs the button's parent to be a RelativeLayout. Width 0 and no right
            // margin collapse the button so it takes no room.
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) btn_search_similar.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.rightMargin = 0;
            btn_search_similar.setLayoutParams(layoutParams);
        }
        // The official-template state is applied last, after the push-specific hiding.
        setOfficialFullTemUI(item);
    }

    @Override
    public int getCurrentLayoutId() {
        // Layout resource handed to the base class for this controller.
        return R.layout.layout_tiktok_controller;
    }


    @Override
    public void initOtherView(View rootView) {
    }

    public TemplateFullController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initUi();
    }

    public TemplateFullController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUi();
    }

}
