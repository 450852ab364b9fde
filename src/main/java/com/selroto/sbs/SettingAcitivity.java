/*
 * Settings screen that opens the privacy, about, password and login screens, and runs an update
 * check and a logout against a server whose protocol and host come from the user_info preferences.
 * An update runs from the update row's click to checkUpdate. When the server version is higher,
 * showUpdateDialog appears, and confirming it leads to startDownload, which streams the package on
 * a worker thread through downloadApk. installApk then compares the package's signatures with this
 * app's before handing the file to the system installer. onRequestPermissionsResult resumes the
 * download or the install after a permission prompt, and messageHandler carries results from
 * background callbacks back to the UI thread.
 */
package com.selroto.sbs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.async.future.FutureCallback;
import com.selroto.model.LoginModel;
import com.selroto.model.UpDateApk;
import com.selroto.photoview.image.GlobalSetting;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class SettingAcitivity extends Activity implements View.OnClickListener {
	private LinearLayout headerLayout;
	private LinearLayout changePasswordLayout;
	private LinearLayout aboutLayout;
	private LinearLayout updateLayout;
	private LinearLayout backLayout;
	private LinearLayout privacyLayout;
	private TextView logoutView;
	private Handler messageHandler;
	SharedPreferences userPreferences;
	private SharedPreferences passwordPreferences;
	GlobalSetting appSetting;
	private TextView uploadUrlView;
	/**
	 * Set by the download thread so that onRequestPermissionsResult can install the file once the
	 * install-packages prompt (request 6666) returns.
	 */
	File downloadedFile;
	/**
	 * Filled from the update response's Path in checkUpdate; startDownload overwrites it with a
	 * full URL when the value contains no "http".
	 */
	private String downloadUrl;
	/**
	 * Installed version code, captured just before each update check and compared with the
	 * server's Ver.
	 */
	private int currentVersionCode;

	/**
	 * Streams the file at path into a new file on external storage, named from the current time in
	 * milliseconds plus "updata.apk", and reports progress to pd in kilobytes. Returns null when
	 * external storage is not mounted, while network and I/O errors propagate to the caller. It
	 * blocks on the network, so it must run off the UI thread.
	 */
	public static File downloadApk(String path, ProgressDialog pd)
			throws Exception {
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			// 获取到文件的大小
			pd.setMax(conn.getContentLength() / 1024);
			InputStream is = conn.getInputStream();
			long currentApkTime = System.currentTimeMillis();
			File file = new File(Environment.getExternalStorageDirectory(),
					currentApkTime + "updata.apk");
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				// 获取当前下载量
				pd.setProgress(total / 1024);
			}
			fos.close();
			bis.close();
			is.close();

			return file;

		} else {

			return null;
		}

	}

	/**
	 * Reads the installed package's integer version code from the package manager; checkUpdate
	 * compares this value with the server's Ver string.
	 */
	private int getVersionCode() throws Exception {
		PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
				0);
		Log.e("TAG", "版本号" + info.versionCode);
		Log.e("TAG", "版本名" + info.versionName);
		return info.versionCode;
	}

	@SuppressLint("HandlerLeak")
	private void initViews() {

		// Created in initViews during onCreate, so it runs on the UI thread and background
		// callbacks post here. Messages 0 and 1 come from the logout reply and both clear keS;
		// message 2 reports a failed download or a rejected package.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					userPreferences.edit().putString("keS", "").commit();

					break;
				case 1:
					userPreferences.edit().putString("keS", "").commit();

					break;
				case 2: // 下载失败
					Toast.makeText(SettingAcitivity.this, "下载失败",Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		// Both preference files are loaded here, before any listener that reads them is attached.
		userPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
		passwordPreferences = getSharedPreferences("passwordFile", MODE_PRIVATE);

		headerLayout = (LinearLayout) findViewById(R.id.goal_header);

		ViewUtils.adjustView(this.headerLayout, false);
		changePasswordLayout = (LinearLayout) findViewById(R.id.setting_change_password);
		aboutLayout = (LinearLayout) findViewById(R.id.setting_about_lin);
		updateLayout = (LinearLayout) findViewById(R.id.setting_update);
		privacyLayout = (LinearLayout) findViewById(R.id.setting_privacy);
		privacyLayout.setOnClickListener(this);
		changePasswordLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		logoutView = (TextView) findViewById(R.id.setting_logout);

		// Logout is shown only when the application object holds a user with a uniquID.
		if (appSetting.getUserInfo() != null
				&& appSetting.getUserInfo().uniquID != null) {
			logoutView.setVisibility(View.VISIBLE);
		} else {
			logoutView.setVisibility(View.GONE);
		}

		logoutView.setOnClickListener(this);
		backLayout = (LinearLayout) findViewById(R.id.goal_back);
		backLayout.setOnClickListener(this);

		// This listener replaces the onClick listener set on the same row above, so update taps
		// end up here.
		updateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					if (DeviceUtils.isNetworkAvailable(SettingAcitivity.this)) {
						currentVersionCode = getVersionCode();
						checkUpdate();
					} else {
						DeviceUtils.showMessage("检查新版本失败，请检查网络是否连接",
								SettingAcitivity.this);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		uploadUrlView = (TextView) findViewById(R.id.upload_url);

		uploadUrlView.setOnClickListener(this);

	}

	/**
	 * Shows a horizontal progress dialog that cannot be cancelled, then downloads and installs on
	 * a new thread; the dialog is dismissed on both the success path and the failure path.
	 */
	private void startDownload() {
		final ProgressDialog pd = new ProgressDialog(SettingAcitivity.this,
				android.R.style.Theme_Material_Light_Dialog_Alert);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.setCancelable(false);
		pd.show();
		new Thread() {

			@Override
			public void run() {
				if (!downloadUrl.contains("http")) {
					String ipProtocal = userPreferences.getString("ipPrefix",
							"http://");
					String ipAddress = userPreferences.getString("ipconfig",
							"203.0.113.10:8006");
					downloadUrl = ipProtocal + ipAddress + "/" + downloadUrl;
				}

				try {
					File file = SettingAcitivity.downloadApk(downloadUrl, pd);
					downloadedFile = file;
					sleep(3000);
					// From Android O, installing needs the unknown-sources grant. Without it,
					// permission is requested with code 6666, and onRequestPermissionsResult later
					// calls installApk with downloadedFile.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						if (getPackageManager().canRequestPackageInstalls()) {
							installApk(file);
						} else {
							ActivityCompat.requestPermissions(
									SettingAcitivity.this,
									new String[] { Manifest.permission.REQUEST_INSTALL_PACKAGES },
									6666);
						}
					} else {
						installApk(file);
					}

					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					// The failure goes through messageHandler because a toast cannot be shown from
					// this worker thread, which has no looper.
					Message msg = new Message();
					msg.what = 2;
					messageHandler.sendMessage(msg);
					pd.dismiss(); // 结束掉进度条对话框
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Sends the logout request asynchronously and, without waiting for the reply, clears local
	 * state. It removes the passwordFile entry keyed by keU, blanks keS, keU and keP, drops the
	 * in-memory user, finishes each non-null activity in BaseActivity.activityList and opens
	 * Login_success.
	 */
	private void logout() {
		if (userPreferences.contains("ipconfig")) {
		}
		String ipAddress = userPreferences.getString("ipconfig", null);
		String ipProtocal = userPreferences.getString("ipPrefix", "http://");
		String url = ipProtocal + ipAddress
				+ "/Handlers/UserLogoutHandler.ashx";
		// keS is posted as uniquID; a network error is ignored, and either response state only
		// clears keS again through messageHandler.
		Ion.with(getApplicationContext()).load(url).setTimeout(10000).setBodyParameter(
				"uniquID", userPreferences.getString("keS", ""))
				.asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {

					@Override
					public void onCompleted(Exception exception, JsonObject result) {
						if (exception != null) {
							return;
						}
						LoginModel loginModel = new Gson().fromJson(
								result.toString(), LoginModel.class);
						Message msg = new Message();
						if (loginModel.ResponseState.equals("1")) {
							// 返回1
							msg.what = 0;
							messageHandler.sendMessage(msg);

						} else {
							msg.what = 1;
							messageHandler.sendMessage(msg);

						}
					}
				});
		// keU is read here before it is blanked below; reversing the order would remove the entry
		// under an empty key instead.
		passwordPreferences.edit()
				.remove(userPreferences.getString("keU", "")).commit();
		userPreferences.edit().putString("keS", "").commit();
		userPreferences.edit().putString("keU", "").commit();
		userPreferences.edit().putString("keP", "").commit();
		appSetting.setUserInfo(null);
		for (int i = 0; i < BaseActivity.activityList.size(); i++) {
			if (BaseActivity.activityList.get(i) != null) {
				BaseActivity.activityList.get(i).finish();
			}
		}
		Intent intent = new Intent();
		intent.setClass(SettingAcitivity.this, Login_success.class);
		SettingAcitivity.this.startActivity(intent);
		this.finish();
	}

	// 升级对话框
	private void showUpdateDialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(this,
				android.R.style.Theme_Material_Light_Dialog_Alert);
		builer.setTitle("版本升级");
		builer.setMessage("发现新版本！请及时更新");
		// 当点确定按钮时从服务器上下载 新的apk 然后安装
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				String[] perms = { Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE };

				// When this returns false, the download resumes from onRequestPermissionsResult
				// with code 1000 once the storage permissions are granted.
				boolean permissions = DeviceUtils.checkPermissions(
						SettingAcitivity.this, perms, 1000,
						"获取您的存储权限是为了下载最新版APP");
				if (permissions) {
					startDownload();
				}

			}
		});
		builer.setNegativeButton("取消", null);
		builer.create().show();
	}

	/**
	 * Posts to the app-path handler on the stored host and parses the reply as UpDateApk.
	 * ResponseState "0" shows the server's msg; otherwise Ver is compared with currentVersionCode.
	 * For example, with installed 12, a Ver of "13" opens the update dialog and "12" reports that
	 * the app is current. A null result is ignored, and parse errors, including a non-numeric Ver,
	 * are shown as a toast.
	 */
	private void checkUpdate() {
		// 判断当前版本是否是最新版本

		final GlobalSetting setting = (GlobalSetting) getApplication();
		final SharedPreferences userPreferences = getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		final String ipAddress = userPreferences.getString("ipconfig",
				"203.0.113.10:8006");
		final String ipProtocol = userPreferences.getString("ipPrefix",
				"http://");
		final String path = ipProtocol + ipAddress
				+ "/Handlers/AppGetAppPathHandler.ashx";

		Ion.with(this).load(path).setTimeout(10000).setBodyParameter(
				"", "").asJsonObject().setCallback(new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception exception, JsonObject result) {
				if (result == null) {
					return;
				}
				try {
					UpDateApk upDateApk = new Gson().fromJson(
							result.toString(), UpDateApk.class);
					if (upDateApk.ResponseState.equals("0")) {
						Toast.makeText(setting,
								upDateApk.msg, Toast.LENGTH_SHORT).show();
					} else {
						if (upDateApk != null) {
							// 对比版本号，
							String versionCode = upDateApk.Ver;
							// Stored before the version test so that startDownload can use it
							// after the user confirms.
							downloadUrl = upDateApk.Path;

							if (currentVersionCode >= Integer
									.parseInt(versionCode)) {
								// 提示当前版本是最新版本
								Toast.makeText(SettingAcitivity.this, "当前已经是最新版本",
										Toast.LENGTH_SHORT).show();
							} else {
								showUpdateDialog();// 弹出对话框提示用户更新
							}
						}
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "" + e,
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Confirm is bound to the negative button and cancel to the positive one, so logout runs only
	 * from the negative listener. The dialog cannot be cancelled, so the user must pick one.
	 */
	public void showLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingAcitivity.this, AlertDialog.THEME_HOLO_LIGHT);

		builder.setCancelable(false);
		builder.setTitle("提示");
		builder.setMessage("确认退出当前账号?");
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						logout();
					}
				});
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Accepts the file only if it parses as a package with this app's package name and a signer
	 * set equal to the installed app's. A null file, an unreadable archive, missing signatures or
	 * any exception yields false.
	 */
	public static boolean hasMatchingSignature(Context context, File file) {
		if (file == null) {
			return false;
		}
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| installed.signatures == null
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Set comparison ignores order and duplicates: signers {A} against installed {A}
			// match, but {A,B} against {A} do not.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A rejected file is deleted and reported as message 2, the same toast as a failed download;
	 * an accepted file goes to the system package installer.
	 */
	protected void installApk(File file) {
		if (!hasMatchingSignature(this, file)) {
			if (file != null) {
				file.delete();
			}
			messageHandler.sendEmptyMessage(2);
			return;
		}
		// 系统默认的action，安装应用程序
		Intent intent = new Intent();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri apkUri = FileProvider.getUriForFile(this,
					"com.selroto.sbs.fileprovider", file);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
		}

		intent.setAction("android.intent.action.VIEW");

		startActivity(intent);
	}

	/**
	 * Dispatches taps on the layout rows; the update row never reaches here because its own
	 * listener replaced this one.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_privacy:
			startActivity(new Intent(SettingAcitivity.this,
					PrivacyActivity.class));
			break;
		case R.id.setting_change_password:
			// Without a logged-in user that has a uniquID, the password row opens Login instead of
			// the change screen.
			if (appSetting.getUserInfo() == null
					|| appSetting.getUserInfo().uniquID == null) {
				startActivity(new Intent(SettingAcitivity.this, Login.class));
			} else {
				Intent intent = new Intent();
				intent.setClass(SettingAcitivity.this,
						Setting_ChangePassword.class);
				startActivity(intent);
			}
			break;
		case R.id.setting_about_lin:
			startActivity(new Intent(SettingAcitivity.this, AboutActivity.class));
			break;
		case R.id.setting_logout:
			showLogoutDialog();
			break;
		case R.id.goal_back:
			SettingAcitivity.this.finish();
			break;
		case R.id.upload_url: // 显示上传地址
			// The upload URL is shown only when both a user and its V_Upload_Url exist; otherwise
			// the tap does nothing.
			if (appSetting.getUserInfo() == null) {

			} else if(appSetting.getUserInfo().V_Upload_Url != null){
				Toast.makeText(SettingAcitivity.this,
						appSetting.userInfo.V_Upload_Url, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scaletest_setting);
		// appSetting must be set before initViews, which reads the user from it to decide whether
		// logout is visible.
		appSetting = (GlobalSetting) getApplication();
		initViews();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 1000 is the storage request from the update dialog; the download starts only when
		// the results are not denied.
		if (requestCode == 1000) {
			if (grantResults.length != 0) {
				if (grantResults[0] != PackageManager.PERMISSION_DENIED
						&& grantResults[1] != PackageManager.PERMISSION_DENIED) {
					startDownload();
				}
			}
		}
		// Code 6666 is the install-packages request; installApk runs whatever the result, and its
		// signature check also covers a null downloadedFile.
		if (requestCode == 6666) {
			installApk(downloadedFile);
		}
	}
}
