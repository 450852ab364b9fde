/*
 * Loads the list of monitoring devices from the server's FindCameraHandler, shows it in a
 * single-choice list, and stores the device the user taps in SessionInfo along with a snapshot of
 * it. onCreate calls fetchDevices directly, and fetchDevices passes the first response line to
 * handleResult. On result "1", handleResult fills the devices field, and showDevices then attaches
 * a DeviceAdapter that reads that same field for its rows. A tap builds a CapturePictureHandler
 * URL for loadSnapshot, which checks the static imageCache shared by every instance before falling
 * back to downloadBitmap. Back leaves for Exam_Enter.
 */
package com.selroto.sbs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

public class Exam_Choose_Device extends BaseActivity implements
		View.OnClickListener {
	private TextView titleView, selectedView;
	private ImageView snapshotView;
	public static TextView backButton;
	private ListView deviceList;
	/**
	 * Holds the "ID  address" text of the last tapped row and stays empty until a tap.
	 */
	private String selectedDevice = "";
	private DeviceAdapter adapter;
	/**
	 * Filled by handleResult; DeviceAdapter reads it, so it must be set before the adapter is
	 * attached.
	 */
	ArrayList<HashMap<String, String>> devices;
	Bitmap snapshot = null;
	/**
	 * Static and created lazily in loadSnapshot, so snapshots stay cached across instances of this
	 * screen.
	 */
	private static WebImageCache imageCache = null;

	/**
	 * Dispatches on the "result" string: "-1" and "0" only show a toast, "1" builds the device
	 * list, and any other value does nothing. A missing key or malformed JSON throws JSONException
	 * up to onCreate's catch.
	 */
	private void handleResult(String result) throws JSONException {
		final JSONObject resultJson = new JSONObject(result);
		switch (resultJson.getString("result")) {
		case "-1":
			Toast.makeText(Exam_Choose_Device.this, "无可用设备", 1000).show();
			break;
		case "0":
			Toast.makeText(Exam_Choose_Device.this, "查询失败，数据库或网络异常", 1000).show();
			break;
		case "1":

			final JSONArray devicesJson = resultJson
					.getJSONArray("deviceList");
			devices = new ArrayList<HashMap<String, String>>();

			// Row order matches the JSON array, and the click handler relies on that to map a
			// position back to a device.
			for (int i = 0; i < devicesJson.length(); i++) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("ID", devicesJson.getJSONObject(i).getString("ID"));
				item.put("videoAddress",
						devicesJson.getJSONObject(i).getString("videoAddress"));
				item.put("sign", "0");
				devices.add(item);
			}
			showDevices(devices, devicesJson);
			break;
		}
	}

	/**
	 * Reads only the first line of the response. A line containing "permissionDenied" opens
	 * Login_success without parsing, and a null or empty line shows a toast. URL and connection
	 * errors propagate to onCreate, where they are printed and the list is left with no adapter.
	 */
	private void fetchDevices(String query) throws MalformedURLException, IOException,
	JSONException {
		URL deviceURL = new URL(query);
		HttpURLConnection conn = (HttpURLConnection)deviceURL.openConnection();
		InputStream is = conn.getInputStream();
		InputStreamReader isr = new InputStreamReader(is);// InputStreamReader的作用是实现从字节流到字符流的转换
		BufferedReader br = new BufferedReader(isr);
		String result= br.readLine();
		System.out.println("line="+result);
		if (result != null && result.contains("permissionDenied")){
		Intent intent = new Intent(this,Login_success.class);
		startActivity(intent);
		}
		else{
		if (result == null || result.equals("")) {
			Toast.makeText(Exam_Choose_Device.this, "server error2",
					Toast.LENGTH_SHORT).show();
		} else {
			this.handleResult(result);
		}
		}
	}

	/**
	 * A null url leaves the view unchanged. A cache hit is shown at once. On a miss the bitmap is
	 * downloaded, cached under the same url and shown; if the download returns null, snap_error is
	 * shown and nothing is cached, so the next tap retries.
	 */
	private void loadSnapshot(String url) {
		if (imageCache == null) {
			imageCache = new WebImageCache(this);
		}
		if (url != null) {
			snapshot = imageCache.get(url);
			if (snapshot == null) {
				snapshot = downloadBitmap(url);
				if (snapshot != null) {
					imageCache.put(url, snapshot);
					snapshotView.setImageBitmap(snapshot);
				} else {
					snapshotView.setImageResource(R.drawable.snap_error);
				}
			} else {
				snapshotView.setImageBitmap(snapshot);
			}
		}
	}

	/**
	 * The list is passed in, but the adapter reads the devices field; calling this with devices
	 * keeps click positions aligned with the rows.
	 */
	private void showDevices(final ArrayList<HashMap<String, String>> list,
			final JSONArray devicesJson) {
		adapter = new DeviceAdapter(this);
		deviceList.setAdapter(adapter);
		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				recordSelection(AppConfig.getUserName(), adapter.getItem(position).toString());
				// The position indexes list directly because the rows are built in list order.
				String deviceId = list.get(position).get("ID");
				String videoAddress = list.get(position).get("videoAddress");
				// Concatenating with "" passes the ID as a String.
				SessionInfo.setDeviceId("" + deviceId);
				// Two spaces separate the fields, e.g. ID "7" and address "a" give "7  a".
				selectedDevice = deviceId + "  "+videoAddress;
				SessionInfo.setVideoAddress(videoAddress);
				// Tapping the same device again reuses the cached image, because imageCache is
				// keyed by this full URL.
				String picGetPath = AppConfig.getBaseUrl() + "/Handlers/CapturePictureHandler.ashx?uniquID="+AppConfig.getUniqueId()+"&name="+AppConfig.getUserName()+"&DeviceID="+deviceId;
				loadSnapshot(picGetPath);
				Log.v("picGetPath=", picGetPath);
				selectedView.setText(selectedDevice);
				System.out.println("deviceSelectedName= "+selectedDevice);
			}
		});

	}

	private void recordSelection(String user, String item) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.exam_choose_device_layout);
		BaseActivity.activityList.add(this);
		backButton = (TextView) this.findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.middle_textView);
		titleView.setText("监控设备");
		deviceList = (ListView) this.findViewById(R.id.device_list);
		// Single-choice mode with the list_item_bg selector highlights the tapped row.
		deviceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		deviceList.setSelector(R.drawable.list_item_bg);
		snapshotView = (ImageView) this.findViewById(R.id.device_snapshot);
		
		// This runs before selectedView is looked up. That works because selectedView is used only
		// in the click handler, which cannot fire until onCreate returns.
		try {
			fetchDevices(AppConfig.getBaseUrl()+"/Handlers/FindCameraHandler.ashx?uniquID="+AppConfig.getUniqueId());		
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.v("url", AppConfig.getBaseUrl()+"/Handlers/FindCameraHandler.ashx?uniquID="+AppConfig.getUniqueId());
		TextView id = (TextView) findViewById(R.id.device_id);
		TextView address = (TextView) findViewById(R.id.device_address);
		selectedView = (TextView) findViewById(R.id.selected_device);
	}

	/**
	 * getItem returns the row's HashMap and getItemId the position; getCount reads devices, which
	 * handleResult fills before the adapter is created.
	 */
	class DeviceAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public DeviceAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int position) {

			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call instead of reusing convertView, so each row is
			// rebuilt from devices with its checkbox hidden.
			convertView = inflater
					.inflate(R.layout.exam_choose_device_item, null);
			ImageView check = (ImageView) convertView
					.findViewById(R.id.checkbox);
			check.setBackgroundResource(R.drawable.checkbox);
			check.setVisibility(View.INVISIBLE);
			TextView id = (TextView) convertView.findViewById(R.id.device_id);
			id.setText(devices.get(position).get("ID").toString());
			Log.v("id", devices.get(position).get("ID").toString());
			TextView address = (TextView) convertView
					.findViewById(R.id.device_address);

			address.setText(devices.get(position).get("videoAddress")
					.toString());
			Log.v("address", devices.get(position).get("videoAddress")
					.toString());
			return convertView;
		}
	}
/**
 * Returns null on any IOException, including a malformed url, which new URL rejects before any
 * request is made. It also returns null when BitmapFactory cannot decode the body.
 * BufferedHttpEntity reads the whole body into memory first.
 */
public Bitmap downloadBitmap(String url) {

		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {		

			new URL(url);
			final HttpGet getRequest = new HttpGet(url);
			final HttpClient client = new DefaultHttpClient();
			
			final HttpResponse response = client.execute(getRequest);
			final HttpEntity entity = response.getEntity();			
			inputStream= new BufferedHttpEntity(entity).getContent();
			BitmapFactory.Options options=new BitmapFactory.Options();
			options.inPreferredConfig=Bitmap.Config.RGB_565;//降低图片从ARGB888到RGB_565
			options.inSampleSize=2;//为了读取图片不占用太多内存，也就是读出来缩小的图片，所以需要进行缩放.为2的时候缩小1倍
			options.inPurgeable=true;
			// With these options a 1280x720 snapshot decodes to 640x360 at 2 bytes per pixel,
			// about 450 KB, instead of about 3.5 MB at full size in ARGB_8888.
			bitmap=BitmapFactory.decodeStream(inputStream, null,options);		
			inputStream.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
	
		
		return bitmap;
	}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back finishes this screen and consumes the key in both branches. Exam_Enter is opened only
	// when isNetworkAvailable returns true; otherwise a toast is shown.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isNetworkAvailable()){
			Intent intent = new Intent(this,Exam_Enter.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除该Activity上的所有
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			}else{
				Toast.makeText(this, "网络异常", 1000).show();
			}
			this.finish();
			return true;

		}
			
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		// Unlike Back, the on-screen button opens Exam_Enter without finishing this screen or
		// clearing the stack.
		case R.id.backButton:
		Intent intent = new Intent(this, Exam_Enter.class);
		startActivity(intent);
		break;
		}
	}
	
	
	
}
