/*
 * Shows one skill scan record fetched from the server as an expanded list, where tapping an item
 * opens a web page for it. onCreate creates the handler, layout, preferences and views, then
 * passes the S_ID intent extra to loadScanData. The network callback stores the parsed
 * ScanDataModel in scanData and posts message 0. The handler then builds the adapter, expands
 * every group and sets the title. The handler has to exist before loadScanData runs, because the
 * callback uses it.
 */
package com.selroto.sbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.selroto.sbs.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.selroto.model.ScanDataModel;

public class ScanActivity extends Activity {
    /**
     * Written by the network callback and read by the handler and the click listeners; null until
     * a response has been parsed.
     */
    private ScanDataModel scanData;
    /**
     * Created in setupExpandableList; both click listeners read the scan record back through it.
     */
    private VideoListAdapter2 adapter;
    private com.selroto.sbs.Means.LoadingDialog loadingDialog;
    private Handler handler;
    SharedPreferences prefs;
    private ExpandableListView expandableListView;
    private LinearLayout progressLayout;
    private LinearLayout backLayout;
    private TextView titleView;



    private void loadScanData(String s_id) {
        loadingDialog = com.selroto.sbs.Means.LoadingDialog.createLoadingDialog(this,
                "正在加载数据", true, false, null);
        prefs.contains("ipconfig");
        String ipconfig = prefs.getString("ipconfig", null);
        String ipPrefix = prefs.getString("ipPrefix", "http://");
        String url = ipPrefix + ipconfig + "/Handlers/AppFindSkillScanBySID.ashx";
        // Times out after 10000 ms; a timeout reaches the callback as a non-null exception.
        Ion.with(this).load(url)
                .setTimeout(10000)
                .setBodyParameter("uniquID",prefs.getString("keS", ""))
                .setBodyParameter("UnitCode",prefs.getString("companyName","osve"))
                .setBodyParameter("S_ID",s_id)
                .setBodyParameter("flag","1")
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // On failure the dialog is closed and nothing is parsed, so scanData keeps its
                // earlier value and no message is sent.
                if (e != null) {
                    loadingDialog.dismiss();
                    Toast.makeText(ScanActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingDialog.dismiss();
                Gson gson = new Gson();
                scanData = gson.fromJson(result, ScanDataModel.class);
                Message msg = new Message();
                // Only ResponseState "1" counts as success; any other value shows the server's
                // Reason and closes the activity.
                if (scanData.ResponseState.equals("1")) {
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else {
                    Toast.makeText(ScanActivity.this, scanData.Reason, Toast.LENGTH_SHORT).show();
                    finish();
                    //加载最身数据过程中的问题
                    msg.what = 1;
                    // handleMessage acts only on what 0, so this message triggers no further work.
                    handler.sendMessage(msg);
                }
            }
        });
    }

    private void initViews() {
        progressLayout = (LinearLayout) findViewById(R.id.linearProgress);
        ViewUtils.adjustView(progressLayout,false);
        expandableListView = (ExpandableListView) findViewById(R.id.listMain);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView = findViewById(R.id.title);
    }

    /**
     * Attaches a new adapter built from model and wires the taps; called by the handler only after
     * a successful load.
     */
    private void setupExpandableList(ScanDataModel model) {
        // Null hides the expand/collapse arrow on each group.
        expandableListView.setGroupIndicator(null);
        adapter = new VideoListAdapter2(this,model);
        expandableListView.setAdapter(adapter);

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                // This looks at the adapter's single scan record, not at groupPosition. With no
                // children, a tap opens the web view for that record's S_ID instead.
                if (adapter.getScanData().ChildList.size() == 0) {
                    Intent intent = new Intent(ScanActivity.this, HtmlWebViewActivity.class);
                    intent.putExtra("S_ID", adapter.getScanData().S_ID);
                    startActivity(intent);
                }
                // Returning true consumes the tap, so a click never collapses a group and the
                // groups stay as the handler expanded them.
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(ScanActivity.this, HtmlWebViewActivity.class);
                // Only childPosition picks the item; groupPosition is not used.
                intent.putExtra("S_ID", adapter.getScanData().ChildList.get(childPosition).Item_S_ID);
                startActivity(intent);
                return true;
            }
        });

        // 展开事件监听器
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
            }
        });
    }

    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handler() binds to the looper of the creating thread, here the main thread, so
        // handleMessage may change views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    setupExpandableList(scanData);
                    // Expands every group once the adapter is attached, so all child items are
                    // visible without any taps.
                    for (int i = 0;i<adapter.getGroupCount();i++){
                        expandableListView.expandGroup(i);
                    }
                    titleView.setText(scanData.S_Name);
                }
            }
        };
        setContentView(R.layout.activity_scanview);
        // The same preferences file supplies the server address, keS and companyName to
        // loadScanData.
        prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        initViews();
        Intent intent = getIntent();
        String id = intent.getStringExtra("S_ID");
        // Uses the S_ID extra from the launching intent as the record to fetch.
        loadScanData(id);
    }
}
