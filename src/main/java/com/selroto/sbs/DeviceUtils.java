/*
 * Gathers static helpers that the screens call directly, each standing alone with no shared state.
 * They cover permission checks that ask for whatever is missing, and tests of the activity,
 * network, camera and screen size. They also read a URL query value, compare a deadline with now,
 * and draw a letter avatar.
 */
package com.selroto.sbs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Device checks (permissions, network, camera, screen) and small helpers the screens share.
 */
public class DeviceUtils {

    /** True when every permission is granted; otherwise asks for them with requestCode. */
    public static boolean checkPermissions(Activity activity, String[] permissions, int requestCode, String reason) {
        boolean granted = true;
        for (String permission : permissions) {
            // &= keeps checking every permission rather than stopping at the first refusal; an
            // empty array counts as granted and asks for nothing.
            granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
            // The user's answer arrives later through the activity's permission callback with
            // requestCode; this call returns false at once.
            activity.requestPermissions(permissions, requestCode);
        }
        return granted;
    }

    /** True when granted; otherwise the fragment asks for it with requestCode. */
    public static boolean requestPermission(Fragment fragment, String permission, int requestCode, String reason) {
        if (hasPermission(fragment.getActivity(), permission)) {
            return true;
        }
        Toast.makeText(fragment.getActivity(), reason, Toast.LENGTH_SHORT).show();
        // Asking through the fragment sends the result to the fragment's own permission callback.
        fragment.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the activity is alive and className is the task's top activity. */
    public static boolean isActivityValid(Activity activity, String className) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        // When the top activity can't be learned (no task info or no top activity) the check
        // passes; otherwise the class name must match exactly.
        return tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null
                || className.equals(tasks.get(0).topActivity.getClassName());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isCameraAvailable() {
        return Camera.getNumberOfCameras() > 0;
    }

    public static String getUrlParameter(String url, String name) {
        // Gives null when the URL has no such query parameter; a found value comes back decoded.
        return Uri.parse(url).getQueryParameter(name);
    }

    public static boolean isTablet(Context context) {
        // Large and extra-large layouts count as tablets; normal and small do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** -1 when endTime ("yyyy-MM-dd HH:mm[:ss]") has passed or can't be read, else 0 or more. */
    public static int compareWithNow(String endTime) {
        if (endTime == null) {
            return -1;
        }
        // Values longer than 16 characters are read with seconds; the minute-only form is exactly
        // 16 characters long.
        String pattern = endTime.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
        try {
            // Slashes and a T separator are turned into the expected dash and space first.
            // Date.compareTo gives -1, 0 or 1, so an end still in the future gives 1 and the exact
            // current millisecond gives 0.
            Date end = new SimpleDateFormat(pattern, Locale.CHINA).parse(endTime.replace('/', '-').replace('T', ' '));
            return end.compareTo(new Date());
        } catch (ParseException e) {
            return -1;
        }
    }

    /** A round avatar showing the first character of text, size x size pixels. */
    public static Drawable createTextDrawable(Context context, String text, int textSize, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#5BA2F2"));
        // The circle fits the smaller side and stays centred, so a non-square bitmap leaves
        // transparent space on the longer side.
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Null or empty text draws the circle alone.
        String first = text == null || text.isEmpty() ? "" : text.substring(0, 1);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Moving the baseline by half the ascent-plus-descent centres the glyph vertically: with
        // ascent -30 and descent 8 the baseline sits 11 px below the centre.
        canvas.drawText(first, width / 2f, height / 2f - (metrics.ascent + metrics.descent) / 2, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
