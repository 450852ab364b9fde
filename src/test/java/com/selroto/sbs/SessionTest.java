/*
 * Drives the login flow through real activities under Robolectric against the test server held by
 * the SchoolTest base. Each test types into views, clicks, then waits for a started activity,
 * toast or dialog and checks the shared preferences and the server's session and user records. The
 * @Before step records privacy consent and resets the static click throttle, so the first click of
 * every test counts. Tests that need a session already call the base class's logIn first; after
 * it, a new Login screen moves on without any click.
 */
package com.selroto.sbs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.huawei.hms.ml.scan.HmsScan;
import com.selroto.sbs.Tool.IpDialog;
import com.selroto.sbs.Tool.PendingTaskDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import stubs.school.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server address, log in, the session watch, log out on an expired token, the password change. */
public class SessionTest extends SchoolTest {
    /**
     * The app's "user_info" preferences, read back to check the server address keys and the
     * session keys keS, keU and keP that the screens store.
     */
    private SharedPreferences prefs;

    @Before
    public void consented() throws Exception {
        prefs = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Consent is recorded before any screen starts.
        agreePrivacy();
        // Login ignores a click within 1 s of the last one (a static kept between tests).
        Field last = BaseActivity.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Setting the last click to -100000 ms puts the first click of a test more than 1 s after
        // it, whatever the test clock reads.
        last.setLong(null, -100000);
    }

    /**
     * Sets the text of the EditText with the given id; a view of another type fails the cast.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Builds and shows a fresh Login screen, fills name and password and clicks the button, then
     * returns at once. A server login finishes later, so callers wait for the started activity or
     * toast it produces.
     */
    private Login logInOnScreen(String name, String password) throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.Login_ZH, name);
        type(login, R.id.Login_PSW, password);
        login.findViewById(R.id.Login_Btn).performClick();
        return login;
    }

    @Test
    public void ipDialogRefusesEmptyHostAndSavesTheChosenScheme() throws Exception {
        IpDialog dialog = Robolectric.buildActivity(IpDialog.class).setup().get();
        // A host of only a space is refused as empty: the toast shows and the dialog stays open.
        type(dialog, R.id.edt_ipconfig, " ");
        dialog.findViewById(R.id.save_customip).performClick();
        assertEquals("服务器地址不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());

        type(dialog, R.id.edt_ipconfig, "school.test:8443");
        type(dialog, R.id.edt_company, "unit2");
        ((Spinner) dialog.findViewById(R.id.prefix_spinner)).setSelection(1);
        dialog.findViewById(R.id.save_customip).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals("https://", prefs.getString("ipPrefix", ""));
        assertEquals("school.test:8443", prefs.getString("ipconfig", ""));
        assertEquals("unit2", prefs.getString("companyName", ""));
        assertEquals("https://school.test:8443", AppConfig.getBaseUrl());
    }

    @Test
    public void ipDialogFillsTheFieldsFromAScannedServerCode() throws Exception {
        // The scan icon needs these permissions and at least one camera before it starts the
        // scanner screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        IpDialog dialog = Robolectric.buildActivity(IpDialog.class).setup().get();
        dialog.findViewById(R.id.scan_icon).performClick();
        Intent scan = shadowOf(dialog).getNextStartedActivity();
        assertEquals(DefinedActivity.class.getName(), scan.getComponent().getClassName());

        String code = "https://school.test:8443/login?unitcode=unit7";
        // The scanned URL is split up: its https scheme selects spinner position 1, host and port
        // fill the address, and the unitcode query value fills the unit field.
        shadowOf(dialog).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scanResult", new HmsScan(code, code)));
        assertEquals("school.test:8443", text(dialog, R.id.edt_ipconfig));
        assertEquals("unit7", text(dialog, R.id.edt_company));
        assertEquals(1, ((Spinner) dialog.findViewById(R.id.prefix_spinner)).getSelectedItemPosition());
    }

    @Test
    public void loginShowsTheNameOnTheMainScreen() throws Exception {
        // The password holds &, a space and #, which must reach the server intact through the
        // login request for it to match.
        server.find("users", "UserName", "student1").addProperty("password", "12&3 #4");
        Login login = logInOnScreen("student1", "12&3 #4");
        // A started activity means the login finished; the saved password and session key are
        // checked after it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("12&3 #4", app.getSharedPreferences("passwordFile", 0).getString("student1", ""));
        // The stored keS value must be one of the sessions the server issued.
        assertTrue(server.sessions.containsKey(prefs.getString("keS", "")));
        Login_success main = next(login, Login_success.class);
        assertEquals("张三", text(main, R.id.user_name));
        assertTrue(text(login, R.id.txt_version).startsWith("版本：V"));
    }

    @Test
    public void loginWithoutRememberKeepsTheSessionButNotThePassword() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((CheckBox) login.findViewById(R.id.chkJZMM)).setChecked(false);
        type(login, R.id.Login_ZH, "student1");
        type(login, R.id.Login_PSW, "123456");
        login.findViewById(R.id.Login_Btn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(server.sessions.containsKey(prefs.getString("keS", "")));
        // Joining keP and the passwordFile entry checks both are empty in one assertion.
        assertEquals("", prefs.getString("keP", "") + app.getSharedPreferences("passwordFile", 0).getString("student1", ""));
    }

    @Test
    public void refusedLoginShowsTheServersReason() throws Exception {
        // A wrong password shows the server's Reason text as the toast, starts no screen and
        // stores no session key.
        Login login = logInOnScreen("student1", "wrong");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
        assertEquals("", prefs.getString("keS", ""));

        // A refusal with an empty Reason falls back to the app's own message.
        server.on("/Handlers/TextLoginHandler.ashx", r -> SchoolServer.obj("ResponseState", "0", "Reason", ""));
        // One second passes so the click throttle lets the second click through.
        idle(1000);
        login.findViewById(R.id.Login_Btn).performClick();
        waitFor(() -> "密码不正确".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void savedTokenLogsInByItself() throws Exception {
        // logIn leaves a saved token, so this Login screen logs in with no click.
        logIn("student2", "abc123");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("李四", next(login, Login_success.class).<TextView>findViewById(R.id.user_name).getText().toString());
    }

    @Test
    public void hiddenEntriesOpenTheExtraScreens() throws Exception {
        Login login = logInOnScreen("y", "y");
        // The y/y credentials start the extra option screen right after the click, with no wait.
        assertEquals(Extra_Option.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The throttle needs a second between the two clicks.
        idle(1000);
        type(login, R.id.Login_ZH, "m");
        type(login, R.id.Login_PSW, "m");
        login.findViewById(R.id.Login_Btn).performClick();
        assertEquals(Extra_FlashList.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void landscapeLoginSetsTheServerAddress() throws Exception {
        // The first start sets the default server, which the next start and the dialog keep on https.
        prefs.edit().remove("ipconfig").remove("ipPrefix").commit();
        Robolectric.buildActivity(Login.class).setup();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("https://server.example", AppConfig.getBaseUrl());
        // On this wide landscape layout the Login_SB view opens the server address dialog, whose
        // title shows the current base URL.
        login.findViewById(R.id.Login_SB).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前服务器地址：https://server.example", text(dialog.getWindow().getDecorView(), R.id.title));
        ((EditText) dialog.findViewById(R.id.serverAddressEditText)).setText(server.hostPort());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(50);
        assertEquals(server.hostPort(), prefs.getString("ipconfig", ""));
        assertEquals("http://", prefs.getString("ipPrefix", ""));
        assertEquals(server.base(), AppConfig.getBaseUrl());
    }

    @Test
    public void expiredTokenShowsTheReasonAndLogsOut() throws Exception {
        logIn("student1", "123456");
        app.getSharedPreferences("passwordFile", 0).edit().putString("student1", "123456").commit();
        // the same user logs in on another device: the stand-in drops this device's token
        new URL(server.base() + "/Handlers/TextLoginHandler.ashx?name=student1&psd=123456").openStream().close();
        // The main screen's session watch finds the token invalid and shows the reason dialog.
        ActivityController<Login_success> controller = Robolectric.buildActivity(Login_success.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录已失效，请重新登录", shadowOf(dialog).getMessage().toString());

        // The negative button is the one that confirms and logs out.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(50);
        // keS and keU default to "x" when absent, so the joined empty string shows both keys were
        // written as empty rather than removed.
        assertEquals("", prefs.getString("keS", "x") + prefs.getString("keU", "x"));
        // The remembered password of the logged-out user is removed as well.
        assertFalse(app.getSharedPreferences("passwordFile", 0).contains("student1"));
        assertNull(app.getUserInfo());
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());
        // The Login screen opened after log out gets the clr extra set to 1.
        assertEquals(1, intent.getIntExtra("clr", 0));
        // Pausing and resuming redraws the user name from the now empty user info.
        controller.pause().resume();
        assertEquals("未登录", text(controller.get(), R.id.user_name));
    }

    @Test
    public void sessionWatchStopsWhenTheMainScreenIsDestroyed() throws Exception {
        logIn("student1", "123456");
        ActivityController<Login_success> controller = Robolectric.buildActivity(Login_success.class).setup();
        // tokenTimer is private, so it is read by reflection after destroy.
        Field timer = Login_success.class.getDeclaredField("tokenTimer");
        timer.setAccessible(true);
        controller.destroy();
        // a cancelled timer takes no more tasks
        assertThrows(IllegalStateException.class, () -> ((Timer) timer.get(controller.get())).schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
    }

    @Test
    public void pendingTaskDialogLaterClosesAndSubmitNowOpensChecks() throws Exception {
        logIn("student1", "123456");
        ActivityController<Login_success> controller = Robolectric.buildActivity(Login_success.class).setup();
        // The main screen asks the server for pending tasks after it starts and shows this dialog
        // with their count.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PendingTaskDialog);
        PendingTaskDialog dialog = (PendingTaskDialog) ShadowDialog.getLatestDialog();
        assertEquals("您有1个考核任务待完成！", ((TextView) dialog.findViewById(R.id.et_task_num)).getText().toString());
        // next_temp closes the dialog and starts nothing.
        dialog.findViewById(R.id.next_temp).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(controller.get()).getNextStartedActivity() == null);

        // A new intent makes the screen check again and show a fresh dialog, whose
        // close_ipdialog_text view opens my checks.
        controller.newIntent(new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_ipdialog_text).performClick();
        assertEquals(MyCheckActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        logIn("student3", "pass333");
        Setting_ChangePassword screen = Robolectric.buildActivity(Setting_ChangePassword.class).setup().get();
        type(screen, R.id.setting_password_old, "pass333");
        type(screen, R.id.setting_password_new, "new444");
        screen.findViewById(R.id.scaletest_confirm).performClick();
        // With the confirm field empty the screen refuses first; with a mismatched confirmation it
        // refuses next.
        assertEquals("输入密码不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(screen, R.id.setting_confirm_password, "new445");
        screen.findViewById(R.id.scaletest_confirm).performClick();
        assertEquals("密码前后不一致", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        type(screen, R.id.setting_confirm_password, "new444");
        screen.findViewById(R.id.scaletest_confirm).performClick();
        // A matching pair is sent and the screen finishes once the server accepts it.
        waitFor(screen::isFinishing);
        Login login = logInOnScreen("student3", "new444");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The old password now gets permissionDenied from the base class's logIn.
        assertEquals("permissionDenied", logIn("student3", "pass333").ResponseState);
    }
}
