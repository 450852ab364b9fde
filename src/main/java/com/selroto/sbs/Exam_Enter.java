/*
 * Lets the user set up an exam. It shows the device and duration held in SessionInfo, opens
 * Exam_Choose_Device to pick a device and a dialog to pick a duration, and starts Exam_Content
 * only when both are set. A duration of 0 or a device text of a single space means "not chosen",
 * and the same test drives both the start button's background and the start click. Picking a
 * duration restarts this screen so onCreate re-reads SessionInfo. Leaving clears the selection and
 * goes to Entry in portrait or PBList in landscape, as chosen by BaseActivity.isPortrait.
 */
package com.selroto.sbs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Exam_Enter extends BaseActivity implements View.OnClickListener {
	private TextView titleView, deviceView, timeView, backButton;
	private Button startButton;
	/**
	 * These are the minutes offered in the dialog. durationLabels must be declared after this
	 * field because its initializer reads these values. The dialog index picks the same entry in
	 * both arrays, e.g. index 2 gives label "10分钟" and 10 minutes.
	 */
	private int[] durationMinutes = { 2, 5, 10, 20 };
	private String[] durationLabels = { this.durationMinutes[0] + "分钟",
			this.durationMinutes[1] + "分钟", this.durationMinutes[2] + "分钟",
			this.durationMinutes[3] + "分钟" };

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(BaseActivity.isPortrait)
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(R.layout.exam_enter_layout);
		BaseActivity.activityList.add(this);
		LinearLayout chooseDeviceLayout = (LinearLayout) findViewById(R.id.deviceLayout);
		LinearLayout timeLayout = (LinearLayout) findViewById(R.id.time);
		backButton = (TextView) findViewById(R.id.backButton);
		titleView = (TextView) findViewById(R.id.middle_textView);
		// In landscape the top bar is hidden and backButton gets no listener, so only the hardware
		// Back key leaves the screen.
		if(BaseActivity.isPortrait){
			backButton.setOnClickListener(this);
			titleView.setText("考核");
			}else{
				findViewById(R.id.top_bar).setVisibility(View.INVISIBLE);
			}
		chooseDeviceLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);

		deviceView = (TextView) findViewById(R.id.selectedDevice);
		timeView = (TextView) findViewById(R.id.setExamTime);

		startButton = (Button) findViewById(R.id.start);
		startButton.setOnClickListener(this);

		
		// After a reset both values are "", so the text is a single space, the "not chosen" value
		// tested below.
		deviceView.setText(SessionInfo.getDeviceId() + " " + SessionInfo.getVideoAddress());
		if (SessionInfo.getExamDuration() != 0 )
			timeView.setText(SessionInfo.getExamDuration() + "分钟");
		if (SessionInfo.getExamDuration() != 0  && !deviceView.getText().toString().equals(" ")) {
			startButton.setBackgroundResource(R.drawable.buttonbg);
		} else {
			startButton.setBackgroundResource(R.drawable.buttonbg_nopress);
		}

	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.deviceLayout:
			Intent intent = new Intent(this, Exam_Choose_Device.class);
			startActivity(intent);
			break;
		case R.id.time:
			Dialog dialog = new AlertDialog.Builder(this).setItems(
					this.durationLabels, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(Exam_Enter.this,
									Exam_Enter.this.durationLabels[which],
									Toast.LENGTH_SHORT).show();
							timeView.setText(Exam_Enter.this.durationLabels[which]);
							SessionInfo.setExamDuration(Exam_Enter.this.durationMinutes[which]);
							// Finishes and restarts this screen so the new onCreate redraws the
							// start button for the new duration from SessionInfo.
							finish();
							Intent intent = new Intent(Exam_Enter.this, Exam_Enter.class);
							startActivity(intent);
						}
					}).create();
			dialog.setCancelable(true);
			dialog.show();
			break;
		case R.id.start:
			Log.v("examTime", SessionInfo.getExamDuration() + "");
			Log.v("examdevice", deviceView.getText().toString());
			if (SessionInfo.getExamDuration() != 0 && !deviceView.getText().toString().equals(" ")) {
				Intent intentContent = new Intent(this, Exam_Content.class);
				startActivity(intentContent);
			} else {
				Toast.makeText(this, "请选择设备和时间", 1000).show();
			}
			break;
		// Clears the selection before going to Entry, so the next visit starts with no device or
		// duration; this screen is not finished.
		case R.id.backButton:
			Intent intent1 = new Intent(this, Entry.class);
			SessionInfo.setVideoAddress("");
			SessionInfo.setDeviceId("");
			SessionInfo.setExamDuration(0);
			startActivity(intent1);
			break;
		}
	}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Other keys return false without calling super, so they are reported as unhandled.
	if (keyCode != KeyEvent.KEYCODE_BACK) {
		return false;
	}
	Intent intent = new Intent();
	// Both branches clear the same three SessionInfo fields and differ only in target; this screen
	// is not finished here.
	if(BaseActivity.isPortrait){
      intent.setClass(this, Entry.class);
      SessionInfo.setVideoAddress("");
      SessionInfo.setDeviceId("");
      SessionInfo.setExamDuration(0);
	}else{
	  intent.setClass(this, PBList.class);
	  SessionInfo.setVideoAddress("");
	  SessionInfo.setDeviceId("");
	  SessionInfo.setExamDuration(0);
	  }
      this.startActivity(intent);
      overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	
	return true;
}

}
