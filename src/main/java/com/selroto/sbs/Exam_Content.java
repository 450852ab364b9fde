/*
 * Runs an exam on the device chosen earlier. onCreate builds the StartExamHandler URL from
 * AppConfig and SessionInfo, starts the countdown, and starts pollThread, which calls fetchExamId
 * to register the exam and build endExamUrl. examId and endExamUrl are written on pollThread and
 * read on the UI thread when the user confirms leaving, which sends endExamUrl through cancelExam.
 * While the completeShade view is INVISIBLE, leaving asks for confirmation; once onTimeComplete
 * shows it, no confirmation is asked. A full wake lock is held from onResume to onPause.
 */
package com.selroto.sbs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class Exam_Content extends BaseActivity implements View.OnClickListener {
	public static TextView backButton;
	private TextView statusView;
	private Anticlockwise timer;
	/**
	 * Background thread that runs fetchExamId once and ends when that call returns.
	 */
	private Thread pollThread;
	private int examId;
	/**
	 * startExamUrl is set in onCreate before pollThread starts; endExamUrl stays null until
	 * fetchExamId succeeds.
	 */
	private String startExamUrl, endExamUrl;
	PowerManager powerManager = null;
	/**
	 * Created in onCreate, acquired in onResume and released in onPause, so each release follows
	 * an acquire.
	 */
	PowerManager.WakeLock wakeLock = null;

	/**
	 * Runs on pollThread. Any result other than "0" stores ExamID and builds endExamUrl, and until
	 * then endExamUrl stays null. A failure stops the countdown; its toasts are shown on the UI
	 * thread.
	 */
	private void fetchExamId() {
		URL startUrl;
		try {
			startUrl = new URL(startExamUrl);

			HttpURLConnection conn = (HttpURLConnection) startUrl
					.openConnection();
			InputStream is = conn.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);// InputStreamReader的作用是实现从字节流到字符流的转换
			BufferedReader br = new BufferedReader(isr);
			String result = br.readLine();
			try {
				final JSONObject resultJson = new JSONObject(result);
				String status = resultJson.getString("result");
				if (!(status.equals("0"))) {
					examId = resultJson.getInt("ExamID");
					endExamUrl = AppConfig.getBaseUrl()
							+ "/Handlers/EndExamHandler.ashx?uniquID=" + AppConfig.getUniqueId()
							+ "&name=" + AppConfig.getUserName() + "&ExamID=" + examId;
					Log.v("Ex", status + " " + examId);
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							timer.stopCountdown();
							Toast.makeText(Exam_Content.this, "请求失败", 1000).show();
						}
					});
				}
				pollThread.interrupt();
			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {
						timer.stopCountdown();
						Toast.makeText(Exam_Content.this, "error", 2000).show();
					}
				});
			}

		} catch (Exception e) {
			runOnUiThread(new Runnable() {
				public void run() {
					timer.stopCountdown();
					Toast.makeText(Exam_Content.this, "网络异常", 1000).show();
				}
			});
		}
	}

	/**
	 * Called on the UI thread from the confirm dialog, so its toasts are shown directly. Any
	 * result other than "0" reports the exam as cancelled. If endExamUrl is still null or the
	 * request fails, the outer catch drops the exception silently, and the screen still closes
	 * with no message.
	 */
	private void cancelExam(String url) {
		URL cancelUrl;
		try {
			cancelUrl = new URL(url);

			HttpURLConnection conn = (HttpURLConnection) cancelUrl
					.openConnection();
			InputStream is = conn.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);// InputStreamReader的作用是实现从字节流到字符流的转换
			BufferedReader br = new BufferedReader(isr);
			String result = br.readLine();
			try {
				final JSONObject resultJson = new JSONObject(result);
				String status = resultJson.getString("result");
				if (!(status.equals("0"))) {
					Toast.makeText(Exam_Content.this, "考核已取消", 1000).show();
				} else {
					Toast.makeText(Exam_Content.this, "请求失败", 1000).show();
					Log.v("fail reason", status);
				}
				pollThread.interrupt();
			} catch (Exception e) {
				Toast.makeText(Exam_Content.this, "error", 2000).show();
			}

		} catch (Exception e) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exam_content_layout);
		BaseActivity.activityList.add(this);
		backButton = (TextView) this.findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		statusView = (TextView) this.findViewById(R.id.middle_textView);
		powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		wakeLock = this.powerManager.newWakeLock( PowerManager.FULL_WAKE_LOCK,"MyLock");
		statusView.setText("考核中");

		// ExamDuration is sent in seconds: a 5-minute choice in Exam_Enter gives ExamDuration=300,
		// the same value given to the countdown.
		startExamUrl = AppConfig.getBaseUrl()
				+ "/Handlers/StartExamHandler.ashx?uniquID=" + AppConfig.getUniqueId()
				+ "&name=" + AppConfig.getUserName() + "&S_id=" + AppConfig.getSkillId() 
				+ "&M_id=" + AppConfig.moduleId + "&DeviceID=" + SessionInfo.getDeviceId() + "&ExamDuration="
				+ SessionInfo.getExamDuration() * 60;
		Log.v("uUrl", startExamUrl);

		timer = (Anticlockwise) findViewById(R.id.ansc2);
		timer.setCountdownSeconds(SessionInfo.getExamDuration() * 60);
		// Shows completeShade when the countdown ends; after that, Back and the back button stop
		// asking and send no cancel request.
		timer.setOnTimeCompleteListener(new Anticlockwise.OnTimeCompleteListener() {

			@Override
			public void onTimeComplete() {
				Toast.makeText(getApplicationContext(), "考核完成!",
						Toast.LENGTH_SHORT).show();
				findViewById(R.id.completeShade).setVisibility(View.VISIBLE);
			}
		});
		// The countdown starts before the start request is sent, so the timer runs while
		// fetchExamId waits; a failed start stops it from the UI thread.
		timer.startCountdown();
		pollThread = new Thread() {
			public void run() {
				fetchExamId();
			}
		};
		pollThread.start();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the exam runs, Back asks first. Confirming opens Exam_Enter, cancels the exam and
		// closes this screen, like the back button.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& findViewById(R.id.completeShade).getVisibility() == View.INVISIBLE) {

			new AlertDialog.Builder(this)
					.setTitle("正在考核中，退出会中断本次考核")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(Exam_Content.this,
											Exam_Enter.class);
									startActivity(intent);
									cancelExam(endExamUrl);
									finish();
								}
							}).setNegativeButton("取消", null).create().show();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.backButton) {

			if ((findViewById(R.id.completeShade).getVisibility() == View.INVISIBLE)) {
				new AlertDialog.Builder(this)
						.setTitle("正在考核中，退出会中断本次考核")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												Exam_Content.this, Exam_Enter.class);
										startActivity(intent);
										cancelExam(endExamUrl);
										finish();
									}
								}).setNegativeButton("取消", null).create()
						.show();
			} else {
				// After completion the button opens Exam_Enter without finishing this screen or
				// calling cancelExam.
				Intent intent = new Intent(this, Exam_Enter.class);
				startActivity(intent);
			}

		}

	}


	@Override
	protected void onPause() {
	super.onPause(); 
	//取消对屏幕的锁定
	wakeLock.release();
	}

	@Override
	public void onResume() {
	super.onResume();
	wakeLock.acquire();
	}
    
}
