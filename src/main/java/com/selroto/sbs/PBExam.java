/*
 * Sets up a timed exam from server data. onCreate fetches the device list from FindCameraHandler
 * and fills a ListView. Tapping a device stores its ID in AppConfig and shows a preview picture
 * from CapturePictureHandler, cached by URL in a static WebImageCache. Tapping a duration stores
 * the minutes and builds the StartExamHandler URL. On start, requestExamId runs on its own thread,
 * adds the device ID and reads a one-line JSON reply, then either records the exam id and end-exam
 * URL or stops the countdown through runOnUiThread. Data passes between these steps through
 * AppConfig and the startExamUrl, selectedDeviceInfo and examId fields.
 */
package com.selroto.sbs;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.WebImageCache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exam setup screen. It lists devices, previews the chosen one, takes a duration, then starts the
 * countdown and requests an exam id; the countdown stops if no exam id comes.
 */
public class PBExam extends BaseActivity implements View.OnClickListener {
	/**
	 * Stays empty until a device is tapped; the start button treats an empty value as no device
	 * chosen.
	 */
	private String selectedDeviceInfo = "";
	private ListView deviceListView;
	/**
	 * The last preview shown; null when no download has succeeded.
	 */
	private Bitmap previewBitmap = null;
	/**
	 * Static, so cached previews are shared by every instance of this screen; it is created on the
	 * first preview.
	 */
	private static WebImageCache imageCache;
	private ListView durationListView;
	/**
	 * Null until a duration is tapped. It holds every query parameter except DeviceID.
	 */
	private String startExamUrl;
	/**
	 * Row i of the duration list maps to durationOptions[i] minutes, and durationLabels adds the
	 * minutes unit to each option.
	 */
	private int[] durationOptions = { 2, 5, 10, 20 };
	private String[] durationLabels = { durationOptions[0] + "分钟",
			durationOptions[1] + "分钟", durationOptions[2] + "分钟",
			durationOptions[3] + "分钟" };
	private ImageView previewImage;
	private TextView selectedDeviceText;
	private TextView courseNameText;
	private TextView examNameText;
	private Anticlockwise countdownTimer;
	/**
	 * Written on the request thread from the ExamID field of the reply.
	 */
	private int examId;
	private Thread requestThread;
	/**
	 * Built from the exam id once the start request returns a result other than "0".
	 */
	private String endExamUrl;

	// 开始考试，获取ExamID
	private void requestExamId() {
		// Runs on requestThread, so every UI change is posted with runOnUiThread.
		URL startExamURL;
		String line;
		try {
			// The device is added here, so one picked after the duration counts.
			startExamURL = new URL(startExamUrl + "&DeviceID=" + AppConfig.getExamDeviceId());
			HttpURLConnection connection = (HttpURLConnection) startExamURL
					.openConnection();
			InputStream is = connection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			// Only the first line of the reply is parsed; a missing or non-JSON line throws and is
			// caught by the inner handler, which stops the countdown.
			line = br.readLine();
			try {
				JSONObject jsonObject = new JSONObject(line);
				String result = jsonObject.getString("result");
				// A result of "0" means failure. Any other value takes the default branch, where
				// the reply must hold an integer ExamID, or getInt throws into the inner catch.
				switch (result) {
				default:
					examId = jsonObject.getInt("ExamID");
					String baseUrl = AppConfig.getBaseUrl();
					String skill = AppConfig.getLoginName();
					String uniqueID = AppConfig.getUniqueId();
					endExamUrl = baseUrl
							+ "/Handlers/EndExamHandler.ashx?uniquID="
							+ uniqueID + "&name=" + skill + "&ExamID="
							+ examId;
					Log.v("Ex", result + " " + examId);
					break;
				case "0":
					runOnUiThread(new Runnable() {
						public void run() {
							countdownTimer.stopCountdown();
							Toast.makeText(PBExam.this, "请求失败", 1000).show();
						}
					});
					break;
				}
				requestThread.interrupt();
			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {
						countdownTimer.stopCountdown();
						Toast.makeText(PBExam.this, "error", 2000).show();
					}
				});
			}
		} catch (Exception e) {
			// Failures in building the URL, connecting or reading the reply end up here.
			runOnUiThread(new Runnable() {
				public void run() {
					countdownTimer.stopCountdown();
					Toast.makeText(PBExam.this, "网络异常", 1000).show();
				}
			});
		}
	}

	// 查找当前考试可用设备
	private void loadDeviceList(String findDeviceUrl) {
		// Runs from onCreate on the calling thread. Only the first line is read. The
		// "permissionDenied" and empty-line checks (an empty body too) come before JSON parsing,
		// because neither is JSON.
		try {
			URL url = new URL(findDeviceUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			InputStream findDeviceStream = con.getInputStream();
			InputStreamReader isr = new InputStreamReader(findDeviceStream);
			BufferedReader br = new BufferedReader(isr);
			String line = br.readLine();
			if (line != null && line.contains("permissionDenied")) {
				// 权限不足，前往登录页面
				startActivity(new Intent(PBExam.this, Login_success.class));
			} else if (line == null || line.equals("")) {
				// 服务器没有返回结果
				Toast.makeText(PBExam.this, "server error2", Toast.LENGTH_SHORT).show();
			} else {
				// 正常返回结果
				JSONObject jsonObject = new JSONObject(line);
				String result = jsonObject.getString("result");
				// Results "0" and "-1" only show a toast, "1" builds the list, and any other value
				// changes nothing.
				switch (result) {
				case "0":
					Toast.makeText(PBExam.this, "查询失败，数据库或网络异常", 1000)
							.show();
					break;
				case "-1":
					Toast.makeText(PBExam.this, "查询失败，无可用设备", 1000)
							.show();
					break;
				case "1":
					Toast.makeText(PBExam.this, "查询成功，并返回设备列表", 1000)
							.show();
					JSONObject reply = new JSONObject(line);
					JSONArray deviceArray = reply.getJSONArray("deviceList");
					final ArrayList<HashMap<String, String>> deviceList = new ArrayList<HashMap<String, String>>(); // 所有设备列表
					// Each device becomes a map of its nine string fields. One missing field makes
					// getString throw, and the JSONException handler then skips the whole list
					// before the adapter is set.
					for (int i = 0; i < deviceArray.length(); i++) {
						HashMap<String, String> device = new HashMap<String, String>();
						device.put("ID", deviceArray.getJSONObject(i).getString("ID"));
						device.put("IP", deviceArray.getJSONObject(i).getString("IP"));
						device.put("Port", deviceArray.getJSONObject(i)
								.getString("Port"));
						device.put("videoAddress", deviceArray.getJSONObject(i)
								.getString("videoAddress"));
						device.put("videoFirm", deviceArray.getJSONObject(i).getString(
								"videoFirm"));
						device.put("videoKind", deviceArray.getJSONObject(i).getString(
								"videoKind"));
						device.put("videoUserName", deviceArray.getJSONObject(i)
								.getString("videoUserName"));
						device.put("videoPassword", deviceArray.getJSONObject(i)
								.getString("videoPassword"));
						device.put("videoProducer", deviceArray.getJSONObject(i)
								.getString("videoProducer"));
						deviceList.add(device);
					}
					// Each row shows only ID and videoAddress, bound to TV_ID and TV_videoAddress.
					final SimpleAdapter adapter = new SimpleAdapter(this,
							deviceList, R.layout.pblmy_item_deviceid,
							new String[] { "ID", "videoAddress" }, new int[] {
									R.id.TV_ID, R.id.TV_videoAddress });
					deviceListView.setAdapter(adapter);
					deviceListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									onDeviceSelected(AppConfig.getLoginName(),
											adapter.getItem(position).toString());
									String selectedDeviceId = deviceList
											.get(position).get("ID");
									String videoAddress = deviceList.get(position).get(
											"videoAddress");

									// The chosen device id is kept in examDeviceId and read back
									// when the start request goes out, so it may be picked before
									// or after a duration.
									AppConfig.setExamDeviceId("" + selectedDeviceId);
									// This is the value the start button checks: device 3 at
									// address "cam-a" gives "3  cam-a".
									selectedDeviceInfo = selectedDeviceId
											+ "  " + videoAddress;
									AppConfig.setUserName(videoAddress);
									String baseUrl = AppConfig.getBaseUrl();
									String skill = AppConfig.getLoginName();
									String uniqueID = AppConfig.getUniqueId();
									// previewUrl also serves as the cache key, so tapping the same
									// device again reuses the stored picture.
									String previewUrl = baseUrl
											+ "/Handlers/CapturePictureHandler.ashx?uniquID="
											+ uniqueID + "&name=" + skill
											+ "&DeviceID=" + selectedDeviceId;
									showPreview(previewUrl);
									selectedDeviceText.setText(selectedDeviceInfo);
								}
							});
					break;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 显示选中设备预览图
	private void showPreview(String previewUrl) {
		// Looks in the cache first and downloads only on a miss. A successful download is stored;
		// a failed one shows a toast and leaves a null bitmap, which clears the image view. A null
		// URL shows whatever bitmap was there before.
		if (imageCache == null) {
			imageCache = new WebImageCache(PBExam.this);
		}
		if (previewUrl != null) {
			previewBitmap = imageCache.get(previewUrl); // 先从缓存中读取预览图片
			if (previewBitmap == null) {
				previewBitmap = downloadBitmap(previewUrl); // 缓存中没有则从网上下载
				if (previewBitmap != null) {
					imageCache.put(previewUrl, previewBitmap);
				} else {
					Toast.makeText(PBExam.this, "选中设备没有预览图", Toast.LENGTH_SHORT).show();
				}
			}
		}
		previewImage.setImageBitmap(previewBitmap);
	}

	@Override
	public void onClick(View v) {
		int buttonId = v.getId();
		switch (buttonId) {
		case R.id.PBExam_Back:
			// Starts PBList without finishing this screen.
			Intent backIntent = new Intent(PBExam.this, PBList.class);
			startActivity(backIntent);
			break;
		case R.id.PBExam_Start:
			// Both a tapped duration (startExamUrl) and a tapped device (selectedDeviceInfo) are
			// required.
			if (startExamUrl == null || selectedDeviceInfo.equals("")) {
				Toast.makeText(PBExam.this, "请选择设备和时间", 1000).show();
				break;
			}
			int duration = AppConfig.getExamMinutes();
			// The countdown uses the stored minutes, so 10 minutes gives 600 seconds.
			countdownTimer.setCountdownSeconds(duration*60);
			countdownTimer
					.setOnTimeCompleteListener(new com.selroto.sbs.Anticlockwise.OnTimeCompleteListener() {
						@Override
						public void onTimeComplete() {
							Toast.makeText(getApplicationContext(), "考核完成!",
									Toast.LENGTH_SHORT).show();
						}
					});
			// The network request runs off the calling thread. The countdown starts first, so it
			// does not wait for the exam id; a failed request stops it.
			requestThread = new Thread() {
				@Override
				public void run() {
					requestExamId();
				}
			};
			countdownTimer.startCountdown();
			requestThread.start();
			break;
		}
	}

	// 加载资源
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, as the framework requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.pblmy_item_exam_main);
		BaseActivity.activityList.add(this);
		// 设备查询
		deviceListView = (ListView) findViewById(R.id.deviceId_list);
		durationListView = (ListView) findViewById(R.id.durations_list);
		String findDeviceUrl = AppConfig.getBaseUrl()
				+ "/Handlers/FindCameraHandler.ashx?uniquID="
				+ AppConfig.getUniqueId();
		// The device list loads before the preview and device-text views are looked up. Its item
		// listener uses them only on a later tap, after they have been assigned.
		loadDeviceList(findDeviceUrl);
		Log.v("url", AppConfig.getBaseUrl()
				+ "/Handlers/FindCameraHandler.ashx");

		// 预览
		previewImage = (ImageView) findViewById(R.id.bitmapImage);
		TextView selectedDeviceId = (TextView) findViewById(R.id.TV_ID);
		TextView selectedDeviceAddress = (TextView) findViewById(R.id.TV_videoAddress);
		selectedDeviceText = (TextView) findViewById(R.id.selectedDevice);

		// 课程信息展示
		courseNameText = (TextView) findViewById(R.id.course_name);
		// The course and exam names come from static fields of PBList.
		courseNameText.setText(PBList.moduleName);
		examNameText = (TextView) findViewById(R.id.exam_name);
		examNameText.setText(PBList.skillName);

		// 时长设置
		durationListView.setAdapter(new ArrayAdapter<Object>(this,
				android.R.layout.simple_list_item_1, durationLabels));
		durationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Stores minutes, then builds the start URL (the device is added when it is
				// sent). ExamDuration is in seconds, so 5 sends 300.
				AppConfig.setExamMinutes(durationOptions[position]);
				String baseUrl_start = AppConfig.getBaseUrl();
				String skill = AppConfig.getLoginName();
				String uniqueID_start = AppConfig.getUniqueId();
				int skillId = AppConfig.getSkillId();
				String moduleId = AppConfig.moduleId;
				int examDuration = AppConfig.getExamMinutes() * 60;
				startExamUrl = baseUrl_start
						+ "/Handlers/StartExamHandler.ashx?uniquID="
						+ uniqueID_start + "&name=" + skill + "&S_id="
						+ skillId + "&M_id=" + moduleId + "&ExamDuration="
						+ examDuration;
				// Sets the countdown display to the chosen length; the start button sets it again
				// from AppConfig.
				countdownTimer.setCountdownSeconds(AppConfig.getExamMinutes()*60);
				// Highlights the tapped row grey and sets the other three white.
				for (int i = 0; i < durationLabels.length; i++) {
					if (i == position) {
						adapterView.getChildAt(position).setBackgroundColor(
								Color.parseColor("#DDDDDD"));
					} else {
						adapterView.getChildAt(i).setBackgroundColor(
								Color.parseColor("#FFFFFF"));
					}
				}
			}
		});

		// 计时器
		countdownTimer = (Anticlockwise) findViewById(R.id.timer_);
		// 开始考核
		View startButton = findViewById(R.id.PBExam_Start);
		startButton.setOnClickListener(this);
		findViewById(R.id.PBExam_Back).setOnClickListener(this);

	}

	// 点击设备列表后的处理
	private void onDeviceSelected(String courseName, String categoryName) {
	}

	// 按下返回键时直接返回首页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back always finishes this screen and consumes the key. When isNetworkAvailable() returns
		// true, it first returns to PBList with CLEAR_TOP and a slide animation; otherwise it
		// shows only a toast.
		case KeyEvent.KEYCODE_BACK:
			boolean is_connect = isNetworkAvailable();
			if (is_connect) {
				Intent intent = new Intent(PBExam.this, PBList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			} else {
				Toast.makeText(PBExam.this, "网络异常", 1000).show();
			}
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	// 从服务器上加载图片资源
	public Bitmap downloadBitmap(String url) {
		// BufferedHttpEntity buffers the whole body before decoding. The decode halves the width
		// and height (inSampleSize 2) and uses RGB_565 at two bytes per pixel, so a 1280×720
		// capture becomes a 640×360 bitmap of about 460 KB. An IOException or data that cannot be
		// decoded gives null.
		Bitmap bitmap = null;
		try {
			URL url1 = new URL(url);
			HttpGet httpGet = new HttpGet(url);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(
					httpEntity);
			InputStream in = bufferedHttpEntity.getContent();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = 2;
			options.inPurgeable = true;
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
