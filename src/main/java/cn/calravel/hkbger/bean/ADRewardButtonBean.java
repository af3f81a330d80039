/*
 * Carries two public strings, a label name and a button name, with no behavior.
 */
package cn.calravel.hkbger.bean;

public class ADRewardButtonBean {
    public String label_name;
    public String button_name;
}
