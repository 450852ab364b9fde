/*
 * Login screen that picks a server address from stored preferences, collects a user name and
 * password, and signs in either by checking a saved token or by a fresh password request. onCreate
 * wires the views. When a saved token exists, the privacy flag is set and the stored version code
 * matches the installed one, checkSavedToken posts the token, and tokenHandler either opens
 * Login_success or clears the token. Pressing the login button runs requestLogin on a worker
 * thread. It stores the token and credentials in shared preferences and AppConfig, then reports a
 * numeric result to messageHandler for a toast. The landscape server button and the IP setting
 * button change where both requests are sent.
 */
package com.selroto.sbs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.selroto.model.LoginModel;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.sbs.Tool.AppUtils;
import com.selroto.sbs.Tool.IpDialog;
import com.selroto.sbs.Tool.SharedPrefsUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity implements OnClickListener
{
	private AutoCompleteTextView userNameInput;
	private EditText passwordInput;
	private Button loginButton,serverButton,ipSettingButton;
	private CheckBox rememberCheckBox;
	private InputMethodManager inputMethodManager;
	private SharedPreferences passwordPrefs;
	private TextView versionText;
	private ImageView backButton;
	/**
	 * Static, so Login.currentToken exposes the last token set here to other classes; it is set on
	 * a successful password login and when a saved token is accepted.
	 */
	public static String currentToken="";
	private LinearLayout rootLayout;
	private String responseBody;


	private ProgressDialog loadingDialog;
	/**
	 * Sent as Message.what to messageHandler: 4 means an unparsable reply, 5 a failed request, 6 a
	 * refused login, 7 success and 11 permission denied.
	 */
	private int resultCode;
	public String responseState,uniqueId,failReason;
	private Toast toast = null;
	SharedPreferences userPrefs;
	Handler tokenHandler;
	GlobalSetting globalSetting;

	/**
	 * onCreate only checks the saved token automatically when the stored version code equals the
	 * installed app's code.
	 */
	private long currentVersionCode, savedVersionCode;
	private String privacyKey = "sp_privacy";
	private String versionCodeKey = "sp_version_code";
	private boolean privacyAccepted = false;

	/**
	 * Must run after initViews, because every listener attached here uses the views that initViews
	 * looks up.
	 */
	private void initListeners()
	{
		// Suggestions appear after a single typed character.
		userNameInput.setThreshold(1);
		rememberCheckBox.setChecked(true);
		userNameInput.setOnEditorActionListener(new OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent e)
			{
				// Soft keyboard editor actions can arrive without a KeyEvent; returning false
				// leaves them to the default handling.
				if(e==null)
				{
					return false;
				}
				int keyup=e.getKeyCode();
				if(keyup==KeyEvent.KEYCODE_ENTER)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		});
		userNameInput.setOnKeyListener(new OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Enter moves focus to the password field; returning false still lets the key
				// event reach other handlers.
				if(keyCode==KeyEvent.KEYCODE_ENTER)
				{
					passwordInput.requestFocus();
				}
				return false;
			}
		});
		userNameInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}
			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
		passwordInput.setOnKeyListener(new OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if(keyCode==KeyEvent.KEYCODE_ENTER)
				{
					// Enter in the password field moves focus to the login button rather than
					// submitting.
					loginButton.requestFocus();
				}
				return false;
			}
		});
	}

	/******************************************************************************
	 * hideKeyboard			将键盘隐藏
	 *                       
	 *****************************************************************************/
	private void hideKeyboard()
	{
		InputMethodManager inManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Nothing is done unless there is a focused view with a window token, since the keyboard
		// is hidden from that window.
		if(inManager.isActive()&&this.getCurrentFocus()!=null){
			if(this.getCurrentFocus().getWindowToken()!=null)
			{
				inManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}


	private void initDefaultServer()
	{
		if(!userPrefs.contains("ipconfig"))
		{
			userPrefs.edit().putString("ipconfig", "server.example").putString("ipPrefix", "https://").commit();
			AppConfig.setBaseUrl("https://server.example");
		}else
		{
			AppConfig.setBaseUrl(userPrefs.getString("ipPrefix","http://")+ userPrefs.getString("ipconfig",null));
		}

	}
	@SuppressLint("ClickableViewAccessibility")
	private void initViews()
	{
		final String versionTitle = BuildInfo.getVersionPrefix();

		rootLayout= findViewById(R.id.Login_root_layout);
		ViewUtils.adjustView(rootLayout,false);
		inputMethodManager =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		backButton = findViewById(R.id.Login_Back_Btn);
		backButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		userNameInput =findViewById(R.id.Login_ZH);
		passwordInput =findViewById(R.id.Login_PSW);
		rememberCheckBox =findViewById(R.id.chkJZMM);
		loginButton =findViewById(R.id.Login_Btn);
		ipSettingButton =findViewById(R.id.Btn_IP_setting);
		versionText =findViewById(R.id.txt_version);

		// Stays empty if the package lookup fails, so the version label then shows only the
		// prefix.
		String versionName="";
		try {
			PackageManager manager = this.getPackageManager();
			versionName = manager.getPackageInfo("com.selroto.sbs",0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		versionText.setText("版本："+versionTitle+versionName);
		loginButton.setOnClickListener(this);
		// findViewById returns null when the current layout has no such view, hence the check
		// before wiring the listener.
		if(ipSettingButton!=null){
			ipSettingButton.setOnClickListener(this);
		}

		// The server button is only looked up for the landscape layout, so serverButton stays null
		// in portrait.
		if(!isPortrait)
		{
			serverButton = findViewById(R.id.Login_SB);
			serverButton.setOnClickListener(this);

		}

		// Maps each remembered user name to its password; requestLogin writes and clears it.
		passwordPrefs=getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
	}
	public String loginUrl;

	/******************************************************************************
	 * RequestLogin - 验证用户名和密码的有效性
	 * @param userName
	 * @param password
	 *****************************************************************************/
	private void requestLogin(final String userName, final String password)
	{
		// Runs on the worker thread started from onClick, so it blocks on the network. userName
		// arrives already URL encoded by onClick, and only the password is encoded here. The
		// outcome goes to messageHandler as resultCode.
		loginUrl = AppConfig.getBaseUrl()+"/Handlers/TextLoginHandler.ashx";
		final boolean is_remember_psw=rememberCheckBox.isChecked();
		int is_remember=1;

		// UnitCode comes from the companyName preference, falling back to "exampleunit" when it is
		// unset.
		final String urlPath = loginUrl+"?name=" + userName + "&psd=" + Uri.encode(password)+ "&is_remember="+is_remember+"&flag=1&UnitCode="+userPrefs.getString("companyName","exampleunit");

		log("Login send："+loginUrl+"?name=" + userName+"\n");
		final Message message = new Message();
			try
			{
				URL url = new URL(urlPath);
				HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
				// A five second connect timeout; a timeout throws and ends as code 5.
				httpConn.setConnectTimeout(5*1000);
				InputStream inputStream = httpConn.getInputStream();
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader reader = new BufferedReader(inputStreamReader);
				String line = "";
				while ((line = reader.readLine()) != null) {
					responseBody = line + "\n";
				}
				log("Login get："+responseBody);
				// An empty body sends no message, so the closing progress dialog is the only sign
				// the attempt ended.
				if (!responseBody.equals(""))
				{
					try
					{
						JSONObject info = new JSONObject(responseBody);
						responseState = info.getString("ResponseState");
						// Only "passed" counts as success. "permissionDenied" carries a Reason
						// shown to the user, and any other state becomes code 6.
						if(responseState.equals("passed"))
						{
							AppConfig.setPassword(password);
							uniqueId = info.getString("uniquID");
							AppConfig.setUniqueId(uniqueId);
							Login.currentToken=uniqueId;
							// keS, keU and keP are the values tokenHandler reads back when a saved
							// token is accepted on a later start.
							userPrefs.edit().putString("keS",uniqueId).commit();
							userPrefs.edit().putString("keU",userName).commit();
							// When checked, the typed name is mapped to the typed password in
							// passwordFile and keP is stored; when unchecked, every remembered
							// pair in passwordFile is cleared.
							if(rememberCheckBox.isChecked())
							{
								SharedPreferences.Editor myEditor=passwordPrefs.edit();
								myEditor.putString(userNameInput.getText().toString(), passwordInput.getText().toString());
								myEditor.commit();
								userPrefs.edit().putString("keP",password).commit();
							}
							else
							{
								SharedPreferences.Editor myEditor=passwordPrefs.edit();
								myEditor.clear();
								myEditor.commit();
							}
							resultCode = 7;
							AppConfig.setLoginName(userNameInput.getText().toString());
							//登陆成功
							Gson gson = new Gson();
							// The whole response JSON is mapped onto LoginModel and shared through
							// the application object for later screens.
							LoginModel loginModel = gson.fromJson(info.toString(),LoginModel.class);
							globalSetting.setLoginModel(loginModel);
							Intent intent=new Intent(Login.this,Login_success.class);
							passwordPrefs.edit().clear();
							startActivity(intent);

						}
						else if(responseState.equals("permissionDenied")){
							//拒绝
							failReason= info.getString("Reason");
							resultCode=11;
						}
						else {
							resultCode=6;
						}
					}
					catch (JSONException e)
					{
						// A reply that is not valid JSON, or that lacks a required key, ends here
						// with code 4.
						resultCode = 4;//登陆失败
					}
					message.what = resultCode;
					messageHandler.sendMessage(message);
				}
				inputStreamReader.close();
				httpConn.disconnect();
			}
			catch (Exception e)
			{
				//登陆失败
				resultCode = 5;
				// Any other exception, including connection failures, reports code 5.
				message.what = resultCode;
				messageHandler.sendMessage(message);
			}
	}

	@SuppressLint("HandlerLeak")
	Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 4:
					Toast.makeText(Login.this, "请检查网络状态", Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(Login.this, "登录失败", Toast.LENGTH_SHORT).show();//  登陆失败
					break;
				case 6:
					Toast.makeText(Login.this, "密码不正确", Toast.LENGTH_SHORT).show();
					break;
				case 7:
					// After success the password box is cleared, so it is not still filled when
					// the user returns to this screen.
					passwordInput.setText("");
					Toast.makeText(Login.this, "登录成功", Toast.LENGTH_SHORT).show();
					break;
				case 11:
					//被拒绝
					Toast.makeText(Login.this,failReason, Toast.LENGTH_SHORT).show();
					break;

			}
			super.handleMessage(msg);
		}
	};

	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ViewUtils.initWindow(this);
		// The application object is cast to GlobalSetting, which holds the LoginModel for other
		// screens.
		globalSetting = (GlobalSetting) getApplication();
		// Handles the results of checkSavedToken. Message 0 means the saved token is valid, so
		// AppConfig is restored from keS, keP and keU before opening Login_success. Message 1
		// wipes keS and keU, so the next start does not retry the token.
		tokenHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 0: {
						loadingDialog.dismiss();
						Intent intent = new Intent(Login.this, Login_success.class);
						Login.currentToken=userPrefs.getString("keS","");
					AppConfig.setUniqueId(currentToken);
					AppConfig.setPassword(userPrefs.getString("keP",""));
					AppConfig.setLoginName(userPrefs.getString("keU",""));
					startActivity(intent);
					passwordInput.setText("");
				}
				break;
				case 1:
				{
					loadingDialog.dismiss();
					userPrefs.edit().putString("keS","").commit();
					userPrefs.edit().putString("keU","").commit();
					Toast.makeText(Login.this,"用户身份失效请重新登录",Toast.LENGTH_SHORT).show();
				}break;
				}
			}
		};
		// isPortrait comes from BaseActivity and picks both the orientation and the layout. The
		// landscape path also hides the title and goes full screen before setContentView.
		if(isPortrait)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
			setContentView(R.layout.activity_login__success_m);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.activity_login);
		}


		// Created before the token check and before any click, because both show this dialog.
		loadingDialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
		loadingDialog.setMessage("登录中，请稍后");
		loadingDialog.setCanceledOnTouchOutside(false);

		/****震动服务准备*****/
		final Vibrator vibrator = (Vibrator)getApplication().getSystemService(Service.VIBRATOR_SERVICE);// 震动

		activityList.add(this);

		// Order matters: userPrefs must exist before initServerUrl, and initViews must come before
		// initListeners and the token check, which use the views.
		userPrefs=this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		initServerUrl();
		initViews();
		initListeners();

		// Automatic sign-in needs a non-empty keS, an accepted privacy flag and equal version
		// codes. For example, saved 12 and installed 13 skip the check and leave the form showing.
		if(userPrefs.contains("keS")&&!userPrefs.getString("keS","").equals("")){
			currentVersionCode=AppUtils.getAppVersionCode(Login.this);
			savedVersionCode= (long)SharedPrefsUtil.get(Login.this,versionCodeKey,0L);
			privacyAccepted=(boolean)SharedPrefsUtil.get(Login.this,privacyKey,false);
			if(privacyAccepted&&savedVersionCode==currentVersionCode){
				loadingDialog.show();
				checkSavedToken();
			}
		}

		// Permits every operation on the calling thread's policy for SDK levels above Gingerbread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		try
		{
			Intent intent = this.getIntent();
			// A "clr" extra of 1 on the launching intent empties both fields.
			int flag = intent.getIntExtra("clr", 0);
			if(flag == 1)
			{
				userNameInput.setText("");
				passwordInput.setText("");
			}
		}
		catch (Exception e)
		{
		}
	}

	@Override public boolean onTouchEvent(MotionEvent event)
	{
		// A touch-down that reaches the activity hides the soft keyboard of the focused view.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(getCurrentFocus()!=null){
				if(getCurrentFocus().getWindowToken()!=null){
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	private void initServerUrl(){
		String prefix = userPrefs.getString("ipPrefix","http://");
		if(!userPrefs.contains("ipconfig")){
			userPrefs.edit().putString("ipconfig", "server.example").putString("ipPrefix", "https://").commit();
			AppConfig.setBaseUrl("https://server.example");
		}
		else {
			if (prefix.contains("https")) {
				AppConfig.setBaseUrl("https://" + userPrefs.getString("ipconfig", null));
				return;
			}
			AppConfig.setBaseUrl("http://" + userPrefs.getString("ipconfig", null));
		}
	}


	private void saveServerAddress(String s){
		if(!userPrefs.contains("ipconfig")){
			AppConfig.setBaseUrl("http://"+s);
		}else{
			AppConfig.setBaseUrl("http://" + s);
		}
		userPrefs.edit().putString("ipconfig",s).putString("ipPrefix","http://").commit();
	}

	private void showToast(String str) {
		// Reusing one Toast means a new message replaces the one on screen instead of queueing
		// behind it.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
		}
		toast.show();
	}


	/**
	 * 判断用户信息是否过期，过期则重新进行登录
	 */
	public void checkSavedToken(){
		userPrefs.contains("ipconfig");
		String host = userPrefs.getString("ipconfig",null);
		// Builds the address from the stored prefix and host as they are, not from AppConfig.
		String url =  userPrefs.getString("ipPrefix","http://")+host+"/Handlers/CheckTokenHandler.ashx";
		// Posts the saved token as form field uniquID with a ten second timeout through Ion. The
		// callback then chooses between an error toast, the server's reason, or a message to
		// tokenHandler.
		Ion.with(getApplication())
				.load(url)
				.setTimeout(10*1000)
				.setBodyParameter("uniquID", userPrefs.getString("keS",""))
				.asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject result) {
						// On any error the dialog is closed, the error logged and a failure toast
						// shown, and nothing else runs.
						if(e==null){

						}else{
							if(loadingDialog!=null){
								loadingDialog.dismiss();
							}
							Log.i("timeOut",""+e);
							Toast.makeText(globalSetting, "登录失败", Toast.LENGTH_SHORT).show();
							return;
						}

						Gson gson = new Gson();
						LoginModel loginModel = gson.fromJson(result.toString(),LoginModel.class);
						// ResponseState "0" shows the server's Reason and stops without reaching
						// tokenHandler. "1" signs in, and any other value clears the saved token
						// through message 1.
						if(loginModel.ResponseState.equals("0")){
							if(loadingDialog!=null){
								loadingDialog.dismiss();
							}
							Toast.makeText(globalSetting, loginModel.Reason, Toast.LENGTH_SHORT).show();
							return;
						}
						globalSetting.setLoginModel(loginModel);
						Log.i("Login",loginModel.V_Upload_Url);
						Message message = new Message();
						//如果是有效用户进入点击监听，打开Login_Success界面
						if(loginModel.ResponseState.equals("1")){
							message.what = 0;
							tokenHandler.sendMessage(message);
						}
						//让用户重新登陆
						else{
							message.what = 1;
							tokenHandler.sendMessage(message);
						}
					}
				});

	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if(id ==R.id.Login_Btn)
		{
			// isFastClick from BaseActivity drops rapid repeated taps.
			if(BaseActivity.isFastClick()){
				return;
			}
			hideKeyboard();
			if(isNetworkAvailable())
			{
				// Empty fields only show a toast; the chain below then matches its empty branch
				// and sends nothing.
				if(userNameInput.getText().toString().equals(""))
				{
					showToast("请输入用户名密码！");
				}else if(passwordInput.getText().toString().equals("")){
					showToast("请输入用户名密码！");
				}

				// When name and password are both "y", Extra_Option opens, and when both are "m",
				// Extra_FlashList opens; neither contacts the server.
				if(passwordInput.getText().toString().equals("y")&&userNameInput.getText().toString().equals("y")){
					Intent intent = new Intent(Login.this,Extra_Option.class);
					startActivity(intent);
				}else if(passwordInput.getText().toString().equals("m")&&userNameInput.getText().toString().equals("m")){
					Intent intent = new Intent(Login.this,Extra_FlashList.class);
					startActivity(intent);
				}else if(passwordInput.getText().toString().equals("")||userNameInput.getText().toString().equals(""))
				{

				}else

				{

					loadingDialog.show();
					System.out.println(AppConfig.getBaseUrl()+"/Handlers/TextLoginHandler.ashx?name=" + userNameInput.getText().toString());
					// The request runs off the UI thread. The user name is URL encoded as UTF-8
					// here, and the dialog is dismissed in finally whether requestLogin returns or
					// throws.
					new Thread()
					{
						public void run()
						{
							try
							{
								String encUser= URLEncoder.encode(userNameInput.getText().toString(),"UTF-8");
								String psw=passwordInput.getText().toString();
								requestLogin(encUser,psw);
							}
							catch (Exception e1)
							{
								e1.printStackTrace();
							} finally {
								loadingDialog.dismiss();
							}
						};
					}.start();
				}
			}
			else {
				showToast("请检查网络");
			}

		}else if(id == R.id.Btn_IP_setting){
			String s = userPrefs.getString("ipconfig",null);
			Intent intent = new Intent(this,IpDialog.class);
			startActivity(intent);
		}
		else if(id==R.id.Login_SB)
		{
			// Refreshes AppConfig from preferences so the dialog title shows the current address.
			initDefaultServer();
			LayoutInflater inflater = LayoutInflater.from(this);
			View dialogView = inflater.inflate(R.layout.dialog_server_address,null);

			TextView titleTextView = dialogView.findViewById(R.id.title);
			titleTextView.setText("当前服务器地址："+AppConfig.getBaseUrl());
			new AlertDialog.Builder(this).setView(dialogView).setPositiveButton("提  交", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					EditText ipEditText = (EditText) dialogView.findViewById(R.id.serverAddressEditText);
					String ip = ipEditText.getText().toString();
					AppConfig.setBaseUrl(ip);
					saveServerAddress(ip);
					System.out.println("修改后的ip："+AppConfig.getBaseUrl());
					Toast.makeText(Login.this, "当前服务器地址为："+ip, Toast.LENGTH_SHORT).show();
				}
			}).
					setNegativeButton("取  消", null).

					create().show();
		}
	}

}
