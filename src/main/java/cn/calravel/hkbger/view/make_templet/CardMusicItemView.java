/*
 * Inflates card_music_item into this RelativeLayout and sizes its rl_music_item child to
 * Config.WIDTH16_3 by Config.HEIGHT9_3. Each click on that child posts a BaseEventBus event with
 * code 1073 and "video" to the default EventBus.
 */
package cn.calravel.hkbger.view.make_templet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.eventbus.BaseEventBus;

import org.greenrobot.eventbus.EventBus;

public class CardMusicItemView extends RelativeLayout {
    public View rl_music_item;

    public CardMusicItemView(Context context) {
        super(context);
        initUi(context);
    }

    public CardMusicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUi(context);
    }

    public CardMusicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUi(context);
    }

    private void initUi(Context context) {
        LayoutInflater.from(context).inflate(R.layout.card_music_item, this);
        rl_music_item =  findViewById(R.id.rl_music_item);
        // The cast needs rl_music_item's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
        LayoutParams layoutParams = (LayoutParams) rl_music_item.getLayoutParams();
        layoutParams.width = Config.WIDTH16_3;
        layoutParams.height = Config.HEIGHT9_3;
        rl_music_item.setLayoutParams(layoutParams);
        // Each click posts a new event; subscribers tell it apart by the 1073 code.
        rl_music_item.setOnClickListener((v) -> {
                     EventBus.getDefault().post(new BaseEventBus(1073, "video"));
                   });
    }
}
