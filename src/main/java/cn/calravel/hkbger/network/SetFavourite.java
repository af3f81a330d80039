/*
 * Favourite toggle reply holding the flag and the count; toString prints the count first, then the
 * flag.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SetFavourite implements Serializable {
    @SerializedName("is_favourite")
    public int is_favourite;
    @SerializedName("favourite_count")
    public int favourite_count;
    @Override
    public String toString() {
        return "{" +
                "favourite_count=" + favourite_count +
                ", is_favourite="  + is_favourite +
                '}';
    }
}
