/*
 * Common view contract: show or hide a titled loading state, show an error, and show data.
 */
package cn.calravel.hkbger.ui.make_activity.mvp.view;

public interface BaseView {

  void showLoading(String title);

  void hideLoading();

  void showError();
  
  void showData();
}
