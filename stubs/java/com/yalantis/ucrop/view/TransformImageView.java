// Stand-in for uCrop's TransformImageView (com.yalantis.ucrop.view), the app's fork; not served.
package com.yalantis.ucrop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.yalantis.ucrop.model.ExifInfo;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.InputStream;

/**
 * An ImageView that shows its bitmap through one Matrix (scale, move, rotate) and keeps the
 * bitmap's corners and centre as shown.
 */
@SuppressLint("AppCompatCustomView")
public class TransformImageView extends ImageView {
    protected final float[] mCurrentImageCorners = new float[8];
    protected final float[] mCurrentImageCenter = new float[2];
    private final float[] mMatrixValues = new float[9];
    protected Matrix mCurrentImageMatrix = new Matrix();
    protected float[] mInitialImageCorners = new float[8];
    protected float[] mInitialImageCenter = new float[2];
    protected TransformImageListener mTransformImageListener;
    protected boolean mBitmapDecoded;
    private Uri mImageInputUri;
    private Uri mImageOutputUri;
    private ExifInfo mExifInfo;

    /** Told when the image has loaded (or failed) and when it turns or scales. */
    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(@NonNull Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener transformImageListener) {
        mTransformImageListener = transformImageListener;
    }

    /**
     * Decodes the image at imageUri, at most as large as the screen's diagonal and turned upright
     * by its EXIF orientation; outputUri is where a crop is written. The listener hears of the
     * result once the view is laid out (a failure on the next message).
     */
    public void setImageUri(@NonNull Uri imageUri, Uri outputUri) throws Exception {
        mImageInputUri = imageUri;
        mImageOutputUri = outputUri;
        mBitmapDecoded = false;
        Bitmap bitmap;
        try {
            int orientation = BitmapLoadUtils.getExifOrientation(getContext(), imageUri);
            mExifInfo = new ExifInfo(orientation, BitmapLoadUtils.exifToDegrees(orientation),
                    BitmapLoadUtils.exifToTranslation(orientation));
            // The bitmap is decoded on the calling thread here, so on success setImageBitmap has
            // already run when this method returns; uCrop's TransformImageView decodes in a
            // background task and sets the bitmap later.
            bitmap = decode(imageUri);
        } catch (final Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mTransformImageListener != null) {
                    mTransformImageListener.onLoadFailure(e);
                }
            });
            return;
        }
        setImageBitmap(bitmap);
    }

    private Bitmap decode(Uri uri) throws Exception {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // The size cap here is only the screen's diagonal, e.g. 1080x1920 gives 2202; uCrop also
        // lowers it to the canvas's maximum bitmap size and the GL maximum texture size.
        int maxSize = (int) Math.sqrt(Math.pow(metrics.widthPixels, 2) + Math.pow(metrics.heightPixels, 2));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream stream = getContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(stream, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("Bounds for bitmap could not be retrieved from the Uri: [" + uri + "]");
        }
        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > maxSize || options.outHeight / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream stream = getContext().getContentResolver().openInputStream(uri)) {
            // A decode that runs out of memory is not retried here, while uCrop's loader catches
            // OutOfMemoryError and tries again with a doubled inSampleSize.
            bitmap = BitmapFactory.decodeStream(stream, null, options);
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("Bitmap could not be decoded from the Uri: [" + uri + "]");
        }
        if (mExifInfo.getExifDegrees() != 0 || mExifInfo.getExifTranslation() != 1) {
            Matrix matrix = new Matrix();
            if (mExifInfo.getExifDegrees() != 0) {
                matrix.preRotate(mExifInfo.getExifDegrees());
            }
            if (mExifInfo.getExifTranslation() != 1) {
                matrix.postScale(mExifInfo.getExifTranslation(), 1);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        mBitmapDecoded = bitmap != null;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mInitialImageCorners = new float[]{rect.left, rect.top, rect.right, rect.top,
                    rect.right, rect.bottom, rect.left, rect.bottom};
            mInitialImageCenter = new float[]{rect.centerX(), rect.centerY()};
        }
        requestLayout();
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        mCurrentImageMatrix.set(matrix);
        updateCurrentImagePoints();
    }

    public Bitmap getViewBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    public Uri getImageInputUri() {
        return mImageInputUri;
    }

    public Uri getImageOutputUri() {
        return mImageOutputUri;
    }

    public ExifInfo getExifInfo() {
        return mExifInfo;
    }

    /** The current scale, whatever the rotation or mirror. */
    public float getScale() {
        mCurrentImageMatrix.getValues(mMatrixValues);
        return (float) Math.sqrt(Math.pow(mMatrixValues[Matrix.MSCALE_X], 2)
                + Math.pow(mMatrixValues[Matrix.MSKEW_Y], 2));
    }

    /** The current rotation in degrees. */
    public float getAngle() {
        mCurrentImageMatrix.getValues(mMatrixValues);
        return -(float) (Math.atan2(mMatrixValues[Matrix.MSKEW_X], mMatrixValues[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onScale(getScale());
            }
        }
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            mCurrentImageMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(mCurrentImageMatrix);
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            mCurrentImageMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onRotate(getAngle());
            }
        }
    }

    /** The bitmap's bounds as shown. */
    protected RectF getCurrentImageBounds() {
        RectF bounds = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mCurrentImageMatrix.mapRect(bounds);
        }
        return bounds;
    }

    private void updateCurrentImagePoints() {
        mCurrentImageMatrix.mapPoints(mCurrentImageCorners, mInitialImageCorners);
        mCurrentImageMatrix.mapPoints(mCurrentImageCenter, mInitialImageCenter);
    }
}
