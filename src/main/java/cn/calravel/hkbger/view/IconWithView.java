/*
 * Shows an icon with a text label. The pair is picked from four preset actions by an integer
 * styled attribute, and icon_with_text_layout is inflated directly into this LinearLayout.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;

public class IconWithView extends LinearLayout {
    public static final int DELETE = 1;
    public static final int DOWNLOAD = 2;
    public static final int EDIT = 3;
    public static final int WATERMASK = 4;
    public ImageView mImageView;
    public TextView tv;

    public IconWithView(Context context) {
        this(context, null);
    }

    public IconWithView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconWithView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated views to this layout, so lookups on the
        // returned root find them.
        View rootView = LayoutInflater.from(context).inflate(R.layout.icon_with_text_layout, this);
        mImageView = rootView.findViewById(R.id.img_ion);
        tv = rootView.findViewById(R.id.tv_icon);
        // Index 0 is the first attribute of the IconWithView styleable. When it is not set, the
        // view falls back to DELETE.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconWithView);
        int type = typedArray.getInteger(0, DELETE);
        typedArray.recycle();
        changeUI(type);
    }

    private void changeUI(int type) {
        // Any value other than the four constants matches no case and keeps the image and text
        // from the inflated layout.
        switch (type) {
            case DELETE:
                mImageView.setImageResource(R.mipmap.fullscreen_delete_with_text);
                tv.setText(getResources().getString(R.string.works_delete));
                break;
            case DOWNLOAD:
                mImageView.setImageResource(R.mipmap.fullscreen_download_with_text);
                tv.setText(R.string.save);
                break;
            case EDIT:
                mImageView.setImageResource(R.mipmap.fullscreen_edit_pen_with_text);
                tv.setText(R.string.edit);
                break;
            case WATERMASK:
                mImageView.setImageResource(R.mipmap.release_full_save_mask);
                tv.setText(R.string.remove_water_mask);
                break;
        }
    }

    public void setImg(int res) {
        // Replaces only the icon and keeps the label chosen by changeUI.
        if (mImageView != null) {
            mImageView.setImageResource(res);
        }
    }
}
