/*
 * Extends BaseView for a make screen: template UI, fragment switching with optional animation,
 * covers per position, an output progress dialog, audio setup, preview and sample modes, and
 * detaching.
 */
package cn.calravel.hkbger.ui.make_activity.mvp.view;

import cn.calravel.hkbger.bean.make.server_data.HkTemplateInfo;
import cn.calravel.hkbger.network.OutputPiece;

public interface MakeView extends BaseView{

  void showTempleUI(HkTemplateInfo hkTemplateInfo);

  void toTargetFragment(int targetPosition, boolean isAnimation);

  void showCover(String coverPath, int position);

  void showOutputDialog(OutputPiece outputTemplePiece, int percent);

  void hideLoadingDialog();

  void initAudio();

  void showPreViewUI();

  void detachView();

  void showSampleUI();
}
