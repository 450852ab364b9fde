/*
 * Lists the stations of one diagnose report and their score lines in two steps. loadStations
 * fetches the station list, swaps it into the adapter and starts one score request per station.
 * Each loadScores reply stores its text under the station id and refreshes the list, so each row
 * shows a loading placeholder until its own reply lands, whatever the order the replies come in.
 * request gives all calls the same server address, user id and eId.
 */
package com.selroto.sbs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.selroto.model.ReportInfosDataModel;
import com.selroto.model.ReportInfosDataScoreModel;

import java.util.HashMap;
import java.util.Map;

/**
 * One diagnose report (extra "eId"): the exam's stations, then each station's scored items, one
 * row per station.
 */
public class DiagnoseReportInfosActivity extends Activity {
    private SharedPreferences prefs;
    private String eId;
    /**
     * Replaced whole, and only by a station reply whose ResponseState is 1.
     */
    private ReportInfosDataModel stationData = new ReportInfosDataModel();
    // StationID -> the station's score lines, filled as each reply arrives.
    private final Map<String, String> scoreTexts = new HashMap<>();
    private BaseAdapter adapter;

    private Builders.Any.U request(String handler) {
        String url = prefs.getString("ipPrefix", "http://") + prefs.getString("ipconfig", null) + "/Handlers/" + handler;
        return Ion.with(this).load(url).setTimeout(10000)
                .setBodyParameter("uniquID", prefs.getString("keS", ""))
                .setBodyParameter("eId", eId);
    }

    private void loadStations() {
        request("AppFindReportInfosHandler.ashx").asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // A transport failure is dropped silently and leaves the list as it was, while a
                // reply with any ResponseState other than 1 shows the error toast.
                if (e != null) {
                    return;
                }
                ReportInfosDataModel data = new Gson().fromJson(result.toString(), ReportInfosDataModel.class);
                if (!"1".equals(data.ResponseState)) {
                    Toast.makeText(DiagnoseReportInfosActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The list is refreshed before the score requests go out, so every station row
                // appears at once with the loading placeholder.
                stationData = data;
                adapter.notifyDataSetChanged();
                for (ReportInfosDataModel.stationList station : data.stationList) {
                    loadScores(station.StationID);
                }
            }
        });
    }

    private void loadScores(final String stationId) {
        request("AppFindReportInfosScoreHandler.ashx").setBodyParameter("StationID", stationId)
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // Starts as the error text, which stays for a transport failure or a ResponseState
                // other than 1; either way the row stops showing the loading text.
                String text = "网络异常";
                if (e == null) {
                    ReportInfosDataScoreModel data = new Gson().fromJson(result.toString(), ReportInfosDataScoreModel.class);
                    if ("1".equals(data.ResponseState)) {
                        StringBuilder lines = new StringBuilder();
                        for (ReportInfosDataScoreModel.MsList item : data.MsList) {
                            // Joins the items with newlines as name, full-width colon and count;
                            // items A with 3 and B with 5 give two lines, A：3 and B：5.
                            lines.append(lines.length() == 0 ? "" : "\n").append(item.MS_Name).append("：").append(item.cnt);
                        }
                        // An accepted reply with no items gets the no-score text.
                        text = lines.length() == 0 ? "暂无评分" : lines.toString();
                    }
                }
                // Keyed by station id, so a station listed twice shares one text and the last
                // reply wins.
                scoreTexts.put(stationId, text);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnose_report_infos);
        prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        eId = getIntent().getStringExtra("eId");
        findViewById(R.id.back_lt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return stationData.stationList.size();
            }

            @Override
            public Object getItem(int position) {
                return stationData.stationList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Reuses the recycled row when one is given and inflates the platform two-line
                    // layout only otherwise.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                ReportInfosDataModel.stationList station = stationData.stationList.get(position);
                // No entry yet means this station's reply hasn't arrived, so the placeholder
                // shows.
                String scores = scoreTexts.get(station.StationID);
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(station.StationName);
                ((TextView) convertView.findViewById(android.R.id.text2)).setText(scores == null ? "正在加载..." : scores);
                return convertView;
            }
        };
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        // The adapter must exist before any reply arrives, since both reply handlers call
        // notifyDataSetChanged on it.
        loadStations();
    }
}
