/*
 * Parcelable ShareElementInfo that carries a BaseData payload; all writing and reading is left to
 * the superclass.
 */
package cn.calravel.hkbger.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hw.ycshareelement.transition.ShareElementInfo;

public class ShareContentInfo extends ShareElementInfo<BaseData> {
    public ShareContentInfo(@NonNull View view, @Nullable BaseData data) {
        super(view, data);
    }

    /**
     * It adds no fields, so the parcel layout is exactly the superclass's and must stay in step
     * with ShareContentInfo(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public ShareContentInfo(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single instances and arrays when
     * unparcelling.
     */
    public static final Parcelable.Creator<ShareContentInfo> CREATOR = new Parcelable.Creator<ShareContentInfo>() {
        @Override
        public ShareContentInfo createFromParcel(Parcel in) {
            return new ShareContentInfo(in);
        }

        @Override
        public ShareContentInfo[] newArray(int size) {
            return new ShareContentInfo[size];
        }
    };
}
