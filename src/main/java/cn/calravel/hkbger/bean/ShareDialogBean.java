/*
 * Pairs a text label with an int res for one share dialog entry.
 */
package cn.calravel.hkbger.bean;

public class ShareDialogBean {
    public String text;
    public int res;

    public ShareDialogBean(String text, int res) {
        this.text = text;
        this.res = res;
    }
}
