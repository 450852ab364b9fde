package com.selroto.sbs;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the module-mode screens: keeps the open activities so logout can close them all, and
 * the screen flags the whole app shares.
 */
public class BaseActivity extends Activity {

    /** Every screen adds itself on create; logout finishes them all. */
    public static List<Activity> activityList = new ArrayList<Activity>();

    /** Set once by the application from the screen size. */
    public static boolean isTablet = false;
    public static boolean isPortrait = true;

    public static boolean imageEnabled = true;
    public static boolean showNavButton = false;
    /** On: a practice skill's pages open in Practice_Content; off: in PBContent. */
    public static boolean practiceMode = true;

    /** Folder under external storage for downloads. */
    public static String appFolderName = "/sbs/";

    public static boolean showcaseEnabled = false;
    public static boolean expModeEnabled = false;

    private static long lastClickTime = 0;

    public boolean isNetworkAvailable() {
        return DeviceUtils.isNetworkAvailable(this);
    }

    /** True for a second click within 1 s of the last one. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 1000;
        lastClickTime = now;
        return fast;
    }

    public static void log(String text) {
        Log.d("sbs", text);
    }
}
