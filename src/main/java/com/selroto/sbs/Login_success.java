/*
 * Main screen after login: hosts two tab fragments in R.id.content, swaps them on tab clicks and
 * opens a media picker. onCreate queries pending tasks when a non-empty keS is stored, sets the
 * server base address, checks privacy consent before starting the X5 web core, and starts a timer
 * that polls token validity. The three network calls (pending tasks, token check, logout) all
 * build their URL from ipPrefix plus ipconfig in the user_info prefs and post keS as uniquID.
 * Their Ion callbacks turn the JSON reply into a model and send a numeric Message to
 * messageHandler, which updates prefs, updates AppConfig or shows the pending task dialog. A
 * rejected token stops the timer and shows a dialog whose only button runs logout().
 */
package com.selroto.sbs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.async.future.FutureCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.selroto.model.LoginModel;
import com.selroto.model.SettingModel;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.sbs.PicSelect.MainActivityPic;
import com.selroto.sbs.Tool.AppUtils;
import com.selroto.sbs.Tool.PendingTaskDialog;
import com.selroto.sbs.Tool.SharedPrefsUtil;
import com.tencent.smtt.sdk.QbSdk;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener: onClick dispatches by view id for both tabs, the picture button,
 * the password entry and logout.
 */
public class Login_success extends Activity implements View.OnClickListener {

    private MainFragment firstFragment; //第一个Fragment
    /**
     * Stays null until the second tab is first clicked, which is why hideFragment checks for null.
     */
    private MineFragment secondFragment; //第二个Fragment

    /**
     * The user_info prefs hold keS, keU, keP, ipconfig and ipPrefix; an empty keS counts as no
     * session for every check in this class.
     */
    SharedPreferences userPrefs;

    /**
     * Codes: 0 and 1 clear keS, 2 copies keS and keU into AppConfig, 3 shows the pending task
     * dialog; any other code, such as 4, matches no case and does nothing.
     */
    private Handler messageHandler; //登出，以及token校验结果处理
    private int mediaType = PictureMimeType.ofAll();
    private int theme;

    private FragmentManager fragmentManager; //Fragment管理器

    private RelativeLayout tab1Layout, tab2Layout, statusBarLayout;

    private LinearLayout pictureLayout;
    private ImageView tab1Icon, tab2Icon;
    private TextView tab1Text, tab2Text;
    private GlobalSetting globalSetting;
    /**
     * Cleared when the pending task dialog is dismissed; onNewIntent sets it back to true before
     * its own check.
     */
    private Boolean checkEnabled = true;
    /**
     * Set to null after being cancelled on a rejected token, so onDestroy only cancels a timer
     * that is still live.
     */
    private Timer tokenTimer;
    private SharedPreferences passwordPrefs;

    /**
     * Filled by the checkTaskCount callback before it sends message 3, so case 3 can read
     * taskCount from it.
     */
    private SettingModel settingModel; //待办任务model
    /**
     * Consent counts only if privacyAccepted is true and the saved version code equals the current
     * one. Example: saved 5, current 6 shows the dialog again after an update.
     */
    private boolean privacyAccepted = false;
    private String privacyKey = "sp_privacy";
    private String versionKey = "sp_version_code";
    private long currentVersionCode;
    private long savedVersionCode;

    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //实例化SharedPreferences对象
        Log.i("Login_success", "onCreate: ");
        userPrefs = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        //断点登录，需要查询待办任务
        if (userPrefs.contains("keS")) {

            // checkEnabled still has its initial true here, so only a missing or empty keS skips
            // the query.
            if (checkEnabled && !userPrefs.getString("keS", "").equals("")) {
                checkTaskCount();
            }
        }

        //初始化服务器地址
        initServerAddress();
        //检查隐私文件是否已经同意
        checkPrivacyAndInit();

        Log.i("Login_success", "onCreate: ");

        messageHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);

                switch (msg.what) {

                    case 0: //注销成功
                        // logout() already writes an empty keS before its request, so either reply
                        // leaves the session cleared.
                        userPrefs.edit().putString("keS", "").commit();

                        break;
                    case 1:
                        //注销失败
                        userPrefs.edit().putString("keS", "").commit();

                        break;
                    case 2:
                        //token有效，更新全局配置
                        AppConfig.setUniqueId(userPrefs.getString("keS", ""));
                        AppConfig.setLoginName(userPrefs.getString("keU", ""));

                        break;
                    case 3: {
                        //待办任务提示
                        PendingTaskDialog pendingTaskDialog = new PendingTaskDialog(Login_success.this,
                                Login_success.this, getWindow().getDecorView(), settingModel.taskCount);
                        // The result listener below handles the button choice; this listener only
                        // records that the dialog was closed.
                        pendingTaskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                checkEnabled = false;
                            }
                        });
                        pendingTaskDialog.setOnResultListener(new PendingTaskDialog.ResultListener() {
                            @Override
                            public void onResult(String s) {
                                // Result "1" (submit now) opens MyCheckActivity. Any other result
                                // only closes the dialog.
                                if (s.equals("1")) {
                                    Intent intent = new Intent(Login_success.this, MyCheckActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                        pendingTaskDialog.show();


                    }
                    break;

                }

            }
        };

        //图片选择器主题
        theme = R.style.picture_default_style;
        // passwordFile stores saved passwords keyed by login name (keU); logout() removes the
        // current user's entry.
        passwordPrefs = getSharedPreferences("passwordFile", Activity.MODE_PRIVATE);
        //Token检查定时器
        if (tokenTimer == null) {

            // The Timer runs on its own thread, first after 1 s and then every 15 s. It is
            // cancelled when the server rejects the token or the activity is destroyed.
            tokenTimer = new Timer();
            tokenTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread. An empty keS skips only this tick; the timer keeps
                    // firing.
                    if (!userPrefs.getString("keS", "").equals("")) {
                        checkToken();
                    }
                }
            }, 1000, 15000);
        }
        // Both branches lock portrait and drop the title bar before setContentView, which Android
        // requires for requestWindowFeature. Tablets get login_success with the status bar; phones
        // get fragment_main in fullscreen.
        if (BaseActivity.isTablet) {
            //平板电脑
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.login_success);

        } else {
            //手机 强制竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            //去掉Activity上面的状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.fragment_main);

        }

        Vibrator vb = (Vibrator) getApplication().getSystemService(getApplication().VIBRATOR_SERVICE);
        //添加activity到栈
        BaseActivity.activityList.add(this);

        // Must follow setContentView, because initViews looks up views in the layout set just
        // above.
        initViews();


    }

    private void initViews() {
        // The Application object is cast to GlobalSetting; its user info is read in onClick and
        // cleared in logout().
        globalSetting = (GlobalSetting) getApplication();
        statusBarLayout = findViewById(R.id.status_bar_layout);
        ViewUtils.adjustView(statusBarLayout, false);
        //在当前Activity 中显示
        firstFragment = new MainFragment();
        LinearLayout frameLayout = (LinearLayout) findViewById(R.id.content);
        fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace puts the first fragment in the container once. Later tab clicks only hide and
        // show, so both fragments stay added and keep their state.
        transaction.replace(R.id.content, firstFragment);
        transaction.commit();

        ListView menuListView = (ListView) findViewById(R.id.listView);

        tab1Layout = findViewById(R.id.rl_tab_1);
        tab1Layout.setOnClickListener(this);
        tab2Layout = findViewById(R.id.rl_tab_2);
        tab2Layout.setOnClickListener(this);
        tab1Icon = findViewById(R.id.iv_tab_1);
        tab2Icon = findViewById(R.id.iv_tab_2);
        tab1Text = findViewById(R.id.tv_gong_zuo);
        tab2Text = findViewById(R.id.tv_my);

        pictureLayout = findViewById(R.id.llButton1);
        pictureLayout.setOnClickListener(this);

        boolean isTabletLayout = BaseActivity.isTablet;
    }

    //待办任务
    private void checkTaskCount() {

        userPrefs.contains("ipconfig");

        String ipconfig = userPrefs.getString("ipconfig", null);
        String ipPrefix = userPrefs.getString("ipPrefix", "http://");
        String url = ipPrefix + ipconfig + "/Handlers/TextGetUserInfoHandler.ashx";

        // Posts uniquID (keS) and flag=1 as form fields with a 10 s timeout; the reply is parsed
        // into SettingModel.
        Ion.with(this).load(url).setTimeout(10000).setBodyParameter("uniquID", userPrefs.getString("keS", ""))
                .setBodyParameter("flag", "1").asJsonObject().setCallback(new FutureCallback<JsonObject>() {

            @Override
            public void onCompleted(Exception e, JsonObject result) {

                // Any failure, such as a timeout or an unreadable reply, is dropped without
                // feedback and no message is sent.
                if (e != null) {


                    return;

                }

                Gson gson = new Gson();
                settingModel = gson.fromJson(result.toString(), SettingModel.class);

                Message message = new Message();
                //有待办任务
                if (settingModel.ResponseState.equals("1") && !settingModel.taskCount.equals("0")) {
                    message.what = 3;
                    messageHandler.sendMessage(message);

                } else {
                    //无待办任务
                    message.what = 4;
                    messageHandler.sendMessage(message);
                }

            }
        });

    }

    //隐藏fragment
    private void hideFragment(Fragment fragment, FragmentTransaction fragmentTransaction) {
        if (fragment != null) {

            fragmentTransaction.hide(fragment);

        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("Login_success", "onNewIntent: ");
        // Reset so that each new intent delivered to this activity queries pending tasks again.
        checkEnabled = true;

        if (userPrefs.contains("keS")) {

            if (checkEnabled && !userPrefs.getString("keS", "").equals("")) {
                checkTaskCount();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // resultCode 300 on request 0 is the only case that shows the wrong QR code toast.
        if (requestCode == 0 && resultCode == 300) {

            Toast.makeText(this, "请扫描正确的二维码", Toast.LENGTH_SHORT).show();

        }

        // The picker's "extra_result_media" extra is passed on to MainActivityPic unchanged, cast
        // to Serializable so it fits putExtra.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {

            Intent intentPic = new Intent(Login_success.this, MainActivityPic.class); // 当前类名.this,要跳转的Activity.class
            intentPic.putExtra("extra_result_media", (Serializable) intent.getExtras().get("extra_result_media")); // 要传递的数据放在intent里面
            //显示界面
            startActivity(intentPic);

        }

    }

    //面板切换
    @Override
    public void onClick(View view) {

        // One transaction per click; only the two tab cases add or show a fragment and commit it.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        switch (view.getId()) {
            case R.id.rl_tab_1:

                hideFragment(secondFragment, transaction);
                // initViews already sets firstFragment, so this branch normally just shows the
                // existing instance.
                if (firstFragment == null) {

                    firstFragment = new MainFragment();
                    transaction.add(R.id.content, firstFragment);

                } else {

                    transaction.show(firstFragment);
                }
                transaction.commit();

                tab1Icon.setBackgroundResource(R.drawable.ic_gong_work_selected);
                tab2Icon.setBackgroundResource(R.drawable.ic_home_set);
                tab1Text.setTextColor(this.getResources().getColor(R.color.selected));
                tab2Text.setTextColor(this.getResources().getColor(R.color.unselected));

                break;
            case R.id.rl_tab_2:

                hideFragment(firstFragment, transaction);
                // The first visit adds a new MineFragment; later visits show the same instance, so
                // its state survives tab switches.
                if (secondFragment == null) {

                    secondFragment = new MineFragment();
                    transaction.add(R.id.content, secondFragment);

                } else {

                    transaction.show(secondFragment);
                }
                transaction.commit();

                tab1Icon.setBackgroundResource(R.drawable.ic_gong_work);
                tab2Icon.setBackgroundResource(R.drawable.ic_me_selected);
                tab2Text.setTextColor(this.getResources().getColor(R.color.selected));
                tab1Text.setTextColor(this.getResources().getColor(R.color.unselected));

                break;
            case R.id.llButton1:

                //拍摄、图册
                if (globalSetting.getUserInfo() == null || globalSetting.getUserInfo().uniquID == null) {

                    //重新Login
                    Intent intentLogin = new Intent(this, Login.class);
                    startActivity(intentLogin);
                    break;
                }

                //判断存储权限
                if (DeviceUtils.checkPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000, "获取您的存储权限是为了获取相册的图片和视频")) {

                    openPictureSelector();


                }

                break;
            case R.id.tv_to_ding_password:

                Intent intentPassword = new Intent(this, Setting_ChangePassword.class);
                startActivity(intentPassword);
                overridePendingTransition(R.anim.slider_left_in, R.anim.slider_right_out);

                break;
            //退出登录
            case R.id.logout:

                // Unlike logout(), this path sends no logout request and leaves the stored keS,
                // keU and keP in place.
                Intent intentLogout = new Intent(this, Login.class);

                startActivity(intentLogout);

                finish();

                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                break;
        }
    }

    //开启图片选择
    private void openPictureSelector() {

        // Multi-select of 1 to 12 items of any media type, 4 per row, with the camera button.
        // forResult returns through onActivityResult under CHOOSE_REQUEST, which forwards the
        // selection to MainActivityPic.
        PictureSelector
                .create(this)
                .openGallery(mediaType) //全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(theme)//主题样式设置
                .maxSelectNum(12)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE) //多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载图片大小
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(null)// 是否传入已选图片
                .withAspectRatio(3, 2)// 裁剪比例
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult
    }

    //定时器轮询token
    public void checkToken() {

        userPrefs.contains("ipconfig");

        String ipconfig = userPrefs.getString("ipconfig", null);
        String ipPrefix = userPrefs.getString("ipPrefix", "http://");
        String url = ipPrefix + ipconfig + "/Handlers/CheckTokenHandler.ashx";

        // Called from the timer thread every 15 s; it posts only uniquID (keS) and parses the
        // reply into LoginModel.
        Ion.with(this.getApplication()).load(url).setTimeout(10000).setBodyParameter("uniquID", userPrefs.getString("keS", ""))
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {

            @Override
            public void onCompleted(Exception e, JsonObject result) {

                // A failed poll is ignored; the timer stays running and tries again on the next
                // tick.
                if (e != null) {

                    return;

                }

                Gson gson = new Gson();
                LoginModel loginModel = gson.fromJson(result.toString(), LoginModel.class);

                //token失效
                if (loginModel.ResponseState.equals("0")) {

                    //弹窗提示
                    showMessageDialog(loginModel.Reason);

                    if (tokenTimer != null) {

                        tokenTimer.cancel();
                        tokenTimer = null;
                    }

                    return;

                }

                //token有效
                if (loginModel.ResponseState.equals("1")) {

                    Message message = new Message();
                    message.what = 2;
                    messageHandler.sendMessage(message);

                }
            }
        });

    }

    /**
     * Returns without a dialog when DeviceUtils.isActivityValid rejects this activity; otherwise
     * the dialog's only way out is logout().
     */
    public void showMessageDialog(String message) {

        //页面在前台
        if (!DeviceUtils.isActivityValid(this, "com.selroto.sbs.Login_success")) {

            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

        // Not cancellable, so back or an outside touch cannot close it; the only exit is the 确定
        // button, which logs out.
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage(message);
        //确定后退出登录
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                logout();
            }
        });

        AlertDialog m_alertDialog = builder.create();
        m_alertDialog.show();
    }

    //退出登录
    private void logout() {

        String ipconfig = userPrefs.getString("ipconfig", null);
        String ipPrefix = userPrefs.getString("ipPrefix", "http://");
        String url = ipPrefix + ipconfig + "/Handlers/UserLogoutHandler.ashx";

        // The uniquID argument is read here, before the local keS is cleared below, so the server
        // gets the old value. The local clearing does not wait for the reply.
        Ion.with(this.getApplicationContext()).load(url).setTimeout(10000).setBodyParameter("uniquID", userPrefs.getString("keS", ""))
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (e != null) {

                            return;

                        }

                        Gson gson = new Gson();
                        LoginModel model = gson.fromJson(result.toString(), LoginModel.class);

                        //注销成功
                        Message message = new Message();
                        // Either branch ends in the handler clearing keS again.
                        if (model.ResponseState.equals("1")) {

                            message.what = 0;

                            messageHandler.sendMessage(message);

                        } else {

                            //注销失败
                            message.what = 1;

                            messageHandler.sendMessage(message);

                        }
                    }
                });
        //删除该账号保存的密码
        passwordPrefs.edit().remove(userPrefs.getString("keU", "")).commit();

        //置空记忆账号密码
        userPrefs.edit().putString("keS", "").commit();
        // keU is cleared only after passwordPrefs has removed the entry keyed by it; in the
        // reverse order, the removal would target an empty key.
        userPrefs.edit().putString("keU", "").commit();
        userPrefs.edit().putString("keP", "").commit();
        // With user info set to null, a later picture button click is redirected to Login.
        globalSetting.setUserInfo(null);

        Intent intent = new Intent(this, Login.class);

        intent.putExtra("clr", 1);

        startActivity(intent);

    }


    //系统返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the home screen and consumes the key, so this activity is sent to the
        // background rather than finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //模拟Home键
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {

            // Indexes 0 and 1 follow the order in onClick (read, then write storage). Both must be
            // granted to open the picker; otherwise nothing happens.
            if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_DENIED && grantResults[1] != PackageManager.PERMISSION_DENIED) {

                openPictureSelector();
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("Login_success", "onResume: ");


    }

    @Override
    protected void onDestroy() {
        Log.i("Login_success", "onDestroy: ");
        // After a rejected token the field is already null, so there is nothing to cancel here.
        if (tokenTimer != null) tokenTimer.cancel();
        super.onDestroy();

    }

    private void initServerAddress() {

        if (!userPrefs.contains("ipconfig")) {
            //初始化服务器地址
            userPrefs.edit().putString("ipconfig", "ssl.server.example").putString("ipPrefix", "https://").commit();

            AppConfig.setBaseUrl("https://ssl.server.example");

        } else {

            AppConfig.setBaseUrl(userPrefs.getString("ipPrefix", "http://") + userPrefs.getString("ipconfig", null));

        }

    }

    //已同意隐私政策且版本未变化时初始化x5内核，否则弹出隐私弹窗
    private void checkPrivacyAndInit() {

        currentVersionCode = AppUtils.getAppVersionCode(this);
        savedVersionCode = (long) SharedPrefsUtil.get(this, versionKey, 0L);

        privacyAccepted = (boolean) SharedPrefsUtil.get(this, privacyKey, false);
        // The X5 core starts here only for a matching version code; otherwise it waits until the
        // user agrees in showPrivacyDialog.
        if (privacyAccepted && savedVersionCode == currentVersionCode) {
            //同意了
            //x5内核初始化接口
            QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {

                @Override
                public void onViewInitFinished(boolean x5Loaded) {
                    // x5內核初始化完成的回调为true表示x5内核加载成功否则表示x5内核加载失败，会自动切换到系统内核。
                    Log.d("app", " onViewInitFinished is " + x5Loaded);
                }


                @Override
                public void onCoreInitFinished() {
                }
            };
            //x5內核初始化接口
            QbSdk.initX5Environment(getApplicationContext(), callback);


        } else {
            //第一次开启或更新

            showPrivacyDialog();

        }

    }

    private void showPrivacyDialog() {

        final PrivacyDialog privacyDialog = new PrivacyDialog(this);

        //拿到控件
        TextView tvContent = (TextView) privacyDialog.findViewById(R.id.tv_privacy_content);
        //拿到控件
        TextView tvCancel = (TextView) privacyDialog.findViewById(R.id.tv_privacy_cancel);
        //拿到控件
        TextView tvOk = (TextView) privacyDialog.findViewById(R.id.tv_privacy_agree);

        //弹窗
        privacyDialog.show();

        String content = getResources().getString(R.string.dialog_privacy_content);
        String aDemo = getResources().getString(R.string.agreement_demo);
        String pDemo = getResources().getString(R.string.privacy_demo);
        // Both phrases must occur inside dialog_privacy_content: indexOf returns -1 otherwise, and
        // setSpan rejects a negative start.
        int aStart = content.indexOf(aDemo);
        int pStart = content.indexOf(pDemo);
        SpannableString spannableString = new SpannableString(content);

        //协议和政策文字颜色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.thumb_blue)), aStart, aStart + aDemo.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.thumb_blue)), pStart, pStart + pDemo.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //改变大小，第二个参数dip
        //用户协议
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), aStart, aStart + aDemo.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //隐私政策
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), pStart, pStart + pDemo.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);



        // Opens the user agreement; updateDrawState turns off the default link underline.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //跳转用户协议
                Intent intent = new Intent(Login_success.this, UserAgreementActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                textPaint.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //跳转隐私政策
                Intent intent = new Intent(Login_success.this, PrivacyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false); //去除下划线
            }
        };




        //添加点击事件
        spannableString.setSpan(clickableSpan1, aStart, aStart + aDemo.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpan2, pStart, pStart + pDemo.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置LinkMovementMethod才能响应ClickableSpan的点击
        tvContent.setHighlightColor(Color.TRANSPARENT);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        // The text is set after all spans are attached, and LinkMovementMethod is already in place
        // so taps reach the ClickableSpans.
        tvContent.setText(spannableString);

        //设置弹窗宽度为屏幕宽度的80%
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = privacyDialog.getWindow().getAttributes();
        // Example: a display 1080 px wide gives a dialog 864 px wide.
        params.width = (int) (display.getWidth() * 0.8);
        privacyDialog.getWindow().setAttributes(params);


        // Agreeing starts the X5 core and stores the current version code with true, so the next
        // launch of the same version skips the dialog.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {

                    @Override
                    public void onViewInitFinished(boolean x5Loaded) {
                        // x5內核初始化完成的回调为true表示x5内核加载成功否则表示x5内核加载失败，会自动切换到系统内核。
                        Log.d("app", " onViewInitFinished is " + x5Loaded);
                    }


                    @Override
                    public void onCoreInitFinished() {
                    }
                };
                //x5內核初始化接口
                QbSdk.initX5Environment(getApplicationContext(), callback);

                privacyDialog.dismiss();

                SharedPrefsUtil.put(Login_success.this, versionKey, currentVersionCode);

                SharedPrefsUtil.put(Login_success.this, privacyKey, true);
            }
        });
        // Declining stores false with the current version code and closes the activity, so the
        // next launch shows the dialog again.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                privacyDialog.dismiss();

                SharedPrefsUtil.put(Login_success.this, versionKey, currentVersionCode);

                SharedPrefsUtil.put(Login_success.this, privacyKey, false);

                //不同意App结束
                Login_success.this.finish();
            }
        });
    }


}
