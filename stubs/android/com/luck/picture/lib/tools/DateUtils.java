// Stand-in for PictureSelector 2.x tools.DateUtils (duration labels).
package com.luck.picture.lib.tools;

import java.util.Locale;

public final class DateUtils {
    /** A duration in milliseconds as "mm:ss" (seconds rounded), e.g. 83400 -> "01:23". */
    public static String timeParse(long duration) {
        long seconds = Math.round(duration / 1000.0);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
