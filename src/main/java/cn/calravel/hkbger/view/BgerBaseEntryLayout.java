/*
 * Builds a settings-style row inside a RelativeLayout. initData creates up to five child views
 * from a BgerBaseEntryInfo: left icon, name, right icon, value text and unread dot.
 * onAttachedToWindow then positions them with RelativeLayout rules and sizes the row through its
 * RecyclerView.LayoutParams. Each instance registers with the default EventBus when constructed
 * and, on the main thread, reacts to codes that refresh the value, hide the dot, toggle or set the
 * right icon, or unregister. info must be set before the row is attached and before most events
 * arrive, because those paths read its fields.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.BgerBaseEntryInfo;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.utils.BgerLogHelper;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class BgerBaseEntryLayout extends RelativeLayout implements View.OnClickListener {
    public ImageView iv_leftIcon, iv_rightIcon, iv_newMsg;
    public TextView tvName, tvValue;
    public BgerBaseEntryInfo info;
    /**
     * Instance initializers run after the RelativeLayout super constructor, so getContext() is
     * already usable here. BOTTOM_MARGIN and BASE_HEIGHT stay non-final because onAttachedToWindow
     * replaces them when info supplies positive dp values.
     */
    public int BOTTOM_MARGIN = (int)getContext().getResources().getDimension(R.dimen.item_divider);
    public int BASE_HEIGHT = (int)getContext().getResources().getDimension(R.dimen.user_setting_height);
    public final int NEW_MSG_ICON_SIZE = (int)getContext().getResources().getDimension(R.dimen.like_size);
    public final int RIGHT_ICON_SIZE = (int)getContext().getResources().getDimension(R.dimen.icon_size);
    public final int LEFT_ICON_SIZE = (int)getContext().getResources().getDimension(R.dimen.icon_size);
    public static final int TEXT_SIZE = 15;
    /**
     * Applied in sp to tvName whenever info.textSize is 0.
     */
    public static final int TEXT_NAME_SIZE = 15;
    public static final int TEXT_VALUE_SIZE = 15;
    /**
     * This is static, so it is computed once per process and shared by every row. For example, an
     * ScreenUtils.getScreenWidth() of 1080 gives 90.
     */
    public static final int MARGIN_SIDE = (int) ((float) ScreenUtils.getScreenWidth() / 12);
    /**
     * MARGIN_LEFT becomes the left icon's start margin, or tvName's left margin when there is no
     * icon. MARGIN_RIGHT becomes the end margin of the right icon, or of the value text when there
     * is no right icon.
     */
    public static final int MARGIN_LEFT = MARGIN_SIDE;
    public static final int MARGIN_RIGHT = MARGIN_LEFT;
    /**
     * Receives clicks only after setInfo makes the row its own click listener.
     */
    public EntryClickListener listener;
    //用来判断是否需要切换图标
    public boolean isCheck = false;

    /**
     * Leaves info null and creates no children; this instance only registers for events.
     */
    public BgerBaseEntryLayout(Context context) {
        super(context);
        initUi();
    }

    /**
     * Builds the children immediately, so the row is ready before it is attached.
     */
    public BgerBaseEntryLayout(Context context, BgerBaseEntryInfo info) {
        super(context);
        this.info = info;
        initUi();
        initData();
    }

    public BgerBaseEntryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUi();
    }

    public BgerBaseEntryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUi();
    }

    public BgerBaseEntryLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUi();
    }

    /**
     * Rebuilds every child from info. Old children are removed and all five fields are cleared
     * first, so a later setInfo call leaves no stale views. Each view is created only when its
     * info field is set, so any child field may stay null. The generated ids are what the
     * RelativeLayout rules in onAttachedToWindow point at.
     */
    private void initData() {
        removeView(iv_leftIcon);
        removeView(tvName);
        removeView(iv_rightIcon);
        removeView(tvValue);
        removeView(iv_newMsg);
        iv_leftIcon = iv_rightIcon = iv_newMsg = null;
        tvName = tvValue = null;
        // leftIcon is used as a drawable resource id; 0 or below means no icon.
        if (info.leftIcon > 0) {
            iv_leftIcon = new ImageView(getContext());
            iv_leftIcon.setImageResource(info.leftIcon);
            iv_leftIcon.setId(View.generateViewId());
            addView(iv_leftIcon);
        }
        if (!TextUtils.isEmpty(info.entryName)) {
            tvName = new TextView(getContext());
            tvName.setText(info.entryName);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_NAME_SIZE);
            // The default size set just above is replaced only when info.textSize is nonzero, also
            // in sp.
            if (info.textSize != 0) {
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, info.textSize);
            } else {
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_NAME_SIZE);
            }
            tvName.setGravity(Gravity.CENTER);
            tvName.setId(View.generateViewId());
            // A textColor of 0 always falls back to the resource color, so fully transparent black
            // cannot be chosen here.
            if (info.textColor != 0) {
                tvName.setTextColor(info.textColor);
            } else {
                tvName.setTextColor(getContext().getResources().getColor(R.color.user_info_right_text_color));
            }
            addView(tvName);
        }
        if (info.rightIcon > 0) {
            iv_rightIcon = new ImageView(getContext());
            iv_rightIcon.setImageResource(info.rightIcon);
            iv_rightIcon.setId(View.generateViewId());
            addView(iv_rightIcon);
        }
        if (!TextUtils.isEmpty(info.entryValue)) {
            removeView(tvValue);
            tvValue = new TextView(getContext());
            tvValue.setText(info.entryValue);
            // The single-argument setTextSize uses sp. The value text is fixed at 15sp and white,
            // with 10px of right padding, whatever info says.
            tvValue.setTextSize(15);
            tvValue.setGravity(Gravity.CENTER);
            tvValue.setId(View.generateViewId());
            tvValue.setPadding(0, 0, 10, 0);
            tvValue.setTextColor(Color.WHITE);
            addView(tvValue);
        }
        if (info.hasUnReadMsg) {
            iv_newMsg = new ImageView(getContext());
            iv_newMsg.setImageResource(R.mipmap.red_dot);
            iv_newMsg.setId(View.generateViewId());
            addView(iv_newMsg);
        }   
        // Only a bg of -1 clears the background; any other value keeps the current one.
        if (info.bg == -1)
            setBackground(null);
    }

    /**
     * Every constructor calls this. The matching EventBus.getDefault().unregister(this) call happens only for event code
     * 1043 in TypeEvent.
     */
    private void initUi() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }



    /**
     * Every registered row receives each posted BaseEventBus. Most cases filter by whether
     * info.entryName contains a particular string, so several rows can react to one event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void TypeEvent(BaseEventBus event) {
        switch (event.getCode()) {
            case 1024:
                //刷新金币
                if(info.entryName.contains(getResources().getString(R.string.my_coin))) {
                    // setTvValue does nothing when this row has no value text.
                    setTvValue(event.getObject().toString());
                    BgerLogHelper.dq("金币刷新"+event.getObject().toString());
                }
                break;
            case 1028:
                //检查新版本完成
                if (info.entryName.contains(getResources().getString(R.string.discover_new_version))) {
                    if(iv_newMsg!=null) {
                        // INVISIBLE hides the dot but keeps its space in the layout.
                        iv_newMsg.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 1043:
                // After this, the row receives no further events, including any 360, 786 or 1024.
                if (EventBus.getDefault().isRegistered(this))
                    EventBus.getDefault().unregister(this);
                break;
            case 360:
                //提示列表切换选中状态
                if (info.entryName.contains(event.getObject().toString())) {
                    //二次点击重置
                    isCheck ^= true;
                    // The XOR flips isCheck, so a second 360 event for the same name returns the
                    // icon to its grey state.
                    setActiveIcon(event.getObject().toString());
                }
                break;
            case 786:
                //根据传入的名称来设置特定的图片
                //选中的项目
                if (info.entryName.contains(event.getObject().toString())) {
                    // Unlike 360, this always selects the row, and it needs iv_rightIcon to exist.
                    isCheck = true;
                    iv_rightIcon.setImageResource(R.drawable.setting_yellow);
                }
                break;
            case 361:
                //清除缓存的eventbus
                BgerLogHelper.dq(getResources().getString(R.string.clear_cache) + info.entryName);
                if (info.entryName.contains(getResources().getString(R.string.clear_cache))) {
                    tvValue.setText(getContext().getString(R.string.clear_over));
                }
                break;
        }
    }

    /**
     * Params are applied here because the parent's LayoutParams exist only after the row is added.
     * The cast requires a RecyclerView parent. height and marginBottom go through SizeUtils.dp2px, but
     * marginTop is used unchanged.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //设置外框格式
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) getLayoutParams();
        // info.height and info.marginBottom are in dp and go through SizeUtils.dp2px; zero or
        // negative values keep the resource defaults read at construction.
        if (info.height > 0) {
            BASE_HEIGHT = SizeUtils.dp2px(info.height);
        }
        if (info.marginBottom > 0) {
            BOTTOM_MARGIN = SizeUtils.dp2px(info.marginBottom);
        }
        layoutParams.height = BASE_HEIGHT;
        layoutParams.bottomMargin = BOTTOM_MARGIN;
        if (info.marginTop > 0) {
            layoutParams.topMargin = info.marginTop;
        }
        setLayoutParams(layoutParams);

        /**
         * 设置内容格式
         */
        //++++++++++++++++设置刚开始的iv_left图标
        RelativeLayout.LayoutParams tvNameParams = tvName != null
                ? (RelativeLayout.LayoutParams) tvName.getLayoutParams()
                : new RelativeLayout.LayoutParams(0, 0);
        // When tvName is null, tvNameParams is a detached 0x0 object, so the rules set on it below
        // change nothing on screen.
        if (iv_leftIcon != null) {
            LayoutParams iv_leftParams = (LayoutParams) iv_leftIcon.getLayoutParams();
            iv_leftParams.addRule(ALIGN_PARENT_START);
            // info.marginSide is used as raw pixels, while the fallback MARGIN_LEFT is a twelfth
            // of the screen width.
            if(info.marginSide >0){
                iv_leftParams.setMarginStart(info.marginSide);
            }else{
                iv_leftParams.setMarginStart(MARGIN_LEFT);
            }
            iv_leftParams.addRule(CENTER_VERTICAL);
            iv_leftParams.width = iv_leftParams.height = LEFT_ICON_SIZE;
            // A 10dp end margin keeps the name text off the icon, because the name is placed at
            // the icon's end.
            iv_leftParams.setMarginEnd(SizeUtils.dp2px(10.0F));
            tvNameParams.addRule(END_OF, iv_leftIcon.getId());
        } else {
            tvNameParams.leftMargin = MARGIN_LEFT;
        }
        tvNameParams.addRule(CENTER_VERTICAL);

        //+++++++++++++++++设置右边小图标
        if (iv_rightIcon != null) {
            LayoutParams iv_rightParams = (LayoutParams) iv_rightIcon.getLayoutParams();
            iv_rightParams.addRule(ALIGN_PARENT_END);
            iv_rightParams.setMarginEnd(MARGIN_RIGHT);
            iv_rightParams.addRule(CENTER_VERTICAL);
            iv_rightParams.width = iv_rightParams.height = RIGHT_ICON_SIZE;

        }
        //+++++++++++++++++设置右边文字
        if (tvValue != null) {
            LayoutParams valueParams = (LayoutParams) tvValue.getLayoutParams();
            // With a right icon, the value sits just before it. Without one, the value is pinned
            // to the parent's end with its own MARGIN_RIGHT.
            if (iv_rightIcon != null) {
                valueParams.addRule(START_OF, iv_rightIcon.getId());
            } else {
                valueParams.addRule(ALIGN_PARENT_END);
                valueParams.setMarginEnd(MARGIN_RIGHT);
            }
            valueParams.addRule(CENTER_VERTICAL);
        }
        //++++++++++++设置未读消息
        if (info.hasUnReadMsg) {
            // tvName's id anchors the dot, so hasUnReadMsg requires a non-empty entryName. The dot
            // is aligned to the name's top-end corner and then pushed a third of its size right
            // and down; a 30px dot moves 10px each way.
            RelativeLayout.LayoutParams iv_newMsgParams = (LayoutParams) iv_newMsg.getLayoutParams();
            iv_newMsgParams.width = iv_newMsgParams.height = NEW_MSG_ICON_SIZE;
            iv_newMsgParams.addRule(ALIGN_TOP, tvName.getId());
            iv_newMsgParams.addRule(ALIGN_END, tvName.getId());
            iv_newMsg.setTranslationX(NEW_MSG_ICON_SIZE / 3.0F);
            iv_newMsg.setTranslationY(NEW_MSG_ICON_SIZE / 3.0F);
        }

    }


    @Override
    public void onClick(View view) {
        // tvValue may be null here when entryValue was empty.
        if (listener != null)
            listener.onBaseEntryClick(tvValue, info.entryName);
    }

    /**
     * 用来设置当前图标状态
     */
    public void setActiveIcon(String entryName) {
        // The decision uses info.entryName rather than the argument. For the two notification
        // rows, the right icon follows isCheck: yellow when true, grey when false. For the
        // clear-cache row, only info.entryValue changes; tvValue keeps its text until initData
        // runs again.
        if (info.entryName.contains(getContext().getString(R.string.notification_of_template_updates))
                || info.entryName.contains(getContext().getString(R.string.notification_of_production))) {
            if (isCheck) {
                iv_rightIcon.setImageResource(R.drawable.setting_yellow);
            } else {
                iv_rightIcon.setImageResource(R.drawable.no_remove_wm_grey);
            }

        } else if (info.entryName.contains(getContext().getString(R.string.clear_cache))) {
            /**尝试清除缓存方法*/
            info.entryValue = "OK";
            BgerLogHelper.dq("点击OK");
        }



    }

    public void setInfo(BgerBaseEntryInfo info) {
        this.info = info;
        initData();
        // isCheck is derived from the icon resource, so a row created with the yellow drawable
        // starts out selected.
        if(info.rightIcon==R.drawable.setting_yellow){
            isCheck = true;
        }else{
            isCheck = false;
        }
        if (info.entryName.contains("影片发送至邮箱") || info.entryName.contains("活动推送") || info.entryName.contains("影片完成通知")) {
            // This applies only to rows whose names contain one of the three literals above, and
            // needs iv_rightIcon to exist.
            iv_rightIcon.setImageResource(info.rightIcon);
        }
        // The row listens to itself, so clicks reach listener only through onClick.
        this.setOnClickListener(this);
    }

    public void setListener(EntryClickListener listener) {
        this.listener = listener;
    }

    public void setTvValue(String str) {
        if (tvValue != null) {
            BgerLogHelper.dq("金币刷新setTvValue"+str);
            tvValue.setText(str);
        }
    }

    public interface EntryClickListener {
        void onBaseEntryClick(TextView view, String entryName);
    }
}
