/*
 * A music list item that shows one audio entry's name, author and duration. It turns yellow when
 * the entry matches the template's current audio and grey otherwise, and on tap it either starts
 * wave extraction or queues a download. setAudioInfo binds the entry and resolves audioCacheFile
 * from audio_source, then checkInfoDataIsSame picks the starting state. Taps from the
 * no-double-click listener and EventBus code 1152 both lead into totalClicked. AudioDownManager
 * callbacks post messages to mHandler so the view changes run on the thread that built the view,
 * and pending messages are cleared on success, failure and detach.
 */
package cn.calravel.hkbger.view.make_templet;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.make.BaseAudioInfo;
import cn.calravel.hkbger.bean.make.server_data.HkAudioInfo;
import cn.calravel.hkbger.eventbus.AudioDownloadEvent;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.maketake.AudioDownManager;
import cn.calravel.hkbger.maketake.AudioDownTask;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.StorageUtils;
import cn.calravel.hkbger.utils.TimeHelper;
import cn.calravel.hkbger.view.GradientProgressView;
import cn.calravel.hkbger.view.MarqueeTextView;
import cn.calravel.hkbger.view.NoDoubleClickListener;

import com.blankj.utilcode.util.StringUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

@RequiresApi(api = 26)
public class ChooseMusicItemView extends RelativeLayout implements NoDoubleClickListener.OnDoubleClick, AudioDownTask.AudioTaskListener {

	public RelativeLayout rl_music_item; //本条的父 item
	public TextView tv_music_name;
	public TextView tv_music_time;
	public MarqueeTextView author_view;
	public ImageView img_author;
	public ImageView iv_download_music;
	public GradientProgressView dp_downloadProgress;//音频资源下载进度条

	public Context context;
	/**
	 * Null until setAudioInfo runs; the click path, the handler and most EventBus cases read it
	 * without a null check, so an item must be bound before it can be tapped or receive events.
	 */
	public BaseAudioInfo audioInfo;

	public int position;                                              //当前item的编号
	public NoDoubleClickListener onDoubleClick = new NoDoubleClickListener(this);
	public ProgressBar pb_waitingProgress;
	public Handler mHandler;
	public String auth = "";

	//audio_source 为-100 是显示cache目录下资源，否则为选择的本地资源
	public File audioCacheFile;

	public ChooseMusicItemView(Context context) {
		super(context);
		initView(context);
	}

	public ChooseMusicItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.choose_music_item, this);
		// The matching EventBus.getDefault().unregister(this) call happens only when event code 24 arrives.
		EventBus.getDefault().register(this);
		rl_music_item = findViewById(R.id.rl_music_item);
		tv_music_name = findViewById(R.id.tv_music_name);
		tv_music_time = findViewById(R.id.tv_music_time);
		author_view = findViewById(R.id.tv_music_author);
		img_author = findViewById(R.id.author_img);
		iv_download_music = findViewById(R.id.iv_download_music);
		pb_waitingProgress = findViewById(R.id.music_waiting_progress_bar);
		dp_downloadProgress = findViewById(R.id.music_view_dp_download_progress);
		dp_downloadProgress.drawProgressText(false);
		dp_downloadProgress.setNeedGradient(false);

		// Forces the item to the fixed Config size whatever the layout XML says; the cast needs
		// rl_music_item's parent to be a RelativeLayout.
		LayoutParams layoutParams = (LayoutParams) rl_music_item.getLayoutParams();
		layoutParams.width = Config.WIDTH16_3;
		layoutParams.height = Config.HEIGHT9_3;
		rl_music_item.setLayoutParams(layoutParams);

		initEvent();
		// mHandler stays null until this runs, which is why the download callbacks test it before
		// posting.
		createHandler();
	}

	/**
	 * 在主线程处理下载进度与下载完成消息
	 */
	private void createHandler() {
		// The no-argument Handler binds to the looper of the constructing thread, so handleMessage
		// runs where the view was created.
		mHandler = new Handler() {
			@Override
			public void handleMessage(@NonNull Message msg) {
				switch (msg.what) {
					case 1:
						// obj must be a boxed Integer, as audioLoading sends it.
						int downLoadProgress = (int) msg.obj;
						showDownloadingState(downLoadProgress);
						break;
					case 2:
						BgerLogHelper.dq("class ChooseMusicItemView, method BgerMusicViewEvent, line 316, 下载成功音频audio id: " + audioInfo.audio_id);
						setGrey();
						audioInfo.is_downloading = false;
						// Drops any progress messages still queued, which would otherwise reopen
						// the progress bar after the item has turned grey.
						removeHandler();
						break;
				}
			}
		};
	}

	/**
	 * 设置要显示的内容信息
	 */
	public void setAudioInfo(BaseAudioInfo audioInfo, int position) {
		this.audioInfo = audioInfo;
		this.position = position;
		if (StringUtils.isEmpty(audioInfo.audio_author)) {
			auth = "";
		} else {
			auth = audioInfo.audio_author;
		}
		initData();
	}

	private void initData() {
		if (this.audioInfo == null) {
			return;
		}
		showMusicName();
		// Only -100 (cache directory file) and -1 (local path) assign audioCacheFile; other
		// sources keep whatever file an earlier binding set, and 3 blanks the item.
		switch (audioInfo.audio_source) {
			case -100: {
				audioCacheFile = new File(getContext().getCacheDir(), FileHelper.getCacheAudioName(audioInfo.audio_id, audioInfo.audio_name));
				break;
			}
			case -1: {
				audioCacheFile = new File(audioInfo.audio_path);
				break;
			}
			case 3: {
				hideAllViewsIfEmpty();
				break;
			}
		}

		checkInfoDataIsSame();
	}

	private void checkInfoDataIsSame() {
		HkAudioInfo audioInfo = HkTemplateDataUtils.getInstance().getAudioInfo();
		// Runs before the colouring, so the default entry is relabelled and then still coloured
		// yellow or grey below.
		checkIsDefault(audioInfo, this.audioInfo);
		// This assumes getAudioInfo() is non-null. Without user_data the template's own audio
		// counts as selected, as in the code-150 handler.
		int userAudioId = audioInfo.user_data == null ? audioInfo.audio_id : audioInfo.user_data.audio_id;
		if (userAudioId == this.audioInfo.audio_id) {
			setYellow();
		} else {
			// An unselected entry that is queued in AudioDownManager shows the spinner instead of
			// the grey idle state.
			if (AudioDownManager.isInWaitingDownload(this.audioInfo)) {
				showLoadWaiting();
			} else {
				setGrey();
			}
		}
	}

	private void checkIsDefault(HkAudioInfo hkInfo, BaseAudioInfo baseInfo) {
		// Only the template's own audio_id counts as the default, not user_data; for that entry
		// the name becomes the default label and the author and download icon are hidden.
		if (baseInfo.audio_id != hkInfo.audio_id) {
			return;
		}
		tv_music_name.setText(getResources().getString(R.string.default_name));
		author_view.setVisibility(GONE);
		img_author.setVisibility(GONE);
		iv_download_music.setVisibility(GONE);
	}

	/**
	 * 显示加载时的等待状态
	 */
	private void showLoadWaiting() {
		// Local (-1) and empty (3) entries never download, so they never show the spinner.
		if (audioInfo.audio_source == -1 || audioInfo.audio_source == 3) {
			return;
		}
		//设为等待状态
		author_view.setUnSelected();
		iv_download_music.setVisibility(View.GONE);
		dp_downloadProgress.setVisibility(View.GONE);
		pb_waitingProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示音乐名、作者与时长
	 */
	private void showMusicName() {
		tv_music_name.setVisibility(View.VISIBLE);
		author_view.setVisibility(VISIBLE);
		tv_music_time.setVisibility(View.VISIBLE);
		tv_music_name.setText(audioInfo.audio_name);
		// Must follow the visibility calls above, because it may set the author views back to
		// INVISIBLE.
		setAuthorUI();
		tv_music_time.setText(TimeHelper.floatToTimeFormat(audioInfo.audio_time));
	}

	private void initEvent() {
		rl_music_item.setOnClickListener(onDoubleClick);
	}

	/**
	 * 处理音频选中、下载完成、点击与注销等事件
	 */
	@Subscribe (threadMode = ThreadMode.MAIN)
	public void BgerMusicViewEvent(BaseEventBus msg) {
		// Every item receives every event, so each case compares ids against its own entry.
		switch (msg.getCode()) {
			default:
				break;
			case 150: {
				if (msg.getObject() instanceof HkAudioInfo) {
					HkAudioInfo audioInfo2 = (HkAudioInfo) msg.getObject();
					// The user's choice in user_data overrides the template's audio. For example,
					// with template id 7 and user_data id 12, only the item with id 12 turns
					// yellow, including item 7.
					if ((audioInfo2.user_data == null && audioInfo.audio_id == audioInfo2.audio_id) ||
						(audioInfo2.user_data != null && audioInfo2.user_data.audio_id == audioInfo.audio_id)) {
						setYellow();
					} else {
						setGrey();
					}
				}
				break;
			}
			case 118: {
				if (msg.getObject() instanceof BaseAudioInfo) {
					BaseAudioInfo object = (BaseAudioInfo) msg.getObject();
					// Any item that receives a 118 event resets the stored id to -1 before the id
					// check, not only the item that matches.
					com.blankj.utilcode.util.SPUtils.getInstance("user").put("current_downloading_audio_id", -1);
					if (object.audio_id == audioInfo.audio_id) {
						BgerLogHelper.dq("收到音频下载完成通知");
						audioInfo.is_downloading = false;
						setGrey();
					}
				}
				break;
			}
			case 1152: {
				// The object is cast without an instanceof test, so code 1152 must carry a
				// BaseAudioInfo.
				if (((BaseAudioInfo) msg.getObject()).audio_id == audioInfo.audio_id) {
					totalClicked();
				}
				break;
			}
			case 24: {
				EventBus.getDefault().unregister(this);
				break;
			}
		}
	}

	/**
	 * 总的点击事件，会检查多种需求，如果是下载中点击、本地选取资源不允许选择
	 */
	private void totalClicked() {
		// Guards run in order: empty slot, zero duration (with a toast), then already selected;
		// only after these does the item extract, wait or download.
		if (audioInfo.audio_source == 3) {
			//not add
			return;
		}

		if (audioInfo.audio_time == 0) {
			BgerToastHelper.shortShow("The currently selected audio duration is 0.");
			return;
		}

		HkAudioInfo audioInfo2 = HkTemplateDataUtils.getInstance().getAudioInfo();
		// Tapping the entry that is already selected does nothing; a null user_data falls back to
		// the template's own id.
		if (this.audioInfo.audio_id == (audioInfo2.user_data == null ? audioInfo2.audio_id : audioInfo2.user_data.audio_id)) {
			return;
		}

		if (FileHelper.isFileExist(audioCacheFile)) {
			// A tap while the file is downloading or waiting is ignored, so extraction is not
			// started on a partial file.
			if (audioInfo.is_downloading || pb_waitingProgress.getVisibility() == View.VISIBLE) {
				return;
			}
			// The cast requires the view to be hosted directly in an Activity context.
			StorageUtils.sendExtractWaveMessage((Activity) getContext(), this.audioInfo);
		} else if (AudioDownManager.isInWaitingDownload(this.audioInfo)) {
			//nothing to do
		} else {
			// The spinner is shown before queuing so it covers the gap until the first progress
			// message; this item is the task's listener.
			showLoadWaiting();
			AudioDownManager.getInstance(context.getCacheDir()).addAudioTask(audioInfo, this);
		}
	}

	@Override
	public void onDoubleClick(View view) {
		switch (view.getId()) {
			case R.id.rl_music_item:
				//单纯的点击加载事件
				BgerLogHelper.dq("class ChooseMusicItemView, method onDoubleClick, line 425, 点击item");
				totalClicked();
				break;
		}
	}

	/**
	 * 设置 mp3author
	 */
	public void setAuthorUI() {
		// INVISIBLE rather than GONE keeps the author area's space in the layout when there is no
		// author or the name is too long.
		if (StringUtils.isEmpty(audioInfo.audio_author) || audioInfo.isNameTooLong()) {
			img_author.setVisibility(INVISIBLE);
			author_view.setVisibility(INVISIBLE);
		} else {
			tv_music_name.setText(audioInfo.audio_name);
			author_view.initScrollTextView(audioInfo.audio_author, 0.3f);
			author_view.setColor(getResources().getColor(
				R.color.colorMainYellow), getResources().getColor(R.color.make_music_font));
			img_author.setVisibility(VISIBLE);
		}
	}

	/**
	 * 被选中后的颜色
	 */
	public void setYellow() {
		tv_music_time.setTextColor(getResources().getColor(R.color.colorMainYellow));
		tv_music_name.setTextColor(getResources().getColor(R.color.colorMainYellow));
		author_view.setSelected();
		author_view.starScroll();
		img_author.setImageResource(R.mipmap.music_author_yellow);
		iv_download_music.setVisibility(View.GONE);
		dp_downloadProgress.setVisibility(View.GONE);
		pb_waitingProgress.setVisibility(View.GONE);
	}


	//改变状态为灰色字
	private void setGrey() {
		// The download icon ends up visible only for a -100 entry whose cache file is missing;
		// existing files and non-cache sources hide it.
		iv_download_music.setVisibility(VISIBLE);
		dp_downloadProgress.setVisibility(GONE);
		pb_waitingProgress.setVisibility(GONE);

		if (audioCacheFile != null && audioCacheFile.exists()) {
			iv_download_music.setVisibility(GONE);
			// A file already on disk also clears a stale downloading flag.
			audioInfo.is_downloading = false;
		} else {
			iv_download_music.setImageResource(R.drawable.make_music_download);
		}
		if (audioInfo.audio_source != -100) {
			iv_download_music.setVisibility(GONE);
		}
		tv_music_time.setTextColor(getResources().getColor(R.color.make_music_font));
		tv_music_name.setTextColor(getResources().getColor(R.color.make_music_font));
		author_view.setUnSelected();
		author_view.cancelScroll();
		img_author.setImageResource(R.mipmap.author_icon);
	}

	/**
	 * 显示下载进度情况
	 */
	private void showDownloadingState(int downLoadProgress) {
		// Set from the first progress message onward, which makes totalClicked ignore taps until
		// success or a 118 event clears it.
		audioInfo.is_downloading = true;
		iv_download_music.setVisibility(View.GONE);
		pb_waitingProgress.setVisibility(View.GONE);
		dp_downloadProgress.setVisibility(View.VISIBLE);
		BgerLogHelper.dq("当前下载进度为 " + downLoadProgress);
		dp_downloadProgress.setProgress(downLoadProgress);
	}

	@Override
	public void audioLoading(AudioDownloadEvent msg) {
		if (msg == null) {
			return;
		}

		if (mHandler != null) {
			Message message = mHandler.obtainMessage();
			message.what = 1;
			// The progress value is cast to int before boxing, which handleMessage case 1 relies
			// on.
			message.obj = (int) msg.downloadProgress;
			mHandler.sendMessage(message);
		}
	}

	@Override
	public void audioLoadFail(BaseAudioInfo baseAudioInfo) {
		// Failure only drops queued messages; the view and is_downloading are left as they were.
		removeHandler();
	}

	@Override
	public void audioLoadSuccess(BaseAudioInfo baseAudioInfo) {
		// Cleared here as well as in the 118 event case, before the success message is posted.
		com.blankj.utilcode.util.SPUtils.getInstance("user").put("current_downloading_audio_id", -1);
		if (mHandler != null) {
			Message message = mHandler.obtainMessage();
			message.what = 2;
			mHandler.sendMessage(message);
		}
	}

	public void hideAllViewsIfEmpty() {
		tv_music_time.setVisibility(View.GONE);
		tv_music_name.setVisibility(View.GONE);
		author_view.setVisibility(GONE);
		dp_downloadProgress.setVisibility(GONE);
		iv_download_music.setVisibility(GONE);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears pending messages so none is handled after the view leaves the window; the
		// EventBus registration is not touched here.
		removeHandler();
	}

	private void removeHandler() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

}
