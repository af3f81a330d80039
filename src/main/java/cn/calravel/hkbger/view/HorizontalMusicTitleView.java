/*
 * Builds a MagicIndicator tab title from an AudioType: it inflates the music_tab_title layout,
 * shows the type name and sizes an icon view to fit a reference string. setTitleEnter and
 * setTitleLeave blend the text colour between make_music_font_white and colorMainYellow by a
 * fraction, while the other two setters apply either end colour directly.
 */
package cn.calravel.hkbger.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.AudioType;
import cn.calravel.hkbger.utils.StringUtils;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

@SuppressLint("AppCompatCustomView")
public class HorizontalMusicTitleView extends CommonPagerTitleView {

    public View titleImg, soft_title_img;
    public int mSelectedColor;
    public int mNormalColor;
    /**
     * Holds the audio type's type_id, which decides whether the icon shows.
     */
    public int index = -1;
    public final AudioType audioType;
    public TextView titleText;


    public HorizontalMusicTitleView(Context context, AudioType audioType, int id) {
        super(context);
        this.audioType = audioType;
        this.index = audioType.type_id;
        init(context);
    }


    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.music_tab_title, null);
        setContentView(root);
        titleImg = root.findViewById(R.id.iv_music_tab_icon);
        titleText = root.findViewById(R.id.tv_music_tab_text);
        this.titleText.setText(audioType.type_name);
        // Width of the beats string at the music_title_cal_size dimension, so the icon can match
        // that text's width.
        float beat = StringUtils.getTextTotalWidth(getContext().getString(R.string.beats),
                getContext().getResources().getDimension(R.dimen.music_title_cal_size));
        // The cast requires the icon's parent in the layout to be a RelativeLayout. The width is
        // written into the icon's own layout params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.titleImg.getLayoutParams();
        // For example, text 40 px wide with a 6 px margin gives 40 + 12 = 52 px.
        layoutParams.width = (int) beat + (int) getContext().getResources().getDimension(R.dimen.music_title_margin) * 2;
        // Only type ids 1 to 3 show the icon. INVISIBLE still keeps its space in the layout.
        if (this.index > 0 && this.index <= 3) {
            titleImg.setVisibility(View.VISIBLE);
        } else {
            titleImg.setVisibility(View.INVISIBLE);
        }
    }

    public View getTitleImage() {
        return titleImg;
    }

    public TextView getTitleText() {
        return titleText;
    }


    public void setTitleDeselected() {
        titleText.setTextColor(getResources().getColor(R.color.make_music_font_white));
    }

    public void setTitleEnter(float enterPercent) {
        // enterPercent 0 gives the white colour and 1 gives the yellow one; values in between are
        // blended per channel.
        int color = ArgbEvaluatorHolder.eval(enterPercent, getResources().getColor(R.color.make_music_font_white), getResources().getColor(R.color.colorMainYellow));
        titleText.setTextColor(color);
    }

    public void setTitleLeave(float leavePercent) {
        int color = ArgbEvaluatorHolder.eval(leavePercent, getResources().getColor(R.color.colorMainYellow), getResources().getColor(R.color.make_music_font_white));
        titleText.setTextColor(color);
    }

    public void setTitleSelected() {
        titleText.setTextColor(getResources().getColor(R.color.colorMainYellow));
    }

}
