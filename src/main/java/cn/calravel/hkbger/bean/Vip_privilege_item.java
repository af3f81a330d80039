/*
 * Holds one VIP privilege row: a level string, an int icon and a description, all set by the
 * constructor.
 */
package cn.calravel.hkbger.bean;

public class Vip_privilege_item {
    public String level;//等级
    public int icon;//图标
    public String describe;//描述

    public Vip_privilege_item(String level, int icon, String describe) {
        this.level = level;
        this.icon = icon;
        this.describe = describe;
    }
}
