/*
 * Inflates the activity_web_view layout and calls initView, which does no further setup.
 */
package com.selroto.sbs;

import android.app.Activity;
import android.os.Bundle;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
    }

    private void initView() {
    }
}
