/*
 * Extends BaseView for a music picker: pages built from audio types, setup from a default track
 * and a template, fake or volume-driven waveform drawing, a progress view, and an audio-type
 * request failure.
 */
package cn.calravel.hkbger.ui.make_activity.mvp.view;

import cn.calravel.hkbger.bean.AudioType;
import cn.calravel.hkbger.bean.make.server_data.HkAudioInfo;
import cn.calravel.hkbger.bean.make.server_data.HkTemplateInfo;

import java.util.List;

public interface MusicView extends BaseView{

  void showMusicPages(List<AudioType> audioTypes);

  void initUIAndData(HkAudioInfo default_music, HkTemplateInfo hkTemplateInfo);

  void drawFakeWave(boolean isShow, int state, float alpha);

  void drawRealWave(float volume);

  void showProgressView();

  void hideProgressView();

  void reqAudioTypeFail();
}
