/*
 * Shows the user's skill-study list as an expandable list that is filled page by page from a
 * server and can be pulled to refresh. onCreate binds an adapter to the model's starting list and
 * asks for the first page. loadStudyList posts the form to the host saved in preferences, parses
 * the JSON into studyData and signals handler. Handler case 0 feeds the adapter, turns off pull-up
 * once every group is present and expands all groups. Pulls reach onRefresh and onLoadMore, which
 * set requestAllowed, refreshing and pageNo for the next request, and tapping a group with no
 * children opens HtmlWebViewActivity for its S_ID.
 */
package com.selroto.sbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.selroto.model.StudyDataModel;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.sbs.Means.LoadingDialog;
import com.selroto.sbs.Means.ReinforceExpandableListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @类描述：
 * 显示技能学习列表的activity
 */
public class StudyNotesActivity extends Activity implements ReinforceExpandableListView.RefreshListener {

    /**
     * Replaced by each parsed response; handler reads its skillList and totalCount when a success
     * message arrives.
     */
    StudyDataModel studyData = new StudyDataModel();
    private StudyRecordAdapter adapter;
    private ReinforceExpandableListView expandableList;
    /**
     * A new dialog is made for each request, and the callback dismisses it on every path: failure,
     * success or a refused permission.
     */
    private LoadingDialog progressDialog;
    /**
     * Opened as user_info in onCreate; it supplies the host (ipconfig), the scheme (ipPrefix) and
     * the keS value sent as uniquID.
     */
    SharedPreferences prefs;
    private LinearLayout tipLayout;
    private LinearLayout emptyView;
    /**
     * True when the pending request is a refresh and false for load-more. It starts true, so the
     * first page takes handler's refresh branch, which passes 0 rather than 1 to updateGroups.
     */
    private boolean refreshing = true;
    private LinearLayout backButton;

    /**
     * Lets only one refresh or load-more be queued at a time; the pull handlers clear it, and the
     * response, failed or not, sets it back.
     */
    private boolean requestAllowed = true;
    private Handler handler; //子线程传回解析结果的handler
    /**
     * Page number sent with the next request. onRefresh resets it to 1 and every response with
     * state "1" advances it, so with page_count 10 the second request covers rows 11 to 20.
     */
    int pageNo = 1; //下一页传至任务的pageNo

    /**
     * Asks for page pageNo, ten rows each, with empty name and date filters. It returns without a
     * request once the activity is finishing or destroyed, so no dialog is opened on a dead
     * window.
     */
    private void loadStudyList() {
        if (isActivityGone(this)) {
            return;
        }
        progressDialog = LoadingDialog.createLoadingDialog(this, "正在加载数据", true, false, null);
        prefs.contains("ipconfig");
        String strIP = prefs.getString("ipconfig", null);
        String prefixIP = prefs.getString("ipPrefix", "http://");
        String url = prefixIP + strIP + "/Handlers/AppFindSkillStudyList.ashx";
        //request generation
        Ion.with(this).load(url)
                .setTimeout(10000)
                .setBodyParameter("uniquID", prefs.getString("keS", ""))
                .setBodyParameter("s_name", "")
                .setBodyParameter("s_startdate", "")
                .setBodyParameter("s_enddate", "")
                .setBodyParameter("page_no", "" + pageNo)
                .setBodyParameter("page_count", "10")
                .setBodyParameter("flag", "1")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // A network or parse failure shows a toast, closes the dialog and frees
                        // requestAllowed, leaving pageNo and the list unchanged so the same page
                        // can be pulled again.
                        if (e != null) {
                            Toast.makeText(StudyNotesActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            requestAllowed = true;
                            return;
                        }
                        // requestAllowed is freed before parsing, so a parse exception or a
                        // non-success state still lets the next pull through.
                        requestAllowed = true;
                        progressDialog.dismiss();
                        final Gson gson = new Gson();
                        studyData = gson.fromJson(result, StudyDataModel.class);
                        Message msg = new Message();
                        // State 1 sends message 0 to update the list, and permissionDenied only
                        // shows the server's Reason. Any other state sends message 1, which
                        // handler has no case for, so the list stays as it was.
                        if (studyData.ResponseState.equals("1")) {
                            // Advanced only for a page that arrived, so a failed page is asked again.
                            pageNo++;
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else if (studyData.ResponseState.equals("permissionDenied")) {
                            Toast.makeText(StudyNotesActivity.this, studyData.Reason, Toast.LENGTH_SHORT).show();
                        } else {
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Stops both the refresh header and the load-more footer and stamps the time. The pull
     * handlers call it right after issuing the request, so the indicators close before the answer
     * arrives while the progress dialog covers the wait.
     */
    private void finishRefresh() {
        expandableList.stopRefresh();
        expandableList.stopLoadMore();
        expandableList.setRefreshTime(getCurrentTime());
    }

    /**
     * Formats the current moment as MM-dd HH:mm with the Chinese locale; onCreate shows it as the
     * first refresh time, and getCurrentTime below gives the same text for finishRefresh.
     */
    private String getRefreshTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "MM-dd HH:mm", Locale.CHINA);
        Date date = new Date();
        return sdf.format(date);
    }

    private String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "MM-dd HH:mm", Locale.CHINA);
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Builds the views, binds the starting list, issues the first request and then creates handler
     * on the main thread, so handleMessage runs where the views may be touched.
     */
    @SuppressLint("HandlerLeak")
    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_note);
        prefs = getSharedPreferences("user_info", MODE_PRIVATE);

        tipLayout = (LinearLayout) findViewById(R.id.tip);
        ViewUtils.adjustView(tipLayout, false);
        //back button
        backButton = (LinearLayout) findViewById(R.id.title_bar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudyNotesActivity.this.finish();
            }
        });

        expandableList = (ReinforceExpandableListView) findViewById(R.id.expandable_list);
        expandableList.setPullRefreshEnable(true);

        // 设置可以上拉加载
        expandableList.setPullLoadEnable(true);

        // 设置自动加载
        expandableList.setAutoLoadEnable(true);

        expandableList.setXListViewListener(this); // 设置控件监听,不然无效果

        // 更新时间
        expandableList.setRefreshTime(getRefreshTime());

        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        expandableList.setEmptyView(emptyView);
        // Binds the adapter before any response arrives, so the click listeners exist from the
        // start.
        bindSkillList(studyData.skillList);
        loadStudyList();

        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // A refresh turns pull-up back on, since a fully loaded list may have
                        // turned it off, and passes 0 to updateGroups; load-more passes 1.
                        if (refreshing) {
                            expandableList.setPullLoadEnable(true);
                            adapter.updateGroups(studyData.skillList, 0);
                        } else {
                            adapter.updateGroups(studyData.skillList, 1);
                        }
                        // Once the adapter holds totalCount groups, for example 23 of 23, pull-up
                        // loading is switched off, while 20 of 23 leaves it on. totalCount must be
                        // a decimal string, because parseInt throws on anything else.
                        if (adapter.getStudyGroups() != null && adapter.getStudyGroups().size() != 0) {
                            if (adapter.getStudyGroups().size() == Integer.parseInt(studyData.totalCount)) {
                                expandableList.setPullLoadEnable(false);
                            }
                        }
                        // Every group is expanded after each update so children show without a
                        // tap.
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            expandableList.expandGroup(i);

                        }
                }
            }
        };
    }

    private void bindSkillList(List<StudyDataModel.skillList> myList) {
        expandableList.setGroupIndicator(null);

        adapter = new StudyRecordAdapter(StudyNotesActivity.this, myList);
        expandableList.setAdapterStudy(adapter);
        // OnGroupClickListener
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent,
                                        View v, int groupPosition, long id) {
                // Only a group with no children opens the web page for its S_ID. Returning true
                // for every group consumes the tap, so a tap never toggles expansion.
                if (adapter.getStudyGroups().get(groupPosition).ChildList.size() == 0) {
                    Intent mainIntent = new Intent(StudyNotesActivity.this, HtmlWebViewActivity.class);
                    mainIntent.putExtra("S_ID", adapter.getStudyGroups().get(groupPosition).S_ID);
                    startActivity(mainIntent);
                }
                return true;
            } //end onGroupClick()


        }); // end setOnGroupClickListener()


        // childClickListener
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int ChildPosition, long id) {
                return false;
            }
        });
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
    }//end bindSkillList

    /**
     * Ignores the pull while another request is pending. Otherwise, after 2000 ms on the calling
     * thread's looper, it restarts from page 1, requests that page and closes the indicators.
     */
    @Override
    public void onRefresh() {
        if (requestAllowed) {
            requestAllowed = false;
            refreshing = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GlobalSetting appSettings = (GlobalSetting) getApplication();
                    pageNo = 1; //重置pageNo
                    loadStudyList();
                    finishRefresh();
                }
            }, 2000);

        }
    }

    /**
     * Uses the same gate and delay as onRefresh, but keeps pageNo as the last success advanced it.
     * For example, after pages 1 and 2 have arrived it asks for page 3, and refreshing false makes
     * handler pass 1.
     */
    @Override
    public void onLoadMore() {
        if (requestAllowed) {
            requestAllowed = false;
            refreshing = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GlobalSetting appSettings = (GlobalSetting) getApplication();
                    loadStudyList();
                    finishRefresh();
                }
            }, 2000);
        }
    }

    /**
     * isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so on older devices the version check
     * short-circuits and only null and isFinishing decide.
     */
    public boolean isActivityGone(Activity activity) {
        return (activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()));
    }
}
