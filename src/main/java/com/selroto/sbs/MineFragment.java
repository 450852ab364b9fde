/*
 * Builds a user page: it inflates activity_mine, wires the entry rows to their activities, and
 * fills the name, id, avatar and count badges from a user-info request. loadUserInfo posts the
 * stored uniquID to the host read from the user_info preferences. Its Ion callback parses the JSON
 * into the shared settingModel field and sends a message to handler, whose handleMessage reads
 * that field to update the views. onCreateView must create handler and load preferences and
 * globalSetting before initViews, because initViews starts the first request and wires listeners
 * that read globalSetting. The request runs again on every onResume and whenever the fragment is
 * shown after being hidden.
 */
package com.selroto.sbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.selroto.model.SettingModel;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.sbs.Means.CircleTransformation;
import com.selroto.sbs.Tool.CircleTextView;

public class MineFragment extends Fragment {

    private View rootView;
    private LinearLayout studyNotesEntry;
    private LinearLayout workEntry;
    private LinearLayout checkEntry;
    private LinearLayout diagnoseEntry;
    private LinearLayout settingEntry;

    /**
     * Count badges; handleMessage writes their text from settingModel and sets their visibility.
     */
    private CircleTextView taskCountBadge;
    private CircleTextView studyCountBadge;
    private CircleTextView workCountBadge;

    /**
     * Filled from TrueName and UserName of each response whose ResponseState is "1".
     */
    private TextView trueNameText;
    private TextView userNameText;

    private RelativeLayout headerLayout;
    private TextView loginHint;//点击登录
    private ImageView avatarView;//头像
    /**
     * Last parsed user-info response; the Ion callback assigns it before sending the message that
     * makes handler read it.
     */
    private SettingModel settingModel;

    protected Activity activity;
    /**
     * Created in onCreateView before initViews, because the callback started by initViews sends to
     * it.
     */
    private Handler handler;

    private SharedPreferences preferences;
    /**
     * The application object cast to GlobalSetting; its getUserInfo decides login gating and
     * whether the login hint shows.
     */
    GlobalSetting globalSetting;

    /**
     * Posts uniquID and flag "1" to TextGetUserInfoHandler.ashx on the stored host, with a
     * 10-second timeout; the result reaches the views only through handler.
     */
    private void loadUserInfo() {
        preferences.contains("ipconfig");
        String ip = preferences.getString("ipconfig",null);
        String postUrl = preferences.getString("ipPrefix","http://")+ ip + "/Handlers/TextGetUserInfoHandler.ashx";
        Ion.with(this).load(postUrl).setTimeout(10000)
                .setBodyParameter("uniquID", preferences.getString("keS",""))
                .setBodyParameter("flag","1").asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {//Arriving responses
                // A failed request returns without sending a message, so the views keep what they
                // showed before.
                if (e != null) {
                    return;
                }
                Gson gson = new Gson();
                settingModel = gson.fromJson(result.toString(), SettingModel.class);
                Message msg = new Message();
                // ResponseState "1" sends what 0, the only code handleMessage acts on; any other
                // state sends what 1, which it ignores.
                if (settingModel.ResponseState.equals("1")) {
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * Reads views from rootView, so it must run after inflation; it also sends the first
     * loadUserInfo request and sets the initial login hint.
     */
    private void initViews() {

        headerLayout = (RelativeLayout) rootView.findViewById(R.id.container);//头布局
        ViewUtils.adjustView(headerLayout, false);
        loginHint = (TextView) rootView.findViewById(R.id.mine_no_login_hint);
        trueNameText = (TextView) rootView.findViewById(R.id.mine_name);
        userNameText = (TextView) rootView.findViewById(R.id.mine_id);

        studyNotesEntry = (LinearLayout) rootView.findViewById(R.id.study_notes_entry);//学习笔记
        workEntry = (LinearLayout) rootView.findViewById(R.id.home_work_entry);//作业
        checkEntry = (LinearLayout) rootView.findViewById(R.id.home_check_entry);//考试
        diagnoseEntry = (LinearLayout) rootView.findViewById(R.id.home_diagnose_entry);//诊断
        settingEntry = (LinearLayout) rootView.findViewById(R.id.setting_entry);//设置
        settingEntry.setOnClickListener(new View.OnClickListener() {//设置
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SettingAcitivity.class);
                startActivity(intent);
            }
        });

        //学习笔记，任务，考试
        studyCountBadge = (CircleTextView) rootView.findViewById(R.id.mine_study_badge);
        workCountBadge = (CircleTextView) rootView.findViewById(R.id.mine_work_badge);


        avatarView = (ImageView) rootView.findViewById(R.id.mine_avatar);
        // First avatar is the bundled man drawable, circle-cropped and then passed through
        // CircleTransformation; disk caching is off and memory caching stays on.
        RequestOptions options = RequestOptions.circleCropTransform()
                .transform(new CircleTransformation(10, Color.WHITE))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .dontAnimate()
                .placeholder(R.drawable.man);
        Glide.with(activity).load(R.drawable.man).apply(options).into(avatarView);

        taskCountBadge = (CircleTextView) rootView.findViewById(R.id.mine_task_badge);


        // Runs only after the badge, text and avatar views are found, since the response handler
        // writes to all of them.
        loadUserInfo();

        studyNotesEntry.setOnClickListener(new View.OnClickListener() {//学习笔记
            @Override
            public void onClick(View v) {
                // No user info, or user info without a uniquID, counts as logged out and opens
                // Login; the work, check and diagnose rows use the same test.
                if (globalSetting.getUserInfo() == null || globalSetting.getUserInfo().uniquID==null) {
                    Intent intent = new Intent(activity, Login.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, StudyNotesActivity.class);
                    startActivity(intent);
                }
            }
        });
        workEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                                                                                                                                                                                                                                                                                                                                                                                  //我的任务
                if (globalSetting.getUserInfo() == null || globalSetting.getUserInfo().uniquID==null) {
                    Intent intent = new Intent(activity, Login.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, MyWorkActivity.class);
                    startActivity(intent);
                }
            }
        });
        checkEntry.setOnClickListener(new View.OnClickListener() {//考试
            @Override
            public void onClick(View v) {
                if (globalSetting.getUserInfo() == null || globalSetting.getUserInfo().uniquID==null) {
                    Intent intent = new Intent(activity, Login.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, MyCheckActivity.class);
                    startActivity(intent);
                }

            }
        });

        diagnoseEntry.setOnClickListener(new View.OnClickListener() {//诊断报告
            @Override
            public void onClick(View v) {
                if (globalSetting.getUserInfo() == null || globalSetting.getUserInfo().uniquID==null) {
                    Intent intent = new Intent(activity, Login.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, DiagnoseReportActivity.class);//Diagnose
                    startActivity(intent);
                }

            }
        });
        // The hint shows while there is no user or the user has no True_Name; handleMessage runs
        // this test again after each successful response.
        if (globalSetting.getUserInfo() == null) {
            loginHint.setVisibility(View.VISIBLE);
        } else if (globalSetting.getUserInfo() != null && globalSetting.getUserInfo().True_Name == null) {
            loginHint.setVisibility(View.VISIBLE);
        } else {
            loginHint.setVisibility(View.GONE);
        }
        loginHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登录
                Intent intent = new Intent(activity, Login.class);
                startActivity(intent);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Handler() binds to the looper of the thread running onCreateView, so handleMessage
        // updates views on that thread.
        handler = new Handler() {
            @SuppressLint("SetTextI18n")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // A count of "0" skips the text; taskCountBadge is the only badge made visible
                    // (for a non-zero taskCount), while the study and work badges get their text
                    // but stay GONE.
                    if (!settingModel.studyCount.equals("0")) {
                        studyCountBadge.setText(settingModel.studyCount);
                        studyCountBadge.setVisibility(View.GONE);
                    } else {
                        studyCountBadge.setVisibility(View.GONE);
                    }
                    if (!settingModel.workCount.equals("0")) {
                        workCountBadge.setText(settingModel.workCount);
                        workCountBadge.setVisibility(View.GONE);
                    } else {
                        workCountBadge.setVisibility(View.GONE);
                    }
                    if (!settingModel.taskCount.equals("0")) {
                        taskCountBadge.setText(settingModel.taskCount);
                        taskCountBadge.setVisibility(View.VISIBLE);
                    } else {
                        taskCountBadge.setVisibility(View.GONE);
                    }
                    trueNameText.setText(settingModel.TrueName);
                    userNameText.setText(settingModel.UserName);


                    // Same options as the first avatar, except CircleTransformation gets 5 where
                    // initViews passes 10.
                    RequestOptions options = RequestOptions.circleCropTransform()
                            .transform(new CircleTransformation(5, Color.WHITE))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(false)
                            .dontAnimate()
                            .placeholder(R.drawable.man);
                    avatarView.setTag(null);
                    if (!settingModel.PhotoPath.equals("")) {
                        Glide.with(activity)
                                .load("http://" + preferences.getString("ipconfig", "") + settingModel.PhotoPath)
                                .apply(options)
                                .into(avatarView);
                    } else {
                        Glide.with(activity)
                                .load(R.drawable.man)
                                .apply(options)
                                .into(avatarView);
                    }

                    if (globalSetting.getUserInfo() == null) {
                        loginHint.setVisibility(View.VISIBLE);
                    } else if (globalSetting.getUserInfo() != null && globalSetting.getUserInfo().True_Name == null) {
                        loginHint.setVisibility(View.VISIBLE);
                    } else {
                        loginHint.setVisibility(View.GONE);
                    }

                }
            }
        };
        // activity, preferences and globalSetting must be set before initViews, because the click
        // listeners, Glide calls and loadUserInfo all use them.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.activity_mine, container, false);

        preferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        globalSetting = (GlobalSetting) getActivity().getApplication();

        initViews();
        return rootView;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {//隐藏改变
        Log.i("hidden",""+hidden);
        // Only becoming visible sends a fresh request; hiding sends none.
        if (!hidden) {//如果没隐藏，那显示，加载
            loadUserInfo();
        }
        super.onHiddenChanged(hidden);
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.i("MyFragment", "onPause: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, including the first one, which comes right after onCreateView
        // has already sent a request.
        loadUserInfo();
    }
}
