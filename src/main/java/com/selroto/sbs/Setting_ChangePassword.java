/*
 * Password-change screen that validates the old, new and confirmation inputs and sends them, with
 * keU and keS, as query parameters to the password-reset handler on AppConfig's base URL. When
 * ResponseState is "1", the new password is stored in AppConfig and as keP, and the screen closes.
 * A server failure shows its Reason in the same dialog used for validation messages. onCreate
 * registers the screen in BaseActivity.activityList and reads True_Name from the application's
 * user, so a user must be set before this screen opens.
 */
package com.selroto.sbs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.async.future.FutureCallback;
import com.selroto.photoview.image.GlobalSetting;

public class Setting_ChangePassword extends BaseActivity implements
		View.OnClickListener {

	private String newPassword, confirmPassword;
	private LinearLayout headerLayout;
	public static LinearLayout backLayout;
	private EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
	private TextView nameView, confirmButton;
	private SharedPreferences userPreferences;
	private GlobalSetting appSetting;

	/**
	 * All data travels in the URL. The password is passed separately so that the value stored on
	 * success is the one that was sent, even if the field changes before the reply. A network
	 * exception is ignored.
	 */
	private void changePasswordRequest(String url, final String password) {

		Ion.with(this).load(url).setTimeout(5000)
				.setBodyParameter("", "").asJsonObject().setCallback(new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception exception, JsonObject result) {
				Log.d("TAG", "onCompleted: ");
				if (exception != null) {
					return;
				}
				// On success, AppConfig and the keP preference both receive the password that was
				// sent.
				if (result.get("ResponseState").getAsString().equals("1")) {
					AppConfig.setPassword(password);
					userPreferences.edit().putString("keP", password).commit();
					Toast.makeText(Setting_ChangePassword.this, "修改成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					String message = result.get("Reason").getAsString();
					showMessageDialog(message);
				}

			}
		});

	}

	/**
	 * Single-button notice; the empty listener is enough because dialog buttons dismiss the dialog
	 * by default.
	 */
	private void showMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Setting_ChangePassword.this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		String tip = "";
		switch (v.getId()) {
		case R.id.goal_back:
			finish();
			break;
		case R.id.scaletest_confirm:

			// Hides the soft keyboard before validation so that it does not stay over the result
			// dialog.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}

			boolean inputValid = true;

			newPassword = newPasswordInput.getText().toString();
			confirmPassword = confirmPasswordInput.getText().toString();
			// Rules are checked in order, and only the first one that fails sets tip: any empty
			// field first, then a mismatch between new and confirmation. For example, old "a", new
			// "b", confirm "c" gives the mismatch message.
			if (oldPasswordInput.getText().toString().equals("") || newPasswordInput.getText().toString().equals("")
					|| confirmPasswordInput.getText().toString().equals("")) {
				tip += "输入密码不能为空";
				inputValid = false;
			} else if (!newPassword.equals(confirmPassword)) {
				tip += "密码前后不一致";
				inputValid = false;
			} else if (newPassword.equals("")) {
				tip += "请输入新密码";
				inputValid = false;
			}

			if (tip != "") {
				showMessageDialog(tip);
			}

			if (inputValid) {
				// Each value is URI-encoded so that spaces or & in a password cannot split the
				// query; for example, "a&b" becomes "a%26b".
				changePasswordRequest(AppConfig.getBaseUrl()
						+ "/handlers/PassWordRest.ashx?name="
						+ Uri.encode(userPreferences
								.getString("keU", ""))
						+ "&oldPsd="
						+ Uri.encode(oldPasswordInput.getText().toString()) + "&newPsd="
						+ Uri.encode(newPassword)
						+ "&uniquid="
						+ Uri.encode(userPreferences
								.getString("keS", "")) + "&flag=1", newPassword);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userPreferences = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		appSetting = (GlobalSetting) getApplication();
		// Orientation follows the shared BaseActivity.isPortrait flag and is set before the layout
		// is inflated.
		if (BaseActivity.isPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(R.layout.scaletest_change_password);
		BaseActivity.activityList.add(this);

		headerLayout = (LinearLayout) findViewById(R.id.goal_header);

		ViewUtils.adjustView(this.headerLayout, false);

		nameView = (TextView) findViewById(R.id.setting_sex);
		nameView.setText(appSetting.getUserInfo().True_Name);
		oldPasswordInput = (EditText) findViewById(R.id.setting_password_old);
		newPasswordInput = (EditText) findViewById(R.id.setting_password_new);
		confirmPasswordInput = (EditText) findViewById(R.id.setting_confirm_password);
		confirmButton = (TextView) findViewById(R.id.scaletest_confirm);
		confirmButton.setOnClickListener(this);
		backLayout = (LinearLayout) findViewById(R.id.goal_back);
		backLayout.setOnClickListener(this);
	}

	/**
	 * Back closes the screen with a slide animation and returns true, which consumes the key so
	 * the default back handling does not also run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish(); // 返回
			this.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
