/*
 * Shows the loading_dialog layout in the CustomProgressDialog style as a dialog the user cannot
 * dismiss.
 */
package com.selroto.sbs;

import android.app.Dialog;
import android.content.Context;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context){
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.loading_dialog);
        setCancelable(false);//返回键取消
        setCanceledOnTouchOutside(false);//点击空白处取消
    }
}
