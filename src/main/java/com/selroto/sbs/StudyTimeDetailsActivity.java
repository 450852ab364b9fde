/*
 * Shows the study records of one skill, chosen by the S_ID intent extra, under a title taken from
 * the time extra. onCreate creates handler, opens the user_info preferences, posts the request and
 * then builds the views, binding the adapter to the starting model's recordList. When the server
 * answers with state 1, handler gives the parsed recordList to the adapter through setRecords. A
 * failed request, or any other state, leaves the list as it was first bound.
 */
package com.selroto.sbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.selroto.model.StudyDataDetailsModel;

public class StudyTimeDetailsActivity extends Activity {

    /**
     * Replaced by the parsed response; handler reads its recordList.
     */
    private StudyDataDetailsModel detailsData = new StudyDataDetailsModel();
    private StudyRecordAdapter2 recordAdapter;

    private SharedPreferences prefs;
    private Handler handler;
    private ImageView backButton;

    private ListView recordListView;
    private TextView titleText;
    private LinearLayout tipLayout;

    /**
     * Posts keS as uniquID, together with the S_ID extra, to AppFindSkillStudyRecordList.ashx on
     * the host and scheme saved in preferences.
     */
    private void loadRecordDetails() {
        prefs.contains("ipconfig");
        String strIP = prefs.getString("ipconfig", null);
        String prefixIP = prefs.getString("ipPrefix", "http://");
        String url = prefixIP + strIP + "/Handlers/AppFindSkillStudyRecordList.ashx";
        //request generation
        Ion.with(this).load(url)
                .setTimeout(10000)
                .setBodyParameter("uniquID", prefs.getString("keS", ""))
                .setBodyParameter("S_ID", getIntent().getStringExtra("S_ID"))
                .setBodyParameter("flag", "1")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // A network or parse failure returns quietly, with no message and no
                        // toast.
                        if (e != null) {
                            return;
                        }
                        final Gson gson = new Gson();
                        detailsData = gson.fromJson(result, StudyDataDetailsModel.class);
                        Message msg = new Message();
                        // Only state 1 is acted on, because handler has no case for message 1.
                        if (detailsData.ResponseState.equals("1")) {
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else {
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    private void initViews() {
        tipLayout = (LinearLayout) findViewById(R.id.tip);
        ViewUtils.adjustView(tipLayout, false);

        recordListView = (ListView) findViewById(R.id.record_list);

        recordAdapter = new StudyRecordAdapter2(StudyTimeDetailsActivity.this, detailsData.recordList);
        recordListView.setAdapter(recordAdapter);

        titleText = (TextView) findViewById(R.id.time);
        SpannableString titleSpanSt = new SpannableString(getIntent().getStringExtra("time"));
        // Colours red the text from index 3 up to, but not including, the first 次; if 次 sits at
        // index 6, characters 3 to 5 turn red. A title without 次 makes indexOf return -1, and
        // setSpan then throws because the end is before the start.
        titleSpanSt.setSpan(new ForegroundColorSpan(Color.RED), 3,
                getIntent().getStringExtra(("time")).indexOf("次"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        titleText.setText(titleSpanSt);

        backButton = (ImageView) findViewById(R.id.title_bar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudyTimeDetailsActivity.this.finish();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_records);
        // Created before the request goes out, on the main thread, so the response has a handler
        // to post to and handleMessage runs where the views may be changed.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        recordAdapter.setRecords(detailsData.recordList);
                }
            }
        };
        prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        loadRecordDetails();
        // The views are built after the request is issued; the recordAdapter made here is the one
        // that handler later updates.
        initViews();
    }
}
