/*
 * Dialog telling the user how many assessment tasks are pending, with the count shown in red. The
 * constructor keeps the count string and host activity, and onCreate sizes the window from the
 * screen width and then builds the views. The close_ipdialog_text and next_temp buttons report "1"
 * and "0" through the ResultListener and then cancel the dialog. The close icon hides the keyboard
 * and closes the dialog without calling the listener.
 */
package com.selroto.sbs.Tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selroto.photoview.image.GlobalSetting;
import com.selroto.sbs.R;
import com.selroto.sbs.ViewUtils;

import java.util.ArrayList;

public class PendingTaskDialog extends Dialog implements View.OnClickListener{

    WindowManager.LayoutParams dialogParams;
    private Activity activity;
    private static int displayWidth;

    Context context;
    private ImageView loadingImage;
    AnimationDrawable loadingAnimation;
    private TextView taskCountText;
    private TextView yesButton;
    private TextView noButton;
    private ImageView closeIcon;
    private Boolean flag;
    String taskCount;

    /**
     * Must be set through setOnResultListener before either the close_ipdialog_text or the
     * next_temp button is clicked.
     */
    private ResultListener listener;

    /**
     * Receives "1" from close_ipdialog_text and "0" from next_temp; the close icon never calls it.
     */
    public interface ResultListener {
        void onResult(String s);
    }

    public PendingTaskDialog(Context context, Activity activity, View view,String taskCount) {
        super(context, R.style.MyDialog);
        new ArrayList<>();
        flag = true;
        this.taskCount = "";

        this.context = context;
        this.activity = activity;
        this.taskCount = taskCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Handler loadingHandler = new Handler(){
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if(msg.what == 1){
                    loadingImage.setVisibility(View.GONE);
                    loadingAnimation.stop();
                }
            }
        };

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        // Touches outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);
        context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        GlobalSetting appSetting = (GlobalSetting)context.getApplicationContext();

        setContentView(R.layout.activity_pending_task_dialog);

        // Width is first set to 80% of the activity's display; the block further down replaces it
        // with 70% of the screen width and a height of 1.2 times that, so 1080 px gives 756 by
        // 907.
        Display d = this.activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参值
        p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
        getWindow().setAttributes(p); //设置生效


        {
            Resources r = getContext().getResources();
            DisplayMetrics metrics = r.getDisplayMetrics();

            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            ViewUtils.getScreenSize(display,point);
            // displayWidth is static, so all instances share the last measured width.
            displayWidth = point.x;
        }

        {
            Resources r = getContext().getResources();
            DisplayMetrics metrics = r.getDisplayMetrics();
        }

        {
            LinearLayout dialogLayout = (LinearLayout) findViewById(R.id.linear_dialog);
            ViewUtils.adjustView(dialogLayout,false);
        }

        {
            dialogParams = getWindow().getAttributes();
            dialogParams.width =(int) (displayWidth * 0.7);
            dialogParams.height = (int) (dialogParams.width * 1.2);

            getWindow().setAttributes(dialogParams);
        }
        initViews();
    }

    private  void initViews() {
        yesButton = (TextView)findViewById(R.id.close_ipdialog_text);  //去提交
        yesButton.setOnClickListener(this);
        loadingImage = (ImageView)(findViewById(R.id.loading));
        closeIcon = (ImageView)findViewById(R.id.close_ipdialog);       //关闭
        closeIcon.setOnClickListener(this);

        taskCountText = (TextView)findViewById(R.id.et_task_num);
        // The count follows the two-character prefix "您有", which is why the red span starts at
        // index 2.
        String text = "您有" + taskCount +"个考核任务待完成！";

        // The span runs from index 2 up to the "个" after the count. For example, taskCount "12"
        // colours indices 2 and 3. The fixed text after the count contains no other "个", so
        // lastIndexOf finds that one.
        SpannableString textStyle = new SpannableString(text);
        // 指定该段文字颜色前景色
        textStyle.setSpan(new ForegroundColorSpan(Color.RED), 2, text.lastIndexOf("个"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        taskCountText.setText(textStyle);

        noButton = (TextView)findViewById(R.id.next_temp);  //稍后
        noButton.setOnClickListener(this);
    }

    public void hideKeyboard(){
        // Only hides the soft keyboard when the input method is active and the dialog has a
        // focused view with a window token.
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()  && getCurrentFocus()!=null ){
            if (getCurrentFocus().getWindowToken()!=null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }



    public void setOnResultListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.close_ipdialog:
                // Closes the dialog without notifying the listener.
                hideKeyboard();
                dismiss();
                cancel();
                break;
            case R.id.close_ipdialog_text:
                listener.onResult("1");
                cancel();
                break;
            case R.id.next_temp:
                listener.onResult("0");
                cancel();
                break;
        }
    }


}
