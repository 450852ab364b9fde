/*
 * Screen that lists skill types fetched from the server. onCreate starts an asynchronous form POST
 * and then creates a SkillTypeAdapter over the model's current list. When the response arrives,
 * the callback parses it into a TechListModel and hands the list to that adapter. The callback
 * reads adapter, so adapter has to be assigned before the response is handled.
 */
package com.selroto.sbs.PicSelect;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.selroto.model.TechListModel;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.sbs.R;
import com.selroto.sbs.Means.LoadingDialog;
import com.selroto.sbs.ViewUtils;

import java.lang.reflect.Type;

/*
1.初始化各个视图
2.调用loadTechList加载技能类型列表
3.初始化adapter，设置adapter
4.为backButton设置点击事件
 */
public class SelectActivity extends Activity {

    private ImageView backButton;
    private ListView skillListView;
    private SkillTypeAdapter adapter;
    private LinearLayout titleBar;
    private LoadingDialog loadingDialog;
    /**
     * A default instance, so that techList.ModelList can be read in onCreate before any response;
     * it is replaced by the parsed result.
     */
    private TechListModel techList = new TechListModel();

    // Load the skill type list from the server.
    private void loadTechList() {
        // Shown before the request; both callback paths that return early dismiss it first.
        loadingDialog = LoadingDialog.createLoadingDialog(this,"加载中",true,false,null);
        final SharedPreferences pref = getSharedPreferences("user_info", MODE_PRIVATE);
        String url;
        String ipconfig = pref.getString("ipconfig", null);
        String ipPrefix = pref.getString("ipPrefix","http://");
        url = ipPrefix + ipconfig + "/Handlers/AppFindSkillTypeListHandler.ashx";
        final GlobalSetting globalSetting = (GlobalSetting) this.getApplication();

        // Async request
        Ion.with(this).load(url).setTimeout(10000)
                .setBodyParameter("uniquID",globalSetting.getUserInfo().uniquID)
                .setBodyParameter("ST_Name","")
                .setBodyParameter("flag","1")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {

                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // A null result covers timeouts and any other failure; the exception
                        // itself is not inspected.
                        if (result == null) {
                            String response = "网络超时";
                            loadingDialog.dismiss();
                            Toast.makeText(globalSetting, response, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        loadingDialog.dismiss();

                        String responseState = result.get("ResponseState").getAsString();
                        // Only a ResponseState of "1" counts as success; any other value shows a
                        // toast and leaves the list unchanged.
                        if (!responseState.equals("1")) {
                            Toast.makeText(globalSetting, "访问失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Handle the parsed json.
                        Type jsonType = new TypeToken<TechListModel>(){}.getType();
                        Gson gson = new Gson();
                        // Gson maps the whole response object onto TechListModel, including its
                        // ModelList.
                        TechListModel parsedJson =  gson.fromJson(result,jsonType);
                        techList = parsedJson;

                        // setItems refreshes the ListView with the new list.
                        adapter.setItems(techList.ModelList);
                    }

                });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_skill_type);

        titleBar = findViewById(R.id.main);
        ViewUtils.adjustView(titleBar,false);

        skillListView = findViewById(R.id.list);
        loadTechList();
        // The "activity" extra is passed through the adapter to the next screen.
        adapter = new SkillTypeAdapter(this,techList.ModelList,getIntent().getStringExtra("activity"));
        skillListView.setAdapter(adapter);

        backButton = findViewById(R.id.left_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
