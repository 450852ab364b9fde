/*
 * Plays a video in a landscape activity with no title bar. When the SurfaceView's surface exists,
 * surfaceCreated passes the "videopath" intent extra to playVideo, which builds a MediaPlayer that
 * prepares in the background and calls back onPrepared. onPrepared starts playback only if the
 * network check made in onCreate passed, sizes the seek bar in whole seconds and creates
 * progressHandler, whose message 1 runs updateProgress once a second to advance the elapsed time
 * and the seek bar. Seek-bar drags and the play button share mediaPlayer, progressHandler and the
 * second counters: they remove pending message 1 when they pause and post it again when they
 * resume. Volume is read from and written to the system music stream through AudioManager.
 */
package com.selroto.sbs;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The activity is its own player-prepared, player-completion, surface and click listener, so all
 * of those events arrive at the methods below.
 */
public class PBContent_lmy_Video extends BaseActivity implements
		MediaPlayer.OnPreparedListener, SurfaceHolder.Callback,
		View.OnClickListener, MediaPlayer.OnCompletionListener {
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	/**
	 * Null until a surface exists, and null again after surfaceDestroyed or onDestroy releases it;
	 * each surfaceCreated makes a new instance.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Resized and moved by onCreate and applyVideoLayout to place the video box on the screen.
	 */
	private RelativeLayout videoLayout;
	// 设备屏幕的宽高
	private int screenWidth, screenHeight;
	// 是否全屏
	private boolean fullScreen = false;
	private ImageView fullScreenButton;
	// 返回按钮
	private ImageView backButton;
	// 刷新播放进度的Handler
	private Handler progressHandler;

	// 视频进度条
	private SeekBar seekBar;
	// 当前秒数
	private int currentSecond;
	// 视频秒数
	private int durationSecond;
	// 视频总时间
	private TextView totalTimeText;
	// 视频的时间的格式转换时间、秒
	private int elapsedMinutes;
	/**
	 * elapsedMinutes and elapsedSeconds are set only by updateTimeDisplay and hold the last split
	 * of the displayed time.
	 */
	private int elapsedSeconds;
	// 视频当前的时间
	private TextView currentTimeText;
	// 视频当前的进度
	private int progressSeconds;
	// 音量控制条是否处于隐藏状态
	private boolean controlsVisible = true;
	// 播放按钮
	private ImageView playButton;

	// 音量最大值
	private int maxVolume;
	// 初始化音量值
	private int initialVolume;
	// 音频管理器
	private AudioManager audioManager;
	// 音量开关
	private ImageView volumeIcon;
	// 音量控制器
	private PBContent_lmy_MySeekBar volumeBar = null;
	// 视频播放结束
	private boolean playbackCompleted = false;
	// 网络是否连接
	private boolean networkAvailable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		PowerManager.WakeLock mWakeLock = pm.newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		mWakeLock.acquire();
		mWakeLock.release();

		BaseActivity.activityList.add(this); // 将当前Activity加入到Activity集合中
		// 获取音频管理器
		audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		// 获取音量最大值
		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 得到当前音量
		initialVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 判断网络是否连接
		networkAvailable = isNetworkAvailable(PBContent_lmy_Video.this);

		// The layout must be inflated before initViews looks up its views.
		setContentView(R.layout.pblmy_item_playvideo_main);
		// 获取分辨率
		WindowManager wm = this.getWindowManager();
		// Width and height are the display size in pixels and are used below to centre the video
		// box.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		// 初始化视图
		this.initViews();

		// 设置音量的最大值
		volumeBar.setMax(maxVolume);
		// 设置音量的进度
		volumeBar.setProgress(initialVolume);
		// 判读当前音量在哪个区间中
		if (volumeBar.getProgress() <= 5) {
			// Progress is the music stream's volume index. 0 shows the muted icon, 1 to 5 the
			// small icon, 6 to 10 the medium icon, and anything above 10 up to the maximum the
			// large icon, so a volume of 8 picks the medium icon.
			if (volumeBar.getProgress() == 0) {
				volumeIcon.setImageResource(R.drawable.ic_volume_off_black_24dp);
			} else {
				volumeIcon.setImageResource(R.drawable.pblmy_ic_volume_small);
			}
		} else if (volumeBar.getProgress() <= 10) {
			volumeIcon.setImageResource(R.drawable.pblmy_ic_volume_midd);
		} else if (volumeBar.getProgress() <= volumeBar.getMax()) {
			volumeIcon.setImageResource(R.drawable.pblmy_ic_volume_big);
		}

		// 视频窗口的大小
		float density = getResources().getDisplayMetrics().density;
		// 800×600 dp is converted to pixels, adding 0.5 before the int cast to round. At density
		// 1.5 this gives 1200×900 px, and on a 1920×1080 screen the centring gives X =
		// (1920-1200)/2 = 360 and Y = 90.
		int w1 = (int) (800 * density + 0.5f);
		int h1 = (int) (600 * density + 0.5f);
		// 居中展示
		videoLayout.setLayoutParams(new FrameLayout.LayoutParams(w1, h1));
		videoLayout.setX((screenWidth - w1) / 2);
		videoLayout.setY((screenHeight - h1) / 2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player if surfaceDestroyed has not already done so, then sets it to null.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both volume keys copy the music stream's current volume into the volume bar. The key is
		// not consumed here and still goes on to super.onKeyDown.
		switch (keyCode) {
		// 添加硬件音乐快捷键控制
		case KeyEvent.KEYCODE_VOLUME_UP:
			volumeBar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			volumeBar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 给控件注册事件
	private void initViews() {
		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView);
		surfaceHolder = surfaceView.getHolder();
		// Registering the activity as the surface callback is what starts playback, because
		// surfaceCreated calls playVideo.
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		volumeIcon = (ImageView) this.findViewById(R.id.imageView_volume_Icon);
		volumeIcon.setOnClickListener(this);

		fullScreenButton = (ImageView) this.findViewById(R.id.PBVideo_full);
		fullScreenButton.setOnClickListener(this);

		backButton = (ImageView) this.findViewById(R.id.PBVideo_back);
		backButton.setOnClickListener(this);

		playButton = (ImageView) this.findViewById(R.id.PBVideo_status);
		playButton.setOnClickListener(this);

		seekBar = (SeekBar) this.findViewById(R.id.PBVideo_seekBar);
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		// Seeking stays disabled until onPrepared enables it, so a drag cannot reach a player that
		// has not started.
		seekBar.setEnabled(false);

		volumeBar = (PBContent_lmy_MySeekBar) this
				.findViewById(R.id.PBVideo_volume);
		volumeBar.setOnMySeekBarChangeListener(volumeBarListener);
		currentTimeText = (TextView) this.findViewById(R.id.textView_current);
		totalTimeText = (TextView) this.findViewById(R.id.textView_total);
		videoLayout = (RelativeLayout) this.findViewById(R.id.relativeLayout);
	}

	/**
	 * Only the end of a drag writes the volume: the bar's progress becomes the music stream index,
	 * and flags 0 mean no system volume UI appears.
	 */
	private PBContent_lmy_MySeekBar.TouchListener volumeBarListener = new PBContent_lmy_MySeekBar.TouchListener() {
		@Override
		public void onStartTrackingTouch(PBContent_lmy_MySeekBar mySeekBar) {
		}

		@Override
		public void onStopTrackingTouch(PBContent_lmy_MySeekBar mySeekBar) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mySeekBar.getProgress(), 0);
		}
	};

	// 视频进度条改变监听
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Resumes after a drag even if playback was paused before it, and restarts the
			// once-a-second tick loop.
			mediaPlayer.start();
			playButton.setImageResource(R.drawable.pblmy_ic_pause_circle_outline_white);
			progressHandler.sendEmptyMessage(1);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Pausing and removing message 1 keeps updateProgress from counting seconds while the
			// thumb is being dragged.
			mediaPlayer.pause();
			playButton.setImageResource(R.drawable.pblmy_ic_play_circle_outline_white);
			progressHandler.removeMessages(1);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// The bar counts seconds, so progress is scaled to milliseconds for seekTo: dragging
			// to 95 seeks to 95000 ms and shows 01:35. Both counters are moved to the new second
			// so the tick loop continues from there. Changes made by code (fromUser false), such
			// as the ones from updateProgress, are ignored.
			if (fromUser == true) {
				if (networkAvailable == true) {
					int second = progress * 1000;
					try {
						mediaPlayer.seekTo(second);
						currentSecond = second / 1000;
						progressSeconds = progress;
						updateTimeDisplay(progressSeconds);
					} catch (Exception e) {
						Toast.makeText(PBContent_lmy_Video.this, "hhhhhhhhhhhhh",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	};

	public void playVideo(String path) {
		boolean status = this.isSdCardMounted();
		// Playback is tried only when external storage is mounted; otherwise a toast asks for an
		// SD card.
		if (status) {
			try {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(path);
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.prepareAsync();

				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			} catch (Exception exception) {
				// Exceptions from setting up the player are only logged.
				Log.e("LMY_Vedio", "Error" + exception.getMessage(), exception);

			}
		} else {
			Toast.makeText(this, "请安装SD卡!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// networkAvailable was fixed in onCreate. Without it, the player is prepared but never
		// started, and the seek bar stays disabled.
		if (networkAvailable == true) {
			this.seekBar.setEnabled(true);
			mediaPlayer.start();

			this.currentSecond = mediaPlayer.getCurrentPosition() / 1000;
			int cmMSecond = mediaPlayer.getDuration();
			// The duration is truncated to whole seconds and becomes the seek bar maximum: a
			// 125400 ms video gives a maximum of 125 and a total of 02:05.
			int cmSecond = cmMSecond / 1000;
			int cmMinute = cmSecond / 60;

			this.durationSecond = cmSecond;
			this.seekBar.setMax(durationSecond);

			// The handler and its tick loop are set up only if start has taken effect at once.
			if (mediaPlayer.isPlaying()) {
				progressHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == 1) {
							updateProgress();
						}
					}
				};
				// 如果当前秒数小于等于0，则赋值为0
				if (this.currentSecond <= 0) {
					this.currentSecond = 0;
				}
				// 设置进度条的进度
				this.seekBar.setProgress(this.currentSecond);
				// Starts updateProgress, which reposts itself every second.
				progressHandler.sendEmptyMessage(1);
				updateTotalTime(cmMSecond);
			}
		} else {
			Toast.makeText(PBContent_lmy_Video.this, "请连接网络!",
					1000).show();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// 清除 Handler 中的所有未完成的Message
		try {
			// progressHandler can be null here, either before onPrepared has set it or after
			// surfaceDestroyed has cleared it; the try absorbs that case.
			progressHandler.removeMessages(1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mediaPlayer.seekTo(0);
		playButton.setImageResource(R.drawable.pblmy_ic_play_circle_outline_white);
		seekBar.setProgress(0);

		currentTimeText.setEnabled(false);
		currentTimeText.setText("00:00");
		progressSeconds = 0;

		playbackCompleted = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		// Each new surface gets a new player built from the "videopath" extra.
		this.playVideo(getIntent().getStringExtra("videopath"));
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * The player and its progress handler go with the surface; surfaceCreated makes a new player
	 * when the user returns.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		progressHandler = null;
	}

	private void updateProgress() {
		// While the position in seconds is within the bar maximum, this queues the next tick a
		// second ahead. It advances the counters only once the player has reached currentSecond:
		// at currentSecond 10 and position 10.4 s the display moves to 11, but if the player is
		// still at 10.x on the next tick, nothing moves. Past the maximum, the loop stops and
		// currentSecond is reset to 0.
		try {
			if (mediaPlayer.getCurrentPosition() / 1000 <= seekBar.getMax()) {
				progressHandler.sendEmptyMessageDelayed(1, 1000);
				if (currentSecond == mediaPlayer.getCurrentPosition() / 1000) {
					progressSeconds++;
					currentSecond++;
					updateTimeDisplay(progressSeconds);
					seekBar.incrementProgressBy(1);
				}
			} else {
				progressHandler.removeMessages(1);
				currentSecond = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads fullScreen before onClick flips it. true gives the centred 800×600 dp box. false
	 * gives 1280×800 dp at the origin: at 2.0 that is 2560×1600 px.
	 */
	private void applyVideoLayout() {
		if (fullScreen == true) {
			float density = getResources().getDisplayMetrics().density;
			int w1 = (int) (800 * density + 0.5f);
			int h1 = (int) (600 * density + 0.5f);
			videoLayout.setLayoutParams(new FrameLayout.LayoutParams(w1, h1));
			videoLayout.setX((screenWidth - w1) / 2);
			videoLayout.setY((screenHeight - h1) / 2);
		} else {
			float density = getResources().getDisplayMetrics().density;
			int w = (int) (1280 * density + 0.5f);
			int h = (int) (800 * density + 0.5f);
			videoLayout.setLayoutParams(new FrameLayout.LayoutParams(w, h));
			videoLayout.setX(0);
			videoLayout.setY(0);
		}
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both branches also hide the volume bar and set controlsVisible to true, so the next
		// press on the volume icon shows the bar again.
		case R.id.PBVideo_full:
			if (fullScreen == true) {
				applyVideoLayout();
				fullScreen = false;
				volumeBar.setVisibility(View.GONE);
				controlsVisible = true;
			} else {
				applyVideoLayout();
				fullScreen = true;
				volumeBar.setVisibility(View.GONE);
				controlsVisible = true;
			}
			break;
		case R.id.PBVideo_status:
			// Nothing to play or pause until onPrepared has started playback (no card, no
			// network at creation, or a source that failed leaves the handler null).
			if (progressHandler == null)
				break;
			// Pausing stops the tick loop and sets the bar to currentSecond.
			if (mediaPlayer.isPlaying()) {
				playButton.setImageResource(R.drawable.pblmy_ic_play_circle_outline_white);
				mediaPlayer.pause();
				progressHandler.removeMessages(1);
				seekBar.setProgress(currentSecond);
			} else {
				playButton.setImageResource(R.drawable.pblmy_ic_pause_circle_outline_white);
				// After completion, replay goes through onPrepared, so the duration, bar and
				// handler are set up again; playbackCompleted is cleared afterwards.
				if (playbackCompleted == true) {
					onPrepared(mediaPlayer);
					try {
						progressHandler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					playbackCompleted = false;
				} else {
					mediaPlayer.start();
					// The tick loop restarts only if start actually began playback.
					if (mediaPlayer.isPlaying())
						progressHandler.sendEmptyMessage(1);
				}
			}
			break;
		case R.id.imageView_volume_Icon:// 点击当前音量控制按钮、显示或隐藏控制音量
			// controlsVisible true means the volume bar is hidden at the moment; each press shows
			// or hides the bar and flips the flag.
			if (controlsVisible == true) {
				volumeBar.setVisibility(View.VISIBLE);
				controlsVisible = false;
			} else {
				volumeBar.setVisibility(View.GONE);
				controlsVisible = true;
			}
			break;
		case R.id.PBVideo_back:
			finish();
			break;
		}
	}

	// 是否连接网络
	private boolean isNetworkAvailable(Context context) {
		// A null context, no active network, or an active network that is not available all give
		// false.
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 判断是否已安装SD卡
	 */
	private boolean isSdCardMounted() {
		boolean result = false;
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as mounted; read-only mounts and every other state give false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			result = true;
		}
		return result;
	}

	/**
	 * 更新时间显示，将int类型的秒数转化成mm:ss的形式
	 * 
	 * @param seconds
	 */
	private void updateTimeDisplay(int seconds) {
		// Splits the seconds into minutes and a remainder and pads a single digit with a leading
		// zero: 75 gives 01:15 and 605 gives 10:05. Minutes are not capped at 59, so 3700 gives
		// 61:40.
		elapsedSeconds = seconds;
		elapsedMinutes = seconds / 60;
		elapsedSeconds = seconds - elapsedMinutes * 60;
		String elapsedSecondsText = String.valueOf(elapsedSeconds);
		String elpasedMinutesText = String.valueOf(elapsedMinutes);
		if (elapsedSecondsText.length() > 1) {
		} else {
			elapsedSecondsText = "0" + elapsedSeconds;
		}
		if (elpasedMinutesText.length() > 1) {
		} else {
			elpasedMinutesText = "0" + elapsedMinutes;
		}
		currentTimeText.setText(elpasedMinutesText + ":" + elapsedSecondsText);
	}

	private void updateTotalTime(int cmMSecond) {
		// Uses the same mm:ss format, starting from milliseconds and dropping the part below one
		// second: 59999 ms gives 00:59.
		int cmSecond = cmMSecond / 1000;
		int cmMinute = cmSecond / 60;
		cmSecond = cmSecond % 60;
		String minuteText = cmMinute < 10 ? "0" + cmMinute
				: String.valueOf(cmMinute);
		String secondText = cmSecond < 10 ? "0" + cmSecond
				: String.valueOf(cmSecond);
		totalTimeText.setText(minuteText + ":" + secondText);
	}

	/**
	 * 暂停播放
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Only pauses here. The player is released with its surface or in onDestroy.
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}
}
