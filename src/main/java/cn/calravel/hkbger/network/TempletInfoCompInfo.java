/*
 * Composition entry that Gson fills from comp_id, comp_name and full_frame, the same keys as the
 * sample object above.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*
{
        "comp_id": 1,
        "comp_name": "云无心V",
        "full_frame": 0
        }
        */
public class TempletInfoCompInfo implements Serializable {
    @SerializedName("comp_id")
    public int comp_id;
    @SerializedName("full_frame")
    public int full_frame;
    @SerializedName("comp_name")
    public String comp_name;
    /**
     * Prints the name unquoted between the id and full_frame, such as {comp_id:1, comp_name:X,
     * full_frame:0}.
     */
    @Override
    public String toString() {
        return "{" +
                "comp_id:" + comp_id +
                ", comp_name:" + comp_name +
                ", full_frame:" + full_frame +
                "}";
    }
}
