/*
 * Drives the hidden option screen, the launcher-app list, the crash handler and the title list
 * against the stub school server that SchoolTest provides. Each test edits `server.data` before
 * the click that makes the request, then reads the result from toasts, started intents or shared
 * preferences. Some state lives outside any one activity and carries over within a test: the
 * static flags on BaseActivity, Login.currentToken, the base URL set through AppConfig, and the
 * package manager shadow's registered packages. The update test goes through the download twice.
 * The first time the signature check fails, and the second time both sides are given the same
 * signature.
 */
package com.selroto.sbs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hidden options, the crash log and the screens nothing starts. */
public class ExtraTest extends SchoolTest {

    @Test
    public void optionTogglesFlagsAndUpdateDownloadsAndInstallsANewerVersion() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        Extra_Option option = Robolectric.buildActivity(Extra_Option.class).setup().get();
        option.findViewById(R.id.tb_showcase_activate).performClick();
        option.findViewById(R.id.tb_expmode_activate).performClick();
        // Both flags are static fields on BaseActivity, so they keep their values after the option
        // screen is gone.
        assertTrue(BaseActivity.showcaseEnabled && BaseActivity.expModeEnabled);

        // The test expects version "1" not to count as newer, so the click shows only the
        // update_no toast and opens no dialog.
        server.data.getAsJsonObject("update").addProperty("version", "1");
        option.findViewById(R.id.btn_extra_update).performClick();
        assertEquals(option.getString(R.string.update_no), ShadowToast.getTextOfLatestToast());

        server.data.getAsJsonObject("update").addProperty("version", "2");
        // The download goes to external storage (see the apk path below), so storage must read as
        // mounted before the update is confirmed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        option.findViewById(R.id.btn_extra_update).performClick();
        // The latest alert dialog is the update confirmation, and its positive button starts the
        // download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // a package not signed like the app is not installed
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // peekNextStartedActivity leaves the queue unchanged, and null means no install intent was
        // sent after the failed check.
        assertTrue(shadowOf(option).peekNextStartedActivity() == null);

        // The package manager can't read signatures here: it is told that the package is signed like the app.
        Signature sig = new Signature("0102030405");
        // The archive info is registered under the same path the app writes to, the app folder
        // name plus "sbs.apk" under external storage, so the check reads this signature for the
        // download.
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[] {sig};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(
                new File(Environment.getExternalStorageDirectory(), BaseActivity.appFolderName + "sbs.apk").getPath(), archive);
        // The installed app's own package info gets the same signature, so the archive and the app
        // now compare equal.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {sig};
        option.findViewById(R.id.btn_extra_update).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The install intent arrives only after the download and the signature check have
        // finished, so the test waits for it rather than asserting at once.
        waitFor(() -> shadowOf(option).peekNextStartedActivity() != null);
        // The progress dialog is still the latest alert dialog, so its bar can be read after the
        // download.
        ProgressBar bar = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_progress);
        Intent install = shadowOf(option).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The download must be as long as the stub server's source file, which shows the whole
        // body was written.
        assertEquals(new File("stubs/server/data/Files/update/sbs.apk").length(), apk.length());
        // A positive progress shows that progress updates reached the bar during the download.
        assertTrue(bar.getProgress() > 0);
    }

    @Test
    public void flashListShowsAllowedAppsByLabelAndStartsOne() throws Exception {
        // Three launcher entries are registered. The test expects only the two "air.com.selroto."
        // packages to be listed, in label order "Bi Shi", "Xi Wei", which differs from the order
        // they were installed.
        install("air.com.selroto.XiWei", "Xi Wei");
        install("com.example.other", "Another app");
        install("air.com.selroto.bisi", "Bi Shi");
        Extra_FlashList list = Robolectric.buildActivity(Extra_FlashList.class).setup().get();
        GridView grid = list.findViewById(R.id.gv_flashlist);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Bi Shi", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_flashlist)).getText());
        assertEquals("Xi Wei", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_flashlist)).getText());
        // Position 1 is "Xi Wei", so the launch intent must name its package.
        grid.performItemClick(null, 1, 1);
        assertEquals("air.com.selroto.XiWei", shadowOf(list).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * Registers a launcher activity for a package. nonLocalizedLabel gives ResolveInfo a label
     * without any resource lookup, and the activity name is the package plus ".AppEntry".
     */
    private void install(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".AppEntry";
        info.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    @Test
    public void crashHandlerWritesTheReportAndRemembersItsPath() throws Exception {
        // A one-element array lets the lambda record the exception, since a lambda can only
        // capture effectively final locals.
        Throwable[] passedOn = new Throwable[1];
        // The default handler is set before app.onCreate(), so the crash handler the app installs
        // there has it as the one to pass the exception on to, which the last assertion checks.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        app.onCreate();
        // Storage is mounted before the crash happens, because the report is written when the
        // thread dies.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        // join() returns only after the uncaught-exception handler has run, so the stored path and
        // the file exist when read.
        thread.join();
        String path = app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("crash", "");
        // The report must contain the exception's class and message, as written by the app's
        // handler.
        assertTrue(new String(Files.readAllBytes(Paths.get(path)), "UTF-8").contains("IllegalStateException: boom"));
        assertEquals("boom", passedOn[0].getMessage());
    }

    /** Without a session the title list leaves for the main screen; an unreachable server is told. */
    @Test
    public void titleListLeavesWithoutASessionAndTellsAFailedRequest() throws Exception {
        // A null token is the missing session the title list checks for on creation.
        Login.currentToken = null;
        X_Entry_TitleList titles = Robolectric.buildActivity(X_Entry_TitleList.class).setup().get();
        assertTrue(ShadowToast.showedToast("异常退出，请返回重新登录"));
        // It leaves for Login_success and finishes itself, so going back does not return to an
        // empty list.
        assertEquals(Login_success.class.getName(), shadowOf(titles).getNextStartedActivity().getComponent().getClassName());
        assertTrue(titles.isFinishing());
        // Nothing answers at this address, so the next title list's request fails and shows the
        // network-error toast.
        AppConfig.setBaseUrl("http://127.0.0.1:1");
        Robolectric.buildActivity(X_Entry_TitleList.class).setup();
        assertEquals("网络异常请返回重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void titleListShowsTheModulesSkillsAndOpensThePractice() throws Exception {
        logIn("student1", "123456");
        // The title list is opened for the scanned code TY0001, whose module has two skills.
        app.setScanUrl("TY0001");
        X_Entry_TitleList titles = Robolectric.buildActivity(X_Entry_TitleList.class).setup().get();
        LinearLayout buttons = titles.findViewById(R.id.entry_grid_scroll);
        // The list holds one button per skill, and child 1 is the vertical-welding practice.
        assertEquals(2, buttons.getChildCount());
        assertEquals("立焊练习", ((Button) buttons.getChildAt(1)).getText().toString());
        buttons.getChildAt(1).performClick();
        // The click makes a request before starting the practice, so the test waits for the
        // started activity.
        waitFor(() -> shadowOf(titles).peekNextStartedActivity() != null);
        Practice_Frontpage front = next(titles, Practice_Frontpage.class);
        assertEquals("立焊练习", text(front, R.id.hint_title));
        // headPicPath is a static field the click fills with the server's case picture URL for the
        // practice pages.
        assertEquals(server.base() + "/Files/case/p1.png", PracticeListFragment.headPicPath);
        // A session dropped after the list showed: a skill's click leaves for Login_success, not for its pages.
        X_Entry_TitleList listed = Robolectric.buildActivity(X_Entry_TitleList.class).setup().get();
        // The sessions are cleared after this list was built, so only the click's own request
        // finds the session gone.
        server.sessions.clear();
        ((LinearLayout) listed.findViewById(R.id.entry_grid_scroll)).getChildAt(0).performClick();
        leftForLogin(listed);
        logIn("student1", "123456");
        // A skill gone from the server since the list showed is told and opens nothing, not the last skill's pages.
        X_Entry_TitleList again = Robolectric.buildActivity(X_Entry_TitleList.class).setup().get();
        // The server's first skill is removed after the buttons were made, and button 0 still
        // refers to it.
        server.data.getAsJsonArray("moduleSkills").remove(0);
        ((LinearLayout) again.findViewById(R.id.entry_grid_scroll)).getChildAt(0).performClick();
        waitFor(() -> "网络异常请返回重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).getNextStartedActivity());
        ViewGroup main = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(android.R.id.content);
        ViewGroup web = Robolectric.buildActivity(WebViewActivity.class).setup().get().findViewById(android.R.id.content);
        // The child counts are non-negative integers, so their product is 1 only when each content
        // view holds exactly one child.
        assertEquals(1, main.getChildCount() * web.getChildCount());
    }
}
