/*
 * Static helpers: deepCopy clones an object graph by writing it with Java serialization to a byte
 * array and reading it back, and getAppVersionCode reads this app's version code from the
 * PackageManager.
 */
package com.selroto.sbs.Tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AppUtils {

    private static final String TAG = "a";

    /**
     * Every object reachable from the argument must be Serializable; otherwise, or if a class
     * cannot be resolved while reading, the stack trace is printed and null is returned.
     */
    public static Object deepCopy(Object object) {
        Object o = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);

            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            o = ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return o;
    }

    public static long getAppVersionCode(Context context) {
        long versionCode = 0L;

        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 getLongVersionCode is used; earlier releases only expose the int field.
            // Returns 0 when the package lookup fails.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else
                versionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException ex) {
            Log.e(TAG, "[getAppVersionCode]-error：" + ex.getMessage());
        }
        return versionCode;
    }
}
