/*
 * Builds a search-filter screen and turns the user's picks into a search request. onCreateView
 * reads the token and uid from the "user" preferences and wires up the views. It then starts two
 * asynchronous requests: one for the tag list and one for hot-search words. When the tag list
 * arrives, the fixed filter grids and the tag sections are built. Filter and tag picks come back
 * as EventBus events that update this fragment's fields. A search button, the keyboard's search
 * key or a hot word then calls requestSearchByType, which packs those fields into a
 * BaseSearchRangeRequest and starts FragmentResult. Searching does nothing until the tag list has
 * loaded.
 */
package cn.calravel.hkbger.ui.search_activity.child;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.BaseSearchRangeRequest;
import cn.calravel.hkbger.bean.BgerSearchCountItem;
import cn.calravel.hkbger.bean.BgerSearchDurationItem;
import cn.calravel.hkbger.bean.BgerSearchLevelItem;
import cn.calravel.hkbger.bean.BgerSearchOrderRuleItem;
import cn.calravel.hkbger.bean.BgerSearchSizeItem;
import cn.calravel.hkbger.bean.SearchRangeRequest;
import cn.calravel.hkbger.bean.SearchTagRequest;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.HorizontalType;
import cn.calravel.hkbger.network.HotSearchData;
import cn.calravel.hkbger.network.SlideMenuType;
import cn.calravel.hkbger.network.requestBean.BaseRequestModel;
import cn.calravel.hkbger.network.requestBean.RequestSlideMenuTypeModel;
import cn.calravel.hkbger.ui.search_activity.SearchActivity;
import cn.calravel.hkbger.utils.AddTextHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.CharUtil;
import cn.calravel.hkbger.utils.DensityUtil;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.view.BgerInputTextView;
import cn.calravel.hkbger.view.NoDoubleClickListener;
import cn.calravel.hkbger.view.SearchFlowLayout;

import com.blankj.utilcode.util.KeyboardUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements NoDoubleClickListener.OnDoubleClick so that clicks on the views given
 * doubleClickListener end up in onDoubleClick.
 */
public class FragmentSearch extends SwipeBackFragment implements NoDoubleClickListener.OnDoubleClick {
    public TextView title_text;
    public ImageButton ib_back;
    public TextView right_search;
    public LinearLayout search_title_right, search_type_container;
    // 输入框
    public BgerInputTextView inputTextView;
    public FrameLayout banner_container;
    public GridLayout search_order_rule_grid, search_count_grid,
            search_time_grid, search_level_grid,
            search_size_grid;
    public Button btn_search;
    // 热门搜索
    public SearchFlowLayout mSearchFlowLayout;

    public SharedPreferences sp;
    public String token;
    public int uid;

    // 用户选择的素材数量 / 时长 的 id
    public int count_id = 100, time_id = 110;
    // 用户选择的素材数量、等级、时长范围
    public int min_count = 0, max_count = 0, min_level = 0, max_level = 0, min_time = 0, max_time = 0;

    public int tag_id;
    /**
     * Stays null until the tag list request succeeds; requestSearchByType uses this null check to
     * refuse searches before then.
     */
    public List<SlideMenuType> slideMenuTypes;

    // current 用户选择的分类
    public SearchTagRequest userSelectTag = null;

    /**
     * template_type takes the picked size item's type_id (0 to 3) and template_order takes the
     * picked order-rule type_id (0 to 2). Both are 0 at start and after the clear event, which is
     * the unlimited entry.
     */
    public int template_type, template_order;
    /**
     * Read once in onCreateView to decide whether the soft keyboard should open after the view is
     * built.
     */
    public boolean needShowInput;

    /**
     * The picked filter items are kept whole so calculateKeyWord can build a result title from
     * their labels and ranges. Null means nothing has been picked since start or since the clear
     * event (code 100).
     */
    public BgerSearchCountItem searchCountType;
    public BgerSearchDurationItem durationType;
    public BgerSearchSizeItem sizeType;
    public BgerSearchOrderRuleItem orderRuleType;
    public BgerSearchLevelItem searchLevelType;
    /**
     * The tag picked through event 82. Its tag_id and tag_name are copied into userSelectTag, and
     * calculateKeyWord appends its tag_name to the title.
     */
    public HorizontalType tagType;
    public String type_text;


    /**
     * Public no-argument constructor, which Android needs to recreate a fragment; newInstance is
     * the way callers build one.
     */
    public FragmentSearch() {
    }


    /**
     * @param needShowInput  是否自动弹出输入法
     */
    public static FragmentSearch newInstance(boolean needShowInput) {
        Bundle args = new Bundle();
        FragmentSearch fragment = new FragmentSearch();

        fragment.setArguments(args);
        // The keyboard flag goes into an instance field, while the arguments Bundle is set but
        // left empty.
        fragment.needShowInput = needShowInput;
        return fragment;
    }

    /**
     * One shared listener instance, handed four views in initEvent. Its constructor receives this
     * fragment, so their clicks are routed to onDoubleClick.
     */
    public NoDoubleClickListener doubleClickListener = new NoDoubleClickListener(this);


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Steps run in this order for a reason. initDataBase must fill uid and token before the
        // two requests use them. initUI must find the views before showNormalUI and initEvent
        // touch them. Both requests are asynchronous, so the filter grids, tag sections and hot
        // words appear only later, from their callbacks.
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);

        BgerLogHelper.e("FragmentSearch, Line: 30, 创建 Search Option");
        // 读取本地用户信息
        initDataBase();

        //绑定控件
        initUI(rootView);
        // 显示公共UI
        showNormalUI();
        // 拉取标签列表
        requestTagList();
        // 拉取热门搜索
        requestHotSearch();
        // 事件绑定
        initEvent();

        // The keyboard is opened through showIntput, which waits 500 ms, so the view returned
        // below is in place before focus is requested.
        if(needShowInput){
            showIntput();
        }

        // The registration outlives the view, because unregistering happens only in onDestroy. If
        // the view is created again, a second register call would make EventBus throw, so the
        // check guards against it.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // Returns the inflated layout wrapped by the swipe-back library, so the swipe gesture can
        // close this fragment.
        return attachToSwipeBack(rootView);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. A missing token becomes an empty string and a missing uid
     * becomes -1; both values are then sent with every request this fragment makes.
     */
    private void initDataBase(){
        sp = getContext().getSharedPreferences("user",0);
        token = sp.getString("token", "");
        uid = sp.getInt("uid",-1);
    }

    /**
     * Looks up every view the other methods use, so it must run before showNormalUI, initEvent and
     * any request callback.
     */
    private void initUI(View rootView) {
        title_text = rootView.findViewById(R.id.search_title_text);
        ib_back = rootView.findViewById(R.id.ib_back);
        right_search = rootView.findViewById(R.id.tv_search);
        search_title_right = rootView.findViewById(R.id.search_title_right);
        search_type_container = rootView.findViewById(R.id.search_type_container);

        search_count_grid = rootView.findViewById(R.id.search_count_grid_view);
        search_time_grid = rootView.findViewById(R.id.search_duration_grid_view);
        search_level_grid = rootView.findViewById(R.id.search_template_level_grid_view);
        search_order_rule_grid = rootView.findViewById(R.id.search_template_order_rule_grid_view);
        search_level_grid = rootView.findViewById(R.id.search_template_level_grid_view);
        search_size_grid = rootView.findViewById(R.id.search_template_size_grid_view);

        inputTextView = rootView.findViewById(R.id.search_words_text_view);
        inputTextView.setNeedCursorCenter(true);

        banner_container = rootView.findViewById(R.id.banner_container);
        btn_search = rootView.findViewById(R.id.search_btn);
        mSearchFlowLayout = rootView.findViewById(R.id.search_key_word_layout);

        String lang = SPUtils.getInstance("user").getString("", "en");
        // A missing value defaults to "en". Japanese gets a hint text size of 10 and every other
        // language gets 11.
        if(lang.equalsIgnoreCase("ja")){
            StringUtils.setTextViewHintSize(inputTextView, getString(R.string.search_templet), 10);
        }else{
            StringUtils.setTextViewHintSize(inputTextView, getString(R.string.search_templet), 11);
        }


    }

    /**
     * Does nothing before initUI has run. The 500 ms delay lets the input view be attached and
     * laid out before it takes focus and asks InputMethodManager for the keyboard. Event 1104
     * reuses this method.
     */
    private void showIntput(){
        if(inputTextView == null) return;
        inputTextView.postDelayed(()->{
            inputTextView.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                imm.showSoftInput(inputTextView, 0);
            }
        }, 500);
    }

    /**
     * The two search buttons, the title area and the back button all share doubleClickListener;
     * onDoubleClick tells them apart by view id.
     */
    private void initEvent() {
        right_search.setOnClickListener(doubleClickListener);
        search_title_right.setOnClickListener(doubleClickListener);
        ib_back.setOnClickListener(doubleClickListener);
        btn_search.setOnClickListener(doubleClickListener);

        // 监听软键盘 搜索 事件
        inputTextView.setOnEditorActionListener((view, actionId, e) -> {
            if (actionId ==  EditorInfo.IME_ACTION_SEARCH) {
                searchClicked();
            }
            return false;
        });

        inputTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If the new text holds any emoji, the whole field is cleared, not just the emoji.
                // The setText call runs this watcher again with the emptied text.
                if (CharUtil.containsEmoji(s)) {
                    //限制emoji表情输入
                    BgerToastHelper.longShow(R.string.forbidden_input_emoji);
                    inputTextView.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The title text is set but hidden, and the search text on the right is shown in the title
     * bar.
     */
    private void showNormalUI() {
        title_text.setVisibility(View.GONE);
        title_text.setText(R.string.search_templet);
        right_search.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化筛选条件
     */
    private void initOtherData() {
        List<BgerSearchCountItem> countItems = new ArrayList<>();

        countItems.add(new BgerSearchCountItem(100, getString(R.string.unlimited), 0, 0, true));
        countItems.add(new BgerSearchCountItem(101, "1-5", 1, 5));
        countItems.add(new BgerSearchCountItem(102, "5-10", 5, 10));
        countItems.add(new BgerSearchCountItem(103, "10-20", 10, 20));
        countItems.add(new BgerSearchCountItem(104, "20+", 20, 0));

        List<BgerSearchDurationItem> durationItems = new ArrayList<>();

        durationItems.add(new BgerSearchDurationItem(110, getString(R.string.unlimited), 0, 0, true));
        durationItems.add(new BgerSearchDurationItem(111, "15", 0, 16));
        durationItems.add(new BgerSearchDurationItem(112, "15-30", 15, 30));
        durationItems.add(new BgerSearchDurationItem(113, "30-60", 30, 60));
        durationItems.add(new BgerSearchDurationItem(114, "60+", 60, 0));

        List<BgerSearchSizeItem> sizeItems = new ArrayList<>();

        sizeItems.add(new BgerSearchSizeItem(0, getString(R.string.unlimited), true));
        sizeItems.add(new BgerSearchSizeItem(1, getString(R.string.horizontal)));
        sizeItems.add(new BgerSearchSizeItem(2, getString(R.string.vertical)));
        sizeItems.add(new BgerSearchSizeItem(3, getString(R.string.square)));

        List<BgerSearchLevelItem> levelItems = new ArrayList<>();

        levelItems.add(new BgerSearchLevelItem(0, getString(R.string.unlimited), true, 0, 0));
        // Level items carry ranges instead of single values. Picking the entry built with 20 and
        // 29 sends model_vip_range(20, 29), and the unlimited entry sends (0, 0).
        levelItems.add(new BgerSearchLevelItem(1, getString(R.string.vip_template), 20, 29));
        levelItems.add(new BgerSearchLevelItem(2, getString(R.string.free_template), 30, 39));

        List<BgerSearchOrderRuleItem> orderRuleItems = new ArrayList<>();

        orderRuleItems.add(new BgerSearchOrderRuleItem(0, getString(R.string.unlimited), true));
        orderRuleItems.add(new BgerSearchOrderRuleItem(1, getString(R.string.newest)));
        orderRuleItems.add(new BgerSearchOrderRuleItem(2, getString(R.string.most_popular)));

        AddTextHelper.addMainGridTypeItem(getContext(), search_size_grid, sizeItems, 7);
        AddTextHelper.addMainGridTypeItem(getContext(), search_count_grid, countItems, 1);
        AddTextHelper.addMainGridTypeItem(getContext(), search_time_grid, durationItems, 2);
        AddTextHelper.addMainGridTypeItem(getContext(), search_level_grid, levelItems, 5);
        AddTextHelper.addMainGridTypeItem(getContext(), search_order_rule_grid, orderRuleItems, 6);
    }

    /**
     * 请求标签列表
     */
    private void requestTagList() {
        // On success, the fragment first checks that it still has an activity, because the
        // response can arrive after it has left. It then stores the list and builds both the
        // filter grids and the tag sections. On failure it shows a toast. In that case the grids
        // stay empty and slideMenuTypes stays null, so searches remain blocked.
        BgerServiceHelper
                .getBgerService()
                .getDrawerTagList(new RequestSlideMenuTypeModel(uid, token, 2))
                .enqueue(new BgerNetCallBack<List<SlideMenuType>>() {
                    @Override
                    public void OnCode200(List<SlideMenuType> slideMenuTypes) {
                        if(getActivity() == null)
                            return;

                        FragmentSearch.this.slideMenuTypes = slideMenuTypes;

                        // 显示选择内容的UI
                        initOtherData();
                        // 显示标签的UI
                        initTagTypes(FragmentSearch.this.slideMenuTypes);
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return getActivity();
                    }

                    @Override
                    public String currentReqMsg() {
                        return "请求SlideTypes";
                    }

                    @Override
                    public void OnRequestFailure(String error) {
                        BgerLogHelper.e("++> Fragment_search: 469 <++ 请求SlideTypes失败：" + error);
                        BgerToastHelper.shortShow(R.string.server_busy);
                    }

                    @Override
                    public void OnRequestError(String msg, int code) {
                        BgerLogHelper.e("++> Fragment_search: 461 <++ 请求SlideTypes错误：" + msg);
                    }

                    @Override
                    public void OnRequestFinish() {

                    }
                });
    }

    // 加载标签
    private void initTagTypes(List<SlideMenuType> tag_list) {
        // Areas whose tag_area_id is 1 are skipped. Every other area gets a bold title and a grid
        // of its tags. The divider test uses the index in the full list, not a count of shown
        // areas. For example, with area ids [1, 2, 3], index 1 adds only a title and a grid, while
        // index 2 adds a divider, a title and a grid.
        for (int i = 0; i < tag_list.size(); i++) {
            if (tag_list.get(i).tag_area_id != 1) {
                View view = new View(getActivity());
                view.setBackgroundColor(getResources().getColor(R.color.search_divider_line_color));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The divider is 1 dp high with 80 dp side margins and 30 dp top and bottom
                // margins, all converted to pixels through dip2px.
                lp.height = DensityUtil.dip2px(getActivity(), 1);
                lp.leftMargin = DensityUtil.dip2px(getActivity(), 80);
                lp.topMargin = DensityUtil.dip2px(getActivity(), 30);
                lp.rightMargin = DensityUtil.dip2px(getActivity(), 80);
                lp.bottomMargin = DensityUtil.dip2px(getActivity(), 30);
                view.setLayoutParams(lp);

                LinearLayout.LayoutParams typeTitleParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // These title margins are raw pixels, not dp, so their on-screen size changes with
                // screen density.
                typeTitleParam.bottomMargin = 10;
                typeTitleParam.topMargin = 20;

                TextView textView = new TextView(getActivity());
                textView.setText(tag_list.get(i).tag_area_name);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextColor(Color.WHITE);
                textView.setLayoutParams(typeTitleParam);

                GridLayout gridView = new GridLayout(getActivity());

                LinearLayout.LayoutParams tmpParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tmpParam.gravity = Gravity.CENTER_HORIZONTAL;

                // 给容器添加数据
                AddTextHelper.addMainGridTypeItem(getActivity(), gridView, tag_list.get(i).tag_list, 3);
                gridView.setLayoutParams(tmpParam);

                if (i > 1) {
                    search_type_container.addView(view);
                }
                search_type_container.addView(textView);
                search_type_container.addView(gridView);
            }
        }
    }

    private void setHotSearchData(List<HotSearchData> hotSearchDatas) {
        // A list that ListHelper reports as empty adds nothing to the flow layout.
        if (ListHelper.listIsEmpty(hotSearchDatas))
            return;

        for (int i = 0; i < hotSearchDatas.size(); i++) {
            // Each word is read into its own local variable, so each view's click handler searches
            // for its own word with the current filters. Like every search, a click does nothing
            // until the tag list has loaded.
            String keyWord = hotSearchDatas.get(i).word;
            TextView textView = new TextView(getActivity());
            textView.setText(keyWord);
            textView.setTextColor(getResources().getColor(R.color.input_font_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER);

            int paddingValue = DensityUtil.dip2px(getActivity(), 7);
            int paddingHorizontal = DensityUtil.dip2px(getActivity(), 6);
            textView.setPadding(paddingHorizontal, paddingValue, paddingHorizontal, paddingValue);
            textView.setOnClickListener(v -> {
                requestSearchByType(keyWord);
            });

            mSearchFlowLayout.addView(textView);
        }
    }

    private void requestHotSearch() {
        // Runs apart from the tag-list request, so hot words may appear before or after the
        // filters. The activity check stops views from being built after the fragment has left.
        BgerServiceHelper
                .getBgerService()
                .getTempletListBySearch(new BaseRequestModel(uid, token))
                .enqueue(new BgerNetCallBack<List<HotSearchData>>() {
                    @Override
                    public void OnCode200(List<HotSearchData> datas) {
                        if(getActivity() == null) return;
                        setHotSearchData(datas);
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return getActivity();
                    }

                    @Override
                    public String currentReqMsg() {
                        return "请求SlideTypes";
                    }

                    @Override
                    public void OnRequestFailure(String error) {
                        BgerLogHelper.e("++> Fragment_search: 469 <++ 请求SlideTypes失败：" + error);
                        BgerToastHelper.shortShow(R.string.server_busy);
                    }

                    @Override
                    public void OnRequestError(String msg, int code) {
                        BgerLogHelper.e("++> Fragment_search: 461 <++ 请求SlideTypes错误：" + msg);
                    }

                    @Override
                    public void OnRequestFinish() {

                    }
                });
    }

    /**
     * Estimates whether the keyboard is up by comparing the root view height with the bottom of
     * the visible window frame. For example, a root height of 2200 px and a visible bottom of 1400
     * px give 800, which is above 500, so the keyboard is toggled to hide. The input text is then
     * searched even if it is empty; calculateKeyWord then builds the title from the filters
     * instead.
     */
    private void searchClicked(){
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
        //计算出可见屏幕的高度
        int displayHeight = r.bottom;
        //获得屏幕整体的高度差
        int height = screenHeight - displayHeight;

        if(height>500){
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        }
        BgerLogHelper.zhang("class FragmentSearch, method searchClicked, line 251, " + height);
        String keyWord = inputTextView.getText().toString();

        requestSearchByType(keyWord);
    }

    private void requestSearchByType(String keyWord){
        // Returns without any message while slideMenuTypes is null, meaning until the tag list
        // request has succeeded.
        if (slideMenuTypes == null) return;

        // 执行搜索动作
        BaseSearchRangeRequest searchRangeRequest = new BaseSearchRangeRequest();
        searchRangeRequest.words = keyWord;
        // Tag id 0 is sent when no tag is picked or the tag was cleared.
        searchRangeRequest.tag_id = userSelectTag == null ? 0 : userSelectTag.tag_id;
        searchRangeRequest.model_vip_range = new SearchRangeRequest(min_level, max_level);
        searchRangeRequest.templet_type = template_type;
        // When the unlimited id is picked, count and time ranges are forced to (0, 0). For
        // example, count_id 102 sends media_range(5, 10), count_id 100 sends (0, 0), and time_id
        // 114 sends time_range(60, 0).
        searchRangeRequest.media_range = new SearchRangeRequest(count_id == 100 ? 0 : min_count, count_id == 100 ? 0 : max_count);
        searchRangeRequest.order_rule = template_order;
        searchRangeRequest.time_range = new SearchRangeRequest(time_id == 110 ? 0 : min_time, time_id == 110 ? 0 : max_time);
        // Every new search starts at page 1 with 20 items per page.
        searchRangeRequest.page = 1;
        searchRangeRequest.size = 20;
        searchRangeRequest.token = token;
        searchRangeRequest.uid = uid;

        // The keyboard is hidden before FragmentResult is started on top of this fragment.
        // FragmentResult receives the request and the title built by calculateKeyWord.
        KeyboardUtils.hideSoftInput(getActivity());
        BgerLogHelper.dq("当前搜索标题为" + calculateKeyWord(keyWord));
        start(FragmentResult.newInstance(
                searchRangeRequest, calculateKeyWord(keyWord)));
    }

    /**
     * If the word has any non-whitespace text, the title comes from it. An all-digit word fills
     * both placeholders of cal_user_keyword with itself, and any other word is appended to the
     * keyword label. For a blank word, the labels of the picked filters are joined with no
     * separator, in this order: count, duration, size, order, level, tag. For example, count 102
     * plus duration 114 gives "5-10" plus the material label, then "60+" plus the duration label.
     * If nothing is picked, the title is an empty string.
     */
    public String calculateKeyWord(String word) {
        if (!com.blankj.utilcode.util.StringUtils.isTrimEmpty(word)) {
            if (CharUtil.isInputAllnum(word)) {
                return String.format(getString(R.string.cal_user_keyword), word, word);
            } else {
                return getString(R.string.keyword) + word;
            }
        } else {
            // 计算当前关键词
            StringBuffer buffer = new StringBuffer();
            if (searchCountType != null) {
                if (searchCountType.type_id != 100) {
                    if (searchCountType.type_id == 104) {
                        buffer.append("20+" + getString(R.string.search_material));
                    } else {
                        buffer.append(searchCountType.min_count + "-" + searchCountType.max_count + getString(R.string.search_material));
                    }
                }
            }

            if (durationType != null) {
                if (durationType.type_id != 110) {
                    // The "15" item has 0 as its minimum, so this builds "0-15" followed by the
                    // duration label, instead of using its stored maximum of 16.
                    if (durationType.type_id == 111) {
                        buffer.append(durationType.min_time + "-" + "15" + getString(R.string.search_duration));
                    } else if (durationType.type_id == 114) {
                        buffer.append("60+" + getString(R.string.search_duration));
                    } else {
                        buffer.append(durationType.min_time + "-" + durationType.max_time + getString(R.string.search_duration));
                    }
                }
            }

            if (sizeType != null && sizeType.type_id != 0) {
                buffer.append(sizeType.name);
            }

            if (orderRuleType != null && orderRuleType.type_id != 0) {
                buffer.append(orderRuleType.name);
            }

            if (searchLevelType != null && searchLevelType.type_id != 0) {
                buffer.append(searchLevelType.name);
            }

            if (tagType != null) {
                buffer.append(tagType.tag_name);
            }

            return buffer.toString();
        }
    }

    /**
     * Runs on the main thread, so the cases can change views directly. Each pick case checks the
     * type of the event's object, so an object of the wrong type leaves every field as it was.
     * Each successful pick also empties the input field. As a result, the next search with no new
     * text gets its title from the filter labels.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(BaseEventBus baseEventBus) {
        switch (baseEventBus.getCode()) {
            case 1104:
                // 打开键盘
                showIntput();
                break;
            case 98: // 选择素材数量
                if(baseEventBus.getObject() instanceof BgerSearchCountItem) {
                    inputTextView.setText("");
                    searchCountType = (BgerSearchCountItem) baseEventBus.getObject();
                    min_count = ((BgerSearchCountItem) baseEventBus.getObject()).min_count;
                    max_count = ((BgerSearchCountItem) baseEventBus.getObject()).max_count;
                    count_id = ((BgerSearchCountItem) baseEventBus.getObject()).type_id;
                }
                break;
            case 97: // 选择时长
                if(baseEventBus.getObject() instanceof BgerSearchDurationItem) {
                    inputTextView.setText("");
                    durationType = (BgerSearchDurationItem) baseEventBus.getObject();
                    min_time = ((BgerSearchDurationItem) baseEventBus.getObject()).min_time;
                    max_time = ((BgerSearchDurationItem) baseEventBus.getObject()).max_time;
                    time_id = ((BgerSearchDurationItem) baseEventBus.getObject()).type_id;
                }
                break;
            case 96: // 选择大小
                if(baseEventBus.getObject() instanceof BgerSearchSizeItem) {
                    inputTextView.setText("");
                    sizeType = (BgerSearchSizeItem) baseEventBus.getObject();
                    template_type = ((BgerSearchSizeItem) baseEventBus.getObject()).type_id;
                }
                break;
            case 105: // 选择排序规则
                if(baseEventBus.getObject() instanceof BgerSearchOrderRuleItem) {
                    inputTextView.setText("");
                    orderRuleType = (BgerSearchOrderRuleItem) baseEventBus.getObject();
                    template_order = ((BgerSearchOrderRuleItem) baseEventBus.getObject()).type_id;
                }
                break;
            // Unlike count and duration, a level pick stores no id. Its range is sent as it is,
            // and the unlimited entry gives (0, 0).
            case 89: // 选择等级
                if(baseEventBus.getObject() instanceof BgerSearchLevelItem) {
                    inputTextView.setText("");
                    searchLevelType = (BgerSearchLevelItem) baseEventBus.getObject();
                    // 模板等级范围
                    min_level = ((BgerSearchLevelItem) baseEventBus.getObject()).min_level;
                    max_level = ((BgerSearchLevelItem) baseEventBus.getObject()).max_level;
                }
                break;
            // Puts every filter field back to the same values it starts with. It leaves the input
            // text unchanged.
            case 100: // 清空
                userSelectTag = null;
                searchCountType = null;
                tagType = null;
                // 素材数量 / 时长 的 id
                count_id = 100;
                time_id = 110;
                // 素材数量、等级、时长范围
                min_count = 0;
                max_count = 0;
                min_level = 0;
                max_level = 0;
                min_time = 0;
                max_time = 0;
                durationType = null;

                sizeType = null;
                orderRuleType = null;
                searchLevelType = null;

                template_type = 0;
                template_order = 0;

                break;
            case 82: // 选择tag
                // Tag picks count only when the top activity's class name contains
                // SearchActivity's simple name. A null object clears the tag; a HorizontalType
                // sets both tagType and userSelectTag and empties the input.
                String className  = ActivityUtils.getTopActivity().getLocalClassName();
                if(className.contains(SearchActivity.class.getSimpleName())){
                    // 当前是 搜索界面，
                    if(baseEventBus.getObject() == null) {
                        userSelectTag = null;
                        tagType = null;
                    }else if(baseEventBus.getObject() instanceof HorizontalType) {
                        inputTextView.setText("");
                        tagType = (HorizontalType) baseEventBus.getObject();
                        userSelectTag = new SearchTagRequest();
                        userSelectTag.tag_id = tagType.tag_id;
                        userSelectTag.tag_name = tagType.tag_name;
                    }
                }
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {

        return super.onBackPressedSupport();
    }

    @Override
    public void onDoubleClick(View v) {
        // The bottom search button, the title-bar search text and its container all run the same
        // searchClicked path. The back button passes back handling to the host activity.
        switch (v.getId()){
            case R.id.search_btn:
            case R.id.tv_search: // 搜索文字button
            case R.id.search_title_right: //搜索文字button
                searchClicked();
                break;
            case R.id.ib_back:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Posts event 87 while this fragment is still registered. Its own switch has no case 87,
        // so only other subscribers react. It then unregisters, matching the one-time registration
        // in onCreateView.
        super.onDestroy();
        EventBus.getDefault().post(new BaseEventBus(87, "PAUSE SEARCH"));

        EventBus.getDefault().unregister(this);
    }
}
