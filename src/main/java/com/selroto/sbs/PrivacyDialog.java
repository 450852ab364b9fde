package com.selroto.sbs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * The privacy consent dialog. Its content view is set here, so the caller can look up
 * tv_privacy_content, tv_privacy_cancel and tv_privacy_agree before show(). Only those two
 * buttons close it.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }
}
