/*
 * Shows the skills that belong to the ST_ID passed in the launching intent. onCreate builds a
 * CategoryAdapter over the still-empty techList.SkillList, together with the ST_Name and activity
 * intent extras, and then calls loadSkills, so the adapter exists before the network callback
 * touches it. loadSkills posts to a handler on the server whose scheme and host come from the
 * ipPrefix and ipconfig values in the user_info preferences, which IpDialog writes. A
 * ResponseState of "1" is parsed into TechListModel2 and its SkillList replaces the adapter's
 * categories; any other outcome only shows a toast.
 */
package com.selroto.sbs.PicSelect;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.koushikdutta.async.future.FutureCallback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.selroto.model.TechListModel2;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.sbs.R;
import com.selroto.sbs.ViewUtils;

import java.lang.reflect.Type;

public class techSelectActivity2 extends Activity {
    private LinearLayout contentLayout;
    private ImageView backButton;
    private ListView skillListView;
    private com.selroto.sbs.Means.LoadingDialog loadingDialog;
    private TechListModel2 techListResponse;   //请求到的技能列表
    private TechListModel2 techList = new TechListModel2();    //用来装载体系下面的技能列表

    /**
     * Created in onCreate before loadSkills runs, because the request callback refreshes the list
     * through it.
     */
    CategoryAdapter skillAdapter;


    private void loadSkills(){
        loadingDialog = com.selroto.sbs.Means.LoadingDialog.createLoadingDialog(this,"加载中",true,false,null);
        SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String prefix = prefs.getString("ipPrefix","http://");
        String ipconfig = prefs.getString("ipconfig",null);
        String url = prefix+ipconfig+ "/Handlers/AppFindSkillBySTIdHandler.ashx";
        final GlobalSetting setting =
                (GlobalSetting)getApplication();

        // Uses a ten-second timeout and sends all five values as a form body, with the user's
        // uniquID taken from the application's GlobalSetting.
        Ion.with(this)
                .load(url)
                .setTimeout(10*1000)
                .setBodyParameter("uniquID", setting.getUserInfo().uniquID)
                .setBodyParameter("ST_ID",getIntent().getStringExtra("ST_ID"))
                .setBodyParameter("Show_Type","1")
                .setBodyParameter("S_Name","")
                .setBodyParameter("flag","1")
                .asJsonObject()
        .setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // A null result means the request failed or timed out; the loading dialog is
                // dismissed on this path as well as on the success path.
                if(result==null){
                    loadingDialog.dismiss();
                    Toast.makeText(setting, "网络超时", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingDialog.dismiss();
                String responseState=result.get("ResponseState").getAsString();
                if(!responseState.equals("1")) {
                    Toast.makeText(setting, "访问失败", Toast.LENGTH_SHORT).show();
                } else {
                    // Gson maps the whole response object, including ResponseState, onto
                    // TechListModel2, and only its SkillList is passed on to the adapter.
                    Type type = new TypeToken<TechListModel2>(){}.getType();
                    Gson gson = new Gson();
                    techListResponse = gson.fromJson(result, type);

                    //将请求到的技能列表，放入到展示列表
                    skillAdapter.setCategories(techListResponse.SkillList);

                }
            }
        });
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tech_select2);

        {
            contentLayout = (LinearLayout) findViewById(R.id.ll_tech_select);
            ViewUtils.adjustView(contentLayout, false);
        }

        skillListView = (ListView) findViewById(R.id.list);
        skillAdapter = new CategoryAdapter(this,techList.SkillList,getIntent().getStringExtra("ST_Name"),getIntent().getStringExtra("activity"));
        skillListView.setAdapter(skillAdapter);
        backButton = (ImageView) findViewById(R.id.img_file_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                techSelectActivity2.this. finish();
            }
        });

        //加载技能列表
        loadSkills();


    }
}
