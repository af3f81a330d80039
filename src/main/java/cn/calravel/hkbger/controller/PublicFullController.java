/*
 * Full-screen controller for official content that adds favourite animation, share, user, goods,
 * delete and download views on top of BaseFullController. Each of the three constructors first
 * runs the base constructor and then initUi, which resolves every field from this view's hierarchy
 * by id.
 */
package cn.calravel.hkbger.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 官方全屏控制器
 */
public class PublicFullController extends BaseFullController {

    public TextView lottie_count;
    public LottieAnimationView lottie;

    public View ll_buy_goods;
    public TextView tv_share;
    public TextView tv_user_input;
    public ImageView img_user_header;
    public ImageView img_user_level;
    public TextView full_title;
    public TextView tv_user_name;
    public ImageView player_delete,player_download;


    public PublicFullController(@NonNull Context context) {
        super(context);
        initUi();
    }

    /**
     * Lookups succeed only if the base constructor has already placed the layout content under
     * this view. Any id missing from it leaves the matching field null.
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

        player_delete = findViewById(R.id.player_delete);
        player_download = findViewById(R.id.player_download);
    }

    @Override
    public int getCurrentLayoutId() {
        // Layout resource handed to the base class for this controller.
        return R.layout.fullscreen_public_layout;
    }

    @Override
    public void initOtherView(View rootView) {
    }

    /**
     * Both constructors used when inflating from XML also call initUi after super, so the fields
     * are filled however the view is created.
     */
    public PublicFullController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initUi();
    }

    public PublicFullController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUi();
    }



}
