/*
 * Activity shown as a dialog where the user sets the server scheme, host and company code, by
 * typing or by scanning a QR code. onCreate sizes the window, fills protocolList and then builds
 * the views, in that order because the spinner adapter and selectPrefix index into protocolList.
 * The spinner listener stores ipPrefix as soon as a position is selected, while ipconfig,
 * companyName and the change flag are written only when save is pressed, which also updates
 * AppConfig's base URL and closes the screen. Scan results are copied into the fields without
 * being saved.
 */
package com.selroto.sbs.Tool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.hms.ml.scan.HmsScan;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.sbs.AppConfig;
import com.selroto.sbs.DefinedActivity;
import com.selroto.sbs.DeviceUtils;
import com.selroto.sbs.R;
import com.selroto.sbs.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class IpDialog extends Activity implements View.OnClickListener{

    WindowManager.LayoutParams dialogParams;
    private Activity hostActivity;
    /**
     * Static, so every instance shares it; it holds the width from the most recent screen
     * measurement.
     */
    private static int displayWidth;

    Context appContext;

    SharedPreferences prefs;

    private EditText ipEditText;
    private TextView addressLabel;
    private ImageView closeButton;
    private TextView closeText;
    private TextView saveButton;
    private LinearLayout dialogLayout;
    private List<String> protocolList;

    private MySpinner prefixSpinner;

    private ArrayAdapter<String> prefixAdapter;

    private EditText companyEdit;

    /**
     * Time of the last isDoubleClick call in epoch milliseconds; it starts at 0, so the first call
     * is never treated as a double click.
     */
    private long lastClickTime;

    private ImageView loadingView;
    AnimationDrawable loadingAnimation;
    private ImageView scanIcon;

    private GlobalSetting appSetting;

    private Boolean enabledFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the loading image and stops its animation when it receives a message whose what is
        // 1.
        final Handler loadingHandler = new Handler(){
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if(msg.what == 1){
                    loadingView.setVisibility(View.GONE);
                    loadingAnimation.stop();
                }
            }
        };

        requestWindowFeature(Window.FEATURE_NO_TITLE);  //去标题，或者在styles.xml中添加
        requestWindowFeature(Window.FEATURE_PROGRESS);
        appContext = this;
        hostActivity = this;

        prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        appSetting = (GlobalSetting)appContext.getApplicationContext();

        setContentView(R.layout.activity_ip_dialog);

        {
            // Sets the width to 80% of the display; the block further down replaces this with a
            // size based on displayWidth.
            Display d = hostActivity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参值
            p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
            getWindow().setAttributes(p); //设置生效
        }


        {
            Resources r = IpDialog.this.getResources();
            DisplayMetrics metrics = r.getDisplayMetrics();

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            ViewUtils.getScreenSize(display,point);
            // The sizing block below reads displayWidth, so this measurement has to come first.
            displayWidth = point.x;
        }

        {
            Resources r = IpDialog.this.getResources();
            DisplayMetrics metrics = r.getDisplayMetrics();
        }

        {
            dialogLayout = (LinearLayout)findViewById(R.id.linear_dialog);
            ViewUtils.adjustView(dialogLayout,false);
        }

        {
            dialogParams = getWindow().getAttributes();
            // Final window size is 70% of the screen width, with a height of 1.2 times that width;
            // for example, a 1080 px wide screen gives 756 by 907 px after truncation to int.
            dialogParams.width =(int) (displayWidth * 0.7);
            dialogParams.height = (int) (dialogParams.width * 1.2);
            getWindow().setAttributes(dialogParams);
        }


        // Must run before initViews, which builds the spinner adapter from protocolList and
        // selects a position in it.
        initProtocolList();
        initViews();
    }

    private  void initViews() {
        prefixSpinner = (MySpinner)findViewById(R.id.prefix_spinner);
        prefixSpinner.setOnItemSelectedListener(new PrefixSelectListener());

        //绑定数据源
        prefixAdapter = new ArrayAdapter<String>(appContext, R.layout.prefix_item, protocolList);
        prefixAdapter.setDropDownViewResource(R.layout.prefix_item);
        prefixSpinner.setAdapter(prefixAdapter);

        selectPrefix();

        scanIcon = (ImageView)findViewById(R.id.scan_icon); //点击打开扫码页面
        scanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    String[] permissions = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // DeviceUtils.checkPermissions receives request code 333 and the rationale
                    // text shown to the user.
                    if (!DeviceUtils.checkPermissions(IpDialog.this,permissions,333,"获取您的相机和存储权限是为了使用扫码功能")) {
                        return; //如果没有允许相机权限，的后续活动将不再向下继续
                    }
                if(DeviceUtils.isCameraAvailable()){
                    // Taps within one second of the previous one are ignored, so only one scanner
                    // screen is launched.
                    if (isDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(IpDialog.this, DefinedActivity.class);
                    startActivityForResult(intent, 111);
                }else {
                    Toast.makeText(appSetting,"请到系统设置页面开启摄像头权限！",Toast.LENGTH_SHORT).show();
                }
            }
        });

        addressLabel = (TextView)findViewById(R.id.address_label);
        // Shows the host stored when the dialog opens; the label is not refreshed when the field
        // is edited or a code is scanned.
        addressLabel.setText("当前地址：" + prefs.getString("ipconfig",""));

        closeText = (TextView)findViewById(R.id.close_ipdialog_text);
        closeText.setOnClickListener(this);

        companyEdit = (EditText)findViewById(R.id.edt_company);
        // Defaults to "osve" when no company name has been saved yet.
        companyEdit.setText(prefs.getString("companyName","osve"));

        loadingView = (ImageView)(findViewById(R.id.loading));  //加载图片

        closeButton = (ImageView)findViewById(R.id.close_ipdialog);
        closeButton.setOnClickListener(this);

        ipEditText = (EditText)findViewById(R.id.edt_ipconfig);
        ipEditText.setOnClickListener(this);
        ipEditText.setText(prefs.getString("ipconfig",""));

        ipEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
              // Only warns about an empty field on the Done action; returning false leaves the
              // action unconsumed, so the default IME handling still runs.
              if(actionId == EditorInfo.IME_ACTION_DONE && ipEditText.getText().toString().trim().equals("")){
                  Toast.makeText(appContext,"请输入IP地址",Toast.LENGTH_LONG).show();
              }
              return false;
            }
        });


        // Hiding the cursor when the keyboard closes pairs with the edt_ipconfig case in onClick,
        // which shows it again on the next tap.
        KeyboardVisibilityListener keyboardVisibilityListener =  new KeyboardVisibilityListener(dialogLayout);
        keyboardVisibilityListener.addListener(new KeyboardVisibilityListener.KeyboardStateCallback() {
            @Override
            public void onKeyboardShown(int height) {
            }
            @Override
            public void onKeyboardHidden() {
              ipEditText.setCursorVisible(false);
            }
        });

        saveButton = (TextView) findViewById(R.id.save_customip);
        saveButton.setOnClickListener(this);

    }



    /**
     * Order matters: selectPrefix and the scan handler use index 0 for http and 1 for https.
     */
    private void initProtocolList(){
        protocolList = new ArrayList<>();
        protocolList.add("http");
        protocolList.add("https");
    }

    private void saveCompanyName(){
        // commit writes synchronously, so the toast reads back the value just stored.
        prefs.edit().putString("companyName", companyEdit.getText().toString()).commit();
        Toast.makeText(appContext,prefs.getString("companyName","1"),Toast.LENGTH_SHORT).show();
    }

    private void selectPrefix() {
        if(!prefs.contains("ipPrefix")){
            prefixSpinner.setSelection(0);
        } else if (prefs.getString("ipPrefix","").equals("http://")){
            prefixSpinner.setSelection(0);
        }else {
            prefixSpinner.setSelection(1);
        }
    }



    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.edt_ipconfig:
                ipEditText.setCursorVisible(true);
                ipEditText.setFocusable(true);
                ipEditText.setFocusableInTouchMode(true);
                ipEditText.requestFocus();
                break;
            case R.id.save_customip:

                // Empty or whitespace-only input is rejected before anything is written.
                if(ipEditText.getText().toString().trim().equals("")){
                    Toast.makeText(appContext,"服务器地址不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }


                hideKeyboard();
                ipEditText.clearFocus();
                // This compares the fields against the stored values, so it has to run before
                // companyName and ipconfig are overwritten below; ipconfigChange is only ever set
                // to "1" in this class.
                if (!ipEditText.getText().toString().equals(prefs.getString("ipconfig", "")) ||
                        !companyEdit.getText().toString().equals(prefs.getString("companyName", ""))) {
                    prefs.edit().putString("ipconfigChange", "1").commit();
                }
                // The spinner item is "http" or "https", so appending "://" gives the same form
                // that PrefixSelectListener stores.
                prefs.edit().putString("ipPrefix", prefixSpinner.getSelectedItem()+"://").commit();

                saveCompanyName();

                prefs.edit().putString("ipconfig", ipEditText.getText().toString()).commit();
                // The base URL is built from the current field values rather than read back from
                // preferences.
                AppConfig.setBaseUrl(prefixSpinner.getSelectedItem() + "://" + ipEditText.getText().toString());

                finish();
                break;
            case R.id.close_ipdialog_text:
                finish();
                break;
            case R.id.close_ipdialog:
                hideKeyboard();
                finish();
                break;
        }
    }

    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the input method is inactive, or when no view in this window has focus
        // or a window token.
        if(imm.isActive()  && getCurrentFocus()!=null ){
            if (getCurrentFocus().getWindowToken()!=null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Returns true when called less than 1000 ms after the previous call; for example, calls at
     * t=0 and t=800 ms give true, and a call at t=2000 ms then gives false. The timestamp is
     * updated on every call, including ignored ones.
     */
    public boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isDouble;
        if (currentTime - lastClickTime < 1000)
            isDouble = true;
        else
            isDouble = false;

        lastClickTime = currentTime;
        return isDouble;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            // Without a data intent, the invalid-code toast is shown.
            if (requestCode == 111&&data != null) {
                HmsScan scan = data.getParcelableExtra("scanResult");
                String url = scan.showResult;
                // Two URL shapes are accepted: one with a "/login" path and one with a
                // "/?unitcode" query. The scheme is chosen by whether "https" occurs anywhere in
                // the URL, and the unitcode parameter fills the company field; nothing is saved
                // until the save button is pressed.
                if (url.contains("/login")) {
                    if (url.contains("https")) {
                        prefixSpinner.setSelection(1);
                    } else {
                        prefixSpinner.setSelection(0);
                    }
                    int loginIndex=url.indexOf("/login");
                    // skip the scheme, "https://" is one character longer than "http://"
                    int start = url.startsWith("https://") ? 8 : 7;
                    String host = url.substring(Math.min(start, loginIndex),loginIndex);
                    ipEditText.setText(host);
                    String unitCode = DeviceUtils.getUrlParameter(url,"unitcode");
                    companyEdit.setText(unitCode);
                } else if (url.contains("/?unitcode")) {
                    if (url.contains("https")) {
                        prefixSpinner.setSelection(1);
                    } else {
                        prefixSpinner.setSelection(0);
                    }
                    // The host is the text between the first "//" and the first "/?", skipping the
                    // two slash characters.
                    int schemeEnd= url.indexOf("//");
                    int queryStart= url.indexOf("/?");
                    String host = url.substring(schemeEnd+2, queryStart);
                    ipEditText.setText(host);
                    String unitCode = DeviceUtils.getUrlParameter(url,"unitcode");
                    companyEdit.setText(unitCode);
                } else {
                            Toast.makeText(this, "无效的二维码", Toast.LENGTH_SHORT).show();
                }
            } else {
                    Toast.makeText(this, "无效的二维码", Toast.LENGTH_SHORT).show();
                }
        }
    }

    class PrefixSelectListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                prefs.edit().putString("ipPrefix","http://").commit();
            } else {
                prefs.edit().putString("ipPrefix","https://").commit();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            Log.i("TAG","onNothingSelected: ");
        }
    }

}
