/*
 * Shows the privacy page. initViews passes the content layout to ViewUtils.adjustView and makes
 * the btn_next layout close the page by finishing the activity.
 */
package com.selroto.sbs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class PrivacyActivity extends Activity {

	private LinearLayout contentLinearLayout;
	
	private LinearLayout closeLayout;
	
	/**
	 * 初始化控件
	 */
	private void initViews()
	{
		contentLinearLayout = (LinearLayout) findViewById(R.id.privacy_content_Layout);
		ViewUtils.adjustView(contentLinearLayout, false);
		
		closeLayout = (LinearLayout) findViewById(R.id.btn_next);
		closeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		initViews();
	}
}
