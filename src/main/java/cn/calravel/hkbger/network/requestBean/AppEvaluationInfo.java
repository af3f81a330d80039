package cn.calravel.hkbger.network.requestBean;

import g.i.e.u.c;

import java.io.Serializable;

public class AppEvaluationInfo implements Serializable {


    @c("show_app_evaluation")
    public int show_app_evaluation;

    /**
     * Starts at 300 and keeps it unless a value is assigned.
     */
    @c("bcoin")
    public int bcoin = 300;


    @c("url")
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
