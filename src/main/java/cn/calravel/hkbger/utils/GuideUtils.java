/*
 * Controls the app's first-run guide overlays. It keeps one show flag per guide in the "user"
 * preferences through SPUtils: initConfig turns them all on, and initGuideConfig and
 * changeGuideConfig turn chosen ones off by numeric id. The show methods build NewbieGuide pages
 * whose highlights are round rectangles outlined in white, drawn around screen rectangles or
 * views. Most of them call uploadGuideLog when the guide is removed, using a location index into
 * Config.activityName. The make-screen guide reads the shared static makeGuideList, and
 * checkMakeGuide sets the two static slot flags.
 */
package cn.calravel.hkbger.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.MakeGuideModel;
import cn.calravel.hkbger.bean.make.server_data.HkSlotInfo;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.guide.NewbieGuide;
import cn.calravel.hkbger.guide.core.Controller;
import cn.calravel.hkbger.guide.listener.OnGuideChangedListener;
import cn.calravel.hkbger.guide.listener.OnLayoutInflatedListener;
import cn.calravel.hkbger.guide.model.GuidePage;
import cn.calravel.hkbger.guide.model.HighLight;
import cn.calravel.hkbger.guide.model.HighlightOptions;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.requestBean.UpdateGuideModel;
import cn.calravel.hkbger.view.BgerRelativeGuide;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GuideUtils {
    /**
     * Set by checkMakeGuide to whether any slot has a text count above zero; it is reset to false
     * on every call.
     */
    public static boolean has_text_slot = false;
    /**
     * Set by checkMakeGuide to whether any slot has a media count above zero; like has_text_slot,
     * it is reset on every call.
     */
    public static boolean has_media_slot = false;
    /**
     * Starts as four nulls, so its size is already 4 and callers fill positions in place. As
     * showMakeListGuide reads it, index 0 is the text slot, 1 the media slot, 2 the art slot and 3
     * the view highlighted on the final generate page.
     */
    public static List<MakeGuideModel> makeGuideList = new ArrayList<>(Arrays.asList(null, null, null, null));

    /**
     * guideConfig  是否展示新手引导
     */
    public static void initConfig() {
        // Writes true for all eleven flags, which are exactly the keys changeGuideConfig can
        // clear, so after this call every guide reads as due to show.
        SPUtils.getInstance("user").put(Config.need_show_main_guide, true);
        SPUtils.getInstance("user").put(Config.need_show_fullScreen_guide, true);
        SPUtils.getInstance("user").put(Config.need_show_make_slot_guide, true);
        SPUtils.getInstance("user").put(Config.need_show_make_text_guide, true);
        SPUtils.getInstance("user").put(Config.need_show_media_guide, true);
        SPUtils.getInstance("user").put(Config.need_show_crop_image_guide, true);
        SPUtils.getInstance("user").put(Config.need_show_make_music_guide, true);
        SPUtils.getInstance("user").put(Config.need_show_text_visible_guide, true);
        SPUtils.getInstance("user").put(Config.need_show_video_guide, true);
        SPUtils.getInstance("user").put(Config.need_show_music_guide, true);
        SPUtils.getInstance("user").put(Config.need_show_publish_guide, true);
    }

    /**
     * 替换GuideConfig
     *
     * @param num
     */
    public static void changeGuideConfig(int num) {
        // Ids 1 to 11 each map to one flag, and every case only writes false. A cleared flag
        // therefore stays off until initConfig runs again. Any other id, including 0 or a
        // negative, falls to default and changes nothing.
        switch (num) {
            case 1: //MainActivity
                SPUtils.getInstance("user").put(Config.need_show_main_guide, false);
                break;
            case 2:
                SPUtils.getInstance("user").put(Config.need_show_fullScreen_guide, false);
                break;
            case 3:
                SPUtils.getInstance("user").put(Config.need_show_make_slot_guide, false);
                break;
            case 4:
                SPUtils.getInstance("user").put(Config.need_show_make_text_guide, false);
                break;
            case 5:
                SPUtils.getInstance("user").put(Config.need_show_media_guide, false);
                break;
            case 6: //crop_img
                SPUtils.getInstance("user").put(Config.need_show_crop_image_guide, false);
                break;
            case 7:
                SPUtils.getInstance("user").put(Config.need_show_make_music_guide, false);
                break;
            case 8: //text_visible
                SPUtils.getInstance("user").put(Config.need_show_text_visible_guide, false);
                break;
            case 9:
                SPUtils.getInstance("user").put(Config.need_show_video_guide, false);
                break;
            case 10:
                SPUtils.getInstance("user").put(Config.need_show_music_guide, false);
                break;
            case 11: //publish
                SPUtils.getInstance("user").put(Config.need_show_publish_guide, false);
                break;
            default:
                break;
        }
    }

    /**
     * 按逗号分隔的引导id关闭对应引导
     *
     * @param guideConfig
     */
    public static void initGuideConfig(String guideConfig) {
        // A null or empty config means no guide ids, so every flag keeps its current value.
        if (TextUtils.isEmpty(guideConfig))
            return;
        // For example, "1,3,11" clears the main, make-slot and publish flags, in that order.
        String[] guideIds = guideConfig.split(",");
        // A non-empty string can still split to zero entries: "," gives an empty array because
        // String.split drops trailing empty strings.
        if (guideIds.length <= 0)
            return;
        for (String guideId : guideIds) {
            // Integer.parseInt throws NumberFormatException on entries such as " 3" or an empty
            // token from "1,,3". Flags cleared before the bad entry stay cleared, because each put
            // is made on its own.
            changeGuideConfig(Integer.parseInt(guideId));
        }
    }

    public static boolean getGuideConfig(String guideName) {
        // The default of true means a key that was never written reads as "show this guide".
        return SPUtils.getInstance("user").getBoolean(guideName, true);
    }

    /**
     * 显示主界面引导
     *
     * @param activity
     */
    public static void showMainGuide(Activity activity) {
        // main_search_button_width
        int start_x1 = (int) (ScreenUtils.getScreenWidth() - ResUtil.getResources().getDimension(R.dimen.main_search_button_width) -
                ResUtil.getResources().getDimension(R.dimen.search_button_margin_right) - DensityUtil.dip2px(activity, 5));
        // The first highlight spans the search button plus 5dp of slack on each side. Both edges
        // are measured back from ScreenUtils.getScreenWidth() using the button width and its right margin.
        int end_x1 = (int) (ScreenUtils.getScreenWidth() -
                ResUtil.getResources().getDimension(R.dimen.search_button_margin_right) + DensityUtil.dip2px(activity, 5));

        // menu_button_width
        int start_x2 = (int) (ScreenUtils.getScreenWidth() - ResUtil.getResources().getDimension(R.dimen.dp_10) * 2 -
                ResUtil.getResources().getDimension(R.dimen.draw_icon_width));

        // Used on the first page: a 5px white stroke with corner radii 12 by 10 around the
        // search-button rectangle. The second page's highlight runs from start_x2 to the full
        // screen width, and vertically from notch + header + 5dp down to notch + header + view
        // pager height - 5dp.
        HighlightOptions options1 = new HighlightOptions.Builder()
                .setOnHighlightDrawListener((canvas, rectF) -> {
                    Paint localPaint = new Paint();
                    localPaint.setAntiAlias(true);
                    // ARGB value: fully opaque white.
                    localPaint.setColor(0xFFFFFFFF);
                    localPaint.setStyle(Paint.Style.STROKE);
                    localPaint.setStrokeWidth(5);
                    canvas.drawRoundRect(rectF, 12f, 10f, localPaint);
                }).build();
        HighlightOptions options2 = new HighlightOptions.Builder()
                .setOnHighlightDrawListener((canvas, rectF) -> {
                    // Pulls the right edge in by 5px before drawing, so the stroke on the
                    // highlight that reaches ScreenUtils.getScreenWidth() is not clipped.
                    rectF.right = rectF.right - 5f;
                    Paint localPaint = new Paint();
                    localPaint.setAntiAlias(true);
                    localPaint.setColor(0xFFFFFFFF);
                    localPaint.setStyle(Paint.Style.STROKE);
                    localPaint.setStrokeWidth(5);
                    canvas.drawRoundRect(rectF, 12f, 10f, localPaint);
                }).build();
        // Checks no show flag itself, so the caller decides whether this guide is due. Worked
        // example for the first rectangle with screen width 1080, button width 96px, right margin
        // 30px and 5dp = 15px: start_x1 = 1080 - 96 - 30 - 15 = 939 and end_x1 = 1080 - 30 + 15 =
        // 1065. Its top is the notch height, and its bottom is the notch plus the header height.
        NewbieGuide.with(activity)
                .setLabel("main_guide")
                .alwaysShow(true) //总是显示
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Location 0 is reported once the whole two-page guide has been removed,
                        // not after each page.
                        uploadGuideLog(0, activity);
                    }
                }).addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.guide_main_search)//自定义提示布局
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                // The tip layout's spacer is sized to the notch plus 5dp, so its
                                // content lines up with highlights that start at
                                // THIS_DEVICE_NOTCH_HEIGHT. With a notch of 80px and 5dp = 15px,
                                // the spacer is 95px tall.
                                View paddingView = view.findViewById(R.id.paddingView);
                                ViewGroup.LayoutParams layoutParams = paddingView.getLayoutParams();
                                layoutParams.height = DensityUtil.dip2px(activity, 5) + Config.THIS_DEVICE_NOTCH_HEIGHT;
                                paddingView.setLayoutParams(layoutParams);
                            }
                        })
                        .setEverywhereCancelable(true)
                        .addHighLightWithOptions(new RectF(start_x1, Config.THIS_DEVICE_NOTCH_HEIGHT, end_x1,
                                        Config.THIS_DEVICE_NOTCH_HEIGHT + ResUtil.getResources().getDimension(R.dimen.header_height)),
                                options1)
                ).addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.main_guide_menu)//自定义提示布局
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                // Same spacer sizing as the first page, so both tip layouts start
                                // below the notch at the same offset.
                                View paddingView = view.findViewById(R.id.paddingView);
                                ViewGroup.LayoutParams layoutParams = paddingView.getLayoutParams();
                                layoutParams.height = DensityUtil.dip2px(activity, 5) + Config.THIS_DEVICE_NOTCH_HEIGHT;
                                paddingView.setLayoutParams(layoutParams);
                            }
                        }).setEverywhereCancelable(true)
                        .addHighLightWithOptions(new RectF(start_x2, Config.THIS_DEVICE_NOTCH_HEIGHT + ResUtil.getResources().getDimension(R.dimen.header_height) + DensityUtil.dip2px(activity
                                , 5), ScreenUtils.getScreenWidth()
                                , Config.THIS_DEVICE_NOTCH_HEIGHT + ResUtil.getResources().getDimension(R.dimen.header_height)
                                + ResUtil.getResources().getDimension(R.dimen.view_pager_height) - DensityUtil.dip2px(activity
                                , 5)), options2))
                .show();
    }


    /**
     * 制作界面的高亮提示
     *
     * @param list
     * @param activity
     * @param radius
     * @param margin
     * @param type
     */
    public static void showMakeListGuide(List<MakeGuideModel> list, Activity activity, int radius, int margin, int type, int offsetY) {
        // Precondition: the list exists and holds a text-slot entry at index 0. An empty list
        // makes get(0) throw IndexOutOfBoundsException rather than return.
        if (list == null || list.get(0) == null) //text-slot 为空
            return;
        //本地开关
        if (!getGuideConfig(Config.need_show_make_slot_guide))
            return;
        // Needs at least one of the media or art slots. Together with the checks above, this
        // leaves exactly three combinations, and the if/else-if chain below handles each of them.
        if (list.get(1) == null && list.get(2) == null) // 若media-slot和art-slot都为空
            return;
        // The local flag is cleared and the server update is queued before the guide is shown. The
        // guide is therefore marked as seen even if the user leaves the screen before it appears.
        changeGuideConfig(3);
        getUserIdAndUpdateGuide(3, activity);
        // options1 outlines the slot highlights with radii 3 by 5. options2 outlines the final
        // generate-page highlight with radius 10, and that highlight uses a fixed radius of 20 and
        // margin of 0 instead of the radius and margin parameters.
        HighlightOptions options1 = new HighlightOptions.Builder()
                .setOnHighlightDrawListener((canvas, rectF) -> {
                    Paint localPaint = new Paint();
                    localPaint.setAntiAlias(true);
                    localPaint.setColor(0xFFFFFFFF);
                    localPaint.setStyle(Paint.Style.STROKE);
                    localPaint.setStrokeWidth(5);
                    canvas.drawRoundRect(rectF, 3f, 5f, localPaint);
                }).build();
        HighlightOptions options2 = new HighlightOptions.Builder()
                .setOnHighlightDrawListener((canvas, rectF) -> {
                    Paint localPaint = new Paint();
                    localPaint.setAntiAlias(true);
                    localPaint.setColor(0xFFFFFFFF);
                    localPaint.setStyle(Paint.Style.STROKE);
                    localPaint.setStrokeWidth(5);
                    canvas.drawRoundRect(rectF, 10f, 10f, localPaint);
                }).build();
        // Art slot only: pages for the text slot, the art slot, then the generate page at index 3.
        if (list.get(1) == null && list.get(2) != null) { //只有art-slot,没有media-slot
            NewbieGuide.with(activity)
                    .setLabel("showMakeListGuide")
                    .alwaysShow(true) //总是显示
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {
                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            // All three branches report location 2 once their guide is removed.
                            uploadGuideLog(2, activity);
                        }
                    }).addGuidePage(GuidePage.newInstance()
                            .addHighLight(list.get(0).view, new BgerRelativeGuide(type, Gravity.TOP, 0, 1))
                            .addHighLightWithOptions(list.get(0).view, HighLight.Shape.ROUND_RECTANGLE
                                    , radius, margin, options1)
                    ).addGuidePage(GuidePage.newInstance()
                            .addHighLight(list.get(2).view, new BgerRelativeGuide(type, Gravity.TOP, 0, 9))
                            .addHighLightWithOptions(list.get(2).view, HighLight.Shape.ROUND_RECTANGLE
                                    , radius, margin, options1)
                    ).addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.guide_make_generate)//自定义提示布局
                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                @Override
                                public void onLayoutInflated(View view, Controller controller) {
                                    // Pads the generate-page tip below the notch plus 5dp, the
                                    // same way the main guide does.
                                    View paddingView = view.findViewById(R.id.paddingView);
                                    ViewGroup.LayoutParams layoutParams = paddingView.getLayoutParams();
                                    layoutParams.height = DensityUtil.dip2px(activity, 5) + Config.THIS_DEVICE_NOTCH_HEIGHT;
                                    paddingView.setLayoutParams(layoutParams);
                                }
                            }).addHighLightWithOptions(list.get(3).view, HighLight.Shape.ROUND_RECTANGLE
                                    , 20, 0, options2)
                    )
                    .show();

        } else if (list.get(1) != null && list.get(2) == null) { //只有media-slot，没有art-slot
            // Media slot only: pages for the text slot, the media slot, then the generate page.
            NewbieGuide.with(activity)
                    .setLabel("showMakeListGuide")
                    .alwaysShow(true) //总是显示
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {
                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            uploadGuideLog(2, activity);
                        }
                    }).addGuidePage(GuidePage.newInstance()
                            .addHighLight(list.get(0).view, new BgerRelativeGuide(type, Gravity.TOP, 0, 1))
                            .addHighLightWithOptions(list.get(0).view, HighLight.Shape.ROUND_RECTANGLE
                                    , radius, margin, options1)
                    ).addGuidePage(GuidePage.newInstance()
                            .addHighLight(list.get(1).view, new BgerRelativeGuide(type, Gravity.TOP, 0, 8))
                            .addHighLightWithOptions(list.get(1).view, HighLight.Shape.ROUND_RECTANGLE
                                    , radius, margin, options1)
                    ).addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.guide_make_generate)//自定义提示布局
                            .setOnLayoutInflatedListener((LayoutInflatedView, controller) -> {
                                // Same notch-plus-5dp spacer as the other generate pages, written
                                // as a lambda.
                                View paddingView = LayoutInflatedView.findViewById(R.id.paddingView);
                                ViewGroup.LayoutParams layoutParams = paddingView.getLayoutParams();
                                layoutParams.height = DensityUtil.dip2px(activity, 5) + Config.THIS_DEVICE_NOTCH_HEIGHT;
                                paddingView.setLayoutParams(layoutParams);
                            }).addHighLightWithOptions(list.get(3).view, HighLight.Shape.ROUND_RECTANGLE
                                    , 20, 0, options2)
                    )
                    .show();


        } else if (list.get(1) != null && list.get(2) != null) { //media-slot + art-slot 都有
            // Both slots present: four pages in the order text, media, art, generate.
            NewbieGuide.with(activity)
                    .setLabel("showMakeListGuide")
                    .alwaysShow(true) //总是显示
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {
                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            uploadGuideLog(2, activity);
                        }
                    }).addGuidePage(GuidePage.newInstance()
                            .addHighLight(list.get(0).view, new BgerRelativeGuide(type, Gravity.TOP, 0, 1))
                            .addHighLightWithOptions(list.get(0).view, HighLight.Shape.ROUND_RECTANGLE
                                    , radius, margin, options1)
                    ).addGuidePage(GuidePage.newInstance()
                            .addHighLight(list.get(1).view, new BgerRelativeGuide(type, Gravity.TOP, 0, 8))
                            .addHighLightWithOptions(list.get(1).view, HighLight.Shape.ROUND_RECTANGLE
                                    , radius, margin, options1)
                    ).addGuidePage(GuidePage.newInstance()
                            .addHighLight(list.get(2).view, new BgerRelativeGuide(type, Gravity.TOP, 0, 9))
                            .addHighLightWithOptions(list.get(2).view, HighLight.Shape.ROUND_RECTANGLE
                                    , radius, margin, options1)
                    ).addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.guide_make_generate)//自定义提示布局
                            .setOnLayoutInflatedListener((LayoutInflatedView, controller) -> {
                                // Same spacer sizing, so every branch's generate page lines up
                                // with the notch.
                                View paddingView = LayoutInflatedView.findViewById(R.id.paddingView);
                                ViewGroup.LayoutParams layoutParams = paddingView.getLayoutParams();
                                layoutParams.height = DensityUtil.dip2px(activity, 5) + Config.THIS_DEVICE_NOTCH_HEIGHT;
                                paddingView.setLayoutParams(layoutParams);
                            }).addHighLightWithOptions(list.get(3).view, HighLight.Shape.ROUND_RECTANGLE
                                    , 20, 0, options2)
                    )
                    .show();
        }
    }


    /**
     * 选择音乐引导
     *
     * @param view1
     * @param view2
     * @param activity
     * @param radius
     * @param margin
     * @param type1
     * @param type2
     */
    public static void showMusicGuide(View view1, View view2, Activity activity, int radius, int margin, int type1, int type2) {
        // Before drawing, narrows the rectangle by 10px on each side and extends it by 10px above
        // and below. A rect spanning 100..500 by 200..260 is drawn at 110..490 by 190..270, with
        // radii 10 by 15.
        HighlightOptions options1 = new HighlightOptions.Builder()
                .setOnHighlightDrawListener((canvas, rectF) -> {
                    rectF.left = rectF.left + 10f;
                    rectF.right = rectF.right - 10f;
                    rectF.top = rectF.top - 10f;
                    rectF.bottom = rectF.bottom + 10f;
                    Paint localPaint = new Paint();
                    localPaint.setAntiAlias(true);
                    localPaint.setColor(0xFFFFFFFF);
                    localPaint.setStyle(Paint.Style.STROKE);
                    localPaint.setStrokeWidth(5);
                    canvas.drawRoundRect(rectF, 10f, 15f, localPaint);
                }).build();
        // Widens the rectangle by 5px on each side and leaves the height unchanged, so 100..500
        // becomes 95..505, drawn with radius 5.
        HighlightOptions options2 = new HighlightOptions.Builder()
                .setOnHighlightDrawListener((canvas, rectF) -> {
                    rectF.left = rectF.left - 5f;
                    rectF.right = rectF.right + 5f;
                    Paint localPaint = new Paint();
                    localPaint.setAntiAlias(true);
                    localPaint.setColor(0xFFFFFFFF);
                    localPaint.setStyle(Paint.Style.STROKE);
                    localPaint.setStrokeWidth(5);
                    canvas.drawRoundRect(rectF, 5f, 5f, localPaint);
                }).build();
        // Page one anchors the type1 tip above view1 (Gravity.TOP), and page two anchors the type2
        // tip below view2 (Gravity.BOTTOM). Each page also draws its outlined highlight with the
        // shared radius and margin.
        NewbieGuide.with(activity)
                .setLabel("select_music_guide")
                .alwaysShow(true) //总是显示
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // The log is uploaded first, then a BaseEventBus with code 1155 is passed
                        // to EventBus.getDefault().post. Both happen only once the whole two-page guide is removed.
                        uploadGuideLog(7, activity);
                        EventBus.getDefault().post(new BaseEventBus(1155, ""));
                    }
                }).addGuidePage(GuidePage.newInstance()
                        .addHighLight(view1, new BgerRelativeGuide(type1, Gravity.TOP, 10, 0))
                        .addHighLightWithOptions(view1, HighLight.Shape.ROUND_RECTANGLE
                                , radius, margin, options1)
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(view2, new BgerRelativeGuide(type2, Gravity.BOTTOM, 10, 5))
                        .addHighLightWithOptions(view2, HighLight.Shape.ROUND_RECTANGLE
                                , radius, margin, options2))
                .show();
    }

    /**
     * 展示滑动条引导
     *
     * @param hasTemplateLevel
     * @param activity
     * @param view1
     * @param view2
     * @param view3
     */
    public static void showSlideGuide(boolean hasTemplateLevel, int
            makeTemplateMediaNumber, int makeTemplateTextNumber,
                                      Activity activity, View view1, View view2, View view3) {
        // The two branches differ in three ways. Only this one registers a listener, so only it
        // reports location 8. It hides the level text and image on the template page. It
        // highlights view2 and view3 but not view1.
        if (hasTemplateLevel) {
            NewbieGuide.with(activity)
                    .setLabel("slide_guide")
                    .alwaysShow(true) //总是显示
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {

                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            uploadGuideLog(8, activity);
                        }
                    }).addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.slide_guide)
                            .setEverywhereCancelable(true))
                    .addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.guide_template)
                            .setOnLayoutInflatedListener((view, controller) -> {
                                // These lookups are checked for null below, so the tip layout may
                                // leave out any of these views.
                                TextView textView = (TextView) view.findViewById(R.id.guide_media_count);
                                TextView levelTextView = (TextView) view.findViewById(R.id.guide_temple_level_tv);
                                ImageView levelImageView = (ImageView) view.findViewById(R.id.guide_img_template_level);
                                // Fills the format string with the media count first and then the
                                // text count. For example, 3 and 2 fill the first and second
                                // placeholders in that order.
                                if (textView != null)
                                    textView.setText(String.format(ResUtil.getString(R.string.guide_template_media_count), makeTemplateMediaNumber, makeTemplateTextNumber));
                                if (levelTextView != null) {
                                    levelTextView.setVisibility(View.INVISIBLE);
                                }
                                if (levelImageView != null)
                                    levelImageView.setVisibility(View.INVISIBLE);
                            }).setEverywhereCancelable(true)
                            .addHighLight(view2, HighLight.Shape.ROUND_RECTANGLE, 10, 4, null)
                            .addHighLight(view3, HighLight.Shape.ROUND_RECTANGLE, 10, 6, null)
                    )
                    .show();
        } else {
            // No change listener here, so removing this guide uploads no log. The template page
            // highlights all three views, view1 and view3 with margin 6 and view2 with margin 4.
            NewbieGuide.with(activity)
                    .setLabel("slide_guide")
                    .alwaysShow(true) //总是显示
                    .addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.slide_guide)
                            .setEverywhereCancelable(true))
                    .addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.guide_template)
                            .setOnLayoutInflatedListener((view, controller) -> {
                                // Unlike the other branch, this lookup is used without a null
                                // check.
                                TextView textView = (TextView) view.findViewById(R.id.guide_media_count);
                                textView.setText(String.format(ResUtil.getString(R.string.guide_template_media_count), makeTemplateMediaNumber, makeTemplateTextNumber));
                            }).setEverywhereCancelable(true)
                            .addHighLight(view1, HighLight.Shape.ROUND_RECTANGLE, 10, 6, null)
                            .addHighLight(view2, HighLight.Shape.ROUND_RECTANGLE, 10, 4, null)
                            .addHighLight(view3, HighLight.Shape.ROUND_RECTANGLE, 10, 6, null)
                    )
                    .show();
        }
        // Runs on both paths right after show() is called.
        BgerLogHelper.dq("ScreenUtils.getScreenHeight() = " + ScreenUtils.getScreenHeight());
    }

    /**
     * 展示裁剪图片引导
     *
     * @param activity
     * @param phoneHeight
     * @param realWidth
     * @param realHeight
     */
    public static void showCropImgGuide(Activity activity, int phoneHeight, int realWidth, int realHeight) {
        // Has a single page, and removing it reports location 3.
        NewbieGuide.with(activity)
                .setLabel("crop_img_guide")
                .alwaysShow(true) //总是显示
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        uploadGuideLog(3, activity);
                    }
                }).addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.guide_crop_img)
                        .setOnLayoutInflatedListener((view, controller) -> {
                            // The container cast assumes the inflated layout's R.id.container is a
                            // RelativeLayout inside a RelativeLayout parent.
                            RelativeLayout container = (RelativeLayout) view.findViewById(R.id.container);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                            // The container is 60px larger than the crop image in each dimension,
                            // which gives 30px of frame on every side.
                            layoutParams.width = realWidth + 60;
                            layoutParams.height = realHeight + 60;
                            // Centres the frame on the crop image and lifts it by 58.6dp. With
                            // phoneHeight 2000, realHeight 800 and 58.6dp as about 176px: 1000 -
                            // 400 + 176 - 30 = 746px.
                            layoutParams.bottomMargin = (phoneHeight / 2 - realHeight / 2)
                                    + DensityUtil.dip2px(activity, (float) 58.6) - (60 / 2);
                            container.setLayoutParams(layoutParams);
                        })
                ).show();
    }

    /**
     * 更新新的引导
     *
     * @param guide_id
     * @param activity
     */
    public static void getUserIdAndUpdateGuide(int guide_id, Activity activity) {
        // Reads the "user" preferences through the activity, the same file name SPUtils is given
        // elsewhere here. A missing token reads as "" and a missing uid as -1.
        SharedPreferences sp = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        int uid = sp.getInt("uid", -1);
        updateGuideConfig(uid, guide_id, token);
    }

    /**
     * 更新guide config
     */
    public static void updateGuideConfig(int uid, int guide_id, String token) {
        BgerLogHelper.dq("更新updateGuideConfig当前Uid" + uid + "当前guide_id" + guide_id);
        // Returns early only for uid 0. A uid of -1 from a missing key is not 0, so the request is
        // still sent.
        if (uid == 0) { //未登录
            return;
        }
        // The call is queued asynchronously and this method returns at once. Success is ignored,
        // failures are only logged, and the local flag is not touched whatever the result.
        BgerServiceHelper.getBgerService().update_guide_config(new UpdateGuideModel(uid, guide_id, token)).enqueue(new BgerNetCallBack<Object>() {

            @Override
            public Activity getCurrentActivity() {
                // No activity is supplied to the callback.
                return null;
            }

            @Override
            public void OnCode200(Object data) {
            }

            @Override
            public String currentReqMsg() {
                return "更新updateGuideConfig";
            }

            @Override
            public void OnRequestFailure(String msg) {
                // Failure is only logged, so the server copy can lag behind the local flag until a
                // later update.
                BgerLogHelper.dq("更新updateGuideConfig失败" + msg);
            }

            @Override
            public void OnRequestError(String msg, int errorType) {
            }

            @Override
            public void OnRequestFinish() {

            }
        });
    }

    /**
     * 显示箭头
     *
     * @param view
     * @param activity
     * @param radius
     * @param margin
     * @param offsetY
     * @param type
     * @param guideOffsetX
     * @param log_type
     */
    public static void showAnchorGuide(View view, Activity activity, int radius, int margin, int offsetY, int type, int guideOffsetX, int log_type) {
        // A null view returns before the label counter changes.
        if (view == null)
            return;
        // Each call bumps the shared counter, so labels run "anchor1", "anchor2" and so on, and no
        // two calls share a label.
        Config.guide_anchor += 1;
        // Type 2 picks the guide_right layout, and any other type picks make_slot_guide. The type
        // is also passed on to BgerRelativeGuide.
        int guideLayout = type != 2 ? R.layout.make_slot_guide : R.layout.guide_right;
        HighlightOptions options1 = new HighlightOptions.Builder()
                .setOnHighlightDrawListener((canvas, rectF) -> {
                    // Pulls in the right edge by guideOffsetX pixels before drawing. A rect ending
                    // at 500 with an offset of 20 is drawn ending at 480.
                    rectF.right = rectF.right - guideOffsetX;
                    Paint localPaint = new Paint();
                    localPaint.setAntiAlias(true);
                    localPaint.setColor(0xFFFFFFFF);
                    localPaint.setStyle(Paint.Style.STROKE);
                    localPaint.setStrokeWidth(5);
                    canvas.drawRoundRect(rectF, 3f, 5f, localPaint);
                }).build();
        NewbieGuide.with(activity)
                .setLabel("anchor" + Config.guide_anchor)
                .alwaysShow(true) //总是显示
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // The caller chooses the location index that is reported.
                        uploadGuideLog(log_type, activity);
                    }
                }).addGuidePage(GuidePage.newInstance()
                        .addHighLight(view, new BgerRelativeGuide(guideLayout, Gravity.TOP, margin, offsetY, type))
                        .addHighLightWithOptions(view, HighLight.Shape.ROUND_RECTANGLE
                                , radius, margin, options1)
                ).show();
    }

    /**
     * 检查能否正常点击进入制作列表引导
     */
    public static boolean checkCanFillMakeGuide() {
        // makeGuideList starts with four entries, so the size check passes unless the field is
        // replaced. The result then rests on the make-slot flag and the list not being null, and
        // it does not check whether the entries are filled.
        if (getGuideConfig(Config.need_show_make_slot_guide) && makeGuideList != null && makeGuideList.size() >= 4) {
            return true;
        }
        return false;
    }

    /**
     * 上传引导log
     *
     * @param location
     * @param activity
     */
    public static void uploadGuideLog(int location, Activity activity) {
        // A null activity returns without logging, because the preferences are read through it.
        if (activity == null)
            return;
        SharedPreferences sp = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        int uid = sp.getInt("uid", -1);
        // The location must be a valid index into Config.activityName; otherwise the lookup throws
        // ArrayIndexOutOfBoundsException. Callers here pass 0, 2, 3, 7, 8 or a caller-supplied
        // log_type.
        String location_json = "位置=" + Config.activityName[location];
        // Every guide log shares the event name at Config.user_event[9] and differs only in the
        // location text.
        LogUtil.logToServer(uid, token, "新手引导", Config.user_event[9], location_json);
    }

    public static void checkMakeGuide(List<HkSlotInfo> slotInfoList) {
        // Both flags are cleared first, so an empty list leaves them false instead of keeping the
        // last screen's values.
        has_media_slot = false;
        has_text_slot = false;
        // Returns whenever ListHelper.listIsEmpty reports the list empty, with both flags already
        // false.
        if (ListHelper.listIsEmpty(slotInfoList))
            return;
        // Only presence matters: findAny stops at any match. With text counts [0, 2] and media
        // counts [1, 0], both flags end up true.
        HkSlotInfo text_slot = slotInfoList.stream().filter(hk -> (hk.getTextCount() > 0)).findAny().orElse(null);
        has_text_slot = text_slot != null;
        HkSlotInfo media_slot = slotInfoList.stream().filter(hk -> hk.getMediaCount() > 0).findAny().orElse(null);
        has_media_slot = media_slot != null;

    }

}
