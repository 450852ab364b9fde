/*
 * Builds and immediately shows a centered loading dialog from the com_loading layout, with an
 * optional message, a light dim behind it and an animated image. createLoadingDialog is the entry
 * point. It returns the dialog already shown, so callers only keep it in order to dismiss it
 * later.
 */
package com.selroto.sbs.Means;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroto.sbs.R;

public class LoadingDialog extends Dialog{

    public LoadingDialog(Context context, int theme){
        super(context, theme);

    }

    public static LoadingDialog createLoadingDialog(Context context, CharSequence content, boolean cancelable,
            boolean cancelTouchOut,DialogInterface.OnCancelListener onCancelListener) {
        LoadingDialog dialog = new LoadingDialog(context, com.selroto.sbs.R.style.dialog);
        dialog.setTitle("");
        dialog.setContentView(com.selroto.sbs.R.layout.com_loading);
        // A null or empty message hides the text view entirely instead of leaving an empty line.
        if (content == null || content.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView loadingMessage = ((TextView) dialog.findViewById(R.id.message));
            loadingMessage.setText(content);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(onCancelListener);
        // Gravity is written into the window attributes, and the same attributes object then gets
        // a 0.2 dim and is set back so both changes apply.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount =0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on each window focus change and starts the image's frame animation, which needs the
        // dialog window to be attached; the layout's iv_loading background must be an
        // AnimationDrawable or the cast fails.
        ImageView imageView = (ImageView) this.findViewById(com.selroto.sbs.R.id.iv_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }
}
