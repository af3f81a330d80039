/*
 * Receives uCrop's image-transform callbacks for a crop screen. When the image loads, it fades the
 * crop view in, restores a saved crop matrix from matrixValue if one was given, and hides the
 * shared loading dialog. When loading fails, it posts an error message on EventBus with code 16.
 * Rotation and scale changes are ignored.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.utils.BgerDialogHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.CharUtil;

import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import com.blankj.utilcode.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class BgerUCropTransformImageListener implements TransformImageView.TransformImageListener {

    public static final String TAG = "Fragment_Cut_Image";
    public UCropView mUCropView;

    public Context context;
    public String matrixValue;


    public BgerUCropTransformImageListener(
            UCropView mUCropView
            , Context context
            , String matrixValue) {
        this.mUCropView = mUCropView;
        this.context = context;

        this.matrixValue = matrixValue;
    }


    @Override
    public void onLoadComplete() {

        // Animates the view to full opacity over 300 ms with an accelerating curve.
        mUCropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        BgerLogHelper.dq("class " + TAG + ", method onLoadComplete, line 42," +
                "加载完成 ");
        BgerLogHelper.dq("当前裁剪的矩阵为" + matrixValue);
        // A null, empty or whitespace-only matrixValue skips the restore, and the image keeps
        // uCrop's default placement.
        if (!StringUtils.isTrimEmpty(matrixValue)) {
            // matrixValue holds a float array as text, which CharUtil parses back into floats for
            // the crop view.
            mUCropView.getCropImageView().setLastMatrixValue(CharUtil.convertFloatArrayStringToFloat(matrixValue));
        }
        BgerDialogHelper.hideLoadingDialog();
    }

    @Override
    public void onLoadFailure(@NonNull Exception e) {
        String errorMsg;
        // Debug builds show the exception class and message; other builds show the localized
        // error_code string followed by the fixed code 1025.
        if (Config.DEBUG) {
            errorMsg = "错误类型：" + e.getClass().getSimpleName() + ", 具体信息：" +
                    e.getMessage();
        } else {
            errorMsg = context.getString(R.string.error_code) + "1025";
        }
        EventBus.getDefault().post(new BaseEventBus(16, errorMsg));

    }

    @Override
    public void onRotate(float currentAngle) {

    }

    @Override
    public void onScale(float currentScale) {

    }
}
