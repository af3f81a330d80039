/*
 * Serializable holder for one string that Gson reads from the JSON key data; toString wraps it in
 * single quotes.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DraftData implements Serializable {

    @SerializedName("data")
    public String data;

    @Override
    public String toString() {
        return "DraftData{" +
                "data='" + data + '\'' +
                '}';
    }
}
