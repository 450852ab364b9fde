/*
 * Fetches one student's judged score details and shows each judging entry as its own expandable
 * list, stacked inside a scroll view. onCreate loads preferences and views, starts loadScores, and
 * then creates the handler that the network callback posts to. On message 0, addScoreViews calls
 * createScoreView for each entry in scoresData.data. Each call builds a header with name, score,
 * time and judge above a fully expanded list of that entry's ScoreList. Each call also writes its
 * entry into the page header views, so those views end up showing the last entry.
 */
package com.selroto.sbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.selroto.sbs.R;
import com.selroto.model.ScoresModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class ScoreViewActivity extends Activity {
    private com.selroto.sbs.Means.LoadingDialog loadingDialog;
    SharedPreferences prefs;
    /**
     * Set by the network callback; createScoreView and addScoreViews read it, so they run only
     * after a successful parse.
     */
    private ScoresModel scoresData;
    private Handler handler;
    private LinearLayout progressLayout;
    private LinearLayout backLayout;
    private TextView timeView;
    private TextView judgerView;
    private TextView nameView;
    private TextView scoreView;
    private ScrollView scrollView;

    /**
     * Builds the list for entry i. The only caller passes scoresData.data as data, so data.get(i)
     * and scoresData.data.get(i) are the same entry. The header is two rows: name on the left and
     * score on the right above, then time and judge below.
     */
    private ExpandableListView createScoreView(List<ScoresModel.data> data,int i){

        LinearLayout headView = new LinearLayout(this);
        headView.setGravity(Gravity.CENTER_VERTICAL);
        headView.setPadding(30,30,30,30);
        headView.setOrientation(LinearLayout.VERTICAL);

        LinearLayout aboveLayout = new LinearLayout(this);
        aboveLayout.setOrientation(LinearLayout.HORIZONTAL);
        aboveLayout.setGravity(Gravity.CENTER_VERTICAL);
        //AboveOfLeftLayout--左
        LinearLayout aboveOfLeftLayout = new LinearLayout(this);
        // Width 0 with weight 1 gives the name column all the space the score does not need, which
        // pushes the score to the right edge.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);

        aboveOfLeftLayout.setLayoutParams(leftParams);

        //AboveOfMiddleView--中
        LinearLayout aboveOfMiddleView = new LinearLayout(this);
        aboveOfLeftLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView nameTextView = new TextView(this);
        try {
            // Names arrive URL-encoded; for example "Team+A%21" decodes to "Team A!".
            nameTextView.setText(URLDecoder.decode(data.get(i).MS_Name,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // On this checked exception the name text stays empty; Java always supports UTF-8, so
            // this path is not expected.
            e.printStackTrace();
        }
        nameTextView.setTextColor(getResources().getColor(R.color.white));
        nameTextView.setTextSize(20);
        LinearLayout.LayoutParams leftTvParas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftTvParas.setMargins(0,0,0,0);
        nameTextView.setLayoutParams(leftTvParas);
        aboveOfLeftLayout.addView(nameTextView);
        //AboveOfRightView--右
        LinearLayout aboveOfRightView = new LinearLayout(this);
        aboveOfRightView.setOrientation(LinearLayout.HORIZONTAL);
        aboveOfRightView.setGravity(Gravity.CENTER);

        //分数数字
        TextView scoreTextView = new TextView(this);
        scoreTextView.setTextSize(20);
        scoreTextView.setGravity(Gravity.CENTER);
        scoreTextView.setTextColor(getResources().getColor(R.color.white));
        scoreTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The score string is shown as received, with no formatting.
        scoreTextView.setText(data.get(i).JudgeScore);
        LinearLayout.LayoutParams leftParas1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftParas1.setMargins(0,0,0,0);
        scoreTextView.setLayoutParams(leftParas1);
        headView.setBackgroundResource(R.color.score_head_bg);
        aboveOfRightView.addView(scoreTextView);

        aboveLayout.addView(aboveOfLeftLayout);
        // The middle layout has no children or weight, so it takes no visible space.
        aboveLayout.addView(aboveOfMiddleView);
        aboveLayout.addView(aboveOfRightView);
        //2.1 定义下面的分层
        LinearLayout belowlayout = new LinearLayout(this);
        belowlayout.setOrientation(LinearLayout.HORIZONTAL);
        //时间
        TextView time = new TextView(this);
        time.setTextSize(16);
        time.setTextColor(getResources().getColor(R.color.white));
        time.setText(data.get(i).JudgeTime);
        // Reuses the name's wrap_content params with zero margins; the judge gets its own params
        // so it has a 20px left gap after the time.
        time.setLayoutParams(leftTvParas);
        //评分人
        TextView judger = new TextView(this);
        judger.setTextSize(16);
        judger.setTextColor(getResources().getColor(R.color.white));

        judger.setText(data.get(i).JudgeTrueName);
        LinearLayout.LayoutParams judgerParas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        judgerParas.setMargins(20,0,0,0);
        judger.setLayoutParams(judgerParas);

        belowlayout.addView(time);
        belowlayout.addView(judger);
        //3.0将两个分层放到中间来显示
        headView.addView(aboveLayout);
        headView.addView(belowlayout);
        ViewUtils.adjustView(headView,false);
        ExpandableListView listView = new MListView(this);
        listView.setDivider(getResources().getDrawable(R.color.score_divider));
        listView.setChildDivider(getResources().getDrawable(R.color.score_child_divider));
        // A divider height of 0 hides the dividers set just above.
        listView.setDividerHeight(0);
        listView.setSelector(getResources().getDrawable(R.color.score_selector));
        // The header is added before setAdapter, which older platform versions require for list
        // headers.
        listView.addHeaderView(headView);
        listView.setGroupIndicator(null);

        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        // 点击事件监听器
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView arg0, View arg1,
                                        int groupPosition, long arg3) {
                return true;
            }
        });

        // Each entry's own ScoreList feeds the adapter for its list.
        ScoreExpandableAdapter adapter = new ScoreExpandableAdapter(this, scoresData.data.get(i).ScoreList);
        listView.setAdapter(adapter);

        for (int j = 0; j < adapter.getGroupCount(); j++) {
            // 默认子列表是展开状态
            listView.expandGroup(j);
        }
        // Overwrites the page header on every call, so after the loop in addScoreViews it shows
        // the last entry; nameView gets the decoded name.
        nameView.setText(nameTextView.getText());
        timeView.setText(scoresData.data.get(i).JudgeTime);
        judgerView.setText(scoresData.data.get(i).JudgeTrueName);
        scoreView.setText(scoresData.data.get(i).JudgeScore);

        for (int j = 0; j < adapter.getGroupCount(); j++) {
            // 默认子列表是展开状态
            listView.expandGroup(j);
        }

        return listView;
    }
    /**
     * Stacks one list per entry in a vertical layout. For example, with three entries the second
     * and third get a 20px top margin, and the layout is attached when i is 2. With no entries
     * nothing is attached and the scroll view stays empty.
     */
    private void addScoreViews(){
        LinearLayout layout = new LinearLayout(this);
        layout.setBackgroundResource(R.color.score_head_bg);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0;i < scoresData.data.size(); i++) {
            ExpandableListView view = createScoreView(scoresData.data,i);
            if (i != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,20,0,0);
                view.setLayoutParams(params);
            }
            layout.addView(view);
            if (i == scoresData.data.size() - 1){
                // A ScrollView accepts only one direct child, so the whole layout is added once,
                // after the last entry.
                scrollView.addView(layout);
            }
        }
    }

    /**
     * Sends the keS preference as uniquID and the ES_ID intent extra. It posts what 0 to the
     * handler on ResponseState "1" and what 1 otherwise. handleMessage ignores what 1, so a
     * refused request leaves the page without score lists.
     */
    private void loadScores() {
        loadingDialog = com.selroto.sbs.Means.LoadingDialog.createLoadingDialog(this,
                "正在加载数据", true, false, null);
        prefs.contains("ipconfig");
        String ipconfig = prefs.getString("ipconfig", null);
        String ipPrefix = prefs.getString("ipPrefix", "http://");
        String url = ipPrefix + ipconfig + "/Handlers/AppFindStudentScoreJudgeDetail.ashx";
        Ion.with(this).load(url)
                .setTimeout(10000)
                .setBodyParameter("uniquID", prefs.getString("keS", ""))
                .setBodyParameter("ES_ID",getIntent().getStringExtra("ES_ID"))
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // On a network error or the 10000 ms timeout, the dialog is closed and no message
                // is sent.
                if (e != null) {
                    Toast.makeText(ScoreViewActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                    return;
                }
                loadingDialog.dismiss();
                Gson gson = new Gson();
                scoresData = gson.fromJson(result, ScoresModel.class);
                Message msg = new Message();
                if (scoresData.ResponseState.equals("1")) {
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else {
                    //加载最身数据过程中的问题
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        });
    }
    /**
     * Looks up the page header views that createScoreView later fills, and the scroll view that
     * addScoreViews fills.
     */
    private void initViews() {
        progressLayout = (LinearLayout) findViewById(R.id.linearProgress);
        ViewUtils.adjustView(progressLayout,false);

        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ExpandableListView listView = findViewById(R.id.listScore);
        //头部信息
        timeView = findViewById(R.id.timeView);
        judgerView = findViewById(R.id.judgerView);
        nameView = findViewById(R.id.name);
        scoreView = findViewById(R.id.score);

        scrollView = findViewById(R.id.scrollView);
    }

    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_view);
        prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        initViews();
        loadScores();
        // Handler() binds to the main thread's looper here, so addScoreViews runs on the thread
        // that may change views.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0){
                    addScoreViews();
                }
            }
        };
    }
}
