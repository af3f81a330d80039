/*
 * Report reply holding a report_id and a list of image strings, which the setter filters before
 * storing.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.ListIterator;

public class ReportProject implements Serializable {
    @SerializedName("report_id")
    public int report_id;

    public ArrayList<String> iamgeInfo;

    /**
     * Removes empty strings in place and then keeps the caller's own list, so [a, "", b] becomes
     * [a, b] for the caller too. Null entries stay, and a null argument throws
     * NullPointerException.
     */
    public void setIamgeInfo(ArrayList<String> iamgeInfo) {
        ListIterator<String> iterator = iamgeInfo.listIterator();
        while (iterator.hasNext()) {
            String s = iterator.next();
            if ("".equals(s)) {
                iterator.remove();
            }
        }
        this.iamgeInfo = iamgeInfo;
    }
}
