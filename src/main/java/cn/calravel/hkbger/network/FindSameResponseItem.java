package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * models stays null, not empty, when its key is missing.
 */
public class FindSameResponseItem implements Serializable {

    @SerializedName("templet")
    public SameTemplet templet;

    @SerializedName("models")
    public List<FallSamTemplet> models;

}
