/*
 * A RelativeLayout that shows either a camera button or a horizontal, drag-reorderable strip of
 * placeholder slots for quickly adding media, depending on the type passed to setData. Album picks
 * arrive as EventBus code 39 and fill the adapter's next slot after a scroll and a 300 ms delay.
 * Code 1127 removes an item by index. save counts the leading filled slots and may ask for
 * confirmation first. It then copies each file into the template's slots on a background thread
 * and reports completion through MutiListener.fastReback. The constructor registers with EventBus,
 * so the host must call release to unregister.
 */
package cn.calravel.hkbger.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.BgerAlbumGridViewItem;
import cn.calravel.hkbger.bean.CustomDialogBean;
import cn.calravel.hkbger.bean.JumpFullBean;
import cn.calravel.hkbger.bean.MenuItem;
import cn.calravel.hkbger.bean.make.ui_data.activity_data.HkNearMaterialIndexInfo;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.CustomDialogCallback;
import cn.calravel.hkbger.listener.PermissionListener;
import cn.calravel.hkbger.ui.make_activity.FastMaterialActivity;
import cn.calravel.hkbger.ui.make_activity.child.CropMediaActivity;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.PermissionUtil;
import cn.calravel.hkbger.utils.RecyclerViewScrollHelper;
import cn.calravel.hkbger.utils.ResUtil;
import cn.calravel.hkbger.utils.SelectMediaUtil;
import cn.calravel.hkbger.view.drag_view.picmgr.FastPicItem;
import cn.calravel.hkbger.view.drag_view.picmgr.PicDragHelperCallback;
import cn.calravel.hkbger.view.drag_view.picmgr.PicMgrAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 主要实现首页
 * 暂存时的UI,以及快速加入
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class MutiRecyLayout extends RelativeLayout implements PicMgrAdapter.PicClickListener, View.OnClickListener , BottomMenuFragment.MenuItemOnClickListener {
    /**
     * Context given to the constructor, used to build the adapter and the horizontal layout
     * manager.
     */
    public Context mContext;

    public ImageView img_right;
    //记忆播放，快速加入部分的布局相关代码
    public RecyclerView fast_recy;
    /**
     * Slot items handed to the adapter; an entry whose item is null is an empty placeholder, and
     * counting stops at the first such entry.
     */
    public ArrayList<FastPicItem> list = new ArrayList<>();
    /**
     * Handler bound to the looper of the thread that constructs the view; it delays slot updates
     * after an album pick.
     */
    public Handler fastRecyHandler = new Handler();
    public RelativeLayout fastRelay;
    public LinearLayoutManager fastManager;
    public PicMgrAdapter mMgrAdapter;
    public PicDragHelperCallback fastDragCallback;
    //处理拖拽的ItemTouchHelper
    public ItemTouchHelper fastTouchhelper;

    /**
     * Scale animations between 1 and 1.3 around the view centre, built in initFastAnim; the grow
     * animation keeps its end state through fillAfter.
     */
    public ScaleAnimation mDelHideScaleAnim;
    public ScaleAnimation mDelShowScaleAnim;
    /**
     * Paired scale-and-fade sets: show grows from 0.8 while fading in, hide does the reverse.
     */
    public AnimationSet mShowAction;
    public AnimationSet mHideAction;
    /**
     * Optional host callback; every use is null-checked, so without a listener the events are
     * dropped silently.
     */
    public MutiListener mMutiListener;
    public MutiRecyLayout(Context context) {
        this(context, null);
    }

    public MutiRecyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MutiRecyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initFastUI, because that method looks up the inflated
        // children by id.
        LayoutInflater.from(context).inflate(R.layout.select_muti_layout, this);
        mContext = context;
        initFastUI();
        initFastAnim();
        // Registration happens last, so no event is delivered before the views and the adapter
        // exist.
        EventBus.getDefault().register(this);
    }

    /**
     * 停止监听
     */
    public void release(){
        // Must be paired with the constructor's registration, otherwise EventBus keeps a reference
        // to this view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 负责保存
     */
    public void save() {
        // Only the leading contiguous filled slots count; zero shows a toast and nothing is saved.
        int inCount = calFastInputSize();
        if(inCount == 0){
            BgerToastHelper.shortShow(R.string.not_choose_media);
            return;
        }
        // The same count fills both placeholders of the format string.
        String content = String.format(getContext().getString(R.string.you_chose),inCount,inCount);

        // When edited media exists, the user must confirm first. Carry_on runs
        // ActivityUtils.finishActivity(CropMediaActivity.class) before the save starts, and cancel only hides the waiting
        // dialog.
        if (HkTemplateDataUtils.getInstance().haveEditMedia()) {
            CustomDialogBean bean = new CustomDialogBean().
                    withContent(content).withStyle(2).
                    withCancelContent(getResources().getString(R.string.cancel)).
                    withOneContent(ResUtil.getString(R.string.carry_on));
            // The dialog is attached to whatever activity is currently on top.
            DialogUtils.showCustomDialog(ActivityUtils.getTopActivity(), bean, new CustomDialogCallback() {
                @Override
                public void cancelClick(String content) {
                    FileHelper.hideWaitingDialog();
                }

                @Override
                public void oneClick(String content) {
                    ActivityUtils.finishActivity(CropMediaActivity.class);
                    fastInputClickSave();
                }
            });
        }else{
            fastInputClickSave();
        }
    }

    /**
     * 设置UI的显示
     * @param type
     */
    public void setData(int type) {
        // Only type 2 rebuilds the placeholder slots through addFastItem; for types other than
        // 1–3, the visibility set here is left unchanged by the switch.
        if (type != 2){
            fastRelay.setVisibility(GONE);
            img_right.setVisibility(VISIBLE);
        }else{
            img_right.setVisibility(GONE);
            fastRelay.setVisibility(VISIBLE);
            addFastItem();
        }

        switch (type){
            case 1:
                fastRelay.setVisibility(GONE);
                img_right.setVisibility(VISIBLE);
                break;
            case 2:
                img_right.setVisibility(GONE);
                fastRelay.setVisibility(VISIBLE);
                break;
            case 3:
                fastRelay.setVisibility(GONE);
                // Type 3 hides both the camera button and the slot strip.
                img_right.setVisibility(GONE);
                break;
            default:
                break;

        }

        //通知外部，快速加入状态已经改变了
        if(mMutiListener != null){
            // The listener receives the raw type, including values the switch ignores.
            mMutiListener.showRightUI(type);
        }
    }

    /**
     * 将添加的list清除掉，并且刷新UI
     */
    public void setOriState() {
        // An empty list is left alone and the adapter is not refreshed.
        if (!ListHelper.listIsEmpty(list)) {
            list.clear();
            if (mMgrAdapter != null) {
                mMgrAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Example: slots [A, B, empty, C] give 2, because the loop breaks at the first empty slot and
     * C is never counted.
     */
    private int calFastInputSize() {
        if (ListHelper.listIsEmpty(list)) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).item == null) {
                break;
            }
            count++;
        }
        return count;
    }

    private void initFastUI(){
        fast_recy = findViewById(R.id.recy);
        // The same adapter instance receives this list and reports clicks back to onPicClick.
        fast_recy.setBackgroundColor(Color.BLACK);
        fastRelay = findViewById(R.id.fast_rel);
        img_right = (ImageView) findViewById(R.id.img_right);
        img_right.setOnClickListener(this);
        mMgrAdapter = new PicMgrAdapter(mContext);
        fastManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        fast_recy.setLayoutManager(fastManager);
        // The scroll listener only forwards to the base implementation.
        fast_recy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        fast_recy.setAdapter(mMgrAdapter);
        mMgrAdapter.setList(list);
        mMgrAdapter.setPicClickListener(this);

        // The second constructor argument is null.
        fastDragCallback = new PicDragHelperCallback(mMgrAdapter, null);
        //当选中时，缩放比例
        fastDragCallback.setScale(1.3F);
        //当选中时，透明度
        fastDragCallback.setAlpha(0.9F);
        // Dragging is enabled by attaching the helper to the strip; the scale and alpha above
        // apply to the item being dragged.
        fastTouchhelper = new ItemTouchHelper(fastDragCallback);
        fastTouchhelper.attachToRecyclerView(fast_recy);
        //设置拖拽监听
        fastDragCallback.setDragListener(new PicDragHelperCallback.DragListener() {
            @Override
            public void onDragAreaChange(boolean isInArea, boolean isOutArea) {
                BgerLogHelper.dq("onDragAreaChange");
            }

            @Override
            public void onDragFinish(boolean isClean) {
                BgerLogHelper.dq("onDragFinish");
                // When a drag ends, the adapter is asked to resetPosition and then
                // fillTheLastData, in that order.
                mMgrAdapter.resetPosition();
                mMgrAdapter.fillTheLastData();
            }

            @Override
            public void onDragStart() {
                BgerLogHelper.dq("onDragStart");
            }
        });
    }

    /**
     * Every animation here runs for 150 ms; setDuration on an AnimationSet also sets it on each
     * child animation.
     */
    private void initFastAnim(){
        // 放大效果
        mDelShowScaleAnim = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        mDelShowScaleAnim.setFillAfter(true);
        mDelShowScaleAnim.setDuration(150);
        // 缩小
        mDelHideScaleAnim = new ScaleAnimation(1.3f, 1f, 1.3f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        mDelHideScaleAnim.setDuration(150);

        // 放大效果
        ScaleAnimation scaleShowAnim = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        // 缩小效果
        ScaleAnimation scaleHideAnim = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);


        AlphaAnimation showAlphaAnim = new AlphaAnimation(0f, 1f);
        AlphaAnimation hideAlphaAnim = new AlphaAnimation(1f, 0f);

        mShowAction = new AnimationSet(true);
        mShowAction.addAnimation(scaleShowAnim);
        mShowAction.addAnimation(showAlphaAnim);
        mHideAction = new AnimationSet(true);
        mHideAction.addAnimation(scaleHideAnim);
        mHideAction.addAnimation(hideAlphaAnim);

        mShowAction.setDuration(150);
        mHideAction.setDuration(150);
    }


    /**
     * 以回调的形式，通知宿主方法进行处理
     */
    private void fastToBack() {
        // Used as the completion signal of a save; it may be called from the background save
        // thread.
        if(mMutiListener != null){
            mMutiListener.fastReback();
        }
    }

    /**
     * 通知外部启动相机
     * @param takePhoto
     */
    private void camera(boolean takePhoto) {
        // takePhoto is true for a photo and false for a video.
        if(mMutiListener != null){
            mMutiListener.openCamera(takePhoto);
        }
    }

    //加入快速编辑
    private void addFastData(HkNearMaterialIndexInfo info, BgerAlbumGridViewItem item) {
        //复制用户选中的媒体文件
        File file = FileHelper.copyUserClickFile(item.getFile(), true);

        // The info is stored on the template singleton before fillSlotData receives the copied
        // file together with the original file.
        HkTemplateDataUtils.getInstance().setmActivityBean(info);
        FileHelper.fillSlotData(item.getFileType(), file, item.getFile());
    }

    /**
     * Delivered on the main thread, so the adapter and the RecyclerView can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AlbumGetEvent(BaseEventBus messageEvent) {
        switch (messageEvent.getCode()) {
            case 39: {
                final BgerAlbumGridViewItem item = (BgerAlbumGridViewItem) messageEvent.getObject();
                if (item != null && fastRecyHandler != null) {
                    // The scroll target keeps the slot being filled about four positions from the
                    // left edge. Example with a list size of 10: index 6 gives next 7, so 7 - 4 =
                    // 3. Index 8 gives next 9, which is the last slot, so the target is 8 - 4 = 4.
                    // Index 2 gives -1, which is clamped to 0.
                    int index = mMgrAdapter.getNeedUpdateIndex();
                    if (index != -1) {
                        BgerLogHelper.dq("当前横向滑动距离为" + fast_recy.computeHorizontalScrollOffset());
                        int next = index + 1;
                        if (next != mMgrAdapter.getList().size() - 1) {
                            index = next;
                        }
                        index -= 4;
                        if (index <= 0) {
                            RecyclerViewScrollHelper.scrollToPosition(fast_recy, 0);
                        } else {
                            RecyclerViewScrollHelper.scrollToPosition(fast_recy, index);
                        }
                    }

                    // The slot is updated 300 ms after the scroll request rather than immediately.
                    fastRecyHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMgrAdapter.updataItem(item);
                        }
                    }, 300);

                }
                break;
            }
            case 1127: {
                // The payload is unboxed from Object, so anything that is not an Integer throws
                // ClassCastException.
                int index = (int) messageEvent.getObject();
                if (mMgrAdapter != null) {
                    mMgrAdapter.removeItem(index);
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * 快速加入图片的回调
     */
    private void fastInputClickSave() {
        // The waiting dialog is shown on the UI thread before the work moves to a new thread; the
        // top activity must be an AppCompatActivity.
        DialogUtils.waitDialog((AppCompatActivity) ActivityUtils.getTopActivity(), ResUtil.getString(R.string.loading), false);

        // The file copying runs off the main thread, and fastToBack is invoked from this thread as
        // well.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<FastPicItem> tmp_list = mMgrAdapter.getList();
                int size = 0;
                for (int i = 0; i < tmp_list.size(); i++) {
                    if (tmp_list.get(i).item == null) {
                        break;
                    }
                    size++;
                }
                // Execution continues after this call; with size 0 the loop below does nothing,
                // but the first slot is still read.
                if (size == 0) {
                    fastToBack();
                }

                int slot_id = HkTemplateDataUtils.getInstance().getFirstSlotInfo().slot_id;

                //判断当前类型
                HkNearMaterialIndexInfo bean = null;
                for (int i = 0; i < size; i++) {
                    // A fileType of 1 maps to flag 1, and every other type maps to flag 2.
                    int nextFlag = (tmp_list.get(i).item.getFileType() == 1) ? 1 : 2;
                    if (i == 0) {
                        // Only the first item builds its info from the first slot id; later items
                        // use the info chained from the previous step.
                        bean = new HkNearMaterialIndexInfo(slot_id, 1, nextFlag);
                    }
                    //将文件加入到选择列表中
                    addFastData(bean, tmp_list.get(i).item);
                    if (i == size - 1) {
                        // Completion is signalled right after the last file is added, before the
                        // next info is computed.
                        fastToBack();
                    }
                    // The next slot's info is derived from the current slot id, the current flag
                    // and the current item's flag.
                    bean = HkTemplateDataUtils.getInstance().getNextMaterialInfo(bean.slot_id, bean.flag, nextFlag);
                }
            }
        }).start();
    }

    /**
     * Returns true only when the permission is already held. When a request is made, it returns
     * false immediately, and the camera opens later from requestSuccess; a refusal does nothing.
     */
    private boolean haveCameraPermission(boolean takePhoto){
        if (SelectMediaUtil.haveCameraPermission(ActivityUtils.getTopActivity()) == true) {
            camera(takePhoto);
            return true;
        } else {
            final String str = ResUtil.getString(R.string.permission_photo);
            PermissionUtil.requestPermission((FragmentActivity) ActivityUtils.getTopActivity(), 0, PermissionUtil.permissionTrans(Manifest.permission.CAMERA), str, new PermissionListener() {
                @Override
                public void requestSuccess(boolean isFirstTime, List<String> grantedList, List<String> grantedFalseList) {
                    camera(takePhoto);
                }

                @Override
                public void requestFail(List<String> grantedFalseList) {

                }
            });
        }
        return false;
    }

    /**
     * 根据模板中的媒体数量生成占位Item
     */
    private void addFastItem() {
        // The list is rebuilt from scratch; a template with one or fewer media leaves it empty and
        // keeps the previous max count.
        list.clear();

        // Example: a count of 3 yields three empty placeholders with ids 0, 1 and 2.
        int mediaCount = HkTemplateDataUtils.getInstance().getTotalMediaCountInTemplate();

        //设置媒体数量
        if (mediaCount > 1) {
            mMgrAdapter.setMaxCount(mediaCount);
            //设置List中有N个占位
            for (int i = 0; i < mediaCount; i++) {
                FastPicItem item = new FastPicItem();
                item.id = i;
                item.item = null;
                list.add(item);
            }
        }

        //附加媒体对应的时长信息
        ArrayList<Float> duraion_list = HkTemplateDataUtils.getInstance().getAllMediaDuraion();
        // Durations are handed to the adapter even when no placeholders were created.
        mMgrAdapter.setDuraion_list(duraion_list);
    }

    @Override
    public void onClick(View v) {
        // The photo option is left out when the select mode is 3. The video and cancel options are
        // always listed, and any exception while building or showing the menu is caught and
        // ignored.
        switch (v.getId()) {
            case R.id.img_right:
                try {
                    BottomMenuFragment fragment = new BottomMenuFragment();
                    List<MenuItem> menuItems = new ArrayList<>();
                    if(HkTemplateDataUtils.getInstance().getSelectMode() != 3) {
                        MenuItem img_manager = new MenuItem(getContext()).withText(R.string.camera_img).withStyle();
                        menuItems.add(img_manager);
                    }
                    MenuItem video_manager = new MenuItem(getContext()).withText(R.string.camera_video).withStyle();
                    MenuItem cancel = new MenuItem(getContext()).withText(R.string.cancel).withStyle();
                    menuItems.add(video_manager);
                    menuItems.add(cancel);

                    String[] warnings = {};
                    //唤起拍摄图片或者拍摄视频
                    fragment.withMenuItems(menuItems).
                            withContext(getContext()).
                            withTitleString(R.string.make_camera).
                            withWarningString(warnings).setMenuItemOnClickListener(this)
                            .showDialog(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "BottomMenuFragment");
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(String itemName) {
        // Menu items are matched by their displayed text; cancel matches neither check, so it does
        // nothing here.
        if (itemName.equals(ResUtil.getString(R.string.camera_img))) {
            haveCameraPermission(true);
        }
        if (itemName.equals(ResUtil.getString(R.string.camera_video))) {
            haveCameraPermission(false);
        }
    }

    /**
     * 快速编辑区域的点击
     * @param v
     * @param position
     */
    @Override
    public void onPicClick(View v, int position) {
        //点击跳转到快速素材页面
        Intent intent = new Intent(ActivityUtils.getTopActivity(), FastMaterialActivity.class);
        // The intent is built before this check; when there is no useful item, the method returns
        // without starting anything.
        List<FastPicItem> usefulList = mMgrAdapter.getUserFulList();
        if (ListHelper.listIsEmpty(usefulList)) {
            return;
        }
        JumpFullBean bean = new JumpFullBean(usefulList, position);
        bean.setDuraion_list(mMgrAdapter.getDuraion_list());
        // The receiving activity reads the bean under this exact key string.
        intent.putExtra("BUNDKE_KEY_JUMP_FAST_MAT_BEAN", bean);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Host callbacks: save completion, camera launch with photo or video, and the current display
     * type.
     */
    public interface MutiListener{
        void fastReback();
        void openCamera(boolean is_img);
        void showRightUI(int type);
    }
    public void setMutiListener(MutiListener listener){
        mMutiListener = listener;
    }
}
