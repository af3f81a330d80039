/*
 * Two public strings, url and goods_name, with no constructor or logic.
 */
package cn.calravel.hkbger.bean;

public class Google_subscription_problem {

    public String url;
    public String goods_name;

}
