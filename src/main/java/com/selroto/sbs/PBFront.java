/*
 * Shows one full-screen landscape picture and lets the user swipe away from it. onCreate reads the
 * picture address that PBList stored in its static headPicUrl before opening this screen. It
 * passes that address, with the screen's pixel size, to a BitmapLoader, then hands touches on the
 * content layout to a GestureDetector. When the network is up, a swipe toward the right returns to
 * PBList and a swipe toward the left moves on to PBContent. Back also returns to PBList, and both
 * Back and a swipe close this screen.
 */
package com.selroto.sbs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selroto.sbs.bitmap.BitmapLoader;

public class PBFront extends BaseActivity {

	private ImageView pageImage;
	/**
	 * Read once, when the activity object is built, so it holds whatever PBList.headPicUrl was at
	 * that moment; later changes to the static are not seen here.
	 */
	private String imageUrl = PBList.headPicUrl;

	private ProgressDialog progressDialog;
	static {
		// Runs once, when the class is first loaded, before any PBFront instance exists.
		AppConfig.init();
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pbitem);

		BaseActivity.activityList.add(this);
		progressDialog = ProgressDialog.show(PBFront.this, "", "数据加载中，请稍后", true);
		progressDialog.setCancelable(true);

		//通过id获取imageview
		pageImage = (ImageView) findViewById(R.id.pageImage);
		BitmapLoader loader = new BitmapLoader();
		//屏幕自适应
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = this.getWindowManager();
		wm.getDefaultDisplay().getMetrics(dm);
		// The display's pixel height and width become the size the loader is asked to aim for.
		loader.setReqHeight(dm.heightPixels);
		loader.setReqWidth(dm.widthPixels);
		//执行图片加载
		
		loader.execute(imageUrl, pageImage);
		// The dialog is dismissed as soon as execute returns, not when the picture is shown; the
		// toast that follows is what tells the user the picture is still on its way.
		progressDialog.dismiss();
		//提示信息
		Toast.makeText(this, "图片加载中，请耐心等待", Toast.LENGTH_SHORT).show();
	
		gestureDetector = new GestureDetector(new FlingGestureListener());
		LinearLayout layout = (LinearLayout) findViewById(R.id.linear_content);
		layout.setOnTouchListener(new GestureTouchListener());
		// When the touch listener returns false the layout's own handling runs, and being
		// long-clickable lets it claim the down event, so the later moves and the up still reach
		// the detector.
		layout.setLongClickable(true);

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		progressDialog = ProgressDialog.show(PBFront.this, "", "数据加载中，请稍后", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				try {
					Intent intent = new Intent(PBFront.this, PBList.class);
					startActivity(intent);
					finish();
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right); // 后退动画
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					progressDialog.dismiss();
				}
			}
		}.start();
		// This finish runs on the UI thread straight away while the thread above starts PBList;
		// returning true keeps the default Back handling from also running.
		finish();
		return true;
	}

	GestureDetector gestureDetector;


	class FlingGestureListener implements GestureDetector.OnGestureListener {
		public boolean onDown(MotionEvent e) {

			return false;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Without a network neither target is opened; only the toast is shown and the screen
			// stays.
			if (isNetworkAvailable()) {
				progressDialog = ProgressDialog.show(PBFront.this, "", "数据加载中，请稍后",
						true);
				progressDialog.setCancelable(true);

				// Direction comes only from the horizontal positions of the first and last events;
				// speed and vertical movement are ignored, and equal X positions open nothing yet
				// still reach the finish below.
				if (e2.getX() > e1.getX()) { // 从左往右滑
					Intent intent = new Intent(PBFront.this, PBList.class);
					progressDialog.dismiss();
					startActivity(intent);
					finish();
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right); // 后退动画
				} else if (e2.getX() < e1.getX()) { // 从右往左
					
					Intent intent = new Intent(PBFront.this, PBContent.class);
					progressDialog.dismiss();
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out); // 前进动画
				}
				finish();
			} else {
				Toast.makeText(PBFront.this, "网络异常", Toast.LENGTH_SHORT).show();

			}

			return false;
		}

		public void onLongPress(MotionEvent e) {

		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			return false;
		}

		public void onShowPress(MotionEvent e) {

		}

		public boolean onSingleTapUp(MotionEvent e) {

			return false;
		}

	}

	class GestureTouchListener implements OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {

			// Every touch on the layout is fed to the detector, and its result tells the layout
			// whether the event was used.
			return gestureDetector.onTouchEvent(event);
		}
	}

}
