/*
 * A search bar that slides between an expanded state and a collapsed state, and publishes the
 * entered keyword on the default EventBus. The constructor works out the slide offsets, inflates
 * the layout and collapses at once with a 100 ms animation, so the bar starts collapsed. The arrow
 * and the left label collapse it. The search icon and search text send the keyword while expanded,
 * or expand the bar while collapsed. isShrink makes shrink and stretch each run only from the
 * opposite state. The input width is captured on the first collapse so that stretch can restore
 * it.
 */
package cn.calravel.hkbger.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.utils.DensityUtil;

import com.blankj.utilcode.util.KeyboardUtils;

import com.blankj.utilcode.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class MusicSearchLayout extends LinearLayout implements View.OnClickListener {
    public BgerInputTextView inputTextView;

    public RelativeLayout arraw_out_layout;

    public ImageView iv_arrow;

    public ImageView iv_search;

    public View bg_view;

    public int duration = 500;

    public int transX;

    public int inputWidth = 0;

    public int input_margin_left;

    public boolean isShrink = false;

    public TextView tv_left;

    public TextView tv_search;

    public int tv_search_width = 0;

    public MusicSearchLayout(Context context) {
        this(context,null);
    }

    public MusicSearchLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicSearchLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Icons and the label slide right by a full screen width, which moves them out of view
        // when collapsed.
        transX = Config.SCREEN_WIDTH;
        // Horizontal offset of the input when collapsed: screen width, minus the arrow width, plus
        // the left label width, both read in pixels from resources.
        input_margin_left = transX - (int) getResources().getDimension(R.dimen.search_arrow_width) + (int) getResources().getDimension(R.dimen.search_tv_left_width);
        initUI(context);

    }

    private void initUI(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.music_search_layout,this);
        iv_arrow = view.findViewById(R.id.iv_arrow);
        tv_left = view.findViewById(R.id.tv_one);
        inputTextView = view.findViewById(R.id.inputTextView);
        inputTextView.setNeedCursorCenter(true);
        iv_search = view.findViewById(R.id.iv_search);
        tv_search = view.findViewById(R.id.tv_search);
        bg_view = view.findViewById(R.id.bg_view);
        arraw_out_layout = view.findViewById(R.id.arraw_layout);
        iv_search.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_arrow.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        shrink(100);
        // The IME search key sends the typed keyword. Returning false leaves the action
        // unconsumed, so the default editor handling still runs.
        inputTextView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                sendKeyWord(inputTextView.getText().toString());
            }
            return false;
        });
    }

    /**
     * Collapses the bar: hides the keyboard, posts an event with code 1107, then slides each child
     * right by its own offset, starting from translation 0. Later calls return at once until
     * stretch clears isShrink.
     */
    private void shrink(int duration){
        if(isShrink){
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        EventBus.getDefault().post(new BaseEventBus(1107,""));
        ObjectAnimator.ofFloat(iv_arrow,"translationX",0,transX).setDuration(duration).start();
        ObjectAnimator.ofFloat(tv_left,"translationX",0,transX).setDuration(duration).start();
        ObjectAnimator.ofFloat(inputTextView,"translationX",0,input_margin_left).setDuration(duration).start();
        // The background stops short of a full screen width. For example, with a screen width of
        // 1080, a search icon width of 120 and bg_trans of 20, it moves 1080 - 120 + 20 = 980 px.
        ObjectAnimator.ofFloat(bg_view,"translationX",0,transX - getResources().getDimension(R.dimen.music_iv_search_width) + getResources().getDimension(R.dimen.bg_trans)).setDuration(duration).start();
        // The search icon moves right by its own width only, so it stays at the edge as the
        // collapsed bar's handle.
        ObjectAnimator.ofFloat(iv_search,"translationX",0,getResources().getDimension(R.dimen.music_iv_search_width)).setDuration(duration).start();

        // The original width is read from the layout params only once. After a collapse the live
        // width is 0, and stretch animates back to this cached value.
        inputWidth = inputWidth != 0 ? inputWidth : inputTextView.getLayoutParams().width;

        // This width animation always lasts 600 ms, whatever duration is passed in. Intermediate
        // widths are only written into the layout params, and a layout pass is requested only when
        // the value reaches 0.
        ValueAnimator anim = ValueAnimator.ofInt(inputWidth,0).setDuration(600);
        anim.addUpdateListener(animation -> {
            inputTextView.getLayoutParams().width = (int) animation.getAnimatedValue();
            if((int)animation.getAnimatedValue() == 0){
                inputTextView.requestLayout();
            }
        });
        anim.start();
        tv_search.setVisibility(View.INVISIBLE);
        tv_search_width = tv_search_width != 0 ? tv_search_width : tv_search.getLayoutParams().width;
        arraw_out_layout.setVisibility(View.GONE);
        tv_left.setVisibility(View.GONE);
        isShrink = true;
    }

    /**
     * Returns an empty string when the input view has not been bound.
     */
    public String getKeyWord(){
        if(inputTextView!=null){
            return inputTextView.getText().toString();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // The search icon and search text act by state: while expanded they submit the current
        // text, and while collapsed the first tap only expands.
        switch (v.getId()){
            case R.id.iv_arrow:
            case R.id.arraw_layout:
            case R.id.tv_one:
                shrink(duration);
                break;
            case R.id.iv_search:
            case R.id.tv_search:
                if(!isShrink){
                    sendKeyWord(inputTextView.getText().toString());
                }else {
                    stretch();
                }
                break;
        }
    }

    /**
     * The keyboard is hidden even when nothing is sent. An event with code 1106 carries the
     * keyword, and only a non-empty keyword is posted.
     */
    public void sendKeyWord(String keyword) {
        KeyboardUtils.hideSoftInput(this);
        if(StringUtils.isEmpty(keyword)){
            return;
        }
        EventBus.getDefault().post(new BaseEventBus(1106,keyword));
    }

    public void setInputTextView(String searchText){
        if(inputTextView != null){
            inputTextView.setText(searchText);
        }
    }

    /**
     * Reverses shrink with the 500 ms duration field. Visibility is restored first so the views
     * can be seen while they slide back. Unlike shrink, every width step requests a layout,
     * growing from 0 to the cached inputWidth.
     */
    public void stretch(){
        if(!isShrink){
            return;
        }
        arraw_out_layout.setVisibility(View.VISIBLE);
        tv_left.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(iv_arrow,"translationX",transX,0).setDuration(duration).start();
        ObjectAnimator.ofFloat(tv_left,"translationX",transX,0).setDuration(duration).start();
        ObjectAnimator.ofFloat(inputTextView,"translationX",input_margin_left,0).setDuration(duration).start();
        ObjectAnimator.ofFloat(bg_view,"translationX",transX - getResources().getDimension(R.dimen.music_iv_search_width) + getResources().getDimension(R.dimen.bg_trans),0).setDuration(duration).start();
        ObjectAnimator.ofFloat(iv_search,"translationX",getResources().getDimension(R.dimen.music_iv_search_width),0).setDuration(duration).start();

        ValueAnimator anim = ValueAnimator.ofInt(0,inputWidth).setDuration(duration);
        anim.addUpdateListener(animation -> {
            inputTextView.getLayoutParams().width = (int) animation.getAnimatedValue();
            inputTextView.requestLayout();
        });
        anim.start();
        tv_search.setVisibility(View.VISIBLE);
        isShrink = false;
    }


}
