package com.selroto.sbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selroto.model.LoginModel;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.sbs.Tool.AppUtils;
import com.selroto.sbs.Tool.SharedPrefsUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.school.AppHost;
import stubs.school.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the school server stand-in, the app pointed at it, a logged-in user. */
@RunWith(AppTestRunner.class)
public abstract class SchoolTest {
    protected SchoolServer server;
    protected GlobalSetting app;

    @Before
    public void startServer() throws Exception {
        app = (GlobalSetting) RuntimeEnvironment.getApplication();
        server = SchoolServer.start();
        AppHost.useServer(app, server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in at the stand-in and keeps the session the way Login does with "remember" on. */
    protected LoginModel logIn(String name, String password) throws Exception {
        String url = AppConfig.getBaseUrl() + "/Handlers/TextLoginHandler.ashx?name=" + name + "&psd=" + password
                + "&is_remember=1&flag=1&UnitCode=";
        try (InputStream in = new URL(url).openStream()) {
            String[] lines = new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim().split("\n");
            String body = lines[lines.length - 1];
            LoginModel model = new Gson().fromJson(new JSONObject(body).toString(), LoginModel.class);
            app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("keS", model.uniquID)
                    .putString("keP", password).putString("keU", name).commit();
            AppConfig.setUniqueId(model.uniquID);
            Login.currentToken = model.uniquID;
            app.setLoginModel(model);
            return model;
        }
    }

    /** Runs the main looper and lets replies arrive until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.call());
    }

    /** Runs the main looper for that many milliseconds of app time, letting replies arrive. */
    protected static void idle(long millis) throws Exception {
        for (long left = millis; left > 0; left -= 50) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(Math.min(50, left), TimeUnit.MILLISECONDS);
        }
    }

    /** The privacy consent agreed for this version, as PrivacyDialog's agree stores it. */
    protected void agreePrivacy() {
        SharedPrefsUtil.put(app, "sp_privacy", true);
        SharedPrefsUtil.put(app, "sp_version_code", AppUtils.getAppVersionCode(app));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The views of that type in the tree under root (root first, hidden ones too). */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** A finger on v at height y: down at the first x, moving through the others, up at the last; 20 ms a step. */
    protected static void touch(View v, float y, float... xs) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < xs.length - 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xs[i], y, 0));
        }
    }

    /** A skill's click refused by the server: the list finishes, and the last screen its worker starts is Login_success. */
    protected static void leftForLogin(Activity list) throws Exception {
        waitFor(list::isFinishing);
        Thread.sleep(500); // the worker would start the skill's pages right after
        assertEquals(Login_success.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the activity that "from" started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
