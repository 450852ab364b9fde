/*
 * Shows the skills of the current module and starts a skill when one is tapped. onCreateView
 * requests the module from the server, and the reply supplies the module name, the module id and a
 * SkillList that becomes the rows of the list view. Tapping a row stores the skill id in AppConfig
 * and sends two requests. One fetches the skill's practice detail, whose reply fills the public
 * static fields. The other logs the visit and then opens the practice front page. A
 * "permissionDenied" reply to any of these requests sends the user to Login_success and closes
 * this activity.
 */
package com.selroto.sbs;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.selroto.photoview.image.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 练习列表页 */
public class PracticeListFragment extends Fragment implements
        View.OnClickListener {

    private Button[] skillButtons;
    /**
     * Static so the home button can be reached without this fragment instance; it is rebound on
     * each onCreateView.
     */
    public static TextView homeButton;
    private ProgressDialog progressDialog;
    private String selectedPath;
    private int selectedItemId;
    private GlobalSetting appSettings;
    private TextView nameView;
    public String moduleName;
    /**
     * Holds the id of the last tapped skill. While the module loads, it briefly holds the last
     * S_id in the SkillList.
     */
    public static int selectedSkillId;
    private String selectedItemTitle;
    public static String selectedTitle;
    /**
     * Starts as the app's code and is replaced by the module reply before buildSkillItems parses
     * it.
     */
    private String rawSkillJson;
    /**
     * Ends with "?" so the skill parameters can be appended directly.
     */
    private String detailUrl;
    /**
     * Absolute URL of the skill's head picture: the base URL followed by the reply's HeadPicPath.
     */
    public static String headPicPath = null;
    /**
     * Number of SkillList entries counted from the module reply; buildSkillItems builds this many
     * rows.
     */
    private int skillCount = 0;
    private ListView skillList;
    private int messageWhat;
    public String pageType;
    /**
     * The whole parsed reply of the last practice-detail request.
     */
    public static JSONObject responseJson;
    public static  int totalPageCount;


    /** 加载练习信息 */
    private void loadPracticeList(String url) {
        // An error result, such as a timeout after 5000 ms, is dropped without feedback, so the
        // static fields keep their previous values.
        Ion.with(this)
                .load(url)
                .setTimeout(5000)
                .setHeader("", "").asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (e != null) {
                            return;
                        }
                        try {
                            // A reply containing the "permissionDenied" marker returns to
                            // Login_success. The progress dialog, if any, is dismissed before the
                            // activity finishes.
                            if (result.contains("permissionDenied")) {
                                Intent turnToLogin = new Intent(
                                        getActivity(),
                                        Login_success.class);
                                startActivity(turnToLogin);
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                getActivity().finish();
                            } else {
                                // An empty reply changes nothing.
                                if (!result.equals("")) {
                                    try {
                                        Log.v("resultData",""+result);
                                        // 解析返回结果
                                        JSONObject json_practice = new JSONObject(result);
                                        // Fields are set in this order, so a reply lacking
                                        // TotalPageCount still updates headPicPath, responseJson
                                        // and pageType before the JSONException stops it.
                                        headPicPath=null;
                                        headPicPath = AppConfig.getBaseUrl() + json_practice.getString("HeadPicPath");
                                        System.out.println("Entry_PracticeList_headPicPath"+headPicPath);
                                        responseJson =json_practice;
                                        pageType =(new JSONObject(result)).getString("PageType");
                                        totalPageCount=json_practice.getInt("TotalPageCount");
                                        // Mirrored into AppConfig so pages opened later know how
                                        // many pages the skill has.
                                        AppConfig.setPageCount(totalPageCount);
                                        Log.v("totalpagecount_entry_practiceList",""+totalPageCount);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e1){
                            headPicPath=null;
                            totalPageCount=0;
                            AppConfig.setPageCount(totalPageCount);
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once here; each skill's ItemPath appends its parameters to it.
        detailUrl = AppConfig.getBaseUrl()
                + "/Handlers/TextGetDetailHandler.ashx?";
        appSettings = (GlobalSetting) getActivity().getApplication();
        // The same code also goes into the ModelHandler request as its code parameter.
        rawSkillJson = appSettings.getCode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frame_for_skill_group,
                container, false);

        skillList = (ListView) rootView.findViewById(R.id.skill_list);

        homeButton = (TextView) rootView.findViewById(R.id.btn_home);
        homeButton.setOnClickListener(this);

        // The module request identifies the module by the app's code and the user by uniquid.
        String tempUrl = AppConfig.getBaseUrl()
                + "/Handlers/ModelHandler.ashx?code=" + appSettings.getCode() + "&uniquid=" + AppConfig.getUniqueId();
        Log.v("tempUrl", tempUrl);
        try {
            loadModelInfo(tempUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        nameView = (TextView) rootView.findViewById(R.id.group_name);
        // moduleName is still null here on first creation; the reply callback sets the text once
        // the module arrives.
        nameView.setText(moduleName);
        nameView.setOnClickListener(this);
        return rootView;
    }

    /** 加载模块相关信息 */
    private void loadModelInfo(String url) throws Exception {
        Ion.with(this)
                .load(url)
                .setTimeout(5000)
                .setHeader("", "").asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (e != null) {
                            return;
                        }
                        if (result.contains("permissionDenied")) {
                            Intent turnToLogin = new Intent(
                                    getActivity(),
                                    Login_success.class);
                            startActivity(turnToLogin);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            getActivity().finish();
                        } else {
                            // Kept raw because buildSkillItems parses it again to build the rows.
                            rawSkillJson = result;
                            try {
                                JSONObject json_skillGroup = new JSONObject(
                                        result);
                                // M_Name and M_id are read before the noData check, so a reply
                                // without them stops here with a JSONException and no list is
                                // built.
                                moduleName = json_skillGroup.getString(
                                        "M_Name");
                                nameView.setText(moduleName);

                                // save M_id
                                Log.v("M_ID",json_skillGroup.getString(
                                        "M_id"));
                                // Stored for the access-log request that is sent when a skill is
                                // tapped.
                                AppConfig.setModuleId(json_skillGroup.getString(
                                        "M_id"));

                                // After a toast, a noData reply opens Login_success but leaves
                                // this activity open, unlike the permissionDenied case.
                                if (result.contains("noData")) {
                                    Toast.makeText(getActivity(),
                                            "没有找到要展示的信息",
                                            Toast.LENGTH_SHORT).show();
                                    Intent turnToLogin = new Intent(
                                            getActivity(),
                                            Login_success.class);
                                    startActivity(turnToLogin);
                                } else if (result.equals("")) {
                                    Toast.makeText(
                                            getActivity(),
                                            "异常退出，请返回重新登录",
                                            Toast.LENGTH_SHORT).show();
                                    Intent turnToLogin = new Intent(
                                            getActivity(),
                                            Login_success.class);
                                    startActivity(turnToLogin);
                                } else {
                                    JSONObject json_result = new JSONObject(
                                            result);
                                    JSONArray skillList = json_result
                                            .getJSONArray("SkillList");
                                    // Counts the skills. For example, S_ids 4, 7 and 9 give
                                    // skillCount 3 and leave selectedSkillId at 9 until a tap sets
                                    // the real selection.
                                    for (int i = 0; i < skillList.length(); i++) {
                                        selectedSkillId = skillList.getJSONObject(i).getInt("S_id");
                                        skillCount++;
                                    }
                                    skillButtons = new Button[skillCount];
                                }
                                // Runs after rawSkillJson was replaced above, so the rows come
                                // from this reply.
                                ArrayList<HashMap<String, Object>> skillStringList = buildSkillItems();
                                populateSkillList(skillStringList);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                    }
                });

    }

    /** 记录练习访问记录 */
    private void logSkillAccess(String m_id, int s_id, String name, String uniquid) {
        // The query carries the module id, skill id, login name and uniquid, joined in exactly as
        // given.
        String url = AppConfig.getBaseUrl()
                + "/handlers/LogAddHandler.ashx?M_id=" + m_id + "&S_id=" + s_id
                + "&name=" + name + "&uniquid=" + uniquid;
        Log.v("urlStart", url);
        Ion.with(this)
                .load(url)
                .setTimeout(5000)
                .setHeader("", "").asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (e != null) {
                            return;
                        }
                        if (result.contains("permissionDenied")) {
                            Intent turnToLogin = new Intent(
                                    getActivity(),
                                    Login_success.class);
                            startActivity(turnToLogin);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            getActivity().finish();
                        } else {
                            if (!result.equals("")) {
                                try {

                                    // Any failure while parsing this reply skips opening the front
                                    // page without notice.
                                    JSONObject json_log = new JSONObject(result);
                                    // The server's result value is kept in AppConfig for the front
                                    // page, which opens only after this reply parses.
                                    String resultCode = json_log.getString("result");
                                    System.out.println("result***" + resultCode);
                                    AppConfig.setResult(resultCode);
                                    Intent turnToFrontpage = new Intent(getActivity(),
                                            Practice_Frontpage.class);
                                    startActivity(turnToFrontpage);

                                } catch (Exception e1) {
                                }
                            }
                        }
                    }
                });
    }

    //点击事件
    private void startSkill(String filePath, int id,
                            String selectedButtonTitle) {
        try {
            Message msg = new Message();
            msg.what = messageWhat;
            messageWhat = 1;
            // Public static, so the chosen skill's id and title can be read without this fragment
            // instance.
            selectedSkillId = id;
            selectedTitle = selectedButtonTitle;

            // Both requests are sent at once, and each reply is handled on its own in whichever
            // order they arrive.
            loadPracticeList(filePath);
            Log.v("DDD", AppConfig.moduleId + " " + AppConfig.skillId + " " + AppConfig.loginName + " " + AppConfig.uniqueId);
            // Reads AppConfig.skillId, which the row click set to this same id just before calling
            // here.
            logSkillAccess(AppConfig.moduleId, AppConfig.skillId, AppConfig.loginName, AppConfig.uniqueId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void populateSkillList(
            final ArrayList<HashMap<String, Object>> items) {
        // Only ItemTitle is shown, in R.id.title; ItemId and ItemPath stay in each map for the
        // click handler.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), items,
                R.layout.list_item_for_skill, new String[] { "ItemTitle" },
                new int[] { R.id.title });

        skillList.setAdapter(adapter);
        skillList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter_parent, View view,
                                    int position, long id) {

                Log.v("Item", items.get(position).toString());
                selectedPath = items.get(position).get("ItemPath").toString();
                // The id was stored through getInt and autoboxed, so the cast to Integer holds.
                selectedItemId = (Integer) items.get(position).get("ItemId");
                // Must come before startSkill, because the access-log request reads the skill id
                // from AppConfig.
                AppConfig.setSkillId(selectedItemId);
                selectedItemTitle = items.get(position).get("ItemTitle")
                        .toString();
                startSkill(selectedPath, selectedItemId, selectedItemTitle);
            }
        });
    }

    private ArrayList<HashMap<String, Object>> buildSkillItems() {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        try {
            JSONObject json_skillList = new JSONObject(rawSkillJson);
            JSONArray skillList = json_skillList.getJSONArray("SkillList");
            // Uses the count from loadModelInfo rather than the array length. A JSONException on
            // any entry ends the loop, and the rows built so far are returned.
            for (int i = 0; i < skillCount; i++) {
                HashMap<String, Object> skillItem = new HashMap<String, Object>();
                skillItem.put("ItemId", skillList.getJSONObject(i)
                        .getInt("S_id"));
                skillItem.put("ItemTitle", skillList.getJSONObject(i)
                        .getString("S_name"));

                // For example, S_id 7 named X yields detailUrl + "S_id=7&uniquid=" + the unique id
                // + "&s_name=X". This string becomes the practice-detail request URL.
                skillItem.put(
                        "ItemPath",
                        detailUrl + "S_id="
                                + skillList.getJSONObject(i).getInt("S_id")
                                + "&uniquid=" + AppConfig.getUniqueId() + "&s_name="
                                + skillList.getJSONObject(i).getString("S_name"));
                list.add(skillItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                // Opens Login_success but, unlike the permission paths, keeps this activity.
                startActivity(new Intent(getActivity(),
                        Login_success.class));
                break;
            case R.id.group_name:
                // A tap on the module title repeats the module's name as a toast.
                Toast.makeText(getActivity(), moduleName, 2000).show();
                break;
            default:
                break;
        }

    }

}
