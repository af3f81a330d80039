// Stand-in for YcShareElement's ShareElementInfo (com.hw.ycshareelement.transition), not served.
package com.hw.ycshareelement.transition;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One shared view, with data for the next screen and, optionally, a saver that notes its look.
 * Only the data and the noted look are parcelled; the view stays behind.
 */
public class ShareElementInfo<T> implements Parcelable {
    private transient View mView;
    private transient ViewStateSaver mViewStateSaver;
    private T mData;
    private Bundle mViewInfo = new Bundle();

    public ShareElementInfo(@NonNull View view) {
        mView = view;
    }

    public ShareElementInfo(@NonNull View view, @Nullable ViewStateSaver viewStateSaver) {
        mView = view;
        mViewStateSaver = viewStateSaver;
    }

    public ShareElementInfo(@NonNull View view, @Nullable T data) {
        mView = view;
        mData = data;
    }

    @SuppressWarnings("unchecked")
    protected ShareElementInfo(Parcel in) {
        mData = (T) in.readValue(getClass().getClassLoader());
        mViewInfo = in.readBundle(getClass().getClassLoader());
    }

    public View getView() {
        return mView;
    }

    public T getData() {
        return mData;
    }

    public Bundle getViewInfo() {
        return mViewInfo;
    }

    /** Lets the saver note the view's look as it is now. */
    public void captureViewInfo() {
        if (mViewStateSaver != null && mView != null) {
            mViewStateSaver.captureViewInfo(mView, mViewInfo);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mData);
        dest.writeBundle(mViewInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
