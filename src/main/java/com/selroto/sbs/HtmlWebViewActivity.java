/*
 * Shows a skill's detail page in an X5 web view and, while a user is signed in, reports study time
 * for that skill to the server. onCreate wires the views and the web view, then loadSkillDetail
 * fetches the skill; its Ion callback posts a message to uiHandler, which loads the detail page on
 * the main thread. Each onResume asks the server for a study token and starts a 20-second
 * heartbeat timer that sends it; onPause cancels the timer and ends the session, so sessionToken
 * is shared by those requests and the timer thread. The camera button checks login and storage
 * permission, opens the media picker, and onActivityResult forwards the picked media with the
 * fetched skill fields to the upload screen. A fullscreen video from the page is moved into a
 * black container on the decor view, and the window flags it adds are recorded so they can be
 * undone when it is hidden.
 */
package com.selroto.sbs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.selroto.model.WebViewModel;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.sbs.Means.LoadingDialog;
import com.selroto.sbs.PicSelect.MainActivityPic;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class HtmlWebViewActivity extends Activity {
    /**
     * Callback handed over by onShowCustomView; onHideCustomView calls it to tell the page the
     * fullscreen view is gone.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    private LinearLayout closeButton, cameraButton, backButton;

    private Handler uiHandler;

    private TextView titleView;

    private Timer heartbeatTimer;

    private GlobalSetting app;

    private RelativeLayout headerLayout, toolbar;

    /**
     * Starts as an empty model and is replaced by the parsed skill-detail reply in
     * loadSkillDetail.
     */
    private WebViewModel webViewModel = new WebViewModel();

    private LoadingDialog loadingDialog;

    SharedPreferences prefs;

    private WebView webView;

    private int pickerTheme;

    private int mediaType = PictureMimeType.ofAll();

    /**
     * Empty means no study session is open; the heartbeat and endStudySession both skip the server
     * while it is empty.
     */
    String sessionToken = "";

    private ViewGroup fullscreenContainer = null;

    /**
     * Pairs of (flag, 0) for window flags that onShowCustomView turned on, so onHideCustomView
     * clears only those and not flags that were already set.
     */
    private Set<Pair<Integer, Integer>> fullscreenFlags = null;

    /**
     * Non-null exactly while a fullscreen view from the page is shown; it guards against a second
     * show and makes hide a no-op otherwise.
     */
    private View customView = null;

    /**
     * Read from prefs in onCreate and used only for the detail page URL; the Ion requests read the
     * prefix from prefs again each time.
     */
    private String ipPrefix = "http://";

    private void startStudySession() {
        prefs.contains("ipconfig");
        String ip = prefs.getString("ipconfig", null);
        String url = prefs.getString("ipPrefix", "http://") + ip + "/Handlers/AppPushStudentSkillStduyEnter.ashx";

        Ion.with(this).load(url).setTimeout(10000)
                .setBodyParameter("uniquID", prefs.getString("keS", ""))
                .setBodyParameter("S_ID", getIntent().getStringExtra("S_ID"))
                .setBodyParameter("flag", "1")
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // On a network error the token keeps its previous value, so heartbeats go on only
                // if an earlier session had set one.
                if (e != null) return;

                if (result.get("ResponseState").getAsString().equals("1")) {
                    // Any other ResponseState leaves the token unchanged, so no new token is
                    // stored for this resume.
                    sessionToken = result.get("s_token").getAsString();
                }
            }
        });
    }

    /**
     * Called from the Timer thread, not the main thread; the reply is ignored, so a failed
     * heartbeat is neither retried nor reported.
     */
    private void sendHeartbeat() {
        prefs.contains("ipconfig");
        String ip = prefs.getString("ipconfig", null);
        String url = prefs.getString("ipPrefix", "http://") + ip + "/Handlers/AppPushStudentSkillStduyFresh.ashx";

        Ion.with(this).load(url).setTimeout(10000)
                .setBodyParameter("uniquID", prefs.getString("keS", ""))
                .setBodyParameter("s_token", sessionToken)
                .setBodyParameter("flag", "1")
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {

            }
        });
    }

    /**
     * Closes the session opened by startStudySession using the same token; with no token nothing
     * is sent.
     */
    private void endStudySession() {
        if (sessionToken.equals("")) return;
        String ip = prefs.getString("ipconfig", null);
        String url = prefs.getString("ipPrefix", "http://") + ip + "/Handlers/AppPushStudentSkillStduyEnd.ashx";

        // Ion gets the application context here rather than the activity, as this request starts
        // from onPause.
        Ion.with(getApplicationContext()).load(url).setTimeout(10000)
                .setBodyParameter("uniquID", prefs.getString("keS", ""))
                .setBodyParameter("s_token", sessionToken)
                .setBodyParameter("flag", "1")
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {

            }
        });
    }

    /**
     * Shows the loading dialog and fetches the skill detail. Only ResponseState "1" leads, through
     * uiHandler message 0, to the detail page being loaded; message 1 closes the dialog and tells
     * the user.
     */
    private void loadSkillDetail() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "正在加载数据", true, false, null);
        prefs.contains("ipconfig");
        String ip = prefs.getString("ipconfig", null);
        String url = prefs.getString("ipPrefix", "http://") + ip + "/Handlers/AppFindSkillDetailBySID.ashx";

        Ion.with(this).load(url).setTimeout(10000)
                .setBodyParameter("uniquID", prefs.getString("keS", ""))
                .setBodyParameter("S_ID", getIntent().getStringExtra("S_ID"))
                .setBodyParameter("flag", "1")
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // On failure the handler gets no message, so the dialog must be dismissed here or
                // it would stay up.
                if (e != null) {
                    loadingDialog.dismiss();
                    Toast.makeText(HtmlWebViewActivity.this, "网络超时", Toast.LENGTH_SHORT).show();
                    return;
                }

                Gson gson = new Gson();
                // onActivityResult later reads this model; until this reply arrives it is empty, and
                // picked media go on without the skill, which the upload screen then asks for.
                webViewModel = gson.fromJson(result, WebViewModel.class);
                // uiHandler was created in onCreate before this method was called, so it is never
                // null when this callback runs.
                Message msg = new Message();

                if (webViewModel.ResponseState.equals("1")) {
                    msg.what = 0;
                    uiHandler.sendMessage(msg);
                } else {
                    msg.what = 1;
                    uiHandler.sendMessage(msg);
                }
            }
        });
    }

    private void openPictureSelector() {
        // Results come back to onActivityResult with request code PictureConfig.CHOOSE_REQUEST;
        // between 1 and 12 items of the type in mediaType can be picked.
        PictureSelector.create(this)
                .openGallery(mediaType)               //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(pickerTheme)                     //主题样式设置
                .maxSelectNum(12)                       //最大选择图片数量
                .minSelectNum(1)                        //最小选择数量
                .imageSpanCount(4)                      //每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)      //多选or单选  .SINGLE单选、 .MULTIPLE多选
                .previewImage(true)                     //是否可预览图片
                .previewVideo(true)                     //是否可预览视频
                .enablePreviewAudio(true)               //是否可播放音频
                .isCamera(true)                         //是否显示拍照按钮
                .isZoomAnim(true)                       // 图片列表点击 缩放效果
                .enableCrop(false)                    // 是否裁剪
                .compress(true)                         // 是否压缩图片
                .synOrAsy(true)                         // 压缩开启同步或异步
                .glideOverride(160, 160)                // glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(true)                            // 是否显示gif图片
                .freeStyleCropEnabled(true)             // 裁剪框是否可拖拽
                .circleDimmedLayer(false)               // 是否圆形裁剪
                .showCropFrame(true)                    // 是否显示裁剪矩形边框
                .showCropGrid(true)                     // 是否显示裁剪矩形网格
                .openClickSound(false)                  // 是否开启点击声音
                .selectionMedia(null)            // 已选图片列表
                .withAspectRatio(3, 2)                  // 裁剪比例
                .minimumCompressSize(100)               // 小于多少kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST); //结果回调 onActivityResult code

    }

    /**
     * A cancelled Timer cannot be scheduled again, so each resume makes a new one; the first tick
     * comes 20 s after start and then every 20 s until onPause cancels it.
     */
    private void startHeartbeat() {
        heartbeatTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.i("HtmlWebViewActivity1", "heart");
                // The token may still be empty for the first ticks while the start request is in
                // flight; those ticks send nothing.
                if (!sessionToken.equals("")) {
                    sendHeartbeat();
                }
            }
        };
        heartbeatTimer.schedule(task, 20000, 20000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 0 with result 300 tells the user the scanned QR code was not the right
            // one; the result is otherwise not used.
            case 0:
                if (resultCode == 300) {
                    Toast.makeText(HtmlWebViewActivity.this, "请扫描正确的二维码", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

        if (resultCode == RESULT_OK) {
            // Picked media go to MainActivityPic together with the skill name, id and type name
            // from the fetched model.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片、视频、音频选择结果回调
                Intent intent = new Intent(HtmlWebViewActivity.this, MainActivityPic.class);
                intent.putExtra("S_Name", webViewModel.S_Name);
                intent.putExtra("S_ID", webViewModel.S_ID);
                intent.putExtra("ST_Name", webViewModel.ST_Name);
                intent.putExtra("extra_result_media", (Serializable)data.getExtras().get("extra_result_media"));

                // The limits are passed only when the server sent them, so the receiving screen
                // sees no extra rather than a null one.
                if (webViewModel.VideoTimeLimit != null)
                    intent.putExtra("VideoTimeLimit", webViewModel.VideoTimeLimit);

                if (webViewModel.VideoSizeLimit != null)
                    intent.putExtra("VideoSizeLimit", webViewModel.VideoSizeLimit);

                startActivity(intent);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait shows the toolbar and keeps the window out of fullscreen; landscape, used for
        // fullscreen video, hides the toolbar and sets fullscreen.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                toolbar.setVisibility(View.VISIBLE);
            }
            break;

            case Configuration.ORIENTATION_LANDSCAPE: {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                toolbar.setVisibility(View.GONE);
            }
            break;
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hardware acceleration is requested on the window before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        fullscreenFlags = new HashSet<>();
        setContentView(R.layout.html_webview);

        app = (GlobalSetting)getApplication();
        prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        ipPrefix = prefs.getString("ipPrefix", "http://");
        pickerTheme = R.style.picture_white_style;

        headerLayout = findViewById(R.id.headerLayout);
        // headerLayout is adjusted by ViewUtils before the other views are wired.
        ViewUtils.adjustView(headerLayout, false);

        titleView = findViewById(R.id.title);
        titleView.setOnClickListener(new View.OnClickListener() {
            // Times of the last five taps, oldest first; all start at 0.
            long[] tapTimes = new long[5];

            @Override
            public void onClick(View view) {
                // Shifts the window left by one and puts the newest tap last, e.g. taps at 100,
                // 300, 500, 700, 900 ms leave tapTimes[0] = 100, so a fifth tap at 900 ms is
                // within 1000 ms and triggers.
                System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
                tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();

                if (SystemClock.uptimeMillis() - tapTimes[0] <= 1000) {
                    // Opens the same kernel page that the low-kernel dialog offers below.
                    webView.loadUrl("http://debugtbs.qq.com");
                }
            }
        });

        cameraButton = (LinearLayout) findViewById(R.id.cameraButton);
        // Any "class" extra hides the camera button; INVISIBLE keeps its space in the layout.
        if (getIntent().getStringExtra("class") != null) {
            cameraButton.setVisibility(View.INVISIBLE);
        }
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a signed-in user holding a uniquID the picker is not opened and the
                // login screen is shown instead.
                if (app.getUserInfo() == null || app.getUserInfo().uniquID == null) {
                    Intent intent = new Intent(HtmlWebViewActivity.this, Login.class);
                    startActivity(intent);

                    return;
                }

                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

                // Request code 1000 is the case handled in onRequestPermissionsResult, which opens
                // the picker once both permissions are granted.
                if (DeviceUtils.checkPermissions(HtmlWebViewActivity.this, perms, 1000, "获取您的存储权限是为了获取相册的图片和视频")) {
                    openPictureSelector();
                }
            }
        });

        FrameLayout fl = (FrameLayout)findViewById(R.id.FL);

        closeButton = (LinearLayout)findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backButton = (LinearLayout)findViewById(R.id.layoutBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back one page in the web history; with no history left it closes the
                // activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        //获取webview实例
        webView = (WebView) findViewById(R.id.webview);
        toolbar = (RelativeLayout)findViewById(R.id.toolbar);

        // Set to software here; the later call after the settings replaces it with a hardware
        // layer.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        Map<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // Fullscreen video is forced to landscape; onConfigurationChanged then hides the
                // toolbar.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                Window window = getWindow();
                // A flag is recorded only if it was off, so hiding later does not turn off a flag
                // the window already had.
                if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
                    Pair<Integer, Integer> flags = new Pair<Integer, Integer>(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0);
                    window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    fullscreenFlags.add(flags);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                        (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) == 0) {
                    Pair<Integer, Integer> flags = new Pair<Integer, Integer>(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0);
                    window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                    fullscreenFlags.add(flags);
                }
                // A second show while one is up is refused at once by telling the caller its view
                // is hidden.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }

                if (webView != null) webView.setVisibility(View.GONE);

                // The black container is added to the decor view once and reused for later
                // fullscreen views.
                if (fullscreenContainer == null) {
                    FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
                    fullscreenContainer = new FrameLayout(HtmlWebViewActivity.this);
                    fullscreenContainer.setBackgroundColor(0xff000000);
                    decorView.addView(fullscreenContainer);
                }
                customViewCallback = callback;
                fullscreenContainer.addView(customView = view);
                fullscreenContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideCustomView() {
                if (customView == null) return;
                // Returns to portrait, which makes onConfigurationChanged show the toolbar again.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (!fullscreenFlags.isEmpty()) {
                    Iterator<Pair<Integer, Integer>> iterator = fullscreenFlags.iterator();
                    while (iterator.hasNext()) {
                        Pair<Integer, Integer> flags = iterator.next();
                        // Each pair is (flag, 0), so setFlags(0, flag) clears just that flag, e.g.
                        // (FLAG_KEEP_SCREEN_ON, 0) turns keep-screen-on off again.
                        getWindow().setFlags(flags.second, flags.first);
                    }
                    // Cleared so a later fullscreen show records its flags afresh.
                    fullscreenFlags.clear();
                }
                customView.setVisibility(View.GONE);
                if (fullscreenContainer != null && customView != null) {
                    fullscreenContainer.removeView(customView);
                }
                if (fullscreenContainer != null) {
                    fullscreenContainer.setVisibility(View.GONE);
                }
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                }
                customView = null;

                if (webView != null) webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);

                // The dialog is made in loadSkillDetail before any page is loaded here, so it
                // exists when progress reaches 100.
                if (progress == 100) loadingDialog.dismiss();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);

        // getX5WebViewExtension is null when the X5 kernel is not in use, so the video settings
        // apply only to the X5 kernel.
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", true);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 2);

            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }

        // Without the X5 kernel and below Android 10 the user is offered the kernel page; the
        // dialog cannot be cancelled by tapping outside it.
        if (webView.getX5WebViewExtension() == null && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,  AlertDialog.THEME_HOLO_LIGHT);
            builder.setCancelable(false);
            builder.setTitle("提示");
            builder.setMessage("当前设备内核版本过低，点击确定按钮后选择安装线上内核");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    webView.loadUrl("http://debugtbs.qq.com");
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            //如果不需要其他对点击链接事件的处理返回false，点击链接由系统WebView显示；返回true ,则由APP内部处理。

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return false;
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {// webview  返回事件   改为 向上一页
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // When there is no history this returns false, so the back key falls through to
                // the activity and closes it.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK
                        && webView.canGoBack()) { //表示按返回键
                    webView.goBack(); //后退
                    return true; //已处理
                }
                return false;
            }
        });

        webView.getSettings().setDisplayZoomControls(false);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Created on the main thread inside onCreate, so messages from the Ion callback are
        // handled on the main thread.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    titleView.setText("详情页");

                    webView.loadUrl(ipPrefix + prefs.getString("ipconfig", null)
                            + "/SkillView/SkillViewDetail.aspx?qrid="
                            + getIntent().getStringExtra("S_ID"));
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(HtmlWebViewActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Must follow the creation of uiHandler, whose messages this request's callback sends.
        loadSkillDetail();

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the web view; the URL is handed to any app that can
                // view it.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setData(Uri.parse(url));

                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (webView != null) webView.destroy();

        // All cookies are removed and synced when the screen closes, so the next web view starts
        // without them.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);

        webView.destroy();
        super.onDestroy();

        Log.i("HtmlWebViewActivity1", "onDestroy: ");
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.i("HtmlWebViewActivity1", "onPause: ");

        // Stops the heartbeat before ending the session, so no tick sends the token after the end
        // request.
        if (heartbeatTimer != null) heartbeatTimer.cancel();
        webView.onPause();

        // Only when a user is signed in, matching onResume, which opens the session under the same
        // condition.
        if (app.getUserInfo() != null) endStudySession();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Code 1000 matches the camera button's permission request; indices 0 and 1 are the
            // read and write storage permissions in the order they were asked for.
            case 1000: {
                if (grantResults.length != 0
                        && grantResults[0] != PackageManager.PERMISSION_DENIED
                        && grantResults[1] != PackageManager.PERMISSION_DENIED) {
                    openPictureSelector();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        Log.i("HtmlWebViewActivity1", "onResume: ");
        // Each resume opens a new session and a new heartbeat timer, and onPause closes both.
        if (app.getUserInfo() != null) {
            startStudySession();
            startHeartbeat();
        }
    }
}
