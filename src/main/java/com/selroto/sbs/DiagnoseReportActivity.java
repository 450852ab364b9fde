/*
 * Shows the user's exam diagnosis reports from a server in a paged list with pull-to-refresh,
 * load-more and name search. loadReports posts the stored token "keS", the search name, pageIndex
 * and a page size of 10 to an endpoint built from the "ipPrefix" and "ipconfig" preferences. Its
 * callback merges the reply into reportData and sends message 0, and the handler then gives the
 * model to the adapter. The first load, a search and a pull-refresh start again from page 0, while
 * load-more asks for the current pageIndex, which goes up only after a reply whose state is "1". A
 * "permissionDenied" reply clears the token and opens Login.
 */
package com.selroto.sbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.selroto.model.ReportDataModel;
import com.selroto.sbs.Tool.KeyboardVisibilityListener;
import com.selroto.sbs.Tool.zzz.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DiagnoseReportActivity extends Activity implements com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener,XListView.XListViewListener{
    private LinearLayout backLayout,listContainer;
    private Handler handler;
    private XListView listView;
    private ExamListAdapter reportAdapter;
    private com.selroto.sbs.Means.LoadingDialog loadingDialog;
    /**
     * The network callback and the adapter share this model, and a page-0 reply replaces the
     * object as a whole.
     */
    private ReportDataModel reportData=new ReportDataModel();
    private SearchViewTops2 searchView;
    /**
     * Next page to request; it starts at 0 and goes up only on a successful reply, so after an
     * error the same page is asked for again.
     */
    private int pageIndex = 0;
    /**
     * Guards onRefresh against a second pull while one is pending; loadReports sets it back to
     * true when it runs.
     */
    private boolean canRefresh = true;
    /**
     * Sent as eName; a search sets it to the box text, which may be empty.
     */
    private String examName = "";
    private SharedPreferences prefs;

    private void loadReports(){
        Log.i("keS",prefs.getString("keS",""));
        canRefresh = true;
        boolean isExistIp=prefs.contains("ipconfig");
        // If no "ipconfig" is stored, ip is null and string concatenation puts the text "null"
        // into the host part.
        String ip=prefs.getString("ipconfig",null);
        String urlHead=prefs.getString("ipPrefix","http://");
        String url=urlHead+ip+"/Handlers/AppFindStudentExamHandler.ashx";
        // The request times out after 10 s, and the fixed pageSize of 10 matches the short-page
        // check in the callback.
        Ion.with(DiagnoseReportActivity.this).load(url).setTimeout(10000)
                .setBodyParameter("uniquID",prefs.getString("keS",""))
                .setBodyParameter("eName",examName)
                .setBodyParameter("pageIndex",pageIndex+"")
                .setBodyParameter("pageSize","10").asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result)
            {
                // Spinners and the dialog are cleared before the error check, so a failed request
                // doesn't leave the list stuck loading.
                stopListViewRefresh();
                if(loadingDialog!=null){loadingDialog.dismiss();}
                // Any request error returns silently, with no toast and no change to pageIndex.
                if(e!=null){
                    return;
                }
                Gson gson = new Gson();
                // Page 0 replaces the whole model and re-enables paging. Later pages append
                // examList and take the reply's state.
                if(pageIndex==0)
                {
                    listView.setPullLoadEnable(true);
                    listView.setAutoLoadEnable(true);
                    reportData = gson.fromJson(result.toString(), ReportDataModel.class);
                }else {
                    reportData.examList
                            .addAll(gson.fromJson(result.toString(), ReportDataModel.class).examList);
                    reportData.ResponseState = gson.fromJson(result.toString(), ReportDataModel.class).ResponseState;
                }
                // Message 0 makes the handler pass reportData to the adapter on the thread that
                // created the handler.
                Message message=new Message();
                if(reportData.ResponseState.equals("1"))
                {
                    message.what=0;
                    handler.sendMessage(message);
                    pageIndex++;
                    // A page shorter than 10 items, empty included, is taken as the last one and
                    // sets the footer hint to "no diagnosis reports yet"; for example, a 7-item
                    // reply sets it.
                    if(gson.fromJson(result.toString(), ReportDataModel.class).examList.size()==0||gson
                            .fromJson(result.toString(), ReportDataModel.class).examList.size()<10)
                        listView.footerView.hintText.setText("~~暂无诊断报告~~");
                }
                else if (reportData.ResponseState.equals("permissionDenied"))
                {
                    // commit() writes the cleared token at once, before Login starts.
                    prefs.edit().putString("keS","").commit();
                    Intent intent=new Intent(DiagnoseReportActivity.this,Login.class);
                    startActivity(intent);
                    finish();
                }
                else {
                    // Any other ResponseState shows a "network error" toast and keeps pageIndex as
                    // it is.
                    Toast.makeText(DiagnoseReportActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private String getRefreshTime(){

        // Builds the month-day hour:minute label shown as the list's last refresh time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        Date date = new Date();
        String refreshTime = dateFormat.format(date);
        return refreshTime;
    }

    private void initViews() {
        listContainer=findViewById(R.id.exam_list_container);
        ViewUtils.adjustView(listContainer,false);
        listView = (XListView) findViewById(R.id.revision_lv);
        // The footer starts hidden until the list's own paging logic shows it.
        listView.footerView.setVisibility(View.GONE);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(getRefreshTime());
        reportAdapter=new ExamListAdapter(this,reportData);
        listView.setAdapter(reportAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(DiagnoseReportActivity.this,DiagnoseReportInfosActivity.class);
                // Position i counts the list's header row, so i-1 indexes examList; the first
                // report, at i=1, is examList.get(0).
                intent.putExtra("eId",reportData.examList.get(i-1).E_ID);
                startActivity(intent);
            }
        });
        backLayout = findViewById(R.id.back_lt);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchView = (SearchViewTops2) findViewById(R.id.searcher);
        searchView.setCursorVisible(false);
        //点击搜索框事件
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.setCursorVisible(true);
            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            /*
             *点击搜索按钮时触发
             * */
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断输入联想框是否有搜索内容
                if (v.getText().toString().equals(""))
                {
                    examName = "";
                    // Setting pageIndex back to 0 makes loadReports replace the list with the
                    // first page of the new search.
                    pageIndex = 0;
                    loadReports();
                }
                else
                {
                    examName = v.getText().toString();
                    pageIndex = 0;
                    loadReports();
                }
                //隐藏输入法键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggling with HIDE_NOT_ALWAYS closes the keyboard that the search box opened.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                //取消光标显示
                searchView.setCursorVisible(false);
                return true;
            }
        });
        new KeyboardVisibilityListener(listContainer).
                addListener(new KeyboardVisibilityListener.KeyboardStateCallback(){

                    @Override
                    public void onKeyboardHidden() {
                        // Hiding the keyboard saves the box text as examName without reloading,
                        // and the next refresh or load-more uses it.
                        examName = searchView.getText().toString();
                        searchView.setCursorVisible(false);
                    }

                    @Override
                    public void onKeyboardShown(int keyboardSize) {

                    }
                });
        // The first load runs with pageIndex 0 and an empty name.
        loadReports();
    }
    private void stopListViewRefresh()
    {
        // Both are stopped because either a pull-refresh or a load-more may be running.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getRefreshTime());
    }
    @Override
    public void onOptionPicked(int position, Object item) {
        Log.d("TAG","onNumberPicked: ");
    }

    @Override
    public void onLoadMore() {
        // pageIndex is not reset here, so the reply loaded after the 2000 ms delay is appended to
        // examList.
        loadingDialog= com.selroto.sbs.Means.LoadingDialog.createLoadingDialog(this,"正在加载数据",true,false,null);
        Handler handler=new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                loadReports();
            }
        };
        handler.postDelayed(runnable,2000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnose_main_layout);
        // Created before initViews, whose loadReports call needs a handler for its reply; case 0
        // rebinds the adapter to the current model.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case 0:
                    {
                        reportAdapter.setReportData(reportData);
                    }
                    break;
                }
            }
        };
        // Holds the token and server address that loadReports reads, so it is set before initViews
        // starts the first load.
        prefs = getSharedPreferences("user_info",MODE_PRIVATE);
        initViews();
    }

    @Override
    public void onRefresh() {
        // A pull made during the 2000 ms delay is ignored until loadReports sets canRefresh back
        // to true.
        if (canRefresh)
        {
            canRefresh = false;
            if(loadingDialog!=null)
            {
                loadingDialog.dismiss();
            }
            loadingDialog= com.selroto.sbs.Means.LoadingDialog.createLoadingDialog(this,"正在加载数据",true,false,null);
            Handler handler=new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Page 0 replaces the list.
                    pageIndex = 0;
                    loadReports();
                }
            };
            handler.postDelayed(runnable,2000);
        }
    }
}
