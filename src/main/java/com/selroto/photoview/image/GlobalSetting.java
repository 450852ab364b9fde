package com.selroto.photoview.image;

import android.app.Application;
import android.net.Uri;
import android.os.StrictMode;

import com.selroto.model.LoginModel;
import com.selroto.sbs.BaseActivity;
import com.selroto.sbs.CrashHandler;
import com.selroto.sbs.DeviceUtils;

/**
 * The application object: holds the logged-in user and the scanned module code for every screen.
 */
public class GlobalSetting extends Application {

    /** The logged-in user; null after logout. Login stores it with setLoginModel. */
    public LoginModel userInfo;

    /** The last "TY" module code or address scanned from a QR code. */
    private String scanUrl = "";

    @Override
    public void onCreate() {
        super.onCreate();
        BaseActivity.isTablet = DeviceUtils.isTablet(this);
        BaseActivity.isPortrait = !BaseActivity.isTablet;
        CrashHandler.getInstance().init(this);
        // The screens fetch over the network on the main thread, which Login permits with this policy;
        // a start with a saved session never opens Login, so the policy is set here for every start.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }

    public LoginModel getLoginModel() {
        return userInfo;
    }

    public void setLoginModel(LoginModel loginModel) {
        userInfo = loginModel;
    }

    public LoginModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(LoginModel loginModel) {
        userInfo = loginModel;
    }

    /** The upload addresses (V_Upload_Url...) come with the login reply. */
    public LoginModel getConfig() {
        return userInfo;
    }

    public void setScanUrl(String scanUrl) {
        this.scanUrl = scanUrl;
    }

    /** The scanned code as sent to the module handlers, or the page address when it is one. */
    public String getCode() {
        return scanUrl;
    }

    /** The scheme and host of a scanned address, or "" when the code is a plain module code. */
    public String getServerAddress() {
        Uri uri = Uri.parse(scanUrl);
        return uri.getScheme() == null ? "" : uri.getScheme() + "://" + uri.getAuthority();
    }
}
