/*
 * Builds the skill menu screen. onCreate fetches the module's skill list, the user's profile and
 * the profile photo one after another, and only then fills a list whose rows each hold a skill id,
 * name and detail request address. A click in the skill list fetches that skill's detail on a
 * worker thread, stores the picture address, page type and page count in static fields, and opens
 * PBFront, which reads headPicUrl. A click on the same row in the exam list stores the id and
 * opens PBExam. A "permissionDenied" reply from any of the three JSON requests sends the user to
 * Login_success.
 */
package com.selroto.sbs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selroto.photoview.image.GlobalSetting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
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

public class PBList extends BaseActivity implements OnClickListener {

	/**
	 * Counted from SkillList by loadSkillList; setupLists builds exactly this many rows, so when
	 * the skill request fails before its loop this stays 0 and both lists stay empty.
	 */
	private int skillCount = 0;
	private TextView titleView;
	private ListView skillListView, examListView;
	/**
	 * Shared with other screens: totalPageCount comes from the latest loadDetail, and skillId from
	 * the clicked row or, before any click, the last S_id in SkillList.
	 */
	public static int totalPageCount, skillId;
	/**
	 * requestState is 0 until a click sets it to 1 or 4; sendRequest copies the old value into its
	 * message before changing it.
	 */
	private int selectedItemId, requestState;

	String selectedItem, userName, className, phone, photoPath;
	/**
	 * headPicUrl must be set before PBFront is started, because PBFront reads it while being
	 * built; moduleName comes from M_Name of the skill list reply.
	 */
	public static String headPicUrl, skillName, moduleName, pageType;
	/**
	 * Static, so one cache serves every PBList instance; showPhoto creates it on first use.
	 */
	private static com.loopj.android.image.WebImageCache imageCache;

	public static TextView navButton;
	private ProgressDialog progressDialog;

	// 用于从服务器端取详细信息的url串
	private String detailUrlBase = AppConfig.getBaseUrl() + "/Handlers/TextGetDetailHandler.ashx?";
	/**
	 * Starts as the text from AppConfig and is replaced by loadSkillList's reply; setupLists
	 * parses SkillList from whichever text is here, with skillCount deciding how many entries it
	 * reads.
	 */
	private String skillJson = AppConfig.getDetailText();
	private GlobalSetting globalSetting;
	private TextView userNameView, classNameView, phoneView;
	private ImageView photoView;
	Bitmap photoBitmap = null;

	/**
	 * Fills headPicUrl, pageType and totalPageCount from the response's last line. A
	 * "permissionDenied" body leads to Login_success instead. An empty reply or any other failure
	 * clears headPicUrl and sets totalPageCount to 0, so no earlier skill's values are shown.
	 */
	private void loadDetail(String JSONUrl) {
		HttpURLConnection urlConn;
		InputStream is;
		InputStreamReader isr;
		BufferedReader br;
		String resultData = null;
		String readLine = null;

		try {
			// 创建一个url对象
			URL url = new URL(JSONUrl);

			// 使用HttpURLConnection打开连接
			urlConn = (HttpURLConnection) url.openConnection();
			// 其实代码执行到这里请求还并没有真正发出

			// 得到读取的内容(流)
			is = urlConn.getInputStream();
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);

			// 只保留最后一行
			while ((readLine = br.readLine()) != null) {
				// For a body "{...}\n{"HeadPicPath":...}" only the second line survives, with a
				// newline appended, which JSONObject accepts as trailing whitespace.
				resultData = readLine + "\n";
			}
			// On a body with no lines resultData is still null here, and the exception thrown by
			// contains is what lands in the outer catch.
			if (resultData.contains("permissionDenied")) {
				PBList.this.startActivity(new Intent(PBList.this,
						Login_success.class));
				progressDialog.dismiss();
				PBList.this.finish();
				PBList.this.overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right); // 后退动画
			} else {
				if (resultData.equals("")) {
					headPicUrl = null;
					totalPageCount = 0;
					Toast.makeText(PBList.this, "server error2",
							Toast.LENGTH_SHORT).show();
				} else {
					// A parse failure here is caught locally, so headPicUrl and totalPageCount
					// keep whatever they held before the failing key; only the outer catch clears
					// them.
					try {
						JSONObject temResultJsonObj = null;
						System.out.println("resultData= " + resultData);
						temResultJsonObj = new JSONObject(resultData);
						// HeadPicPath is appended to AppConfig's base address with no separator
						// added.
						headPicUrl = AppConfig.getBaseUrl()
								+ temResultJsonObj.getString("HeadPicPath");
						pageType = (new JSONObject(resultData))
								.getString("PageType");
						totalPageCount = temResultJsonObj
								.getInt("TotalPageCount");
					} catch (Exception e) {
						Toast.makeText(PBList.this, "error", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		} catch (Exception e) {
			headPicUrl = null;
			totalPageCount = 0;
		}
		System.out.println("dddddd" + headPicUrl);
	}

	/**
	 * Fills userName, className, phone and photoPath from the reply's last line, using the keys
	 * UserName, BanJiName, Phone and PhotoPath. Keys are read in order, so a missing key leaves
	 * that field and the ones after it unchanged. A failed request or a body with no lines changes
	 * none of them, and every exception is swallowed without a message. A "permissionDenied" reply
	 * opens Login_success and finishes this screen.
	 */
	private void loadUserInfo(String JSONUrl) {
		HttpURLConnection urlConn;
		InputStream is;
		InputStreamReader isr;
		BufferedReader br;
		String resultData = null;
		String readLine = null;

		try {
			// 创建一个url对象
			URL url = new URL(JSONUrl);

			// 使用HttpURLConnection打开连接
			urlConn = (HttpURLConnection) url.openConnection();
			// 其实代码执行到这里请求还并没有真正发出

			// 得到读取的内容(流)
			is = urlConn.getInputStream();
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);

			// 只保留最后一行
			while ((readLine = br.readLine()) != null) {
				resultData = readLine + "\n";
			}
			if (resultData.contains("permissionDenied")) {
				PBList.this.startActivity(new Intent(PBList.this,
						Login_success.class));
				PBList.this.finish();
			} else {
				if (resultData.equals("")) {
					Toast.makeText(PBList.this, "server error2",
							Toast.LENGTH_SHORT).show();

				} else {
					JSONObject temResultJsonObj = null;
					temResultJsonObj = new JSONObject(resultData);
					userName = temResultJsonObj.getString("UserName");
					className = temResultJsonObj.getString("BanJiName");
					phone = temResultJsonObj.getString("Phone");
					photoPath = temResultJsonObj.getString("PhotoPath");
					System.out.println("sphotoPath= " + photoPath);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Keeps the body in skillJson and derives moduleName, skillCount and skillId from it. M_Name
	 * is parsed before the "noData" check, so a noData reply without M_Name ends in the failure
	 * toast instead of the noData one. A failed request or parse is told in a toast.
	 */
	private void loadSkillList(String JSONUrl) {
		HttpURLConnection urlConn;
		InputStream is;
		InputStreamReader isr;
		BufferedReader br;
		String resultDat = null;
		String readLine = null;
		try {
			// 创建一个url对象
			URL url = new URL(JSONUrl);

			// 使用HttpURLConnection打开连接
			urlConn = (HttpURLConnection) url.openConnection();
			// 其实代码执行到这里请求还并没有真正发出

			// 得到读取的内容(流)
			is = urlConn.getInputStream();
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);

			// 只保留最后一行
			while ((readLine = br.readLine()) != null) {
				resultDat = readLine + "\n";
			}
			if (resultDat.contains("permissionDenied")) {
				PBList.this.startActivity(new Intent(PBList.this,
						Login_success.class));
				// onCreate calls this before any skill is clicked, so no dialog may be shown yet.
				if (progressDialog != null)
					progressDialog.dismiss();
				PBList.this.finish();
				PBList.this.overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right); // 后退动画
			} else {
				if (resultDat.equals(""))
					return;

				else {
					// skillJson is replaced before M_Name is read, so a reply that fails to parse
					// still becomes the text setupLists works from.
					skillJson = resultDat;
					moduleName = (new JSONObject(skillJson)).getString("M_Name");

					// On noData, Login_success is opened but this activity is not finished, and
					// the return goes back to onCreate, which carries on building this screen.
					if (resultDat.contains("noData")) {
						Toast.makeText(PBList.this, "没有找到要展示的信息", Toast.LENGTH_SHORT).show();
						this.startActivity(new Intent(PBList.this,
								Login_success.class));
						overridePendingTransition(android.R.anim.slide_in_left,
								android.R.anim.slide_out_right); // 后退动画
						return;

					} else {
						if (resultDat.equals("")) {
							Toast.makeText(PBList.this, "异常退出，请返回重新登录",
									Toast.LENGTH_SHORT).show();
							this.startActivity(new Intent(PBList.this,
									Login_success.class));
							overridePendingTransition(android.R.anim.slide_in_left,
									android.R.anim.slide_out_right); // 后退动画
							return;

						} else {
							BaseActivity.log("TitleList get:" + resultDat);
							JSONArray skillList = (new JSONObject(skillJson))
									.getJSONArray("SkillList");
							// Each entry adds one to skillCount and overwrites skillId; with three
							// entries whose S_id are 4, 7 and 9, the count grows by 3 and skillId
							// ends as 9.
							for (int i = 0; i < skillList.length(); i++) {
								skillId = skillList.getJSONObject(i).getInt(
										"S_id");
								skillCount++;
							}
							// 按技能数量初始化button数组
							Button[] skillButtonList = new Button[skillCount];

						}
					}
				}
			}
		} catch (Exception e1) {
			// A failed request or a body with no lines reaches this toast before skillJson
			// changes; a parse failure reaches it after.
			Toast.makeText(PBList.this, "网络异常请返回重试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Built while the activity object is created on the main thread, so messages sent from the
	 * request thread are handled on that thread, where toasts can be shown. A what of 1 or 4
	 * mirrors requestState; any other value, such as 0, shows nothing.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(PBList.this, "图片正在加载，请耐心等待",
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(PBList.this, "网络异常请返回重试", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Passes urlPath to get first and downloads only when that yields null. Only a non-null download
	 * goes to put, under the same key. A null bitmap still reaches setImageBitmap and clears the
	 * view.
	 */
	private void showPhoto(final String urlPath) {
		if (imageCache == null) {
			imageCache = new com.loopj.android.image.WebImageCache(
					this);
		}
		if (urlPath != null) {
			photoBitmap = imageCache.get(urlPath);
			if (photoBitmap == null) {

				// 从网络中下载迷你图片
				photoBitmap = downloadBitmap(urlPath);
				// 缓存迷你图片
				if (photoBitmap != null)
					imageCache.put(urlPath, photoBitmap);
			}
		}
		// 显示迷你图片
		photoView.setImageBitmap(photoBitmap);
	}

	/**
     * 导航返回按钮
     */
    private void bindNavButton() {
        // navButton is static, so it points at the view of whichever PBList bound it last; its
        // click opens Login_success without finishing this screen.
        navButton = (TextView) findViewById(R.id.tv_top_bar_nav);
        navButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(PBList.this,Login_success.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
            }
        });
    }

	/**
	 * Turns the first skillCount entries of SkillList into rows holding ItemId, ItemTitle and
	 * ItemPath, but only ItemTitle is displayed. A JSON error ends the loop and keeps the rows
	 * built so far.
	 */
	private void setupLists() {
		skillListView = (ListView) findViewById(R.id.list_skill);

		ArrayList<HashMap<String, Object>> skillListItems = new ArrayList<HashMap<String, Object>>();

		try {
			JSONArray skillList = (new JSONObject(skillJson))
					.getJSONArray("SkillList");

			for (int i = 0; i < skillCount; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemId", skillList.getJSONObject(i).getInt("S_id"));
				map.put("ItemTitle", skillList.getJSONObject(i).getString(
						"S_name"));
				// For S_id 5 and S_name Weld the path ends in "S_id=5&uniquid=U&s_name=Weld",
				// where U is AppConfig's unique id; the name is appended as it is.
				map.put("ItemPath", detailUrlBase + "S_id=" + skillList.getJSONObject(i).getInt("S_id")
						+ "&uniquid=" + AppConfig.getUniqueId() + "&s_name="
						+ skillList.getJSONObject(i).getString("S_name"));

				skillListItems.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		SimpleAdapter skillListAdapter = new SimpleAdapter(this,
				skillListItems, R.layout.item_mainlist, new String[] { "ItemTitle" },
				new int[] { R.id.text });
		skillListView.setAdapter(skillListAdapter);
		skillListView.setOnItemClickListener(new OnItemClickListener() {
			// Shows a cancelable dialog, then on a worker thread loads the detail and, when
			// headPicUrl comes back, opens PBFront and finishes this screen; with no network it
			// opens Login instead. The finally block dismisses the dialog on every path, the early
			// returns included.
			private void sendRequest(final String itemPath, final int itemId) {
				progressDialog = ProgressDialog.show(PBList.this, "",
						"发送请求中", true);
				progressDialog.setCancelable(true);
				
				new Thread() {
					public void run() {
						try {

							Message message = new Message();
							// what is read before this run updates requestState, so the message
							// carries the state left by an earlier click on this instance: 0 on
							// the first click, which handleMessage ignores.
							message.what = requestState;
							if (isNetworkAvailable()) {

								// 存一下当前的类型id
								requestState = 1;
								skillId = itemId;
								AppConfig.setSkillId(itemId);

								// itemPath is the clicked map's toString, expected as
								// "{ItemTitle=Weld, ItemId=5, ItemPath=...&s_name=Weld}"; the text
								// after the last '=' up to the closing brace gives the name Weld.
								skillName = itemPath.substring(itemPath
										.lastIndexOf("=") + 1,
										itemPath.length() - 1);
								// "ItemPath=" is 9 characters long, hence the +9, and dropping the
								// last character removes the closing brace, leaving just the
								// request address; this needs ItemPath to be printed last.
								String json = itemPath.substring(itemPath
										.indexOf("ItemPath=") + 9, itemPath
										.length() - 1);
								
								Log.v("PBPracticeList", "json="+json);

								loadDetail(json);
								if (isFinishing()) {
									return; // permissionDenied has left for Login_success
								}
								if (headPicUrl == null) {
									message.what = 4; // the detail failed: told, and the list stays
									messageHandler.sendMessage(message);
									return;
								}
								// The page count reaches AppConfig before PBFront is started.
								AppConfig.setPageCount(totalPageCount);
								
								Intent intent = new Intent(PBList.this,PBFront.class);
								startActivity(intent);
								finish();
								
								overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);

							} else {

								// 无法访问目标页面
								requestState = 4;
								Intent intent = new Intent(PBList.this,Login.class);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
							}
							messageHandler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							progressDialog.dismiss();
						}
					};
				}.start();
			}

			// The id is read from after "ItemId=" (7 characters) up to the last comma, which works
			// when ItemId is printed just before ItemPath; for the example row above that gives 5.
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// get the item that is clicked
				selectedItem = skillListAdapter.getItem(position).toString();

				// get the id of the clicked item
				selectedItemId = Integer.parseInt(selectedItem.substring(
						selectedItem.indexOf("ItemId=") + 7,
						selectedItem.lastIndexOf(",")));

				sendRequest(selectedItem, selectedItemId);
			}
		});

		examListView = (ListView) findViewById(R.id.list_exam);
		// The exam list uses the same adapter, so both lists show the same skills.
		examListView.setAdapter(skillListAdapter);
		examListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// get the item that is clicked
				selectedItem = skillListAdapter.getItem(position).toString();
				// get the name of the clicked item
				skillName = selectedItem.substring(
						selectedItem.lastIndexOf("=") + 1,
						selectedItem.length() - 1);

				// get the id of the clicked item.
				selectedItemId = Integer.parseInt(selectedItem.substring(
						selectedItem.indexOf("ItemId=") + 7,
						selectedItem.lastIndexOf(",")));

				// The id goes to AppConfig before PBExam opens, and this screen is not finished,
				// so it stays on the back stack.
				AppConfig.setSkillId(selectedItemId);
				Intent intent = new Intent(PBList.this, PBExam.class);
				startActivity(intent);
			}
		});
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Without a token, Login_success is started, but this method does not return, so the
		// requests and view setup below still run.
		if (Login.currentToken == null) {
			Toast.makeText(this, "异常退出，请返回重新登录", Toast.LENGTH_SHORT).show();
			this.startActivity(new Intent(this, Login_success.class));
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right); // 后退动画
		}

		globalSetting = ((GlobalSetting) getApplication());
		String moduleUrl = AppConfig.getBaseUrl() + "/Handlers/ModelHandler.ashx" + "?code="
				+ globalSetting.getCode() + "&uniquid=" + AppConfig.getUniqueId();

		BaseActivity.log("\nTitleList send:" + moduleUrl + "\n");

		// Runs before setContentView; the moduleName this call stores is what the title receives
		// below.
		loadSkillList(moduleUrl);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// requestWindowFeature has to be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_pblist);
		titleView = ((TextView) findViewById(R.id.title));
		titleView.setText(moduleName);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.ll_out).setOnClickListener(this);

		photoView = (ImageView) findViewById(R.id.img_menu_personlog);

		// The same title view is found again and its text replaced, so the module name set above
		// does not stay on screen.
		titleView = ((TextView) findViewById(R.id.title));
		titleView.setText("个人中心");
		// This must complete before the setText calls below, which show the fields it fills;
		// fields it did not set show as they were, and a null one shows as empty text.
		loadUserInfo(AppConfig.getBaseUrl() + "/Handlers/TextGetUserInfoHandler.ashx"
				+ "?name=" + AppConfig.getLoginName() + "&uniquid="
				+ AppConfig.getUniqueId());

		// 获取并显示关于用户信息的控件
		userNameView = (TextView) findViewById(R.id.txt_menu_username);
		classNameView = (TextView) findViewById(R.id.txt_menu_classname);
		phoneView = (TextView) findViewById(R.id.txt_menu_phone);

		// 给相关控件设置内容
		userNameView.setText(userName);
		classNameView.setText(className);
		phoneView.setText(phone);
		// photoPath is appended as it is; if loadUserInfo never set it, the text "null" is
		// appended.
		showPhoto(AppConfig.getBaseUrl() + photoPath);

		findViewById(R.id.img_menu_cllapse).setOnClickListener(this);

		// Needs skillJson and skillCount from loadSkillList above.
		setupLists();

		// 每次Activity创建，就记入
		BaseActivity.activityList.add(this);

		// 导航返回按钮（动态）
		if (BaseActivity.showNavButton) {
			bindNavButton();
		}
	}

	/**
	 * Back always opens Login_success and closes this screen; returning true stops the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, Login_success.class));
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right); // 后退动画
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.ll_back:
			startActivity(new Intent(this, Setting_ChangePassword.class));
			break;
		case R.id.ll_out:
			// The saved keS value is overwritten with an empty string, then Login opens with the
			// extra clr set to 1 and this screen is finished.
			getSharedPreferences("user_info", MODE_PRIVATE).edit().putString("keS", "").commit();
			Intent intent = new Intent(this, Login.class);
			intent.putExtra("clr", 1);
			startActivity(intent);
			finish();
			break;

		case R.id.img_menu_cllapse:

			// Only VISIBLE and INVISIBLE are toggled; a menu that is GONE is left as it is.
			switch (findViewById(R.id.ll_right_menu).getVisibility()) {
			case View.INVISIBLE:
				findViewById(R.id.ll_right_menu).setVisibility(View.VISIBLE);

				break;
			case View.VISIBLE:
				findViewById(R.id.ll_right_menu).setVisibility(View.INVISIBLE);

				break;
			}
		}

	}

	/**
	 * Fetches url with a GET through DefaultHttpClient, buffers the whole body, then decodes it at
	 * half width and half height in RGB_565, two bytes per pixel. A 400 by 300 picture thus
	 * becomes 200 by 150, about 60,000 bytes. An IOException gives null, and so does a body
	 * decodeStream cannot read as an image.
	 */
	public Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			// Building a URL first makes a malformed address fail with MalformedURLException, an
			// IOException, which is caught so that null comes back.
			URL mURL = new URL(url);
			HttpGet httpGet = new HttpGet(url);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			InputStream is = bufHttpEntity.getContent();

			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inSampleSize = 2;

			opt.inPurgeable = true;
			bitmap = BitmapFactory.decodeStream(is, null, opt);
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
