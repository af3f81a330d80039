/*
 * Ad screen overlay that inflates a fixed vertical layout into itself and pads its top for the
 * device notch. It exposes the layout's widgets as public fields for the code that fills in the
 * ad. Each constructor inflates first and binds second, because initUi reads view, which initView
 * sets.
 */
package cn.calravel.hkbger.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.utils.DensityUtil;

import com.airbnb.lottie.LottieAnimationView;

public class AdFullController extends FrameLayout {
    public FrameLayout video_layout;
    public ImageView iv_back, img_user_header;
    public TextView lottie_count, ad_title, tv_user_name, tv_user_input, tv_share;
    public LottieAnimationView lottie;
    public View view;

    public AdFullController(@NonNull Context context) {
        super(context);
        initView();
        initUi();
    }

    public AdFullController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        initUi();
    }

    public AdFullController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initUi();
    }

    private void initUi() {
        //处理全面屏麻烦
        View paddingView = view.findViewById(R.id.paddingView);
        ViewGroup.LayoutParams back_lp = paddingView.getLayoutParams();
        // The height is 5 dp converted to pixels plus Config.THIS_DEVICE_NOTCH_HEIGHT. If dip2px
        // returns 15 and the notch height is 80, the spacer is 95 px.
        back_lp.height = DensityUtil.dip2px(paddingView.getContext(), 5)
                + Config.THIS_DEVICE_NOTCH_HEIGHT;
        paddingView.setLayoutParams(back_lp);

        // Widgets are looked up by id in the inflated layout, and any id missing from it leaves
        // its field null.
        iv_back = findViewById(R.id.iv_back);
        img_user_header = findViewById(R.id.img_user_header);
        ad_title = findViewById(R.id.ad_title);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_input = findViewById(R.id.tv_user_input);
        lottie_count = findViewById(R.id.lottie_count);
        tv_share = findViewById(R.id.tv_share);
        lottie = findViewById(R.id.lottie);
        video_layout = findViewById(R.id.video_layout);
    }

    private void initView() {
        // Inflating with this as root attaches the layout as a child and returns this view. So
        // view and the FrameLayout are the same object, and findViewById on either finds the same
        // children.
        view = LayoutInflater.from(getContext()).inflate(R.layout.ad_vertical_layout, this);
    }
}
