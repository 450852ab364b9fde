package com.selroto.sbs;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * Screen adaptation shared by the screens, dialogs and list rows.
 */
public class ViewUtils {

    /** Full screen: the window hides the status bar. */
    public static void initWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Adapts a freshly inflated view to the screen: with underStatusBar, its top padding grows by
     * the status bar's height so its content stays below the bar.
     */
    public static void adjustView(View view, boolean underStatusBar) {
        if (view == null || !underStatusBar) {
            return;
        }
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void getScreenSize(Display display, Point point) {
        display.getSize(point);
    }
}
