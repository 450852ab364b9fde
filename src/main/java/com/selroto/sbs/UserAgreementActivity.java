/*
 * Shows the static user agreement page: it inflates the layout, passes the tip bar to
 * ViewUtils.adjustView and closes when the title-bar back button is tapped.
 */
package com.selroto.sbs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class UserAgreementActivity extends Activity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        LinearLayout tipLayout = (LinearLayout) findViewById(R.id.tip);
        ViewUtils.adjustView(tipLayout, false);
        LinearLayout backButton = (LinearLayout) findViewById(R.id.title_bar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the activity that opened this one.
                UserAgreementActivity.this.finish();
            }
        });

    }
}
