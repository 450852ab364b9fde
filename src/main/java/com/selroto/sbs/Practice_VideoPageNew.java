/*
 * Plays the "video_url" video in a CustomVideoView and overlays scrolling comments parsed from the
 * "danMu" JSON extra. The danmaku view is kept in step with playback through the video view's
 * play, pause and seek callbacks. The completed flag, set when the video ends, makes the next play
 * restart the overlay from zero instead of resuming it. An image button hides and shows the
 * overlay. With a non-empty "S_ID" extra, the same study-session reporting runs as in
 * Practice_VideoPage: Enter on resume stores s_token, a 20 s heartbeat posts Fresh, and pause
 * stops it and posts End.
 */
package com.selroto.sbs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.selroto.sbs.video.CustomVideoView;
import com.selroto.sbs.video.DanmakuParser;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class Practice_VideoPageNew extends BaseActivity {

    private CustomVideoView videoView;
    private Dialog progressDialog;

    private Timer timer;
    SharedPreferences prefs;
    boolean hasSid = false;
    /**
     * Set by the Enter callback and read on the heartbeat thread. The empty string means no
     * session token yet, and Fresh and End are skipped while it holds.
     */
    private String sessionToken = "";
    private IDanmakuView mDanmakuView;
    private BaseDanmakuParser mDanmakuParser;
    private DanmakuContext mContext;
    /**
     * Set by the completion listener and cleared by onPlay after it restarts the overlay.
     */
    private boolean completed = false;
    private ImageView danmakuImage;
    /**
     * True after the toggle last showed the overlay, false after it hid it.
     */
    private Boolean danmakuFlag = true;
    /**
     * A failed request leaves sessionToken unchanged. The URL is ipPrefix plus ipconfig plus the
     * Enter handler path.
     */
    private void fetchToken() {
        prefs.contains("ipconfig");
        String ipAddr = prefs.getString("ipconfig", null);
        String urlPrefix = prefs.getString("ipPrefix", "http://");
        String url = urlPrefix + ipAddr + "/Handlers/AppPushStudentSkillStduyEnter.ashx";
        Ion.with(this).load(url).setTimeout(10000).setBodyParameter("uniquID", prefs.getString("keS", "")).setBodyParameter("S_ID", getIntent().getStringExtra("S_ID")).setBodyParameter("flag", "1")
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception error, JsonObject result) {
                if (error != null) return;
                sessionToken = result.get("s_token").getAsString();
            }
        });
    }

    private void refreshSession() {
        prefs.contains("ipconfig");
        String ipAddr = prefs.getString("ipconfig", null);
        String urlPrefix = prefs.getString("ipPrefix", "http://");
        String url = urlPrefix + ipAddr + "/Handlers/AppPushStudentSkillStduyFresh.ashx";
        Ion.with(this).load(url).setTimeout(10000).setBodyParameter("uniquID", prefs.getString("keS", "")).setBodyParameter("s_token", sessionToken).setBodyParameter("flag", "1")
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception error, JsonObject result) {
                // ignore
            }
        });
    }

    /**
     * The token is kept after End is sent, so a heartbeat after a resume may reuse it until
     * fetchToken's callback replaces it.
     */
    private void endSession() {
        if (sessionToken.equals("")) return;
        String ipAddr = prefs.getString("ipconfig", null);
        String urlPrefix = prefs.getString("ipPrefix", "http://");
        String url = urlPrefix + ipAddr + "/Handlers/AppPushStudentSkillStduyEnd.ashx";
        Ion.with(getApplicationContext()).load(url).setTimeout(10000).setBodyParameter("uniquID", prefs.getString("keS", "")).setBodyParameter("s_token", sessionToken).setBodyParameter("flag", "1")
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception error, JsonObject result) {
                // ignore
            }
        });
    }

    /**
     * A null is yields a parser with no items. Otherwise JsonStr is loaded by the library's
     * AcFun-format loader, and its data source is handed to DanmakuParser. The stream only picks
     * the branch; the items come from JsonStr. A malformed JsonStr is only logged, and the parser
     * is still built from whatever the loader holds.
     */
    private BaseDanmakuParser createDanmakuParser(InputStream is, String JsonStr) {
        if (is == null) {
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ACFUN);
        //Json 为弹幕Json格式数据
        try {
            loader.load(JsonStr);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new DanmakuParser();
        //设置数据源
        parser.load(loader.getDataSource());
        return parser;

    }

    private void startDanmaku() {
        if (mDanmakuView != null && getIntent().getStringExtra("danMu") != null) {
            // The stream is built from the extra with square brackets stripped, for example
            // "[{...}]" becomes "{...}". It is never null here, so the JSON branch is taken and
            // the unmodified extra is what gets parsed.
            mDanmakuParser = this.createDanmakuParser(
                    new ByteArrayInputStream(getIntent().getStringExtra("danMu").replace("[", "").replace("]", "").toString().getBytes()),
                    getIntent().getStringExtra("danMu").toString());
            // The overlay begins drawing only once the view calls prepared() after prepare has
            // received the parser and context.
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    mDanmakuView.start();
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void updateTimer(DanmakuTimer item) {
                }
            });
            mDanmakuView.prepare(mDanmakuParser, mContext);
            // showFPS(true) draws a frame-rate readout on the overlay.
            mDanmakuView.showFPS(true);
            mDanmakuView.enableDanmakuDrawingCache(true);

        }

    }

    /**
     * A fresh Timer is needed on each resume because onPause cancels the previous one. The first
     * tick comes after 20 s, then one every 20 s.
     */
    private void startHeartbeat() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!sessionToken.equals("")) {
                    refreshSession();
                }
            }
        }, 20000, 20000);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vedio_page_new);
        mDanmakuView = (IDanmakuView) findViewById(R.id.sv_danmaku);

        danmakuImage = (ImageView) findViewById(R.id.danmakuImage);
        danmakuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each click switches between hide and show and swaps the icon to match, so the
                // flag and the drawable change together.
                if(danmakuFlag){
                    mDanmakuView.hide();//隐藏弹幕
                    danmakuImage.setBackgroundResource(R.drawable.danmaku_close);
                    danmakuFlag = false;
                }else{
                    mDanmakuView.show();//显示弹幕
                    danmakuImage.setBackgroundResource(R.drawable.danmaku_open);
                    danmakuFlag = true;
                }


            }
        });
        // 初始化弹幕参数
        mContext = DanmakuContext.create();
        // Draws stroked text with an outline width of 3f, shows duplicate comments separately
        // instead of merging them, and scales both scroll speed and text size by 1.2.
        mContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3f);
        mContext.setDuplicateMergingEnabled(false);
        mContext.setScrollSpeedFactor(1.2f);
        mContext.setScaleTextSize(1.2f);
        activityList.add(this);
        Intent intent = getIntent();
        prefs = getSharedPreferences("user_info", android.content.Context.MODE_PRIVATE);
        // Only a present, non-empty S_ID turns on session reporting in onResume and onPause.
        if (intent.getStringExtra("S_ID") != null && !intent.getStringExtra("S_ID").equals("")) {
            hasSid = true;
        }
        String url = intent.getStringExtra("video_url");
        System.out.println("url= " + url);
        intent.getIntExtra("play_progress", 0);
        videoView = (CustomVideoView) findViewById(R.id.video_view);
        progressDialog = ProgressDialog.show(this, "视频读取中。。。", "");
        progressDialog
                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // Back while loading closes the dialog and the page. Returning false
                        // leaves the key unconsumed.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            finish();
                        }
                        return false;
                    }
                });

        videoView.setVideoURI(Uri.parse(url));

        // Returning true marks the error as handled, so VideoView shows no error dialog and the
        // completion listener is skipped.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }

        });
        // Every overlay call is guarded by the "danMu" extra because startDanmaku prepares the
        // view only when the extra is present. A seek moves the overlay to the same position,
        // passed on as a long.
        videoView.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
            @Override
            public void onSeekTo(int currTime) {
                if (getIntent().getStringExtra("danMu") != null) {
                    mDanmakuView.seekTo((long) currTime);
                }

            }

            @Override
            public void onPause() {
                if (getIntent().getStringExtra("danMu") != null) {
                    mDanmakuView.pause();
                }

            }

            @Override
            public void onPlay() {
                if (getIntent().getStringExtra("danMu") != null) {
                    // After a completion, play takes the restart path instead of resume(): start,
                    // then seekTo(0L). completed is then cleared so later plays resume again.
                    if (completed == false) {
                        mDanmakuView.resume();
                    } else {
                        mDanmakuView.start();
                        mDanmakuView.seekTo(0L);
                        completed = false;
                    }

                }

            }

        });
        MediaController mc = new MediaController(this);
        MediaPlayer mPlayer = new MediaPlayer();
        try {
            mPlayer.prepare();
        } catch (IllegalStateException e) {
        } catch (IOException e) {
        }
        videoView.setMediaController(mc);

        videoView.requestFocus();
        videoView.start();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                if (progressDialog != null) {
                    if (getIntent().getStringExtra("danMu") != null) {
                        // The overlay is prepared here, once the video is ready, so the comments
                        // start together with playback rather than while it still loads.
                        startDanmaku();
                    }
                    progressDialog.dismiss();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (progressDialog != null) {
                    // Setting the flag here makes the next onPlay restart the overlay from 0
                    // instead of resuming it at its end.
                    completed = true;
                    progressDialog.dismiss();
                    Toast.makeText(Practice_VideoPageNew.this, "请按返回键回到之前的页面", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The heartbeat is cancelled before End is posted, so no Fresh request follows the end of
        // the session.
        if (hasSid) {
            if (timer != null) timer.cancel();
            endSession();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasSid) {
            fetchToken();
            startHeartbeat();
        }
    }
}
