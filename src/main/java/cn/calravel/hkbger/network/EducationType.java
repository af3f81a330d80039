/*
 * Serializable holder of one education_name string bound by Gson, which toString prints in braces
 * without the class name.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EducationType implements Serializable {
    @SerializedName("education_name")
    public String education_name;

    @Override
    public String toString() {
        return "{" +
                "education_name='" + education_name + '\'' +
                '}';
    }
}
