/*
 * Shows a swipeable full-screen gallery whose pages load their images with Glide. showPage keeps
 * the counter and name label in step, both at start and on every page change. When an S_ID extra
 * is given, onResume posts an enter request. A Timer then refreshes the session every 20 s once
 * the reply's s_token has arrived, and onPause stops the timer and posts an end request.
 * postSession builds each request from the stored server address and user id.
 */
package com.selroto.photoview.image;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.selroto.sbs.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Swipes through the images of "image_urls", opening at "image_index", and shows "n/total" and
 * the current image's "image_name". With an "S_ID" it keeps a study session for that skill while
 * shown, as Practice_VideoPage does for videos.
 */
public class ImagePagerActivity extends Activity {

    private String[] urls;
    private String[] names;
    private TextView indicatorView;
    private TextView nameView;

    private String sId;
    /**
     * Empty until the enter reply arrives, and empty again after onPause ends the session; the
     * refresh task and onPause skip their posts while it is empty.
     */
    private String sessionToken = "";
    /**
     * Created anew in each onResume that has an S_ID and cancelled in onPause, since a cancelled
     * Timer cannot schedule again.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager);
        urls = getIntent().getStringArrayExtra("image_urls");
        names = getIntent().getStringArrayExtra("image_name");
        sId = getIntent().getStringExtra("S_ID");
        indicatorView = (TextView) findViewById(R.id.indicator);
        nameView = (TextView) findViewById(R.id.name);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // urls must be non-null, because the page count and the counter label both read its
        // length.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Glide.with(ImagePagerActivity.this).load(urls[position]).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // The labels are set here directly instead of waiting for a page-change callback, so the
        // first page shows its counter and name too.
        int index = getIntent().getIntExtra("image_index", 0);
        pager.setCurrentItem(index);
        showPage(index);
    }

    private void showPage(int position) {
        // For example, position 2 of five images shows 3/5; names needs at least as many entries
        // as urls.
        indicatorView.setText((position + 1) + "/" + urls.length);
        nameView.setText(names[position]);
    }

    /**
     * Posts one study-session request; a reply carrying s_token (the enter call's) is kept.
     */
    private void postSession(String handler, String key, String value) {
        SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        String url = prefs.getString("ipPrefix", "http://") + prefs.getString("ipconfig", null) + "/Handlers/" + handler;
        Ion.with(getApplicationContext()).load(url).setTimeout(10000)
                .setBodyParameter("uniquID", prefs.getString("keS", "")).setBodyParameter(key, value)
                .setBodyParameter("flag", "1").asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // Only a reply that carries s_token replaces the token, so refresh and end replies
                // without one leave it as it is; failed requests are dropped.
                if (e == null && result.has("s_token")) sessionToken = result.get("s_token").getAsString();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sId != null && !sId.equals("")) {
            postSession("AppPushStudentSkillStduyEnter.ashx", "S_ID", sId);
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread every 20 s, starting 20 s after resume; a
                    // tick that comes before the enter reply arrives posts nothing.
                    if (!sessionToken.equals("")) postSession("AppPushStudentSkillStduyFresh.ashx", "s_token", sessionToken);
                }
            }, 20000, 20000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling before the end post means no refresh follows the end; clearing the token lets
        // the next onResume start a new session.
        if (timer != null) timer.cancel();
        if (!sessionToken.equals("")) {
            postSession("AppPushStudentSkillStduyEnd.ashx", "s_token", sessionToken);
            sessionToken = "";
        }
    }
}
