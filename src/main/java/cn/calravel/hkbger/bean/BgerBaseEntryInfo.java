/*
 * Describes one entry row of a list: a name, an optional value, left and right icon resources and
 * an unread flag. It can also carry colors, sizes and margins. Most constructors fill only part of
 * this and pass defaults for the rest to one of two full constructors, so new constructors should
 * chain the same way.
 */
package cn.calravel.hkbger.bean;

import cn.calravel.hkbger.R;

public class BgerBaseEntryInfo {
    public String entryName;
    public String entryValue;
    public String tag;
    public int bg;
    public int height;
    public boolean hasUnReadMsg;
    public int leftIcon;
    public int marginBottom;
    public int marginSide;
    public int marginTop;
    public int rightIcon;
    public int textColor;
    public int textSize;

    public BgerBaseEntryInfo(int leftIcon, String entryName, boolean hasUnReadMsg, String entryValue, int rightIcon) {
        this.leftIcon = leftIcon;
        this.entryName = entryName;
        this.hasUnReadMsg = hasUnReadMsg;
        this.entryValue = entryValue;
        this.rightIcon = rightIcon;
    }

    /**
     * Both icon fields are set to -1 here. Most other overloads default the right icon to
     * arrow_right_grey instead.
     */
    public BgerBaseEntryInfo(String entryName) {
        this(-1, entryName, false, null, -1);
    }

    public BgerBaseEntryInfo(String entryName, int rightIcon) {
        this(-1, entryName, false, null, rightIcon);
    }

    public BgerBaseEntryInfo(String entryName, boolean hasUnReadMsg, int rightIcon) {
        this(-1, entryName, hasUnReadMsg, null, rightIcon);
    }

    public BgerBaseEntryInfo(String entryName, String entryValue, int rightIcon) {
        this(-1, entryName, false, entryValue, rightIcon);
    }

    /**
     * Parameter order tells the overloads apart. A String first means the ints are rightIcon then
     * marginTop, while an int first, as further below, means leftIcon.
     */
    public BgerBaseEntryInfo(String entryName, int rightIcon, int marginTop) {
        this(-1, entryName, false, null, rightIcon, marginTop);
    }

    /**
     * This style constructor chains to the base with the grey right arrow. It then stores the
     * background color, text color, text size, height and bottom margin.
     */
    public BgerBaseEntryInfo(int backgroundColor, int textColor, String entryName, int textSize, int height, int marginBottom) {
        this(-1, entryName, false, null, R.mipmap.arrow_right_grey);
        this.textColor = textColor;
        this.bg = backgroundColor;
        this.textSize = textSize;
        this.height = height;
        this.marginBottom = marginBottom;
    }

    public BgerBaseEntryInfo(int leftIcon, String entryName, String entryValue) {
        this(leftIcon, entryName, false, entryValue, R.mipmap.arrow_right_grey);
    }

    public BgerBaseEntryInfo(String entryName, boolean hasUnReadMsg) {
        this(-1, entryName, hasUnReadMsg, null, R.mipmap.arrow_right_grey);
    }

    public BgerBaseEntryInfo(String entryName, String entryValue) {
        this(-1, entryName, false, entryValue, R.mipmap.arrow_right_grey);
    }

    public BgerBaseEntryInfo(int leftIcon, String entryName, boolean hasUnReadMsg) {
        this(leftIcon, entryName, hasUnReadMsg, null, R.mipmap.arrow_right_grey);
    }

    public BgerBaseEntryInfo(int leftIcon, String entryName) {
        this(leftIcon, entryName, false);
    }

    public BgerBaseEntryInfo(int leftIcon, String entryName, int marginTop) {
        this(leftIcon, entryName, false, null, R.mipmap.arrow_right_grey, marginTop);
    }

    /**
     * Only the five core fields appear; colors, sizes and margins are left out.
     */
    public String toString() {
        return "BgerBaseEntryInfo{leftIcon=" + this.leftIcon + ", entryName='" + this.entryName + '\'' + ", hasUnReadMsg=" + this.hasUnReadMsg + ", entryValue='" + this.entryValue + '\'' + ", rightIcon=" + this.rightIcon + '}';
    }

    /**
     * This full constructor adds marginTop. Colors, sizes and the bottom margin stay at zero.
     */
    public BgerBaseEntryInfo(int leftIcon, String entryName, boolean hasUnReadMsg, String entryValue, int rightIcon, int marginTop) {
        this.leftIcon = leftIcon;
        this.entryName = entryName;
        this.hasUnReadMsg = hasUnReadMsg;
        this.entryValue = entryValue;
        this.rightIcon = rightIcon;
        this.marginTop = marginTop;
        this.tag = tag;
    }
}
