/*
 * Shows the cover image of the practice item chosen in PracticeListFragment, using that class's
 * static headPicPath and selectedTitle, and sends the user on from it. BitmapLoader fetches the
 * image at screen size, and a 3 s timer posts messages to a main-thread handler that puts in a
 * default picture while the view is still empty. A right swipe, the next button and the back key
 * go to Entry. The button and the back key first call sendLog with AppConfig's result and unique
 * ids. A left swipe opens Practice_Content or PBContent, depending on practiceMode.
 */
package com.selroto.sbs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selroto.sbs.bitmap.BitmapLoader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Practice_Frontpage extends BaseActivity implements View.OnClickListener{
	private TimerTask task;
	private ImageView imageView;
	private ProgressDialog progressDialog;
	private LinearLayout layout;
	/**
	 * Public static and reassigned by every onCreate, so these hold the views of the most recently
	 * created page.
	 */
	public static TextView next,hint;
	private final Timer timer = new Timer();
	private String headPicPath;

	static{
		int selId = PracticeListFragment.selectedSkillId;
		AppConfig.getPageCount();
	}	
	/**
	 * Sends a GET to LogUpdateHandler with resultId as log_id and keS as uniquid, then prints the
	 * "result" field of the reply's last line. For a reply whose last line is {"result":"ok"},
	 * lineTxt becomes that line plus a newline and "ok" is printed. An empty reply leaves lineTxt
	 * null, so parsing fails into the toast. Connection and read errors fall into the outer catch
	 * and produce no feedback.
	 */
	private void sendLog(String resultId, String keS){
		String url = AppConfig.getBaseUrl() + "/handlers/LogUpdateHandler.ashx"
				 + "?log_id=" + resultId + "&uniquid=" + keS;

		Log.v("urlEnd", url);
		URL urlEnd;
		try {
			urlEnd = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlEnd.openConnection();
			InputStream input = conn.getInputStream();

			InputStreamReader read = new InputStreamReader(input);// 创建字符流对象
			BufferedReader bufferedReader = new BufferedReader(read);

			String lineTxt = null;
			String line;

			// 只保留最后一行
			while ((line = bufferedReader.readLine()) != null) {
				lineTxt = line + "\n";

			}
			try {
				String result = new JSONObject(lineTxt).getString("result");
				System.out.println("result*end**" + result);
			} catch (Exception e) {
				Toast.makeText(Practice_Frontpage.this, "error",
						2000).show();
			}

		} catch (Exception e) {

		}
	}

	Handler handler;
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_next:
			boolean isConnected =isNetworkAvailable();

			// Without a network only a toast appears: no log is sent and the page stays.
			if(isConnected){
				sendLog(AppConfig.getResult(), AppConfig.getUniqueId());
				Intent intent = new Intent(Practice_Frontpage.this, Entry.class);
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			}else{
				Toast.makeText(Practice_Frontpage.this, "网络异常", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.hint_title:
			Toast.makeText(Practice_Frontpage.this, PracticeListFragment.selectedTitle, 2000).show();	
			break;
		}
	}

	// 定义手势检测器实例
    GestureDetector detector;
    class GestureHandler implements GestureDetector.OnGestureListener{

		@Override
		public boolean onDown(MotionEvent arg0) {
			return false;
		}

		/**
		 * The swipe direction comes from comparing the end x with the start x. If e2 is right of
		 * e1 the user returns to Entry; if it is left, the content page opens. The progress dialog
		 * is dismissed before startActivity in both branches, so it only flashes. Equal x values
		 * start nothing, but the finish after the branches still closes the page. Returning false
		 * leaves the event unconsumed.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if(isNetworkAvailable()){
				progressDialog = ProgressDialog.show(Practice_Frontpage.this, "", "数据加载中，请稍后", true);
        		progressDialog.setCancelable(true);
        		if(e2.getX()>e1.getX()){
        			Intent intent = new Intent(Practice_Frontpage.this, Entry.class); 
        			progressDialog.dismiss();
        	    	startActivity(intent);
        			Practice_Frontpage.this.finish();
        			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        	    }else if(e2.getX()<e1.getX()){
        	    	Intent 	intent;
        			if(practiceMode){
        				intent = new Intent(Practice_Frontpage.this,Practice_Content.class);
        			}else{
        				intent = new Intent(Practice_Frontpage.this,PBContent.class);
        			}
        			progressDialog.dismiss();
        			startActivity(intent);
        			Practice_Frontpage.this.finish();
        			overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
        	    }
        		Practice_Frontpage.this.finish();
			}else{
				Toast.makeText(Practice_Frontpage.this, "网络异常", Toast.LENGTH_SHORT).show();	
			}
			
			
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
		
    	
    }
    
 // 定义触摸监视器
	class TouchHandler implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// onDown returns false, so the detector does not claim the gesture. The long-clickable
			// flag set in onCreate lets the layout's own touch handling claim it, so move and up
			// events still reach this listener and flings can be seen.
			return detector.onTouchEvent(event);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Copied once here, so later changes to the fragment's field do not affect this page.
		headPicPath = PracticeListFragment.headPicPath;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_practice_frontpage);
		System.out.println("Entry_PracticeList.headPicPath="+PracticeListFragment.headPicPath);
		System.out.println("phone_HEADPICPATH"+PracticeListFragment.headPicPath);
		// 将当前activity对象压入栈中.
		activityList.add(this);
		// The dialog is closed as soon as bl.execute returns. The toast that follows tells the
		// user the picture may still be arriving.
		progressDialog = ProgressDialog.show(this, "", "数据加载中，请稍后", true);
		progressDialog .setCancelable(true);
		imageView=(ImageView)findViewById(R.id.iv_practice);
		BitmapLoader bl = new BitmapLoader();
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        bl.setReqHeight(dm.heightPixels);
        bl.setReqWidth(dm.widthPixels);
		imageView.clearColorFilter();
		bl.execute(headPicPath, imageView);
		
		progressDialog.dismiss();
		Toast.makeText(Practice_Frontpage.this, "图片加载中，请耐心等待", Toast.LENGTH_SHORT).show();	
		if ((practiceMode == true)) {
			layout = (LinearLayout)findViewById(R.id.frontpage_bg);
			layout.setBackgroundColor(Color.parseColor("#E5E5E5"));
		}
		detector = new GestureDetector(new GestureHandler());
		LinearLayout layout = (LinearLayout) findViewById(R.id.frontpage_ly);
		layout.setOnTouchListener(new TouchHandler());
		layout.setLongClickable(true);
		next=(TextView) findViewById(R.id.btn_next);
		next.setOnClickListener(this);
		hint=(TextView) findViewById(R.id.hint_title);
		hint.setOnClickListener(this);
		hint.setText(PracticeListFragment.selectedTitle);
		
		// Created in onCreate, so it is bound to the main thread's looper. The timer task runs on
		// the Timer's own thread and reaches imageView only through this handler. The first
		// message comes after 3 s, then one every 3 s.
		handler = new Handler() {

			@SuppressWarnings("deprecation")
			@Override
			public void handleMessage(Message msg) {
				if (imageView.getDrawable() == null) {
					imageView.setImageDrawable(getResources().getDrawable(R.drawable.default_exercise));
				}
				super.handleMessage(msg);
			}
		};
		timer.schedule(task = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}, 3000, 3000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the timer's thread, which would otherwise tick every 3 s and keep this page.
		timer.cancel();
	}

	
	/**
	 * Back is consumed by returning true. The log request and the move to Entry run on a new
	 * thread, off the main thread, while finish is called at once without waiting for them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
				Toast.makeText(Practice_Frontpage.this, "数据加载中，请稍后", 1000).show();
				new Thread(){
					public void run(){
						try{
							sendLog(AppConfig.getResult(), AppConfig.getUniqueId());
							Intent intent = new Intent(Practice_Frontpage.this, Entry.class);
							startActivity(intent);
							Practice_Frontpage.this.finish();
							overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}.start();
		finish();				
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

		
}
