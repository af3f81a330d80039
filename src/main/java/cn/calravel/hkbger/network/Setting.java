/*
 * Two notification flags that Gson reads from their snake_case keys.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Setting implements Serializable {
    @SerializedName("is_send_template_notice")
    public int is_send_template_notice;
    @SerializedName("is_send_production_notice")
    public int is_send_production_notice;

    /**
     * The labels differ from the fields: is_send_production_notice prints as is_send_email and
     * is_send_template_notice prints as is_push_finish, so search logs by those labels.
     */
    @Override
    public String toString() {
        return "{" +
                "is_send_email="        + is_send_production_notice +
                ", is_push_finish=" + is_send_template_notice +
                '}';
    }
}
