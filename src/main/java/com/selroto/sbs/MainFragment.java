/*
 * Drives the home screen list of skills. It posts paged search requests to a server address read
 * from the user_info preferences, parses the JSON with Gson into MainListModel, and hands the
 * result to a main-thread handler, which either replaces or appends the adapter's groups and then
 * expands them all. Pull-to-refresh, load-more, the search box, the type filter screen and a
 * changed server setting each set pageNo and resetPage before calling loadSkills. Login state
 * lives in GlobalSetting and the stored keS value; checkLoginToken, onResume and onHiddenChanged
 * copy the user's name into three text views, and scanned codes come back through onActivityResult
 * to be routed by their content.
 */
package com.selroto.sbs;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.hms.ml.scan.HmsScan;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.selroto.model.LoginModel;
import com.selroto.model.MainListModel;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.sbs.Means.LoadingDialog;
import com.selroto.sbs.Means.ReinforceExpandableListView;
import com.selroto.sbs.Tool.AppUtils;
import com.selroto.sbs.Tool.IpDialog;
import com.selroto.sbs.Tool.KeyboardVisibilityListener;
import com.selroto.sbs.Tool.SharedPrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the list's RefreshListener so the pull gestures call onRefresh and onLoadMore; views
 * are looked up in onCreateView, so the view fields stay null until then.
 */
public class MainFragment  extends Fragment  implements ReinforceExpandableListView.RefreshListener {
    protected Activity activity=null;
    SharedPreferences prefs;
    /**
     * A new dialog is assigned on each loadSkills call, and that call's callback dismisses it on
     * both success and error.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created by setupAdapter; handler message 0 feeds it each parsed page.
     */
    private VideoListAdapter skillAdapter;
    /**
     * Main-thread handler built in initViews: message 0 pushes listModel into the adapter, message
     * 1 refreshes the shown user name. loadSkills and checkLoginToken both post to it, so
     * initViews must run before either of them.
     */
    private Handler handler;
    private ReinforceExpandableListView listView;
    private RelativeLayout headerLayout;
    private RelativeLayout emptyLayout;
    private ImageView ipSettingButton;
    private LinearLayout scanButton;
    private ImageView toolbarScanIcon;
    private TextView userNameText,drawerNameText,timeText,dateText,filterText;
    private View rootView;
    private LinearLayout filterLayout;
    //上下刷新页码
    int pageNo=1;
    private SearchViewTops2 searchView;
    private String keyword;
    /**
     * Holds only the latest response: each successful loadSkills overwrites it and the handler
     * reads it afterwards, so combining pages is left to the adapter.
     */
    MainListModel listModel=new MainListModel();

    //顶部Toolbar
    private RelativeLayout toolbar;

    private boolean scrolledAway;

    //toolbar显示隐藏动画
    private ObjectAnimator toolbarAnimator;
    //滚动状态标志位
    private boolean atTop=false;
    /**
     * True while the list sits at the top with the toolbar GONE, false once the list has scrolled
     * off the top and the toolbar was made VISIBLE; onScroll acts only when this flag has to
     * change.
     */
    private boolean toolbarVisible=true;

    //模拟json資料
    private String sampleJson="{\"ResponseState\":\"1\",\"totalCount\":\"10\",\"skillList\":[{\"S_Type\":\"1\",\"S_ID\":\"2EDPMNBWRZ\",\"S_Name\":\"外科五大穿刺术\",\"ST_Name\":\"外科\",\"ChildList\":[{\"RowNum\":\"1\",\"Item_S_ID\":\"VSLARQ3B6S\",\"Item_S_Name\":\"胸膜腔穿刺术/胸腔（背部）穿刺\",\"Item_ST_Name\":\"外科\",\"Item_CaseList\":[{\"V_ID\":\"a1dfa0c2-1fa4-4d62-9b39-1c16bb56e6d7\",\"V_Name\":\"胸膜腔穿刺术/胸腔（背部）穿刺\",\"Work_Type\":\"0\",\"CoverImage\":\"http://203.0.113.10:10032/EasyTrans/Data/8ab1da24e7e84bb2ae1f608d909a0c12/snap.png\",\"OriginalPath\":\"http://203.0.113.10:10032/EasyTrans/Data/8ab1da24e7e84bb2ae1f608d909a0c12/video.m3u8\",\"StudentName\":\"张三\",\"VideoTime\":\"10\",\"PicCount\":\"0\",\"CreateTime\":\"2020/3/13 16:11:29\"},{\"V_ID\":\"4fd3069d-19c7-4844-bdb4-2f5187a7be93\",\"V_Name\":\"胸膜腔穿刺术/胸腔（背部）穿刺\",\"Work_Type\":\"0\",\"CoverImage\":\"http://203.0.113.10:10032/EasyTrans/Data/8ab1da24e7e84bb2ae1f608d909a0c12/snap.png\",\"OriginalPath\":\"http://203.0.113.10:10032/EasyTrans/Data/8ab1da24e7e84bb2ae1f608d909a0c12/video.m3u8\",\"StudentName\":\"张三\",\"VideoTime\":\"3601\",\"PicCount\":\"0\",\"CreateTime\":\"2020/3/13 16:11:27\"},{\"V_ID\":\"94980b76-45ab-44a1-99ca-ba457ed55f30\",\"V_Name\":\"胸膜腔穿刺术/胸腔（背部）穿刺\",\"Work_Type\":\"0\",\"CoverImage\":\"http://203.0.113.10:10032/EasyTrans/Data/8ab1da24e7e84bb2ae1f608d909a0c12/snap.png\",\"OriginalPath\":\"http://203.0.113.10:10032/EasyTrans/Data/8ab1da24e7e84bb2ae1f608d909a0c12/video.m3u8\",\"StudentName\":\"张三\",\"VideoTime\":\"169\",\"PicCount\":\"0\",\"CreateTime\":\"2020/3/13 16:11:24\"},{\"V_ID\":\"503fed67-6950-4081-9aa9-be01d48df8b6\",\"V_Name\":\"胸膜腔穿刺术/胸腔（背部）穿刺\",\"Work_Type\":\"1\",\"CoverImage\":\"/FileUpload/image/day_thumbnail_076a9b63-e38b-4421-a7e2-54984f540529.jpg\",\"OriginalPath\":\"/FileUpload/image/day_076a9b63-e38b-4421-a7e2-54984f540529.jpg\",\"StudentName\":\"张三\",\"VideoTime\":\"0\",\"PicCount\":\"3\",\"CreateTime\":\"2020/3/13 16:11:16\"}]},{\"RowNum\":\"2\",\"Item_S_ID\":\"W9SZBVEVCJ\",\"Item_S_Name\":\"骨髓穿刺术\",\"Item_ST_Name\":\"外科\",\"Item_CaseList\":[]},{\"RowNum\":\"3\",\"Item_S_ID\":\"PGG89A57KV\",\"Item_S_Name\":\"腰椎穿刺术\",\"Item_ST_Name\":\"外科\",\"Item_CaseList\":[{\"V_ID\":\"956e6630-8da0-47f7-8e69-13df398c4a88\",\"V_Name\":\"腰椎穿刺术\",\"Work_Type\":\"1\",\"CoverImage\":\"/FileUpload/image/day_thumbnail_2840544f-86bb-4283-a182-6f1692ab3da2.jpg\",\"OriginalPath\":\"/FileUpload/image/day_2840544f-86bb-4283-a182-6f1692ab3da2.jpg\",\"StudentName\":\"李四\",\"VideoTime\":\"0\",\"PicCount\":\"3\",\"CreateTime\":\"2020/3/13 16:41:50\"}]}],\"CaseList\":[]}]}";

    //控制状态傳播的标志位
    private boolean resetPage = true;
    /**
     * Gate for the pull gestures: onRefresh and onLoadMore clear it and the loadSkills callback
     * sets it again, so a second pull while a request is pending is ignored. The search, filter
     * and onResume paths call loadSkills without checking it.
     */
    private boolean loadAllowed= true;
    /**
     * No code here assigns it, so every request sends the same last_id.
     */
    private String lastId = "";
    /**
     * Type filter sent as st_type; replaced by the ST_ID returned from MainSelectActivity.
     */
    private String t_id="0";

    /**
     * Search text sent as s_name; set from the search box on every editor action, empty text
     * included.
     */
    private String s_name="";

    private TextView headerNameText;
    /**
     * Application object holding the shared LoginModel and scan URL; assigned in onCreateView
     * before initViews, which already reads it.
     */
    private GlobalSetting globalSetting;
    /**
     * Together with the version code key below, gates checkLoginToken in onCreateView: the token
     * is checked only when the flag stored under this key is true and the stored version code
     * equals the installed one.
     */
    private boolean about_accepted=false;
    private String about_key = "sp_privacy";
    private String version_code_key = "sp_version_code";
    private long current_version_code;
    private long saved_version_code;

    /**
     * Stays true until the first successful response; while it is true, a failed request also puts
     * a quote into the list footer's hint text.
     */
    private Boolean is_first_load =true;

    /**
     * 加载专业列表
     */
    private void loadSkills(){
        if(loadingDialog!=null){
            Log.i("dialog", loadingDialog.isShowing()+"");
        }
        // A new loading dialog is shown for every request; only the earlier dialog's showing state
        // is logged above.
        loadingDialog=LoadingDialog.createLoadingDialog(getActivity(),"正在加载数据",true,false,null);
        boolean isHas=prefs.contains("ipconfig");
        String url_part = prefs.getString("ipconfig", null);
        String way=prefs.getString("ipPrefix","http://");
        String url=way+url_part+"/Handlers/AppFindSkillPagedHanler.ashx";
        // Ion.with(this) ties the request to this fragment; the form sends the company code,
        // search text, type id, current page, a page size of 10, last_id and a fixed flag, with a
        // 10000 ms timeout.
        Ion.with(this)
                .load(url)
                .setTimeout(10000)
                .setBodyParameter("UnitCode",prefs.getString("companyName","osve"))
                .setBodyParameter("s_name",s_name)
                .setBodyParameter("st_type",t_id)
                .setBodyParameter("page_no",pageNo+"")
                .setBodyParameter("page_count","10")
                .setBodyParameter("last_id",lastId)
                .setBodyParameter("flag","1")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        Log.i("MainFragment",e+""+result);
                        // Re-armed before the outcome is checked, so the next pull gesture is
                        // allowed whether this request failed or succeeded.
                        loadAllowed=true;
                        // On failure pageNo is left as it was, so the next load asks for the same
                        // page again.
                        if(e!=null){
                            loadingDialog.dismiss();
                            if(is_first_load){
                                listView.footerView.hintText.setText("重要的不是知识的数量，而是知识的质量，有些人知道很多很多，但却不知道最有用的东西。\n——托尔斯泰");
                            }
                            Toast.makeText(activity,"网络异常",Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            is_first_load = false;
                            loadingDialog.dismiss();
                            // pageNo advances only after a successful response, so it names the
                            // next page to fetch: once the first page returns it is 2.
                            pageNo++;
                            Gson gson = new Gson();
                            listModel= gson.fromJson(result, MainListModel.class);
                            // An empty page turns pull-to-load off, but the pageNo==2 check runs
                            // after it: when the first page comes back empty, size 0 disables
                            // load-more and then pageNo, just raised to 2, enables it again.
                            if(listModel.skillList.size()==0)
                            {
                                listView.setPullLoadEnable(false);
                            }
                            if(pageNo==2){
                                listView.setPullLoadEnable(true);
                            }
                            // Results go through the handler instead of touching the adapter here;
                            // ResponseState "1" sends message 0 to show the list, any other state
                            // sends message 1, which only refreshes the user name.
                            Message message = new Message();
                            if(listModel.ResponseState.equals("1")){
                                message.what = 0;
                                handler.sendMessage(message);
                            }else{
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        }
                    }
                });
    }

    /**
     * Returns month and day as MM月dd日, a tab, then the full weekday name (EEEE) in the device's
     * default locale.
     */
    private String getTodayDate() {
        long timestamp = System.currentTimeMillis();
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒 EEEE");
        sdf = new SimpleDateFormat("MM月dd日");
        String monthDay = sdf.format(date) + "\t";
        sdf = new SimpleDateFormat("EEEE");
        return monthDay + sdf.format(date);
    }

    /**
     * Month-day and 24-hour time shown as the list's refresh time; Locale.CHINA fixes the digits
     * and separators regardless of device locale.
     */
    private String formatShortTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return formatter.format(new Date());
    }

    /**
     * Same pattern as formatShortTime; finishRefresh uses it to stamp the time of the last
     * refresh.
     */
    private String formatRefreshTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return formatter.format(new Date());
    }

    /**
     * 控制组件初始化
     */
    @SuppressLint("HandlerLeak")
    private void initViews(){
        headerLayout=(RelativeLayout)rootView.findViewById(R.id.title_layout);
        ViewUtils.adjustView(headerLayout,false);
        // Created without a Looper argument on the main thread, so it binds to the main looper and
        // runs messages on the UI thread, where the adapter and text views may be touched.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what){
                    case 0:
                        // resetPage picks mode 0 after a refresh, search, filter change or server
                        // change, and mode 1 after load-more; what each mode does with the list is
                        // decided by the adapter.
                        if(resetPage)
                        {
                            skillAdapter.updateSkillItems(listModel.skillList,0);
                        }else{
                            skillAdapter.updateSkillItems(listModel.skillList,1);
                        }
                        // Every group is expanded after each update, and the group click listener
                        // in setupAdapter consumes group clicks, so groups stay open.
                        for(int i = 0, count = skillAdapter.getGroupCount(); i < count; i++){
                            listView.expandGroup(i);
                        }
                        break;
                    case 1:
                        // Message 1 arrives after a token check with state "1" or after a list
                        // response whose state is not "1"; the name is copied only when a
                        // LoginModel exists.
                        if(globalSetting.getLoginModel()!=null){
                            userNameText.setText(globalSetting.getLoginModel().True_Name);
                            drawerNameText.setText(globalSetting.getLoginModel().True_Name);
                            headerNameText.setText(globalSetting.getLoginModel().True_Name);
                        }
                }
            }
        };
        toolbar=(RelativeLayout)rootView.findViewById(R.id.toolbar);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        listView=(ReinforceExpandableListView)rootView.findViewById(R.id.list);
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        // Inflated with a null parent and added as the list header, so it scrolls together with
        // the items.
        View headerView = inflater.inflate(R.layout.head_view, null);
        listView.addHeaderView(headerView);
        filterLayout = (LinearLayout)rootView.findViewById(R.id.head_select_layout);
        filterText =(TextView)rootView.findViewById(R.id.tv_type_name);
        searchView=(SearchViewTops2)rootView.findViewById(R.id.searchView) ;
        // The cursor is hidden until the box is tapped, and hidden again after a search or when
        // the keyboard closes.
        searchView.setCursorVisible(false);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setCursorVisible(true);
            }
        });
        searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both branches go back to page 1 with resetPage true; empty text clears the
                // search so the unfiltered list loads.
                if (v.getText().toString().equals("")){
                    MainFragment.this.s_name="";
                    MainFragment.this.pageNo=1;
                    MainFragment.this.resetPage=true;
                    loadSkills();
                }else{
                    MainFragment.this.s_name=v.getText().toString();
                    MainFragment.this.pageNo=1;
                    MainFragment.this.resetPage=true;
                    loadSkills();
                }
                // Toggles the soft keyboard with HIDE_NOT_ALWAYS after the search is sent.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                searchView.setCursorVisible(false);
                return true;
            }
        });
        // Watches the header layout for the keyboard closing; on close the current text is kept in
        // keyword and the cursor hidden, without starting a search.
        new com.selroto.sbs.Tool.KeyboardVisibilityListener(headerLayout).addListener(new com.selroto.sbs.Tool.KeyboardVisibilityListener.KeyboardStateCallback() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
            }
            @Override
            public void onKeyboardHidden() {
                keyword = searchView.getText().toString();
                searchView.setCursorVisible(false);
            }
        });
        filterLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent=new Intent(activity,MainSelectActivity.class);
                // Request code 100 pairs with result code 101 in onActivityResult, which reads
                // ST_Name and ST_ID and reloads from page 1.
                startActivityForResult(intent,100);
            }
        });
        // Enables pull-to-refresh, pull-to-load and auto-load, and routes them to onRefresh and
        // onLoadMore on this fragment.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(formatShortTime());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastVisibleItem;
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i("onScroll","firstVisibleItem"+firstVisibleItem +"lastVisibleItemPosition"+lastVisibleItem
                        +"visibleItemCount"+visibleItemCount+"totalItemCount"+totalItemCount);
                //这是顶部
                if(firstVisibleItem==0)
                {
                    atTop=true;
                    // Back at the top after having scrolled away: the toolbar is set GONE and
                    // animated to translationY 0, and the flag is restored so this runs once per
                    // return.
                    if (!toolbarVisible) {
                        toolbar.setVisibility(View.GONE);
                        MainFragment.this.animateToolbar(0);

                        toolbarVisible = true;
                    }
                }else
                {
                    atTop=false;
                }
                //离开顶部，显示toolbar
                if(firstVisibleItem!=0)
                {
                    scrolledAway=true;
                    // First scroll off the top: the toolbar is made visible and the flag cleared,
                    // so this block runs once until the list returns to the top.
                    if (toolbarVisible) {
                        Log.i("bbb", "onTouch2");
                        toolbar.setVisibility(View.VISIBLE);
                        toolbarVisible = false;
                        scrolledAway = false;
                    }
                }
                if(atTop)
                {
                    if(!toolbarVisible)
                    {
                        Log.i("MainFragment","hanerView1"+atTop);
                        toolbar.setVisibility(View.GONE);
                        toolbarVisible = true;
                        atTop=false;
                    }
                }

            }
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    listView.getLastVisiblePosition();
                    listView.getCount();
                    listView.getFirstVisiblePosition();
                }
            }
        });
        // The empty view, scan button, server button, user name and time are found through
        // listView rather than rootView.
        emptyLayout=(RelativeLayout)listView.findViewById(R.id.empty_layout);
        ViewUtils.adjustView(emptyLayout,false);
        scanButton=(LinearLayout)listView.findViewById(R.id.scan_image_layout);
        scanButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1000 is the one onRequestPermissionsResult checks; when the camera
                // permission is already held the scan starts at once, otherwise it starts from
                // that callback if granted.
                if (DeviceUtils.requestPermission(MainFragment.this, Manifest.permission.CAMERA, 1000, "获取您的摄像头权限是为了使用扫码功能")) {
                    startScan();
                }
            }
        });
        ipSettingButton=(ImageView) listView.findViewById(R.id.selectButton);
        ipSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens IpDialog for the server address; onResume reloads the list whenever the
                // ipconfigChange preference reads "1".
                Intent intent = new Intent(activity, IpDialog.class);
                startActivity(intent);
            }
        });
        toolbarScanIcon =(ImageView)rootView.findViewById(R.id.toolbar_scan);
        toolbarScanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceUtils.requestPermission(MainFragment.this, Manifest.permission.CAMERA, 1000, "获取您的摄像头权限是为了使用扫码功能")) {
                    startScan();
                }
            }
        });
        userNameText=(TextView)listView.findViewById(R.id.user_name);
        userNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens Login only while the text reads 未登录, the placeholder onResume and
                // onHiddenChanged set when no user name is shown.
                if (userNameText.getText().equals("未登录")){
                    Intent intent=new Intent(activity,Login.class);
                    startActivity(intent);
                }
            }
        });
        drawerNameText=(TextView)rootView.findViewById(R.id.drawrer_name);
        timeText=(TextView)listView.findViewById(R.id.time);
        dateText=(TextView)rootView.findViewById(R.id.student_select_layout);
        // Both date views get today's date once, when the views are created.
        timeText.setText(getTodayDate());
        dateText.setText(getTodayDate());
        headerNameText=(TextView)rootView.findViewById(R.id.title_name);
        // Shows the name from a LoginModel that is already loaded; later changes arrive via
        // handler message 1, onResume and onHiddenChanged.
        if(globalSetting.getLoginModel()!=null ){
            userNameText.setText(globalSetting.getLoginModel().True_Name);
            drawerNameText.setText(globalSetting.getLoginModel().True_Name);
            headerNameText.setText(globalSetting.getLoginModel().True_Name);
        }

    }

    /**
     * 配置listView一系列参数
     * @param skillItems 技能列表数据
     */
    private void setupAdapter(List<MainListModel.skillItems> skillItems){
        //隐藏列表上的箭头
        listView.setGroupIndicator(null);
        // Built from listModel.skillList as it stands when onCreateView reaches setupAdapter; the
        // loadSkills response reaches this adapter later through the handler.
        skillAdapter=new VideoListAdapter(activity,skillItems);
        listView.setAdapter(skillAdapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A group with no children opens HtmlWebViewActivity with its S_ID; returning true
                // in every case consumes the click, so a tap never collapses or expands a group.
                if( skillAdapter.getSkillItems().get(groupPosition).ChildList.size()==0){
                    Intent intent=new Intent(activity,HtmlWebViewActivity.class);
                    intent.putExtra("S_ID",skillAdapter.getSkillItems().get(groupPosition).S_ID);
                    startActivity(intent);
                }
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves child clicks to the list's default handling.
                return false;
            }
        });
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
    }

    /**
     * 完成刷新
     */
    private void finishRefresh(){
        // Stops both pull indicators and stamps the current time; callers run it right after
        // loadSkills sends its request, not when the response arrives.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(formatRefreshTime());
    }
    /**
     * 利用属性动画给toolbar做动画显示或者隐藏
     * @param i 0：显示，非0：隐藏
     */
    private void animateToolbar(int i) {
        // Cancelling a running animation first lets the new one start from the toolbar's current
        // offset instead of competing with the old one.
        if (toolbarAnimator != null && toolbarAnimator.isRunning()) {
            toolbarAnimator.cancel();
        }

        if (i == 0) {
            // Animates from wherever the toolbar is now; 0 moves it to its laid-out position, any
            // other value moves it up by its own height.
            toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY",
                    toolbar.getTranslationY(), 0);
        } else {
            toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY",
                    toolbar.getTranslationY(), - toolbar.getHeight());
        }

        toolbarAnimator.start();
    }

    private void startScan(){
        Intent intent = new Intent(activity, DefinedActivity.class);
        // Request code 111 is read back in onActivityResult, which expects an HmsScan under the
        // scanResult extra.
        startActivityForResult(intent,111);
    }

    @Override
    public void onLoadMore() {
        Log.i("MainFragment","onLoadMore"+": ");
        // Ignored while a load is pending; resetPage false makes the handler add this page through
        // adapter mode 1. The request is sent 2000 ms after the gesture, on the main thread.
        if(loadAllowed){
            loadAllowed= false;
            resetPage=false;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GlobalSetting globalSetting = (GlobalSetting) activity.getApplication();
                    loadSkills();
                    finishRefresh();
                }
            }, 2000);
        }
    }

    /**
     * 校验记住密码的登陆token是否过期
     */
    public void checkLoginToken() {
        boolean isHas=prefs.contains("ipconfig");
        String url_part = prefs.getString("ipconfig", null);
        String way=prefs.getString("ipPrefix","http://");
        // Same base address as loadSkills; the stored keS value is sent as uniquID.
        String url=way+url_part+"/Handlers/CheckTokenHandler.ashx";

        Ion.with(activity).load(url).setTimeout(10000)
                .setBodyParameter("uniquID", prefs.getString("keS", ""))
                .asJsonObject().setCallback( new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // A network failure only shows a toast through the application context and
                        // leaves the current LoginModel as it was.
                        if (e != null) {
                            Toast.makeText(globalSetting, "登录失败", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            Gson gson = new Gson();
                            LoginModel jsonModel = gson.fromJson(result.toString(), LoginModel.class);
                            // The parsed model is stored even when ResponseState is not "1"; only
                            // state "1" posts message 1 to show the name.
                            globalSetting.setLoginModel(jsonModel);
                            if (jsonModel.ResponseState.equals("1")) {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        }
                    }
                });
    }
    //处理类型选择和扫码结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result code 300 shows the invalid-code toast for any request code, before the specific
        // checks run.
        if(resultCode==300){
            Toast.makeText(activity, "无效的二维码", Toast.LENGTH_SHORT).show();
        }
        // A type picked in MainSelectActivity: new filter, back to page 1 and a full reload; the
        // return skips the scan handling below.
        if(requestCode == 100 && resultCode == 101){
            String name=intent.getStringExtra("ST_Name");
            t_id=intent.getStringExtra("ST_ID");
            filterText.setText(name);
            pageNo=1;
            resetPage=true;
            loadSkills();
            return;
        }
        // Scan result: the intent must be non-null and the result RESULT_OK before the HmsScan is
        // read from it.
        if (requestCode == 111 && intent != null && resultCode == Activity.RESULT_OK) {
            HmsScan hmsScan= intent.getParcelableExtra("scanResult");
            String qrUrl=hmsScan.showResult;
            // Checks run from most to least specific: a URL ending in ?qrid=ABC also contains id=,
            // so testing id= first would read the absent id parameter and pass null instead of
            // ABC. Each of these branches sends the chosen parameter to ScanActivity as S_ID.
            if(qrUrl.contains("qrid="))
            {
                Intent intent1=new Intent(activity,ScanActivity.class);
                Uri uri= Uri.parse(qrUrl);
                String tearName=uri.getQueryParameter("qrid");
                intent1.putExtra("S_ID",tearName);
                startActivity(intent1);
            }else if(qrUrl.contains("sid="))
            {
                Intent intent1=new Intent(activity,ScanActivity.class);
                Uri uri= Uri.parse(qrUrl);
                String tearName=uri.getQueryParameter("sid");
                intent1.putExtra("S_ID",tearName);
                startActivity(intent1);
            }else if(qrUrl.contains("id="))
            {
                Intent intent1=new Intent(activity,ScanActivity.class);
                Uri uri= Uri.parse(qrUrl);
                String tearName=uri.getQueryParameter("id");
                intent1.putExtra("S_ID",tearName);
                startActivity(intent1);
            }else if (qrUrl.contains("http")){
                // A plain http code is accepted only if it is the configured base URL or an address
                // under it, and a login key (keS) is stored.
                if((qrUrl + "/").startsWith(AppConfig.getBaseUrl() + "/")){
                    // An empty keS means no saved login, so the scan is refused with a prompt to
                    // log in first.
                    if(prefs.getString("keS","").equals("")){
                        Toast.makeText(activity, "请登录后再扫码", Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent1=new Intent(activity,Entry.class);
                        // The URL is kept in globalSetting as well as passed to Entry as the
                        // httpURL extra.
                        globalSetting.setScanUrl(qrUrl);
                        intent1.putExtra("httpURL",qrUrl);
                        startActivity(intent1);
                    }

                }else {
                    Toast.makeText(activity, "无效的二维码", Toast.LENGTH_SHORT).show();
                }
            }else if(qrUrl.contains("TY")){
                if(prefs.getString("keS","").equals("")){
                    Toast.makeText(activity, "请登录后再扫码", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent1=new Intent(activity,Entry.class);
                    globalSetting.setScanUrl(qrUrl);
                    intent1.putExtra("httpURL",qrUrl);
                    startActivity(intent1);
                }
            }else
            {
                Toast.makeText(activity, "无效的二维码", Toast.LENGTH_SHORT).show();
            }
        }
        else if(resultCode !=0){
            Toast.makeText(activity, "无效的二维码", Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: activity, prefs and globalSetting must be set before initViews, and
        // initViews must create the handler before checkLoginToken or loadSkills can post to it.
        activity=getActivity();
        rootView=inflater.inflate(R.layout.activity_hp_fragment,container,false);
        prefs = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        //获取application的全域性集合
        globalSetting=(GlobalSetting)activity.getApplication();
        initViews();
        // With nothing saved the stored version code reads 0L, which cannot equal an installed
        // version code, so the token check is skipped until both the privacy flag and the current
        // code have been stored.
        if (prefs.contains("keS")&&!prefs.getString("keS","").equals("")) {
            current_version_code = AppUtils.getAppVersionCode(activity);
            saved_version_code= (long) SharedPrefsUtil.get(activity, version_code_key, 0L);
            about_accepted = (boolean) SharedPrefsUtil.get(activity, about_key, false);
            // check if user accepted privacy and its version
            if (about_accepted && saved_version_code==current_version_code) {
                checkLoginToken();
            }
        }
        // The list request goes out before setupAdapter builds the adapter; its result arrives
        // through the handler, which cannot run until this method returns, so skillAdapter exists
        // by then.
        loadSkills();
        AppBarLayout app_bar_layout=(AppBarLayout)rootView.findViewById(R.id.abl_main);
        RelativeLayout collapsing_layout=(RelativeLayout)rootView.findViewById(R.id.collapsing_layout);
        setupAdapter(listModel.skillList);
        return rootView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown or hidden the three name views are refreshed; a missing
        // model or name shows 未登录.
        if(globalSetting.getLoginModel()!=null && globalSetting.getLoginModel().True_Name!=null){
            userNameText.setText(globalSetting.getLoginModel().True_Name);
            drawerNameText.setText(globalSetting.getLoginModel().True_Name);
            headerNameText.setText(globalSetting.getLoginModel().True_Name);
        }else{
            userNameText.setText("未登录");
            drawerNameText.setText("未登录");
            headerNameText.setText("未登录");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //上下滑动刷新，清空重新加载Items
    @Override
    public void onRefresh() {
        // Ignored while a load is pending; resetPage true makes the handler replace the list, and
        // pageNo returns to 1 inside the delayed task just before the request.
        if(loadAllowed){
            loadAllowed= false;
            resetPage=true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("MainFragment","onRefresh");
                    GlobalSetting globalSetting = (GlobalSetting) activity.getApplication();
                    pageNo=1;
                    loadSkills();
                    finishRefresh();
                }
            }, 2000);
        }
            Log.i("MainFragment","onRefresh"+": ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 1000 comes from the scan buttons; the permission is read again rather than taken
        // from grantResults, and a denial points the user to the system settings.
        if (requestCode == 1000) {
            if (DeviceUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
                startScan();
            } else {
                Toast.makeText(activity, "请在设置-应用-权限中开启相机权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A name is shown only when both a LoginModel and a non-empty keS exist; the server button
        // is hidden whenever keS is non-empty, so it reaches IpDialog only while no keS is stored.
        if(globalSetting.getLoginModel()!=null && !prefs.getString("keS","").equals("")){
            userNameText.setText(globalSetting.getLoginModel().True_Name);
            drawerNameText.setText(globalSetting.getLoginModel().True_Name);
            headerNameText.setText(globalSetting.getLoginModel().True_Name);
            ipSettingButton.setVisibility(View.GONE);
        }else{
            userNameText.setText("未登录");
            drawerNameText.setText("未登录");
            headerNameText.setText("未登录");
            if(!prefs.getString("keS","").equals(""))
            {
                ipSettingButton.setVisibility(View.GONE);
            }else{
                ipSettingButton.setVisibility(View.VISIBLE);
            }
        }
        // When ipconfigChange is "1" the list reloads from page 1, and commit writes the flag back
        // to "0" synchronously so later resumes do not reload again.
        if(prefs.getString("ipconfigChange","0").equals("1"))
        {
            pageNo=1;
            resetPage=true;
            loadSkills();
            prefs.edit().putString("ipconfigChange","0").commit();
        }
    }
}
