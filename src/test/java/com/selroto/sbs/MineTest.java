/*
 * Tests the mine tab, the study notes and their per-skill record details, a judge's score sheet,
 * the diagnose reports, the settings screen's pages and app update, and logging out from settings,
 * all against the stub school server. The app keeps its server address ("ipconfig") and session
 * token ("keS") in the "user_info" preferences. Tests rewrite these to make requests fail or be
 * refused, then restore them. Most tests call logIn first, because the screens ask the server with
 * that session. The update tests give the downloaded archive and the installed app the same
 * signature before the install intent can appear.
 */
package com.selroto.sbs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selroto.sbs.Means.ReinforceExpandableListView;
import com.selroto.sbs.Tool.zzz.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.school.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab, study notes, score detail, diagnose reports, settings and logging out from settings. */
public class MineTest extends SchoolTest {
    /**
     * The "user_info" file the app reads "ipconfig", "keS" and "keU" from, and clears on logout.
     */
    private SharedPreferences prefs;

    @Before
    public void consented() {
        prefs = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        agreePrivacy();
    }

    @Test
    public void mineTabShowsTheProfileAndTaskBadge() throws Exception {
        logIn("student1", "123456");
        Login_success main = Robolectric.buildActivity(Login_success.class).setup().get();
        // rl_tab_2 switches to the mine tab, which loads the profile through a request, so the
        // test waits for the name.
        main.findViewById(R.id.rl_tab_2).performClick();
        idle(100);
        waitFor(() -> "张三".equals(text(main.findViewById(R.id.container), R.id.mine_name)));
        assertEquals("student1", text(main, R.id.mine_id));
        assertEquals(View.GONE, main.findViewById(R.id.mine_no_login_hint).getVisibility());
        // One exam of student1 is not yet submitted.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_task_badge).getVisibility());
        // The badge shows the number of student1's unsubmitted exams.
        assertEquals("1", text(main, R.id.mine_task_badge));

        main.findViewById(R.id.study_notes_entry).performClick();
        // Each entry on the tab starts its own screen, checked by class name.
        assertEquals(StudyNotesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.home_diagnose_entry).performClick();
        assertEquals(DiagnoseReportActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.setting_entry).performClick();
        assertEquals(SettingAcitivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void studyNotesListTheStudiedSkillsAndTheirRecords() throws Exception {
        logIn("student1", "123456");
        StudyNotesActivity notes = Robolectric.buildActivity(StudyNotesActivity.class).setup().get();
        ReinforceExpandableListView list = notes.findViewById(R.id.expandable_list);
        // student1 has studied two skills, so the notes list two groups.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Latest studied first: 201 once for 5 minutes, 101 twice for 15 + 20 minutes.
        View row = adapter.getGroupView(1, true, null, list);
        assertEquals("平板对接焊", text(row, R.id.name));
        assertEquals("共学习2次　总时长：35分钟", text(row, R.id.time));
        // Group 1 is skill 101, and its group has no child rows.
        assertEquals(0, adapter.getChildrenCount(1));
        assertEquals("共学习1次　总时长：5分钟", text(adapter.getGroupView(0, true, null, list), R.id.time));

        // A new session of 201 shows after a pull to refresh.
        server.data.getAsJsonArray("studyRecords").add(SchoolServer.obj("SR_ID", "9", "U_ID", "1", "S_ID", "201",
                "StartTime", "2024-03-09 08:00:00", "End_Time", "2024-03-09 09:05:00", "Study_Time", "3900"));
        // onRefresh is called directly, as a pull would, and reloads from the first page.
        notes.onRefresh();
        idle(2100);
        // The new record's 3900 s is 65 minutes. Added to the earlier 5 minutes that makes 70
        // minutes, shown as 1 hour 10 minutes over two sessions.
        waitFor(() -> "共学习2次　总时长：1小时10分".equals(text(list.getExpandableListAdapter().getGroupView(0, true, null, list), R.id.time)));
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        row = list.getExpandableListAdapter().getGroupView(1, true, null, list);
        // layout1 of skill 101's row opens its record details, which repeat the total of 2
        // sessions and 35 minutes in the header.
        row.findViewById(R.id.layout1).performClick();
        StudyTimeDetailsActivity details = next(notes, StudyTimeDetailsActivity.class);
        assertEquals("共学习2次，总时长：35分钟", text(details, R.id.time));
        ListView records = details.findViewById(R.id.record_list);
        waitFor(() -> records.getAdapter().getCount() == 2);
        View first = records.getAdapter().getView(0, null, records);
        assertEquals("1", text(first, R.id.record_index));
        // A record shows its date and both clock times, 09:00 to 09:15 on one day, and a duration
        // of 15 minutes.
        assertEquals("2024-03-06 09:00～09:15", text(first, R.id.time));
        assertEquals("15分钟", text(first, R.id.duration));

        // A session not yet ended shows its start; a record without a start leaves its (recycled) row blank.
        server.data.getAsJsonArray("studyRecords").add(SchoolServer.obj("SR_ID", "10", "U_ID", "1", "S_ID", "101",
                "StartTime", "2024-03-10 08:00:00", "Study_Time", "0"));
        // This record has only its ids: no start, end or study time.
        server.data.getAsJsonArray("studyRecords").add(SchoolServer.obj("SR_ID", "11", "U_ID", "1", "S_ID", "101"));
        row.findViewById(R.id.layout1).performClick();
        ListView again = next(notes, StudyTimeDetailsActivity.class).findViewById(R.id.record_list);
        // Two records were added to skill 101, so the list grows from two to four.
        waitFor(() -> again.getAdapter().getCount() == 4);
        assertEquals("2024-03-10 08:00～", text(again.getAdapter().getView(3, null, again), R.id.time));
        // Position 0 is bound into row 1's view. Any field it does not set would keep row 1's
        // text, so all three must come out empty.
        View blank = again.getAdapter().getView(0, again.getAdapter().getView(1, null, again), again);
        assertEquals("", text(blank, R.id.record_index) + text(blank, R.id.time) + text(blank, R.id.duration));
    }

    @Test
    public void studyNotesAskAgainForAPageThatFailed() throws Exception {
        // The real token is kept so it can be restored after the stale one below.
        String token = logIn("student1", "123456").uniquID;
        // Nine more skills studied: eleven in all, ten to a page.
        for (int i = 1; i <= 9; i++) {
            // Skills "901" to "909" are each studied once, from 1 to 9 February, for 600 s each.
            server.data.getAsJsonArray("skills").add(SchoolServer.obj("S_ID", "90" + i, "S_Name", "技能" + i, "S_Abstract", "",
                    "ST_Name", "焊接", "CaseList", new JsonArray()));
            server.data.getAsJsonArray("studyRecords").add(SchoolServer.obj("SR_ID", "9" + i, "U_ID", "1", "S_ID", "90" + i,
                    "StartTime", "2024-02-0" + i + " 08:00:00", "End_Time", "2024-02-0" + i + " 08:10:00", "Study_Time", "600"));
        }
        StudyNotesActivity notes = Robolectric.buildActivity(StudyNotesActivity.class).setup().get();
        ReinforceExpandableListView list = notes.findViewById(R.id.expandable_list);
        // The first page holds ten of the eleven skills.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 10);

        // The server out of reach: a case's pictures and the next page fail, are told, and their dialogs close.
        prefs.edit().putString("ipconfig", "127.0.0.1:1").commit();
        View row = list.getExpandableListAdapter().getGroupView(0, true, null, list);
        ((ViewGroup) ((ViewGroup) row.findViewById(R.id.adapter_view)).getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && "请检查网络状态".equals(ShadowToast.getTextOfLatestToast()));
        // onLoadMore is called directly, as the footer would. It must show the connection toast
        // and close its dialog.
        notes.onLoadMore();
        idle(2100);
        waitFor(() -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        // Back in reach but the session refused: the next pull asks, and the one after gets the page.
        prefs.edit().putString("ipconfig", server.hostPort()).putString("keS", "stale").commit();
        // Only the toast count is checked, so any new toast shows that the refused load was
        // reported.
        int toasts = ShadowToast.shownToastCount();
        notes.onLoadMore();
        idle(2100);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // With the real token back, the same load-more call now brings the eleventh group.
        prefs.edit().putString("keS", token).commit();
        notes.onLoadMore();
        idle(2100);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 11);
    }

    @Test
    public void scoreViewShowsEachJudgesSheetWithLostPoints() throws Exception {
        logIn("student1", "123456");
        // ES_ID selects exam sheet 6002 for the score view.
        Intent intent = new Intent(app, ScoreViewActivity.class).putExtra("ES_ID", "6002");
        ScoreViewActivity score = Robolectric.buildActivity(ScoreViewActivity.class, intent).setup().get();
        ViewGroup scroll = score.findViewById(R.id.scrollView);
        // The scroll view holds one block per judge's sheet, and this exam has one judge.
        waitFor(() -> scroll.getChildCount() == 1);
        ExpandableListView sheet = (ExpandableListView) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
        assertEquals("钱老师", text(score, R.id.judgerView));
        assertEquals("錾削评分表", text(score, R.id.name));
        assertEquals("92", text(score, R.id.score));

        ExpandableListAdapter adapter = sheet.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        View group = adapter.getGroupView(0, true, null, sheet);
        assertEquals("操作规范", text(group, R.id.group_name));
        // The group total is shown with two decimals.
        assertEquals("46.00", text(group, R.id.group_total));
        View child = adapter.getChildView(0, 0, false, null, sheet);
        assertEquals("握錾姿势(20)", text(child, R.id.child_name));
        TextView lost = child.findViewById(R.id.child_score);
        // A child shows its lost points as a negative number with two decimals, in the red colour.
        assertEquals("-2.00", lost.getText().toString());
        assertEquals(score.getResources().getColor(R.color.red), lost.getCurrentTextColor());
        // The sheet's own header has the decoded name.
        assertTrue(views(sheet, TextView.class).stream().anyMatch(t -> t.getText().toString().contains("錾削评分表")));
    }

    @Test
    public void diagnoseReportsSearchRefreshAndOpenOne() throws Exception {
        logIn("student1", "123456");
        // The list's row count is read through adapter() below, which skips the header and footer
        // rows.
        DiagnoseReportActivity reports = Robolectric.buildActivity(DiagnoseReportActivity.class).setup().get();
        XListView list = reports.findViewById(R.id.revision_lv);
        waitFor(() -> adapter(list).getCount() == 2);
        assertEquals("2024年春季技能诊断", text(adapter(list).getView(0, null, list), R.id.name));
        // The two reports fit on the first page, so the footer already shows its end text.
        assertEquals("~~暂无诊断报告~~", list.footerView.hintText.getText().toString());

        // A refresh reloads from the first page.
        JsonObject added = SchoolServer.obj("E_ID", "3", "E_Name", "2025年春季技能诊断", "E_StartTime", "2025-04-01 09:00:00",
                "U_IDs", new JsonArray(), "stationList", new JsonArray());
        // U_IDs holds "1", so the new report belongs to student1.
        added.getAsJsonArray("U_IDs").add("1");
        server.data.getAsJsonArray("reports").add(added);
        reports.onRefresh();
        idle(2100);
        waitFor(() -> adapter(list).getCount() == 3);
        // The newest report is listed first.
        assertEquals("2025年春季技能诊断", text(adapter(list).getView(0, null, list), R.id.name));

        TextView search = reports.findViewById(R.id.searcher);
        search.setText("秋季");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Each search action reloads the list filtered by the text.
        waitFor(() -> adapter(list).getCount() == 1);
        assertEquals("2023年秋季技能诊断", text(adapter(list).getView(0, null, list), R.id.name));

        search.setText("春季技能");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> adapter(list).getCount() == 2);
        // Position 0 of the XListView is its header, so position 2 is the second report, the one
        // with E_ID "1".
        list.performItemClick(null, 2, 0);
        DiagnoseReportInfosActivity infos = next(reports, DiagnoseReportInfosActivity.class);
        assertEquals("1", infos.getIntent().getStringExtra("eId"));
        ListView stations = infos.findViewById(R.id.list);
        // Each station's counts load separately. The test waits until the second row no longer
        // shows its loading text.
        waitFor(() -> stations.getAdapter().getCount() == 2
                && !text(stations.getAdapter().getView(1, null, stations), android.R.id.text2).startsWith("正在"));
        View welding = stations.getAdapter().getView(0, null, stations);
        assertEquals("焊接工位", text(welding, android.R.id.text1));
        // Each line gives a sheet's name and its count.
        assertEquals("平板对接焊评分表：3", text(welding, android.R.id.text2));
        assertEquals("錾削评分表：1", text(stations.getAdapter().getView(1, null, stations), android.R.id.text2));
    }

    private static ListAdapter adapter(XListView list) {
        // XListView wraps its adapter in a HeaderViewListAdapter, whose count includes the header
        // and footer. The wrapped adapter holds only the reports.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void diagnoseReportsWithoutASessionSendToLogin() throws Exception {
        // With only a stale token stored, the list's first request is refused. The screen
        // finishes, opens Login and clears "keS" to an empty string.
        prefs.edit().putString("keS", "stale").commit();
        DiagnoseReportActivity reports = Robolectric.buildActivity(DiagnoseReportActivity.class).setup().get();
        waitFor(reports::isFinishing);
        assertEquals(Login.class.getName(), shadowOf(reports).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", prefs.getString("keS", null));

        // The session ends before a second page is asked for: also to Login, not the end of the list.
        logIn("student1", "123456");
        // E_IDs 3 to 11 add nine reports for student1. With the two already there that makes
        // eleven, so the first page holds ten and a second page exists.
        for (int i = 3; i <= 11; i++) {
            JsonObject added = SchoolServer.obj("E_ID", "" + i, "E_Name", "诊断" + i, "E_StartTime", "2022-01-01 09:00:00",
                    "U_IDs", new JsonArray(), "stationList", new JsonArray());
            added.getAsJsonArray("U_IDs").add("1");
            server.data.getAsJsonArray("reports").add(added);
        }
        DiagnoseReportActivity more = Robolectric.buildActivity(DiagnoseReportActivity.class).setup().get();
        XListView list = more.findViewById(R.id.revision_lv);
        waitFor(() -> adapter(list).getCount() == 10);
        // The token goes stale between pages, so the load-more request is refused and the screen
        // leaves for Login.
        prefs.edit().putString("keS", "stale").commit();
        more.onLoadMore();
        idle(2100);
        waitFor(more::isFinishing);
        assertEquals(Login.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShowPagesUploadUrlAndInstallANewerVersion() throws Exception {
        logIn("student1", "123456");
        SettingAcitivity settings = Robolectric.buildActivity(SettingAcitivity.class).setup().get();
        settings.findViewById(R.id.setting_privacy).performClick();
        next(settings, PrivacyActivity.class);
        settings.findViewById(R.id.setting_about_lin).performClick();
        AboutActivity about = next(settings, AboutActivity.class);
        assertEquals("版本：V1.0", text(about, R.id.version_tv));
        assertEquals(about.getString(R.string.copyright), text(about, R.id.last_tv));
        settings.findViewById(R.id.upload_url).performClick();
        // The upload_url entry shows the server's video upload address in a toast.
        assertEquals(server.base() + "/upload/video", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.setting_update).performClick();
        // The server's "Ver" is not newer yet, so the check reports that the app is up to date.
        waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Version 2 is on the server: confirm, download it, hand it to the installer.
        server.data.getAsJsonObject("app").addProperty("Ver", "2");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Install permission, storage permissions and mounted storage let the download and the
        // install intent go ahead.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        settings.findViewById(R.id.setting_update).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The package manager can't read signatures here: it is told that the package is signed like the app.
        File[] apk = new File[1];
        // The download's file name is known only by its ending, and the archive info is keyed by
        // full path, so the signatures are registered only once the file exists.
        waitFor(() -> (apk[0] = downloaded()) != null);
        Signature sig = new Signature("0102030405");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[] {sig};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk[0].getAbsolutePath(), archive);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {sig};
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is handed to the installer through the app's FileProvider authority.
        assertEquals("com.selroto.sbs.fileprovider", install.getData().getAuthority());
        // The downloaded file matches the stub's apk in length.
        assertEquals(new File("stubs/server/data/Files/update/sbs.apk").length(), apk[0].length());
    }

    private static File downloaded() {
        // listFiles returns null if the directory cannot be listed. Either that or no file ending
        // in "updata.apk" gives null.
        File[] files = Environment.getExternalStorageDirectory().listFiles((d, name) -> name.endsWith("updata.apk"));
        return files == null || files.length == 0 ? null : files[0];
    }

    @Test
    public void updateRefusesAPackageNotSignedLikeTheApp() throws Exception {
        server.data.getAsJsonObject("app").addProperty("Ver", "2");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        SettingAcitivity settings = Robolectric.buildActivity(SettingAcitivity.class).setup().get();
        settings.findViewById(R.id.setting_update).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // No signature was registered, so the check fails: the toast shows, no downloaded file
        // remains, and no install intent is sent.
        assertTrue(downloaded() == null);
        assertTrue(shadowOf(settings).peekNextStartedActivity() == null);
    }

    @Test
    public void logoutFromSettingsEndsTheSessionAndShowsNotLoggedIn() throws Exception {
        String token = logIn("student1", "123456").uniquID;
        Activity open = Robolectric.buildActivity(Activity.class).setup().get();
        // An extra activity in BaseActivity.activityList checks that logout finishes every tracked
        // activity, not only settings.
        BaseActivity.activityList.add(open);
        SettingAcitivity settings = Robolectric.buildActivity(SettingAcitivity.class).setup().get();
        settings.findViewById(R.id.setting_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirming action is on the negative button, whose label is the confirm text.
        assertEquals("确定", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Logout ends the session on the server, empties "keS" and "keU", and clears the app's
        // user info.
        waitFor(() -> !server.sessions.containsKey(token));
        assertEquals("", prefs.getString("keS", null));
        assertEquals("", prefs.getString("keU", null));
        assertTrue(app.getUserInfo() == null);
        assertTrue(settings.isFinishing() && open.isFinishing());

        // After logout, Login_success is started fresh and shows the not-logged-in name.
        Login_success main = next(settings, Login_success.class);
        idle(200);
        assertEquals("未登录", text(main, R.id.user_name));
        main.findViewById(R.id.rl_tab_2).performClick();
        idle(100);
        // The mine tab shows its not-logged-in hint, and the check entry leads to Login.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_no_login_hint).getVisibility());
        main.findViewById(R.id.home_check_entry).performClick();
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
