/*
 * Holds the text and look of a custom dialog: a title, a body with its size and gravity, numbered
 * entries oneContent to threeContent, and a cancel entry, each with its own bold, red-colour and
 * dismiss flags. Every with... method sets one field and returns the same object, so options chain
 * in one expression after new CustomDialogBean(). The fields stay public, so callers can also read
 * or set them directly, and the chained setters add no checks.
 */
package cn.calravel.hkbger.bean;

public class CustomDialogBean {
    /**
     * Numbered codes 1 to 4. withStyle stores any int without checking it against them.
     */
    public static final int DILOG_SINGLE =1;

    public static final int DIALOG_TWO =2;

    public static final int DIALOG_THIRD =3;

    public static final int DIALOG_FOUR =4;

    //弹窗标题
    public String title;

    //弹框类型
    public int style;
    //弹框内容
    public String content;
    //弹框内容字体大小
    public int contentSize;
    //弹框内容是否默认居左
    public boolean isGravityLeft;


    /**
     * Entry labels. They stay null until set, as does threeContent.
     */
    public String oneContent;
    public String twoContent;
    public boolean two_color;

    public boolean twoBold;

    //底部弹框按钮
    public boolean cancelBold;
    public String cancelContent;
    public boolean isCancelRedColor;
    /**
     * Unlike cancel, the first entry starts red and bold (see oneBold below). Passing false to
     * withOneColorRed or withOneBold turns these off.
     */
    public boolean isOneBtnRedColor =true;


    //其他业务参数
    public String threeContent;
    public boolean three_color;
    public boolean threeBold;
    public boolean oneBold=true;
    /**
     * cancelable and all four dismiss flags start true. threeBtnDismiss, three_color and threeBold
     * have no with... setter and must be assigned directly.
     */
    public boolean cancelable=true;
    public boolean cancelBtnDismiss=true;
    public boolean oneBtnDismiss=true;
    public boolean twoBtnDismiss=true;
    public boolean threeBtnDismiss=true;


    public CustomDialogBean withCancelBold(boolean cancelBold) {
        this.cancelBold = cancelBold;
        return this;
    }

    public CustomDialogBean withCancelColor(boolean isCancelRedColor) {
        this.isCancelRedColor = isCancelRedColor;
        return this;
    }

    public CustomDialogBean withCancelContent(String cancelContent) {
        this.cancelContent = cancelContent;
        return this;
    }

    public CustomDialogBean withCancelDismiss(boolean cancelBtnDismiss) {
        this.cancelBtnDismiss = cancelBtnDismiss;
        return this;
    }

    public CustomDialogBean withCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public CustomDialogBean withContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * One-way switch that takes no argument. Turning left gravity off again means assigning
     * isGravityLeft directly.
     */
    public CustomDialogBean withContentGravityLeft(){
        isGravityLeft=true;
        return this;
    }

    /**
     * Stored unchecked, and zero is the default when this is never called.
     */
    public CustomDialogBean withContentSize(int contentSize) {
        this.contentSize = contentSize;
        return this;
    }

    public CustomDialogBean withOneBold(boolean oneBold) {
        this.oneBold = oneBold;
        return this;
    }

    public CustomDialogBean withOneColorRed(boolean isOneBtnRedColor) {
        this.isOneBtnRedColor = isOneBtnRedColor;
        return this;
    }

    public CustomDialogBean withOneContent(String oneContent) {
        this.oneContent = oneContent;
        return this;
    }

    public CustomDialogBean withOneDismiss(boolean oneBtnDismiss) {
        this.oneBtnDismiss = oneBtnDismiss;
        return this;
    }

    public CustomDialogBean withStyle(int style) {
        this.style = style;
        return this;
    }

    public CustomDialogBean withThreeContent(String threeContent) {
        this.threeContent = threeContent;
        return this;
    }

    public CustomDialogBean withTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomDialogBean withTwoBold(boolean twoBold) {
        this.twoBold = twoBold;
        return this;
    }

    public CustomDialogBean withTwoColor(boolean two_color) {
        this.two_color = two_color;
        return this;
    }

    public CustomDialogBean withTwoContent(String twoContent) {
        this.twoContent = twoContent;
        return this;
    }

    public CustomDialogBean withTwoDismiss(boolean twoBtnDismiss) {
        this.twoBtnDismiss = twoBtnDismiss;
        return this;
    }
}
