/*
 * Settings screen whose two toggles write the showcaseEnabled and expModeEnabled flags inherited
 * from BaseActivity. Its button asks an UpdateManager to check for an update. All wiring happens
 * in onCreate after setContentView, because the views are looked up from that layout.
 */
package com.selroto.sbs;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.selroto.sbs.update.UpdateManager;

public class Extra_Option extends BaseActivity {

	private ToggleButton showcaseToggle;
	private ToggleButton expModeToggle;
	private Button updateButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extra_option);
		// Joins BaseActivity's activityList, as Extra_FlashList also does.
		activityList.add(this);
		showcaseToggle = (ToggleButton)findViewById(R.id.tb_showcase_activate);
		expModeToggle = (ToggleButton)findViewById(R.id.tb_expmode_activate);
		updateButton = (Button)findViewById(R.id.btn_extra_update);
		
		// Each change copies isChecked into the flag; the toggle's starting state comes from the
		// layout, not from the flag.
		showcaseToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					showcaseEnabled = true;
				}else{
					showcaseEnabled = false;
				}
			}
		});
		
		expModeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					expModeEnabled = true;
				}else{
					expModeEnabled = false;
				}
			}
		});
		
		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new UpdateManager bound to this activity is built on every tap, and exceptions
				// from checkUpdate are only printed.
				UpdateManager um = new UpdateManager(Extra_Option.this);
				try {
					um.checkUpdate();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
