/*
 * Lists skill types fetched from AppFindSkillTypeListHandler and returns the tapped one to its
 * caller. onCreate starts the request, then binds the adapter to the model list of the initially
 * built TechListModel. The async callback replaces techList, puts a 全部 entry with ST_ID "0" first
 * and hands the new list to the adapter. A tap returns ST_ID and ST_Name with result code 101.
 */
package com.selroto.sbs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.reflect.TypeToken;
import com.selroto.model.TechListModel;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.sbs.Means.LoadingDialog;

import java.lang.reflect.Type;

public class MainSelectActivity extends Activity {

    private ListView listView;
    private LoadingDialog dialog;
    private TechListAdapter adapter;
    private TechListModel techList = new TechListModel();
    private LinearLayout statusBarLayout;
    private ImageView backButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select);

        statusBarLayout = findViewById(R.id.status_bar_layout);
        ViewUtils.adjustView(statusBarLayout, false);

        listView = findViewById(R.id.listInfo);

        loadSkillTypes();

        // The adapter must exist before the request's callback calls setItems on it.
        adapter = new TechListAdapter(this, techList.ModelList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //返回选中的技能类型
                Intent intent = new Intent();
                // position indexes techList.ModelList, the same list given to setItems, so once
                // loading finishes position 0 is the 全部 entry.
                intent.putExtra("ST_ID", techList.ModelList.get(position).ST_ID);
                intent.putExtra("ST_Name", techList.ModelList.get(position).ST_Name);
                setResult(101, intent);

                finish();
            }
        });

        //返回
        backButton = findViewById(R.id.btn_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadSkillTypes() {

        //loading
        dialog = LoadingDialog.createLoadingDialog(this, "加载中", true, false, null);

        SharedPreferences userPrefs = getSharedPreferences("user_info", MODE_PRIVATE);
        String ipconfig = userPrefs.getString("ipconfig", null);
        String ipPrefix = userPrefs.getString("ipPrefix", "http://");

        String url = ipPrefix + ipconfig + "/Handlers/AppFindSkillTypeListHandler.ashx";

        final GlobalSetting globalSetting = (GlobalSetting) getApplication();

        Ion.with(this).load(url).setTimeout(10000)
                .setBodyParameter("ST_Name", "").setBodyParameter("Show_Type", "1").setBodyParameter("flag", "1").setBodyParameter("Show_Type", "1")
                .setBodyParameter("UnitCode", userPrefs.getString("companyName", "exampleunit")).asJsonObject().setCallback(new FutureCallback<JsonObject>() {

            @Override
            public void onCompleted(Exception e, JsonObject result) {

                // A null result, as on a timeout, shows 网络超时 and leaves the list unchanged.
                if (result == null) {

                    dialog.dismiss();

                    Toast.makeText(globalSetting, "网络超时", Toast.LENGTH_SHORT).show();

                    return;

                }

                dialog.dismiss();

                // Any ResponseState other than "1" shows 访问失败 without touching the list.
                if (!result.get("ResponseState").getAsString().equals("1")) {

                    Toast.makeText(globalSetting, "访问失败", Toast.LENGTH_SHORT).show();

                    return;

                }

                Type type = new TypeToken<TechListModel>() {}.getType();
                Gson gson = new Gson();
                //json转为object
                techList = gson.fromJson(result, type);

                //全部
                TechListModel.ModelList temp = new TechListModel.ModelList();
                temp.ST_Name = "全部";
                temp.ST_ID = "0";

                // Inserted at index 0 so 全部 (ST_ID "0") is always the first row.
                techList.ModelList.add(0, temp);

                adapter.setItems(techList.ModelList);

            }
        });
    }
}
