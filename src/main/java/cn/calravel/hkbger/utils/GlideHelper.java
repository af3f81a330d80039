/*
 * Wraps Glide for the app's image views and caches: each load method builds one request with its
 * own placeholder, error image and cache policy and starts it straight into the given ImageView,
 * while the clear methods respect Glide's threading rules for memory and disk caches. Level-driven
 * methods map numeric ranges to bundled icons or backgrounds and set visibility, and
 * convertToJpgFile re-encodes a file outside Glide. The class holds no state; most loaders return
 * early when the context is null.
 */
package cn.calravel.hkbger.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import cn.calravel.hkbger.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

/*图片加载帮助类*/
public class GlideHelper {

    /**
     * 清理图片内存缓存
     *
     * @param context 应用上下文
     */
    public static void clearImageMemoryCache(Context context) {
        // Off the main thread the memory cache is left as is and nothing is reported, because
        // Glide only allows clearMemory on the main thread.
        try {
            // glide内存缓存只能在主线程中进行
            if (Looper.myLooper() == Looper.getMainLooper()) {Glide.get(context).clearMemory();}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理图片磁盘缓存
     *
     * @param context 应用上下文
     */
    public static void clearImageDiskCache(Context context) {
        try {
            // 子线程内执行清理缓存操作
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Glide rejects clearDiskCache on the main thread, so it runs on a new background
                // thread and this method returns before the clear finishes.
                new Thread(() -> Glide.get(context).clearDiskCache()).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理图片缓存
     *
     * @param context 应用上下文
     */
    public static void clearImageAllCache(Context context) {
        BgerLogHelper.dq("删除Glide缓存");
        // Disk clearing may still be running in its thread when the memory cache is cleared, and
        // the memory part only takes effect when called on the main thread.
        clearImageDiskCache(context);
        clearImageMemoryCache(context);
    }

    /**
     * 加载用户自定义图片
     *
     * @param context   应用上下文
     * @param model     图片加载资源
     * @param imageView 待加载imageView控件
     */
    public static void loadSource(Context context, Object model, ImageView imageView) {
        // The placeholder shows while loading and the error image replaces it if the load fails;
        // centerCrop scales the image to fill the view and trims the overflow.
        RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.templet_image)
            .error(R.drawable.make_source_loss)
            .centerCrop();

        Glide.with(context).load(model).apply(options).into(imageView);
    }

    /**
     * 加载用户专辑
     * @param context  上下文
     * @param imageView 待加载imageView控件
     */
    public static void loadAlbum(Context context, Object model, ImageView imageView) {
        if (context == null){return;}
        RequestOptions options = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.square_placeholder)
            .error(R.drawable.loading_error).centerCrop();
        Glide.with(context).load(model).apply(options).into(imageView);
    }

    /**
     * 加载合拍片指示器
     *
     * @param context   应用上下文
     * @param model     图片加载资源，支持url, 资源id等
     * @param imageView 待加载imageView控件
     */
    public static void loadIndicator(Context context, Object model, ImageView imageView) {
        if (context == null) {return;}
        Glide.with(context).load(model).into(imageView);
    }


    /**
     * 加载模板封面
     *
     * @param context   应用上下文
     */
    public static void loadCover(Context context, String coverUrl, ImageView imageView, int orientation, String signature) {
        if (context == null) {return;}
        // Orientation 2 picks the vertical placeholder, 3 the square one, and any other value,
        // such as 0 or 1, the horizontal one; the same image serves as placeholder and error
        // image.
        switch (orientation) {
            case 2: // 竖屏
                // The signature joins the cache key, so passing a new signature for an unchanged
                // URL forces a fresh fetch instead of reusing the stored cover.
                Glide.with(context)
                    .asBitmap()
                    .load(coverUrl)
                    .signature(new com.bumptech.glide.signature.ObjectKey(signature))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.mipmap.template_placeholder_vertical)
                    .error(R.mipmap.template_placeholder_vertical)
                    .into(imageView);
                break;

            case 3:  // 正方形
                Glide.with(context)
                    .asBitmap()
                    .load(coverUrl)
                    .signature(new com.bumptech.glide.signature.ObjectKey(signature))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.mipmap.template_placeholder_square)
                    .error(R.mipmap.template_placeholder_square)
                    .into(imageView);
                break;

            default: // 水平
                Glide.with(context)
                    .asBitmap()
                    .load(coverUrl)
                    .signature(new com.bumptech.glide.signature.ObjectKey(signature))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.mipmap.template_placeholder_horizontal)
                    .error(R.mipmap.template_placeholder_horizontal)
                    .into(imageView);
                break;
        }
    }

    /**
     * 加载封面图
     *
     * @param context   应用上下文
     */
    public static void loadCoverFitTemplet(Context context, Object model, ImageView imageView) {
        if (context == null){return;}
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        // ALL caches both the source data and the transformed result. On failure a second full
        // request loads the horizontal placeholder, instead of a plain error drawable.
        Glide.with(context).load(model).apply(options).error(Glide.with(context).load(R.mipmap.template_placeholder_horizontal)).into(imageView);
    }

    /**
     * 加载瀑布流封面图
     *
     * @param context   应用上下文
     */
    public static void loadFallCover(Context context, Object model, ImageView imageView) {
        // Both caches are skipped, so every call fetches and decodes the model again; with no
        // error image set, Glide keeps showing the placeholder if loading fails.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(context)
                .load(model)
                .apply(options)
                .placeholder(R.mipmap.template_placeholder_vertical)
                .into(imageView);
    }

    /**
     * 加载模板封面
     * @param orientation  类型  2：竖屏  3：正方形  其他：水平
     * @param context  上下文
     * @param coverUrl  封面连接
     * @param imageView 加载图片控件
     */
    public static void loadFallTemplateCover(int orientation, Context context, String coverUrl, ImageView imageView) {

        if (context == null) {return;}

        // DATA caches only the original downloaded bytes, so covers are keyed by URL alone with no
        // signature and are decoded again on each load; orientation picks the placeholder as in
        // loadCover.
        switch (orientation) {
            case 2: // 竖屏
                Glide.with(context)
                    .asBitmap()
                    .load(coverUrl).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.mipmap.template_placeholder_vertical)
                    .error(R.mipmap.template_placeholder_vertical)
                    .into(imageView);
                break;

            case 3:  // 正方形
                Glide.with(context)
                    .asBitmap()
                    .load(coverUrl).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(R.mipmap.template_placeholder_square)
                    .placeholder(R.mipmap.template_placeholder_square)
                    .into(imageView);
                break;

            default: // 水平
                Glide.with(context)
                    .asBitmap()
                    .load(coverUrl).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.mipmap.template_placeholder_horizontal)
                    .error(R.mipmap.template_placeholder_horizontal)
                    .into(imageView);
                break;
        }
    }

    /**
     * JPG文件存储
     * @param bitmappath 源图片路径
     * @param output 输出文件路径
     */
    public static boolean convertToJpgFile(String bitmappath, String output) {
        try {
            // decodeFile returns null when the file is missing or not an image; compress then
            // throws, and the catch turns that into false.
            Bitmap bitmap = BitmapFactory.decodeFile(bitmappath);
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(output))) {
                // Quality 100 asks for the least JPEG compression; the result is compress's own
                // success flag, and the try-with-resources closes the stream after the flush.
                boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                return result;
            }
        } catch (OutOfMemoryError | Exception error) {
            // OutOfMemoryError is caught alongside exceptions because decoding a large image at
            // full size can exhaust the heap; either way the failure is logged and false returned.
            BgerLogHelper.e("++> GlideHelper: 35 <++ 转化为Jpg文件时错误：" + error.getClass().getSimpleName() + "，错误信息：" + error.getMessage());
            return false;
        }
    }

    /**
     * 加载用户头像
     *
     * @param context     应用上下文
     * @param headerImage 待加载imageView控件
     */
    public static void loadUserHeader(Context context, ImageView headerImage, String header) {
        if (context == null) {
            return;
        }

        // An empty or null header shows the default image right away without a network request.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(header)) {
            Glide.with(context).load(R.mipmap.default_user_header).into(headerImage);
            return;
        }

        // Relative paths get the fixed static host prefixed, so "u/1.png" becomes a full URL;
        // anything starting with "http", including "https", is used unchanged.
        if (!header.startsWith("http")) {
            header = "https://static.example/" + header;
        }

        Glide.with(context)
                .load(header)
                .placeholder(R.mipmap.default_user_header)
                .error(R.mipmap.default_user_header)
                .into(headerImage);
    }

    /**
     * 根据用户等级加载小图标
     *
     * @param context  应用上下文
     * @param userHead imageview
     * @param lv       level
     */
    public static void loadUserLevel(Context context, ImageView userHead, int lv) {
        if (context == null) {return;}

        // Levels 0-9 hide the icon but keep its layout space, and 40-49 and 90-99 share one logo.
        // Each logo branch shows the view again, as a reused view may have been hidden. Negative
        // values, 50-89 and values above 99 leave the view unchanged.
        if (lv >= 0 && lv <= 9) {
            userHead.setVisibility(View.INVISIBLE);
        } else if (lv >= 10 && lv <= 29) {
            userHead.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.mipmap.user_head_vip_logo).into(userHead);
        } else if (lv >= 30 && lv <= 39) {
            userHead.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.mipmap.user_head_svip_logo).into(userHead);
        } else if (lv >= 40 && lv <= 49) {
            userHead.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.mipmap.user_head_company_logo).into(userHead);
        } else if (lv >= 90 && lv <= 99) {
            userHead.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.mipmap.user_head_company_logo).into(userHead);
        }
    }

    /**
     * 根据用户等级加载上方背景图
     *
     * @param context  应用上下文
     * @param bg       imageview
     * @param lv       level
     */
    public static void loadVipBg(Context context, ImageView bg, int lv) {

        if (context == null) {return;}

        // The context must be an Activity, as it is cast here; a finishing activity gets no
        // request, so no load is started for a screen being closed.
        if (((Activity) context).isFinishing()){
            return;
        }

        // Ranges match loadUserLevel, but 0-9 loads the common floor instead of hiding the view;
        // negatives, 50-89 and values above 99 leave the background unchanged.
        if (lv >= 0 && lv <= 9) {
            Glide.with(context).load(R.mipmap.user_level_floor_common).into(bg);
        } else if (lv >= 10 && lv <= 29) {
            Glide.with(context).load(R.mipmap.user_level_vip_floor).into(bg);
        } else if (lv >= 30 && lv <= 39) {
            Glide.with(context).load(R.mipmap.user_level_sip_floor).into(bg);
        } else if (lv >= 40 && lv <= 49) {
            Glide.with(context).load(R.mipmap.user_level_floor_company).into(bg);
        } else if (lv >= 90 && lv <= 99) {
            Glide.with(context).load(R.mipmap.user_level_floor_company).into(bg);
        }
    }

    /**
     * 加载模版展播等级
     * @param context 应用上下文
     * @param imageView imageview
     * @param type 类型
     */
    public static void loadTempleLevel(Context context, ImageView imageView, int type) {

        if (context == null) {return;}

        // Types 0-9 use GONE, so the view gives up its layout space, unlike the INVISIBLE used in
        // loadUserLevel; for example type 25 shows the VIP badge.
        if (type >= 0 && type <= 9){
            imageView.setVisibility(View.GONE);
        }else if (type >= 10 && type <= 19){
            Glide.with(context).load(R.mipmap.template_level_free).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        }else if (type >= 20 && type <= 29){
            Glide.with(context).load(R.mipmap.template_level_vip).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        }else if (type >= 30 && type <= 39){
            Glide.with(context).load(R.mipmap.template_level_svip).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        }else if (type >= 40){
            Glide.with(context).load(R.mipmap.template_level_qiy).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
