package com.selroto.photoview.image;

import android.app.Application;

/**
 * The application object: holds the logged-in user and the scanned module for every screen.
 */
public class GlobalSetting extends Application {
}
