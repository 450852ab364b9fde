/*
 * Builds one button per skill of the current module and, on a tap, loads that skill's page
 * description and opens Practice_Frontpage. onCreate fetches the module's skill list through
 * loadTitleList on its own thread before choosing the portrait or landscape layout, then parses
 * the kept JSON to create and wire the buttons. Each SkillClickListener holds its skill's detail
 * URL and id. A tap shows a progress dialog and, on a new thread, calls loadPageInfo, which writes
 * the head picture URL, page type and page count into static fields that are then copied into
 * PracticeListFragment.
 */
package com.selroto.sbs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selroto.photoview.image.GlobalSetting;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 显示技能列表的activity
 */
public class X_Entry_TitleList extends BaseActivity {
    private List<Integer> buttonIds;
    /**
     * Number of SkillList entries counted by loadTitleList. It sizes skillButtons and bounds the
     * button loop in onCreate, so it stays 0 and no buttons are made when the list is not counted.
     */
    private int skillCount = 0;
    private int buttonCounter = 0;
    /**
     * Each button's URL is this prefix followed by the S_id, uniquid and s_name query parameters.
     */
    private String detailUrlPrefix = AppConfig.getBaseUrl() + "/Handlers/TextGetDetailHandler.ashx?";
    private GlobalSetting appSettings;
    private LinearLayout buttonContainer;
    private Button[] skillButtons = null; //技能按钮列表，动态初始化
    private String currentSkillName;
    /**
     * Starts as AppConfig.getDetailText() and is replaced by a fetched list; onCreate parses
     * whichever one it holds.
     */
    private String skillListJson = AppConfig.getDetailText();
    private ProgressDialog loadingDialog;
    /**
     * Outcome of the previous tap's network check: 1 once loadPageInfo was reached, 4 when there
     * was no network; the next tap's message starts with this value.
     */
    private int requestState;

    /**
     * Static, so the click thread and later screens see what the latest fetch wrote. moduleName
     * titles the landscape layout, and the fields after it describe the last skill tapped.
     */
    public static String moduleName;
    public static String skillName;
    public static String headPicUrl;
    public static String pageType;
    public static int totalPageCount_returned;
    public static int selectedSkillId;
    private TextView titleText;

    public static TextView backButton;

    /**
     * Fetches one skill's page description and stores the head picture URL, page type and page
     * count in the statics. If the reply is empty or any step throws, the head picture is cleared
     * and the page count is 0, so no earlier skill's values are shown.
     */
    private void loadPageInfo(String address) {
        try {
            URL url = new URL(address);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            InputStream input = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(input);
            BufferedReader br = new BufferedReader(isr);
            // Each line replaces the previous value, so only the last line of the reply, plus a
            // newline, is parsed. A reply with no lines leaves it null, and the contains call
            // below then throws into the catch.
            String responseJson = null, readLine = null;
            while ((readLine = br.readLine()) != null) {
                responseJson = readLine + "\n";
            }
            // Leaves for Login_success and finishes this screen, closing the dialog that the tap
            // opened.
            if (responseJson.contains("permissionDenied")) {
                Intent intent = new Intent(X_Entry_TitleList.this, Login_success.class);
                this.startActivity(intent);
                loadingDialog.dismiss();
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                return;
            }
            if (responseJson.equals("")) {
                headPicUrl = null;
                totalPageCount_returned = 0;
                Toast.makeText(X_Entry_TitleList.this, "server error2", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject(responseJson);
            // A HeadPicPath of /img/a.jpg becomes the base URL followed by /img/a.jpg. If PageType
            // or TotalPageCount is missing, the later getString or getInt throws, and the catch
            // clears headPicUrl again.
            headPicUrl = AppConfig.getBaseUrl() +
                    json.getString("HeadPicPath");
            pageType = new JSONObject(responseJson).getString("PageType");
            totalPageCount_returned = json.getInt("TotalPageCount");
        } catch (Exception e) {
            headPicUrl = null;
            totalPageCount_returned = 0;
        }
    }

    /**
     * Fetches the module's skill list, keeps the raw JSON for onCreate and counts the SkillList
     * entries. A failed request or parse is told in a toast.
     */
    private void loadTitleList(String address) {
        try {
            URL url = new URL(address);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            InputStream input = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(input);
            BufferedReader br = new BufferedReader(isr);
            // As in loadPageInfo, only the last line read is kept, and a reply with no lines
            // leaves null, which throws into the toast below.
            String responseJson = null, readLine = null;
            while ((readLine = br.readLine()) != null) {
                responseJson = readLine + "\n";
            }
            if (responseJson.contains("permissionDenied")) {
                Intent intent = new Intent(X_Entry_TitleList.this, Login_success.class);
                this.startActivity(intent);
                // onCreate calls this before any skill is clicked, so no dialog may be shown yet.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                return;
            }
            if (responseJson.equals("")) {
                return;
            }
            // The list is stored before the checks below, so a noData reply is kept too; its early
            // return skips the count, leaving skillCount at 0. A missing M_Name throws into the
            // toast.
            skillListJson = responseJson;
            moduleName = new JSONObject(responseJson).getString("M_Name");
            // A noData reply shows a toast and opens Login_success but does not finish this
            // activity.
            if (responseJson.contains("noData")) {
                Toast.makeText(X_Entry_TitleList.this, "没有找到要展示的信息", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(X_Entry_TitleList.this, Login_success.class);
                this.startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                return;
            }
            if (responseJson.equals("")) {
                Toast.makeText(X_Entry_TitleList.this, "异常退出，请返回重新登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(X_Entry_TitleList.this, Login_success.class);
                this.startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                return;
            }
            BaseActivity.log("TitleList get:" + responseJson);
            JSONObject json = new JSONObject(skillListJson);
            JSONArray jsonArr;
            jsonArr = json.getJSONArray("SkillList");
            // Adds one to skillCount per entry; a list of 5 skills gives 5 and a 5-slot button
            // array.
            for (int i = 0; i < jsonArr.length(); i++) {
                selectedSkillId = jsonArr.getJSONObject(i).getInt("S_id");
                skillCount++;
            }

            skillButtons = new Button[skillCount];
        } catch (Exception e) {
            Toast.makeText(X_Entry_TitleList.this, "网络异常请返回重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and
     * shows toasts for the click thread. Only what values 1 and 4 do anything; other values pass
     * silently.
     */
    Handler messageHandler = new Handler() {
        /**
         *接受消息处理消息 这个方法是运行在主线程的，所以可以更新UI
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(X_Entry_TitleList.this, "图片正在加载，请耐心等待", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(X_Entry_TitleList.this, "网络异常请返回重试", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Portrait only. This back control opens Login_success without finishing this activity, unlike
     * the back key.
     */
    private void bindBackButton() {
        backButton = (TextView) findViewById(R.id.title_bar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent it_back = new Intent(X_Entry_TitleList.this, Login_success.class);
                startActivity(it_back);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSettings = ((GlobalSetting) getApplication());
        // A missing token shows a toast and opens Login_success, but onCreate carries on, so the
        // request below still goes out with uniquid=null.
        if (Login.currentToken == null) {
            Toast.makeText(X_Entry_TitleList.this, "异常退出，请返回重新登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(X_Entry_TitleList.this, Login_success.class);
            this.startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        String requestUrl = AppConfig.getBaseUrl() + "/Handlers/ModelHandler.ashx?code=" + appSettings.getCode() + "&uniquid=" + Login.currentToken;
        BaseActivity.log("\nTitleList send：" + requestUrl + "\n");
        // The list is loaded before a layout is chosen because the landscape title needs
        // moduleName and the button loop needs skillCount. requestWindowFeature must also come
        // before setContentView, as Android requires.
        loadTitleList(requestUrl);
        if (isPortrait) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);//do not display the name of this activity
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//portrait screen
            setContentView(R.layout.x_module_1vs_grid);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//landscape screen
            requestWindowFeature(Window.FEATURE_NO_TITLE);//do not display the name of this activity
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//Set full screen
            setContentView(R.layout.part_module_list_landscape);
            titleText = (TextView) findViewById(R.id.textView1);
            titleText.setText(moduleName);
        }
        BaseActivity.activityList.add(this);
        buttonIds = new ArrayList<Integer>();

        // Builds one button per counted skill from the kept JSON; a JSON error ends the loop in
        // the empty catch, and the buttons already added stay.
        try {
            JSONObject json = new JSONObject(skillListJson);
            JSONArray jsonArr = json.getJSONArray("SkillList"); //注意这里的字符串首字米要大写
            for (int i = 0; i < skillCount; i++) {
                selectedSkillId = jsonArr.getJSONObject(i).getInt("S_id");
                System.out.print("SS_ID=   " + selectedSkillId + " ");
                currentSkillName = jsonArr.getJSONObject(i).getString("S_name");
                buttonContainer = (LinearLayout) findViewById(R.id.entry_grid_scroll);
                skillButtons[i] = new Button(this);
                skillButtons[i].setText(currentSkillName);
                skillButtons[i].layout(0, 0, 0, 0);
                buttonIds.add(buttonCounter);
                // Portrait gives 17sp grid buttons on a #E5E5E5 container, while landscape gives
                // left-aligned 24sp buttons.
                if(BaseActivity.isPortrait) {
                    skillButtons[i].setTextSize(17);
                    skillButtons[i].setBackgroundResource(R.drawable.second_grid_button);
                    buttonContainer.setBackgroundColor(Color.parseColor("#E5E5E5"));
                } else {
                    skillButtons[i].setGravity(Gravity.LEFT);
                    skillButtons[i].setTextSize(24);
                    skillButtons[i].setBackgroundResource(R.drawable.horizontal_button);
                }
                buttonContainer.addView(skillButtons[i]);
                // The listener gets the full detail URL; for S_id 7 and the name Welding, that is
                // the prefix followed by S_id=7&uniquid= plus the token and &s_name=Welding.
                skillButtons[i].setOnClickListener(new SkillClickListener(detailUrlPrefix + "S_id=" + selectedSkillId + "&uniquid=" + Login.currentToken + "&s_name=" + currentSkillName, selectedSkillId));
                BaseActivity.log("TitleList item:" + detailUrlPrefix + "S_id=" + selectedSkillId + "&uniquid=" + Login.currentToken + "&s_name=" + currentSkillName + "\n");
            }
        } catch (Exception e) {
        }
        if(isPortrait){
            bindBackButton();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // back key returns to Login_success
        // The back key goes to Login_success and finishes this screen; returning true stops the
        // default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent it = new Intent(X_Entry_TitleList.this, Login_success.class);
            startActivity(it);
            this.finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 技能按钮的点击响应，参数为阅读页面的ＵＲＬ和技能ID
     * 加载页面信息后进入下一个页面
     */
    public class SkillClickListener implements View.OnClickListener {
        private String detailUrl;
        private int skillId;

        /**
         * url is the full detail URL for one skill, and id is its S_id.
         */
        public SkillClickListener(String url, int id) {
            detailUrl = url;
            skillId = id;
        }

        @Override
        public void onClick(View v) {
            // The dialog can be cancelled with the phone's back key, but the thread below keeps
            // running either way.
            loadingDialog = ProgressDialog.show(X_Entry_TitleList.this, "", "发送请求中", true);
            loadingDialog.setCancelable(true); //手机返回按钮可作用于对话框
            // Network work runs on a new thread and reports to the UI through messageHandler. The
            // finally block dismisses the dialog on every exit, including early returns and
            // exceptions.
            new Thread() { //线程
                public void run() {
                    try {
                        selectedSkillId = skillId;
                        Message msg = new Message();
                        // msg.what starts as the state the previous tap left, or 0 before any tap.
                        // It is sent at the end only when neither branch below returns early.
                        msg.what = requestState; //messageHandler处理，参见case
                        Thread.sleep(500);
                        if (isNetworkAvailable()) {
                            requestState = 1;
                            // skillName is the text after the last =, which is the whole s_name
                            // value only when the name itself holds no =; s_name=Welding gives
                            // Welding.
                            skillName = detailUrl.substring(detailUrl.lastIndexOf("=") + 1, detailUrl.length());
                            Log.v("ddd", detailUrl);
                            loadPageInfo(detailUrl);
                            if (isFinishing()) {
                                return; // permissionDenied has left for Login_success
                            }
                            // loadPageInfo clears headPicUrl on each failure path and sets it
                            // non-null on success, so null here marks a failure.
                            if (headPicUrl == null) {
                                msg.what = 4; // the page info failed: told, and the list stays
                                messageHandler.sendMessage(msg);
                                return;
                            }
                            AppConfig.setPageCount(totalPageCount_returned);
                            // Practice_Frontpage and Practice_Content read the chosen skill from PracticeListFragment.
                            PracticeListFragment.selectedSkillId = skillId;
                            PracticeListFragment.selectedTitle = skillName;
                            PracticeListFragment.headPicPath = headPicUrl;
                            PracticeListFragment.totalPageCount = totalPageCount_returned;
                            Intent intent = new Intent(X_Entry_TitleList.this, Practice_Frontpage.class);
                            X_Entry_TitleList.this.startActivity(intent);
                            loadingDialog.dismiss();
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        } else {
                            // With no network the user is sent to Login rather than Login_success,
                            // and this screen finishes.
                            requestState = 4;
                            Intent intent = new Intent(X_Entry_TitleList.this, Login.class);
                            X_Entry_TitleList.this.startActivity(intent);
                            loadingDialog.dismiss();
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        }
                        messageHandler.sendMessage(msg);//将消息发送到主线程的消息队列
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        loadingDialog.dismiss();
                    }
                }
            }.start();
        }
    }


}
