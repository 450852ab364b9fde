/*
 * Splash screen that waits four seconds, then opens Login_success and closes itself so it is not
 * left on the back stack.
 */
package com.selroto.sbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

public class LaunchActivity extends Activity  {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_activity);
        Log.i("LaunchActivity", "onCreate: ");
        // When the launch only brings an existing task forward, the splash closes at once without
        // starting another screen.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        ViewUtils.initWindow(this);
        ViewUtils.adjustView((LinearLayout) findViewById(R.id.headerLayout), false);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(LaunchActivity.this, Login_success.class));

                finish();
            }
        }, 4000);
    }
}
