package com.selroto.sbs;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class AboutActivity extends Activity{
    private LinearLayout backLayout,hiddenLayout;
    private TextView versionView,copyrightView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_page);
        versionView=findViewById(R.id.version_tv);
        String appVersion = "";
        // If the package lookup throws, appVersion stays empty and the label shows only the text
        // before it.
        try {
            appVersion = getPackageManager().getPackageInfo("com.selroto.sbs", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionView.setText("版本："+ BuildInfo.getVersionPrefix()+ appVersion);
        backLayout=findViewById(R.id.back_lt);
        // Finishing returns the user to whichever activity opened this page.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hiddenLayout=findViewById(R.id.hidden_last);
        ViewUtils.adjustView(hiddenLayout,false);
        copyrightView=findViewById(R.id.last_tv);
        copyrightView.setText(R.string.copyright);
    }
}
