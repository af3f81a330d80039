/*
 * Menu entry with an item name, display text, icon resource id (-1 until set), a COMMON or STRESS
 * style and a click listener. The Context constructor leaves everything else to the chained
 * with... calls. The four-argument constructor sets name, text, style and listener but no context.
 */
package cn.calravel.hkbger.bean;

import android.content.Context;

import cn.calravel.hkbger.view.MenuItemOnClickListener;

public class MenuItem {
    public String item_name;
    public int menuIconId = -1;
    public String text;
    public MenuItemStyle style;
    public MenuItemOnClickListener menuItemOnClickListener;
    public Context context;

    public MenuItem(Context context) {
        this.context = context;
    }

    public enum MenuItemStyle {
        COMMON, STRESS
    }


    public MenuItem(String item_name, String text, MenuItemStyle style, MenuItemOnClickListener menuItemOnClickListener) {
        this.item_name = item_name;
        this.text = text;
        this.style = style;
        this.menuItemOnClickListener = menuItemOnClickListener;
    }

    public MenuItem withMenuIconId(int menuIconId) {
        this.menuIconId = menuIconId;
        return this;
    }

    public MenuItem withText(String text) {
        this.text = text;
        return this;
    }

    /**
     * Only usable on items built with the Context constructor, because it resolves the string
     * through context, which the other constructor leaves null.
     */
    public MenuItem withText(int resId) {
        this.text = context.getString(resId);
        return this;
    }

    /**
     * Resets style to COMMON. It takes no argument, so STRESS comes only from the four-argument
     * constructor or the field.
     */
    public MenuItem withStyle() {
        this.style = MenuItemStyle.COMMON;
        return this;
    }

    public void clearClickListener(){
        this.menuItemOnClickListener = null;
    }

    public int getMenuIconId() {
        return menuIconId;
    }

    public MenuItemOnClickListener getMenuItemOnClickListener() {
        return menuItemOnClickListener;
    }

    public MenuItemStyle getStyle() {
        return style;
    }

    /**
     * Two-character text gets a space inserted, so "AB" returns "A B". Any other length returns
     * unchanged. text must be non-null here.
     */
    public String getText() {
        if(text.length() == 2){
            return "" + text.charAt(0) + " " + text.charAt(1);
        }else{
            return text;
        }
    }
}
