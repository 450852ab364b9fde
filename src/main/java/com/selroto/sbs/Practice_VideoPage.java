package com.selroto.sbs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Practice_VideoPage extends BaseActivity {

	private VideoView videoView;
	private Dialog progressDialog;

	private Timer timer;
	SharedPreferences prefs;
	boolean hasSid = false;
	/**
	 * Written by the Enter callback and read on the timer thread. While it is empty, the heartbeat
	 * and endSession send nothing.
	 */
	private String sessionToken = "";

	private void fetchToken() {
		prefs.contains("ipconfig");
		String ipAddr = prefs.getString("ipconfig", null);
		String urlPrefix = prefs.getString("ipPrefix", "http://");
		String url = urlPrefix + ipAddr + "/Handlers/AppPushStudentSkillStduyEnter.ashx";
		Ion.with(this).load(url).setTimeout(10000).setBodyParameter("uniquID", prefs.getString("keS", "")).setBodyParameter("S_ID", getIntent().getStringExtra("S_ID")).setBodyParameter("flag", "1")
				.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
			@Override
			public void onCompleted(Exception error, JsonObject result) {
				if (error != null) return;
				sessionToken = result.get("s_token").getAsString();
			}
		});
	}

	private void refreshSession() {
		prefs.contains("ipconfig");
		String ipAddr = prefs.getString("ipconfig", null);
		String urlPrefix = prefs.getString("ipPrefix", "http://");
		String url = urlPrefix + ipAddr + "/Handlers/AppPushStudentSkillStduyFresh.ashx";
		Ion.with(this).load(url).setTimeout(10000).setBodyParameter("uniquID", prefs.getString("keS", "")).setBodyParameter("s_token", sessionToken).setBodyParameter("flag", "1")
				.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
			@Override
			public void onCompleted(Exception error, JsonObject result) {
				// ignore
			}
		});
	}

	/**
	 * The token is not cleared after End is sent. After a resume, the heartbeat may therefore send
	 * the previous token until fetchToken's callback replaces it.
	 */
	private void endSession() {
		if (sessionToken.equals("")) return;
		String ipAddr = prefs.getString("ipconfig", null);
		String urlPrefix = prefs.getString("ipPrefix", "http://");
		String url = urlPrefix + ipAddr + "/Handlers/AppPushStudentSkillStduyEnd.ashx";
		Ion.with(getApplicationContext()).load(url).setTimeout(10000).setBodyParameter("uniquID", prefs.getString("keS", "")).setBodyParameter("s_token", sessionToken).setBodyParameter("flag", "1")
				.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
			@Override
			public void onCompleted(Exception error, JsonObject result) {
				// ignore
			}
		});
	}

	/**
	 * A new Timer is made on each call because a cancelled Timer cannot schedule again. The first
	 * tick comes after 20 s, then one every 20 s.
	 */
	private void startHeartbeat() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!sessionToken.equals("")) {
					refreshSession();
				}
			}
		}, 20000, 20000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vedio_page);

		activityList.add(this);
		Intent intent = getIntent();
		prefs = getSharedPreferences("user_info", android.content.Context.MODE_PRIVATE);
		// Only a present, non-empty S_ID turns on session reporting in onResume and onPause.
		if (intent.getStringExtra("S_ID") != null && !intent.getStringExtra("S_ID").equals("")) {
			hasSid = true;
		}
		String url = intent.getStringExtra("video_url");
		System.out.println("url= " + url);
		intent.getIntExtra("play_progress", 0);
		videoView = (VideoView) findViewById(R.id.video_view);
		progressDialog = ProgressDialog.show(this, "视频读取中。。。", "");
		progressDialog
				.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Back while the video is loading closes both the dialog and the page.
						// Returning false leaves the key event unconsumed.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
							Practice_VideoPage.this.finish();
						}
						return false;
					}
				});

		videoView.setVideoURI(Uri.parse(url));

		// Returning true marks the error as handled. VideoView then shows no error dialog, and the
		// completion listener is not called.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return true;
			}

		});
		MediaController mc = new MediaController(this);
		MediaPlayer mPlayer = new MediaPlayer();
		try {
			mPlayer.prepare();
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}
		videoView.setMediaController(mc);

		videoView.requestFocus();
		videoView.start();

		LinearLayout.LayoutParams para;
		para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		videoView.setLayoutParams(para);

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					Toast.makeText(Practice_VideoPage.this, "请按返回键回到之前的页面", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * The heartbeat is stopped before End is sent. Together with onResume, each visible period
	 * thus forms one Enter–Fresh–End session.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (hasSid) {
			if (timer != null) timer.cancel();
			endSession();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (hasSid) {
			fetchToken();
			startHeartbeat();
		}
	}
}
