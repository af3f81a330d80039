/*
 * Holds three integer flags that Gson fills; only isSendEmail has an explicit key, and the other
 * two map by their own field names.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModifySetting implements Serializable {
    @SerializedName("isSendEmail")
    public int isSendEmail;
    public int isPush;
    public int isPushAD;

    /**
     * Prints the three flags in declaration order, such as {isSendEmail=1,isPush=0,isPushAD=0}.
     */
    @Override
    public String toString() {
        return "{isSendEmail=" + isSendEmail +
                ",isPush=" + isPush +
                ",isPushAD=" + isPushAD +
                '}';
    }
}
