/*
 * Serializable pair of ints that Gson fills from the keys is_favourite and favourite_count; it has
 * no toString.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FavouriteData implements Serializable {

    @SerializedName("is_favourite")
    public int is_favourite;
    @SerializedName("favourite_count")
    public int favourite_count;
}
