/*
 * Dialog button callbacks; only the first click must be implemented, while the other clicks
 * default to doing nothing.
 */
package cn.calravel.hkbger.listener;

public abstract class CustomDialogCallback {
    public abstract void oneClick(String content);
    public void twoClick(String content){}
    public void threeClick(String content){}
    public void cancelClick(String content){}
}
