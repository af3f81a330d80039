/*
 * Selection screen view contract; it adds nothing beyond BaseView's callbacks.
 */
package cn.calravel.hkbger.ui.make_activity.mvp.view;

public interface SelectView extends BaseView{

}
