/*
 * Serializable JSON record holding a show flag, a bcoin amount and a url.
 */
package cn.calravel.hkbger.network.requestBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppEvaluationInfo implements Serializable {


    @SerializedName("show_app_evaluation")
    public int show_app_evaluation;

    /**
     * The initializer sets 300, so when Gson builds through the default constructor and the JSON
     * has no bcoin key, 300 remains.
     */
    @SerializedName("bcoin")
    public int bcoin = 300;


    @SerializedName("url")
    public String url;

    @Override
    public String toString() {
        return "{" +
                "show_app_evaluation=" + show_app_evaluation +
                ", bcoin=" + bcoin +
                ", url='" + url + '\'' +
                '}';
    }
}
