/*
 * Reply carrying a draft_id; toString prints it as {draft_id=N}.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaveAsDraft implements Serializable {
    @SerializedName("draft_id")
    public int draft_id;

    @Override
    public String toString() {
        return "{" +
                "draft_id=" + draft_id +
                '}';
    }
}
