/*
 * Serializable holder of one income_name string bound by Gson, which toString prints with the
 * class name.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IncomeType implements Serializable {
    @SerializedName("income_name")
    public String income_name;

    @Override
    public String toString() {
        return "IncomeType{" +
                "income_name='" + income_name + '\'' +
                '}';
    }
}
