/*
 * Base class for crop-screen fragments that each hold one media slot. Subclasses implement
 * clickBack to save or move on. The shared helpers pass user actions (recover, replace, remove,
 * camera, cancel selection, init done) to a CropChildFragmentListener that the host sets, and each
 * call is skipped when no listener is set. A save cycle is guarded by isClickSave: onResume clears
 * it, a subclass sets it when a save starts, and pageMissionSuccessBack closes it. albumPath holds
 * the current media path, and a null or blank value means no media is chosen.
 */
package cn.calravel.hkbger.ui.make_activity.child.fragment_crop_media;

import androidx.appcompat.app.AppCompatActivity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.HkMaterialEditBean;
import cn.calravel.hkbger.ui.BaseFragment;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DialogUtils;

import com.blankj.utilcode.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 制作界面裁剪图片和视频Fragment 的基类
 * <p>
 * 内部的图片或者视频文件的裁剪方式不一样
 */


public abstract class Fragment_Crop_Base extends BaseFragment  {
    public CropChildFragmentListener cropChildFragmentListener;
    /**
     * True while a save or advance is running, so clickBack can ignore repeated taps until
     * pageMissionSuccessBack, checkClickState or onResume clears it.
     */
    public boolean isClickSave;
    public HkMaterialEditBean mActivityBean;
    /**
     * Stays -1 until a subclass stores the page requested in clickBack, and is handed back
     * unchanged through saveSuccess.
     */
    public int nextPageCode=-1;
    public String albumPath;


    /**
     * 前进或者保存状态需要执行的方法
     */
    public abstract void clickBack(int nextPageCode);




    public boolean getClickSaveState() {
        return isClickSave;
    }

    public void setClickSaveState(boolean isClickSave) {
        this.isClickSave = isClickSave;
    }




    /**
     * 恢复重置
     */
    public void recover() {
        if (checkLister()) {
            cropChildFragmentListener.recover();
        }
    }


    /**
     * 前进保存成功
     */
    public void pageMissionSuccessBack() {
        // The dialog is hidden before the listener is told, so the host never moves on with the
        // wait dialog still showing.
        if (checkLister()) {
            hideLoadingDialog();
            cropChildFragmentListener.saveSuccess(nextPageCode);
            setClickSaveState(false);
            // checkClickState clears the flag again and asks the listener to reset its own click
            // state, so both sides are ready for the next save.
            checkClickState();

            // Stops event delivery once the save is done; the check skips the call when the
            // fragment was never registered.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }


    /**
     * 切换占位图
     */
    public void replace() {
        if (checkLister()) {
            cropChildFragmentListener.replace();
        }
    }



    /**
     * 点击保存或者前进  应重置状态
     */
    public void checkClickState() {
        if (checkLister()) {
            setClickSaveState(false);
            cropChildFragmentListener.resetClickState();
        }
    }


    /**
     * 选择状态去除
     */
    public void selectCancel(String backAlbumPath) {
        if (checkLister()) {
            cropChildFragmentListener.selectCancel(backAlbumPath);
        }
    }


    /**
     * 删除
     */
    public void remove() {
        if (checkLister()) {
            cropChildFragmentListener.remove();
        }
    }


    /**
     * 是否选中了图片或者视频
     *
     * @param isImage 是否为图片
     */
    public boolean checkGesViewIsEmpty(boolean isCheckBack, boolean isImage) {
        // Returns true when no media is chosen. With isCheckBack true the check is silent, as used
        // during save; with false a toast names the missing image or video material.
        if (isAlbumPathIsEmpty()) {

            if (!isCheckBack) {
                if (isImage) {
                    BgerToastHelper.shortShow(getString(R.string.you_not_fill_image_material), 2);
                } else {
                    BgerToastHelper.shortShow(getString(R.string.you_not_fill_video_material), 2);
                }
            }
            return true;
        }
        return false;
    }


    /**
     * 调用相机
     */
    public void openCamera() {
        if (checkLister()) {
            cropChildFragmentListener.openCamera();
        }
    }

    /**
     * 初始化完成
     */
    public void initOver() {
        if (checkLister()) {
            cropChildFragmentListener.initOver();
        }
    }


    /**
     * 是否为空
     */
    public boolean isAlbumPathIsEmpty() {
        // StringUtils.isTrimEmpty treats null, "" and whitespace-only paths as empty.
        if (StringUtils.isTrimEmpty(albumPath)) {
            return true;
        }

        return false;
    }

    /**
     * 直接清除当前媒体
     */
    public void removeCurMaterial() {
        if (checkLister()) {
            cropChildFragmentListener.removeCurMaterial();
        }
    }


    /**
     * 设置数据监听
     */
    public Fragment_Crop_Base setCropChildFragmentListener(CropChildFragmentListener cropChildFragmentListener) {
        this.cropChildFragmentListener = cropChildFragmentListener;
        return this;
    }


    /**
     * Every forwarding method goes through this, so a fragment that has no listener yet just does
     * nothing.
     */
    private boolean checkLister() {
        if (cropChildFragmentListener != null) {
            return true;
        }
        return false;
    }





    public void showLoadingDialog(String content) {
        // The host activity must be an AppCompatActivity, or this cast throws.
        DialogUtils.waitDialog((AppCompatActivity) getActivity(), content, false);
    }

    public void hideLoadingDialog() {
        DialogUtils.shutDownWaitDialog();
    }

    public void toastError(String error) {
        // Error text reaches the user only when Config.DEBUG is on; release builds stay silent.
        if (Config.DEBUG) {
            BgerToastHelper.shortShow(error);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag here means a save that was cut short by leaving the screen cannot
        // block the next clickBack.
        setClickSaveState(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Implemented by the host; each base method maps one to one onto a call here.
     */
    public interface CropChildFragmentListener {
        void recover();

        void saveSuccess(int nextCode);

        void resetClickState();

        void selectCancel(String albumPath);

        void replace();

        void remove();

        void openCamera();

        void initOver();

        void removeCurMaterial();


    }


}
