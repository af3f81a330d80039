/*
 * Builds and shows the app's prompts. showCustomDialog inflates a two- or three-button layout
 * chosen by CustomDialogBean.style, then fills texts, typefaces, colors and visibility from the
 * bean through the null-tolerant setDialogText, setDialogTextStyle and setDialogTextColor helpers.
 * It also wires each button to the matching CustomDialogCallback method. The rating, give-up and
 * video-format methods each build a bean and callback and then delegate to showCustomDialog. The
 * rest show result toasts, a PermissionDialog fragment, or the wait indicator from c.b, and both
 * shutDownWaitDialog and showNetResultDialog call g.l.a.b.a.f().
 */
package cn.calravel.hkbger.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.CustomDialogBean;
import cn.calravel.hkbger.dialog.PermissionDialog;
import cn.calravel.hkbger.listener.CustomDialogCallback;
import cn.calravel.hkbger.maketake.FormatVideoTask;
import cn.calravel.hkbger.ui.make_activity.MaterialViewActivity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import g.l.a.c.a;
import g.l.a.c.b;
import g.l.a.c.c;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Static helpers only; each dialog method builds a fresh CustomDialogBean and callback per call,
 * and the class holds no fields of its own.
 */
public class DialogUtils {


    /**
     * 设置弹窗文本内容
     * @param textView
     * @param text
     */
    public static void setDialogText(TextView textView, String text){
        // The null check lets showCustomDialog pass views that the inflated layout lacks; a null
        // textView is simply skipped.
        if(textView != null){
            textView.setText(text);
        }
    }

    /**
     * 设置弹窗文本颜色
     * @param textView
     * @param isRed
     */
    public static void setDialogTextColor(TextView textView, boolean isRed){
        if(textView == null){
            return;
        }
        // isRed picks between two fixed colors parsed from hex strings; showCustomDialog drives
        // this with a separate bean flag for each of the one, cancel, two and three buttons.
        if(isRed){
            textView.setTextColor(Color.parseColor("#ff294c"));
        }else {
            textView.setTextColor(Color.parseColor("#3D3D3D"));
        }
    }

    /**
     * 设置弹窗文本粗细
     * @param textView
     * @param isBold
     */
    public static void setDialogTextStyle(TextView textView, boolean isBold){
        if(textView != null){
            // false sets Typeface.DEFAULT rather than leaving the layout's typeface, so every
            // button styled by showCustomDialog ends up with an explicit weight.
            if(isBold){
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }else {
                textView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * 设置弹窗关闭状态
     * @param dialog
     */
    public static void setCustomDialogDismiss(a dialog){
        // Skips null, so callers can pass the possibly null result of showCustomDialog directly.
        if(dialog != null){
            dialog.a();
        }
    }

    /**
     * 设置弹窗点击事件
     * @param layout
     * @param clickl
     */
    public static void setViewClick(View layout, View.OnClickListener clickl){
        // A null view is ignored, so listeners are attached only to views that exist.
        if(layout != null){
            layout.setOnClickListener(clickl);
        }
    }


    /**
     * Returns null without showing anything when the bean or context is null; otherwise returns
     * the result of a.a for the inflated view. The context must be an AppCompatActivity, because
     * it is cast to one below and the cast throws otherwise.
     */
    public static a showCustomDialog(Activity context, CustomDialogBean customDialogBean, CustomDialogCallback callback){
        if(customDialogBean == null || context == null){
            return null;
        }

        //获取弹窗view
        View view;
        // Styles 3 and 4 use the three-button layout; styles 1, 2 and any other value use the
        // two-button layout.
        if(customDialogBean.style == 3 || customDialogBean.style == 4){
            view = LayoutInflater.from(context).inflate(R.layout.dialog_three_button, null);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null);
        }
        // finalView is an effectively final copy the lambda can capture; tv_two, tv_three,
        // line_three and split_vertical2 are looked up on it, the other views on the lambda's v.
        View finalView = view;

        return  a.a((AppCompatActivity) context, view, (dialog, v) -> {
            // The bean's cancelable flag is passed to dialog.a before any view is filled.
            dialog.a(customDialogBean.cancelable);
            TextView dialogTitle = v.findViewById(R.id.dialog_title);
            TextView dialogContent = v.findViewById(R.id.dialog_content);
            TextView dialogCancel = v.findViewById(R.id.tv_cancel);
            TextView dialogOne = v.findViewById(R.id.tv_one);
            TextView dialogTwo = finalView.findViewById(R.id.tv_two);
            TextView dialogThree = finalView.findViewById(R.id.tv_three);
            //样式4 显示三个按钮
            if(customDialogBean.style == 4){
                // Only style 4 reveals the third button and its line; dialogThree is used here
                // without a null check, relying on style 4 having inflated the three-button
                // layout.
                dialogThree.setVisibility(View.VISIBLE);
                ImageView threeStyleLineBtn = finalView.findViewById(R.id.line_three);
                if(threeStyleLineBtn != null){
                    threeStyleLineBtn.setVisibility(View.VISIBLE);
                }

            }

            // Texts are set before the visibility rules below, so a null or blank title or content
            // is still passed to setText and then hidden.
            setDialogText(dialogTitle, customDialogBean.title);
            setDialogText(dialogContent, customDialogBean.content);
            setDialogText(dialogCancel, customDialogBean.cancelContent);
            setDialogText(dialogOne, customDialogBean.oneContent);
            setDialogText(dialogTwo, customDialogBean.twoContent);
            setDialogText(dialogThree, customDialogBean.threeContent);

            setDialogTextStyle(dialogOne, customDialogBean.oneBold);
            setDialogTextStyle(dialogCancel, customDialogBean.cancelBold);
            setDialogTextStyle(dialogTwo, customDialogBean.twoBold);
            setDialogTextStyle(dialogThree, customDialogBean.threeBold);

            setDialogTextColor(dialogOne, customDialogBean.isOneBtnRedColor);
            setDialogTextColor(dialogCancel, customDialogBean.isCancelRedColor);
            // The two and three buttons read two_color and three_color rather than an
            // isXxxRedColor field, with the same true/false meaning in setDialogTextColor.
            setDialogTextColor(dialogTwo, customDialogBean.two_color);
            setDialogTextColor(dialogThree, customDialogBean.three_color);
            // dialogContent is dereferenced without a null check here and below, so both layouts
            // must contain dialog_content or a NullPointerException is thrown.
            if(customDialogBean.isGravityLeft){
                dialogContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }


            if(customDialogBean != null){
                // A contentSize of 0 keeps the layout's text size; any other value is applied in
                // dp, e.g. 16 gives 16dp text.
                if(customDialogBean.contentSize != 0){
                    dialogContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, customDialogBean.contentSize);
                }
            }

            //标题不填时的展示状态
            if(com.blankj.utilcode.util.StringUtils.isTrimEmpty(customDialogBean.title) && dialogTitle != null){
                // isTrimEmpty treats null, empty and whitespace-only titles alike, so a title of "
                // " hides the title view just as null does; content follows the same rule below.
                dialogTitle.setVisibility(View.GONE);
            }

            //文本不填时的展示状态
            if(com.blankj.utilcode.util.StringUtils.isTrimEmpty(customDialogBean.content) && dialogContent != null){
                dialogContent.setVisibility(View.GONE);
            }

            //非样式2时设置第二个按钮文本
            if(customDialogBean.style != 2){
                setDialogText(dialogTwo, customDialogBean.twoContent);
            }

            //样式1 只显示一个按钮
            if(customDialogBean.style == 1){
                //隐藏取消按钮及其分割线
                if(dialogCancel != null){
                    // Style 1 leaves only the one button: the cancel button and the
                    // split_vertical2 divider are hidden, while the cancel click listener below is
                    // still attached.
                    dialogCancel.setVisibility(View.GONE);
                }
                ImageView threeStyleSplitBtn = finalView.findViewById(R.id.split_vertical2);
                if(threeStyleSplitBtn != null){
                    threeStyleSplitBtn.setVisibility(View.GONE);
                }
            }

            //按钮点击设置
            dialogCancel.setOnClickListener(view1 -> {
                // Each button hands its current label to the callback first; dialog.a() follows
                // only when the bean's matching Dismiss flag is true, so with the flag false only
                // the callback runs.
                callback.cancelClick(dialogCancel.getText().toString());
                if(customDialogBean.cancelBtnDismiss){
                    dialog.a();
                }
            });

            // dialogOne, like dialogCancel, gets its listener without a null check, so both
            // layouts must provide tv_one and tv_cancel.
            dialogOne.setOnClickListener(view1 -> {
                callback.oneClick(dialogOne.getText().toString());
                if(customDialogBean.oneBtnDismiss){
                    dialog.a();
                }
            });

            //样式3 和 样式4 分别有一个按钮点击事件
            if(dialogTwo != null){
                // The two and three buttons are null-checked, so a layout lacking either view
                // simply gets no listener for it.
                dialogTwo.setOnClickListener(v1 -> {
                    callback.twoClick(dialogTwo.getText().toString());
                    if(customDialogBean.twoBtnDismiss){
                        dialog.a();
                    }
                });
            }

            //样式4 显示三个按钮
            if(dialogThree != null){
                dialogThree.setOnClickListener(v1 -> {
                    callback.threeClick(dialogThree.getText().toString());
                    if(customDialogBean.threeBtnDismiss){
                        dialog.a();
                    }
                });
            }

        });
    }

    public static void showProhibitLoginDialog(String content){
    }

    /**显示模拟器提示弹窗
     *
     * @param
     */
    public static void showEmulateDialog(AppCompatActivity context) {
    }


    /**跳转应用评分弹窗
     * context 上下文
     */
    public static void showAppstoreDialog(final AppCompatActivity context){
        // A style 2 dialog whose cancel and one buttons both have their Dismiss flags set; only
        // oneClick is overridden, opening the market comment page through SystemUtil.
        CustomDialogBean customDialogBean = new CustomDialogBean()
                .withStyle(2)
                .withCancelContent("取 消")
                .withOneContent("去评分")
                .withContent("觉得成品怎么样？\n去应用商店给Bger评分吧！")
                .withCancelDismiss(true)
                .withOneDismiss(true);
        CustomDialogCallback callback = new CustomDialogCallback() {
            @Override
            public void oneClick(String str) {
                SystemUtil.jumpToMarketComment(context);
            }
        };
        showCustomDialog(context, customDialogBean, callback);
    }




    /**跳转直接退出弹窗
     * context 上下文
     */
    public static void showGiveUpCommendDialog(final Activity context){
        if (context == null) {
            return;
        }

        // No Dismiss flags are set here, so whether the buttons call dialog.a() depends on
        // CustomDialogBean's defaults; the one button takes the alternate color.
        CustomDialogBean customDialogBean = new CustomDialogBean()
                .withContent("免费领金币都不要\n你是土豪吗!?")
                .withStyle(2)
                .withCancelContent("别再烦我")
                .withOneContent("下次再说")
                .withOneColorRed(true);
        CustomDialogCallback callback = new CustomDialogCallback() {
            @Override
            public void cancelClick(String str) {
                // Choosing the cancel label stores false under sp_key_show_appstore_detail in the
                // "user" preferences file.
                SPUtils.getInstance("user").put("sp_key_show_appstore_detail", false);
            }

            @Override
            public void oneClick(String str) {
            }
        };
        showCustomDialog(context, customDialogBean, callback);
    }

    /**
     * 网络请求结果弹窗
     */
    public static void showNetResultDialog(b.h_2 type,String str){
        // g.l.a.b.a.f() runs before the toast, the same call shutDownWaitDialog makes; the toast's
        // second argument is 0, 1 or 2 for SUCCESS, ERROR or WARNING, and any other type shows no
        // toast.
        g.l.a.b.a.f();
        if (type == b.h_2.SUCCESS){
            BgerToastHelper.shortShow(str, 0);
        } else if (type == b.h_2.ERROR){
            BgerToastHelper.shortShow(str, 1);
        } else if (type == b.h_2.WARNING){
            BgerToastHelper.shortShow(str, 2);
        }
    }


    /**
     * 权限开关申请弹窗
     */
    public static void showPermissionDialog(String str, FragmentManager fragmentManager, PermissionDialog.PermissionNoticeListener listener){
        // A new PermissionDialog is created on every call and shown under the fixed tag
        // "PermissionDialog".
        PermissionDialog noticeDialog = new PermissionDialog();
        noticeDialog.setTitle(str);
        noticeDialog.setListener(listener);
        noticeDialog.show(fragmentManager, "PermissionDialog");
    }


    /**
     * 格式错误重新格式化
     */
    public static void showVideoTypeTransDialog( File userChooseFile,Activity activity, FormatVideoTask.VideoTransListener listener) {
        // Returns without showing anything when the file is null or missing or the activity is
        // null.
        if (userChooseFile == null || !userChooseFile.exists()) return;
        if (activity == null) return;
        final Activity context = activity;
        final File videoFile = userChooseFile;
        // The file's type string from FileUtils.getFileExtension is upper-cased and inserted into format_valid, then
        // shown under the video_type_error text.
        String format = String.format(activity.getString(R.string.format_valid), FileUtils.getFileExtension(userChooseFile).toUpperCase());
        // Both buttons have their Dismiss flags set, so dialog.a() runs after either callback.
        CustomDialogBean customDialogBean = new CustomDialogBean()
                .withContent(
                        activity.getResources().getString(R.string.video_type_error) + "\n\n"
                                + format
                )
                .withStyle(2)
                .withCancelContent(activity.getResources().getString(R.string.cancel))
                .withCancelDismiss(true)
                .withOneContent(activity.getResources().getString(R.string.tranlate_to_mp4))
                .withOneDismiss(true);
        CustomDialogCallback callback = new CustomDialogCallback() {
            @Override
            public void cancelClick(String str) {
                // Only a MaterialViewActivity is finished on cancel; the null test is already
                // implied once instanceof is true. shutDownWaitDialog then runs for any activity.
                if (context instanceof MaterialViewActivity && context != null) context.finish();//强制finish
                shutDownWaitDialog();
            }

            @Override
            public void oneClick(String str) {
                // The conversion and its outcome go to the caller's VideoTransListener through
                // FileHelper.typeTrans; nothing else happens here on the one button.
                FileHelper.typeTrans(videoFile,listener);
            }
        };
        showCustomDialog(context, customDialogBean, callback);
    }


    //等待窗口，在网络等未加载好之前提示别玩了
    public static void waitDialog(AppCompatActivity activity, String string) {
        try {
            // The weak reference is read immediately while the activity is still held as a
            // parameter, so get() returns the same activity that was passed in.
            WeakReference<AppCompatActivity> reference = new WeakReference<>(activity);
            AppCompatActivity context = reference.get();
            // c.b returns a b for the activity and text, which is then given 10 * 1000 = 10000 and
            // true; any exception is logged and swallowed, so callers see no failure.
            b waitingDialog = c.b(context, string);
            waitingDialog.b(10 * 1000);
            waitingDialog.a(true);
        } catch (Exception e) {
            BgerLogHelper.zhang("class DialogUtils, method waitDialog, line 19, ");
            e.printStackTrace();
        }
    }

    /**
     * 等待窗口，在网络等未加载好之前提示别玩了
     * @param activity
     * @param string
     * @param cancelable
     */
    public static void waitDialog(AppCompatActivity activity, String string, boolean cancelable) {
        // Unlike the two-argument overload, a null activity returns early and the cancelable value
        // comes from the caller instead of always being true.
        if(activity == null){
            return;
        }
        try {
            c.b(activity, string).a(cancelable);
        } catch (Exception e) {
            BgerLogHelper.zhang("class DialogUtils, method waitDialog, line 19, ");
            e.printStackTrace();
        }
    }


    public static void shutDownWaitDialog() {
        try {
            // Exceptions from g.l.a.b.a.f() are printed and swallowed, so callers such as the
            // cancel handler in showVideoTypeTransDialog never see them.
            g.l.a.b.a.f();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
