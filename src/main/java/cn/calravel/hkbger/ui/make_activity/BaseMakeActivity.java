/*
 * Base class for the make-flow screens. It keeps the HkTemplateDataUtils singleton and passes it
 * to the subclass's loadMvp during onCreate. Flow state such as the current slot bean, select mode
 * and back target is written into that singleton rather than into Intents. The jump helpers call
 * recordUserScroll, post a BaseEventBus(49, "pause") event, store what the next screen reads,
 * start it and finish the current one. jumpToMake and needBackToMusic skip the scroll hook and the
 * pause event.
 */
package cn.calravel.hkbger.ui.make_activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.HkMaterialEditBean;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.bean.make.server_data.HkSlotInfo;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.ui.BaseActivity;
import cn.calravel.hkbger.ui.make_activity.child.CropMediaActivity;
import cn.calravel.hkbger.ui.make_activity.child.SelectMediaActivity;
import cn.calravel.hkbger.ui.make_activity.child.SelectMusicActivity;
import cn.calravel.hkbger.ui.make_activity.mvp.presenter.BasePresenter;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;

import org.greenrobot.eventbus.EventBus;

@RequiresApi(api = Build.VERSION_CODES.O)

public abstract class BaseMakeActivity extends BaseActivity {

    /**
     * Assigned in onCreate; subclasses can use it once super.onCreate has run.
     */
    public HkTemplateDataUtils mTemplateUtils;
    /**
     * 添加视频和图片是否需要提示
     */
    public static boolean needShowNoChooseMediaToast = false;

    /**
     * 返回当前的slot的bean
     *
     * @return HkMaterialEditBean
     */
    public HkMaterialEditBean getBean() {
        // May return null, and getMaterialInfo checks for that before using the bean.
        return HkTemplateDataUtils.getInstance().getmActivityBean();
    }

    public HkMaterialInfo getMaterialInfo(int position) {
        if (getBean() == null) {
            return null;
        }
        // Looks up the slot by the bean's slot_id, then the material by the bean's flag and the
        // given position; returns null when the bean or the slot is missing.
        HkSlotInfo slotInfo = HkTemplateDataUtils.getInstance().getSlotInfo(getBean().slot_id);
        if (slotInfo != null) {
            HkMaterialInfo materialInfo = slotInfo.getMaterialInfo(getBean().flag, position);
            return materialInfo;
        } else {
            return null;
        }
    }

    public String getVideoPath(String path) {
        String path1 = path;
        if (!TextUtils.isEmpty(path) && !path.startsWith("https://media-host.example/")) {
            path1 = "https://media-host.example/" + path.replace(" ", "%20").replace("#", "%23");
        }
        return path1;
    }

    /**
     * 供子类覆盖，默认不做处理
     */
    public void recordUserScroll() {

    }

    /**
     * 打开裁切界面
     */
    public void jumpToCrop(int duaryType) {
        // Gives the subclass a chance to save its scroll state before this screen finishes.
        recordUserScroll();
        EventBus.getDefault().post(new BaseEventBus(49, "pause"));
        // Select mode 1 is set, and the current bean gets the requested material_type and is
        // written back, so the crop screen reads both from the singleton.
        HkTemplateDataUtils.getInstance().setSelectMode(1);
        Intent intent = new Intent(this, CropMediaActivity.class);
        HkMaterialEditBean bean = HkTemplateDataUtils.getInstance().getmActivityBean();
        bean.material_type = duaryType;
        HkTemplateDataUtils.getInstance().setmActivityBean(bean);
        startActivity(intent);
        finish();
    }

    /**
     * 打开编辑界面
     */
    public void jumpToEdit(int flag) {
        recordUserScroll();
        EventBus.getDefault().post(new BaseEventBus(49, "pause"));
        Intent intent = new Intent(this, CropMediaActivity.class);
        // Replaces any current bean with a new one built from flag, which the crop screen then
        // reads.
        HkMaterialEditBean bean = new HkMaterialEditBean(flag, -1, 4);
        HkTemplateDataUtils.getInstance().setmActivityBean(bean);
        startActivity(intent);
        finish();
    }

    /**
     * 打开编辑页
     */
    public void jumpToMake() {
        Intent intent = new Intent(BaseMakeActivity.this, MakeTempletActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open_enter_animation, R.anim.activity_open_exit_animation);
        finish();
        // Unregisters after finish because this instance will not come back; System.gc only asks
        // the runtime to collect.
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    public void jumpToSelectMedia(int tag, boolean delete) {
        recordUserScroll();
        EventBus.getDefault().post(new BaseEventBus(49, "pause"));
        HkTemplateDataUtils.getInstance().setSelectMode(tag);
        // delete=true stores 0 and false stores 1; needBackToMusic later sends the user back to
        // music selection only when the value is 1.
        HkTemplateDataUtils.getInstance().setTagrt_back(delete ? 0 : 1);
        overridePendingTransition(R.anim.activity_open_enter_animation, R.anim.activity_open_exit_animation);
        Intent intent = new Intent(this, SelectMediaActivity.class);
        startActivity(intent);
        finish();
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    public void jumpToSelectMusic() {
        recordUserScroll();
        EventBus.getDefault().post(new BaseEventBus(49, "pause"));
        Intent intent = new Intent(this, SelectMusicActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open_enter_animation, R.anim.activity_open_exit_animation);
        finish();
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    /**
     * 需要返回音乐选择界面时跳转过去并返回true
     */
    public boolean needBackToMusic() {
        if (HkTemplateDataUtils.getInstance().getTagrt_back() == 1) {
            Intent intent = new Intent(this, SelectMusicActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open_enter_animation, R.anim.activity_open_exit_animation);
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTemplateUtils = HkTemplateDataUtils.getInstance();
        // The presenter that loadMvp returns is not kept here; subclasses hold their own reference
        // if they need it.
        if (mTemplateUtils != null) {
            //初始化Mvp模块
            loadMvp(mTemplateUtils);
        }
        // Swipe-back is turned off for every make-flow screen.
        setSwipeBackEnable(false);
    }

    /**
     * 设置返回按钮的大小
     */
    public void setBackBtnSize(View v) {
        if (v == null) {
            return;
        }
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // Makes the view a square with the title-bar height as its side and removes its padding; a
        // null view is ignored.
        params.width = (int) getResources().getDimension(R.dimen.all_title_height);
        params.height = (int) getResources().getDimension(R.dimen.all_title_height);
        v.setLayoutParams(params);
        v.setPadding(0, 0, 0, 0);
    }

    /**
     * 初始化MVP
     */
    public abstract BasePresenter loadMvp(HkTemplateDataUtils mTemplateUtils);

}
