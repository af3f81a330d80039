/*
 * Blurs bitmaps as a Glide transformation: transform hands each decoded bitmap to blurBitmap,
 * which shrinks it and runs RenderScript's intrinsic Gaussian blur over it at radius 25. The
 * transformation keeps no per-instance state, so equals, hashCode and the disk-cache key treat
 * every instance as the same transformation.
 */
package cn.calravel.hkbger.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.activeandroid.Cache;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/*模糊处理*/

public class GlideBlurTransformHelper extends BitmapTransformation {
  public static final int VERSION = 1;
  /**
   * VERSION is appended to the ID, so raising it changes ID_BYTES and with it the disk-cache key
   * of results already blurred.
   */
  public static final String ID = "cn.calravel.bger.utils.GlideBlurTransformHelper" + VERSION;
  public static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);
  public static final float BITMAP_SCALE = 0.4f;

  //重写父类的抽象方法，写下自定义的模糊逻辑
  @Override
  public Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @NonNull Bitmap toTransform,
                             int outWidth, int outHeight) {
    return blurBitmap(Cache.getContext(), toTransform, 25f);
  }

  /**
   * Returns a new bitmap at 40% of the source size: a 1000x600 source becomes 400x240 via
   * Math.round, and the blur runs on that smaller copy, not at outWidth by outHeight.
   */
  public static Bitmap blurBitmap(Context context, Bitmap sourceBitmap, float radius) {
    // 缩小图片
    Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap,
        Math.round(sourceBitmap.getWidth() * BITMAP_SCALE),
        Math.round(sourceBitmap.getHeight() * BITMAP_SCALE),
        false);
    //将缩小后的图片做为预渲染的图片
    Bitmap inputBitmap = scaledBitmap;
    //创建一张渲染后的输出图片
    Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
    //创建RenderScript内核对象
    RenderScript rs = RenderScript.create(context);
    //创建一个模糊效果的RenderScript对象
    ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
    //由于RenderScript并没有使用VM来分配内存，所以需要使用Allocation类来创建和分配内存空间
    Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
    Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
    //设置渲染的模糊程度, 25f是最大模糊度
    blurScript.setRadius(radius);
    //设置blurScript对象的输入内存
    blurScript.setInput(tmpIn);
    //将输出数据保存到输出内存中
    blurScript.forEach(tmpOut);

    //将输出内存中的数据复制到输出图片中
    tmpOut.copyTo(outputBitmap);
    // Native objects are released explicitly, allocations and script before the context that owns
    // them.
    tmpIn.destroy();
    tmpOut.destroy();
    blurScript.destroy();
    rs.destroy();

    return outputBitmap;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(ID_BYTES);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof GlideBlurTransformHelper;
  }

  @Override
  public int hashCode() {
    return 1616386429;
  }
}
