/*
 * Serializable wrapper for a single download_url string from JSON; toString prints it in quotes
 * and there is no other logic.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AudioData implements Serializable {
    @SerializedName("download_url")
    public String download_url;

    @Override
    public String toString() {
        return "AudioData{" +
                "download_url='" + download_url + '\'' +
                '}';
    }
}
