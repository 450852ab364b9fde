/*
 * Compares a remote version file with the installed version code, asks the user whether to update,
 * downloads the package to external storage with a progress bar, and opens the package installer.
 * The order is checkUpdate, hasNewVersion (which fills updateInfo), showUpdateDialog,
 * showProgressDialog (which creates progressBar and progressDialog), startDownload, then
 * DownloadThread. The thread posts to progressHandler: message 1 refreshes the bar and message 2
 * runs installApk. updateInfo, progress, cancelled and downloadDir are shared between the UI
 * thread and the download thread.
 */
package com.selroto.sbs.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.selroto.sbs.BaseActivity;
import com.selroto.sbs.R;
import com.selroto.sbs.SettingAcitivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class UpdateManager extends BaseActivity {
	private Context context = null;
	private int progress;
	/**
	 * Set by the progress dialog's cancel button and checked by the download loop after each
	 * written chunk.
	 */
	private boolean cancelled = false;
	private Dialog progressDialog;
	private ProgressBar progressBar;
	/**
	 * Written by the download thread and read by installApk to find the downloaded file.
	 */
	private String downloadDir;

	/**
	 * 更新XML信息
	 */
	HashMap<String, String> updateInfo;

	public UpdateManager(Context context) {
		this.context = context;
	}

	// 下载进度条的消息更新
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler was created with no Looper argument, so it runs on the creating thread's
			// Looper; the worker only writes progress and sends message codes.
			switch (msg.what) {
			case 1:
				progressBar.setProgress(progress);
				break;
			case 2:
				installApk();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 开始下载APK
	 */
	private void startDownload() {
		new DownloadThread().start();
	}

	/**
	 * 下载APK的线程
	 */
	private class DownloadThread extends Thread {

		@Override
		public void run() {
			try {
				// If external storage is not mounted nothing is downloaded and the thread only
				// dismisses the dialog.
				String sdPath = "";
				// 判断是否存在sd卡
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					sdPath = Environment.getExternalStorageDirectory().getPath() + "/";
					downloadDir = sdPath + appFolderName;
					// 获取服务器实例
					URL url = new URL(updateInfo.get("url"));
					// 打开连接
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					// 连接
					connection.connect();
					// 获取文件大小
					int length = connection.getContentLength();
					// 获取输入流
					InputStream inputStream = connection.getInputStream();
					// 实例文件目录
					File folder = new File(downloadDir);
					// 判断文件目录是否存在
					if (!folder.exists())
						folder.mkdir();
					// 实例APK文件
					File apkFile = new File(downloadDir, updateInfo.get("name"));
					// 实例输出流
					FileOutputStream fileOutputStream = new FileOutputStream(apkFile);
					// 输入共享区大小
					byte[] buffer = new byte[1024];
					// 统计下载量
					int count = 0;
					// 循环读取数据，关闭下载页面后停止
					do {
						int numread = inputStream.read(buffer);
						count += numread;
						// 在原进度基础上增加刚刚下载的进度
						progress = (int) (count / (float) length * 100);
						progressHandler.sendEmptyMessage(1);
						// 判断是否下载完毕
						if (numread <= 0) {
							progressHandler.sendEmptyMessage(2);
							break;
						}
						fileOutputStream.write(buffer, 0, numread);
					} while (!cancelled);
					fileOutputStream.close();
					inputStream.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached after a finished, cancelled or failed download and when storage is
			// unmounted.
			progressDialog.dismiss();
		}

	}

	/**
	 * 获取当前客户端版本信息
	 */
	private int getCurrentVersionCode(Context context) {
		int versionCode = 0;
		try {
			// Falls back to 0 when the package is not found, so any positive remote version counts
			// as newer.
			versionCode = context.getPackageManager().getPackageInfo("com.selroto.sbs", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 是否下载更新Dialog
	 */
	private void showUpdateDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.title_check_update);
		dialog.setMessage(R.string.has_update_or_not);
		dialog.setPositiveButton(R.string.immediately_update, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showProgressDialog();
			}
		});
		dialog.setNegativeButton(R.string.no_update_now, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}

	/**
	 * 下载显示进度Dialog
	 */
	private void showProgressDialog() {
		AlertDialog.Builder progressBuilder = new AlertDialog.Builder(context);
		progressBuilder.setTitle(R.string.update_progress);
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.update_progress, null);
		// progressBar must be assigned before startDownload, because message 1 from the worker
		// writes to it.
		progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		progressBuilder.setView(v);
		progressBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelled = true;
			}
		});
		progressDialog = progressBuilder.create();
		progressDialog.show();
		// The download starts only after progressDialog is created and shown, since the worker
		// dismisses it when it ends.
		startDownload();
	}

	/**
	 * 安装APK
	 */
	private void installApk() {

		// Rebuilds the path from the same downloadDir and "name" entry the worker wrote to; a
		// missing file means nothing happens.
		File apkFile = new File(downloadDir, updateInfo.get("name"));
		if (!apkFile.exists()) {
			return;
		}
		// 只安装与本应用签名相同的安装包
		if (!SettingAcitivity.hasMatchingSignature(context, apkFile)) {
			apkFile.delete();
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// 安装意图
		Intent install = new Intent(Intent.ACTION_VIEW);
		// The file URI with the package-archive MIME type lets the system package installer handle
		// the intent.
		install.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
		context.startActivity(install);

	}

	/**
	 * 判断是否是新版本
	 */
	private boolean hasNewVersion() throws Exception {
		// Network I/O runs on the calling thread; a non-numeric "version" entry makes
		// Integer.valueOf throw NumberFormatException, which propagates because only
		// MalformedURLException is caught here.
		int version = getCurrentVersionCode(context);
		try {
			URL url = new URL("http://updates.example/sbsversion.xml");
			HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
			int responseCode = httpURLConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = httpURLConnection.getInputStream();
				updateInfo = new VersionParser().parse(inputStream);
				if (updateInfo != null) {
					int newVer = Integer.valueOf(updateInfo.get("version"));
					if (newVer > version) {
						return true;
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 检测更新
	 */
	public void checkUpdate() throws Resources.NotFoundException, Exception {
		// The no-update toast also appears when the server answers with a non-OK status or the
		// parsed map is null.
		if (hasNewVersion()) {
			showUpdateDialog();
		} else {
			Toast.makeText(context, R.string.update_no, Toast.LENGTH_LONG).show();
		}
	}
}
