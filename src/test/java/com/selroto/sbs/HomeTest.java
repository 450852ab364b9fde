/*
 * Tests the home screen (Login_success and its ReinforceExpandableListView), a skill's detail
 * page, the case strips that open pictures or videos, and QR scanning, all against the stub school
 * server. openMain fills the `main` and `list` fields, and row, groupName, tapCase and scan read
 * them, so openMain must run first in any test that uses them. scan goes through the real scanner
 * activity: it feeds it a camera frame holding the code, then hands the result back to `main` as
 * the activity result. records reads the server's studyRecords for one user and skill, so tests
 * can see a study session open (an "s_token" field) and then close.
 */
package com.selroto.sbs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.huawei.hms.hmsscankit.RemoteView;
import com.luck.picture.lib.entity.LocalMedia;
import com.selroto.photoview.image.ImagePagerActivity;
import com.selroto.sbs.Means.ReinforceExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.school.AppHost;
import stubs.school.SchoolServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The skill list, a skill's detail, case media and scanning. */
public class HomeTest extends SchoolTest {
    /**
     * Set by openMain, and used by the helpers below and by scan as the activity that starts
     * others and receives results.
     */
    private Login_success main;
    private ReinforceExpandableListView list;

    @Before
    public void agreed() {
        // Both run before each test, ahead of any activity being built.
        agreePrivacy();
        AppHost.realMediaPlayer();
    }

    /**
     * The list fills from a request after setup, so the test waits until the adapter holds the
     * expected number of groups, three for the stub's first page.
     */
    private void openMain(int groups) throws Exception {
        main = Robolectric.buildActivity(Login_success.class).setup().get();
        list = main.findViewById(R.id.list);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == groups);
    }

    private String groupName(int group) {
        // The adapter's groups are MainListModel.skillItems, and S_Name is the label shown for the
        // skill.
        return ((com.selroto.model.MainListModel.skillItems) list.getExpandableListAdapter().getGroup(group)).S_Name;
    }

    /** The row view the list's adapter makes for a group (child -1) or a child. */
    private View row(ExpandableListAdapter adapter, ViewGroup parent, int group, int child) {
        // A null convertView makes the adapter inflate a fresh row, so each call checks binding
        // from scratch.
        return child < 0 ? adapter.getGroupView(group, true, null, parent) : adapter.getChildView(group, child, false, null, parent);
    }

    /** Taps case cell i of the strip in a row. */
    private void tapCase(View row, int strip, int i) {
        // The strip's first child is the container of case cells, and i indexes into it.
        ViewGroup cells = (ViewGroup) ((ViewGroup) row.findViewById(strip)).getChildAt(0);
        cells.getChildAt(i).performClick();
    }

    private List<JsonObject> records(String uid, String sid) {
        List<JsonObject> out = new ArrayList<>();
        // Filters by U_ID on the server, then keeps only the records whose S_ID string equals sid,
        // in the server's order.
        for (JsonObject o : server.where("studyRecords", "U_ID", uid)) {
            if (sid.equals(o.get("S_ID").getAsString())) {
                out.add(o);
            }
        }
        return out;
    }

    /** Scans a code from the home screen: the scan button, the camera feed shows the code, the result comes back. */
    private void scan(String code) throws Exception {
        // With CAMERA granted, the scan button starts the scanner directly instead of asking for
        // the permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.scan_image_layout).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Robolectric records a startActivityForResult in both the for-result queue and the
        // started queue, so this drops the duplicate, and later getNextStartedActivity calls see
        // only what the scan result starts.
        shadowOf(main).getNextStartedActivity();
        ActivityController<DefinedActivity> scanner = Robolectric.buildActivity(DefinedActivity.class, request).setup();
        ((RemoteView) ((FrameLayout) scanner.get().findViewById(R.id.rim)).getChildAt(0)).deliverFrame(AppHost.codeFrame(code));
        assertTrue(scanner.get().isFinishing());
        // The scanner's result code and intent go to main's onActivityResult, which acts on the
        // code.
        shadowOf(main).receiveResult(request, shadowOf(scanner.get()).getResultCode(), shadowOf(scanner.get()).getResultIntent());
    }

    @Test
    public void skillListPagesSearchesFiltersAndAsksToLogIn() throws Exception {
        // The first page has three groups, and group 0 has one child.
        openMain(3);
        assertEquals("平板对接焊", groupName(0));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        // The footer click asks for the next page. The end-of-list hint shows, and the group count
        // staying at 3 means no more groups came back.
        list.footerView.performClick();
        idle(2100);
        waitFor(() -> list.footerView.hintText.getText().toString().equals("~~我是有底线的~~"));
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());

        EditText search = main.findViewById(R.id.searchView);
        search.setText("錾");
        // The search action filters on the server; one character matches a single skill.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("錾削", groupName(0));

        // An empty search shows all three groups again.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        main.findViewById(R.id.head_select_layout).performClick();
        // The type picker is started for a result, which is delivered below once a row is chosen.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        MainSelectActivity select = Robolectric.buildActivity(MainSelectActivity.class, request).setup().get();
        ListView types = select.findViewById(R.id.listInfo);
        // Four rows: the "all" entry first, then the three types.
        waitFor(() -> types.getAdapter().getCount() == 4);
        View first = types.getAdapter().getView(0, null, types);
        assertEquals("全部", ((TextView) first.findViewById(R.id.techcourse_listitem_title)).getText().toString());
        // "全部" has no count, also in a row recycled from a counted type.
        assertEquals("", text(types.getAdapter().getView(0, types.getAdapter().getView(1, null, types), types), R.id.techcourse_listitem_count));
        // Choosing position 3 finishes the picker with a result. After that result is delivered,
        // the list holds only that type's skill and the header shows the type's name.
        types.performItemClick(types.getAdapter().getView(3, null, types), 3, 0);
        assertTrue(select.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("照明电路安装", groupName(0));
        assertEquals("电工", ((TextView) main.findViewById(R.id.tv_type_name)).getText().toString());

        TextView user = main.findViewById(R.id.user_name);
        // Without a session the name field shows "not logged in", and tapping it opens Login.
        assertEquals("未登录", user.getText().toString());
        user.performClick();
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skillDetailShowsPageAndKeepsStudyRecord() throws Exception {
        logIn("student1", "123456");
        openMain(3);
        // The count is taken first because the stub may already hold records for student1 (U_ID
        // "1") and skill 201.
        int before = records("1", "201").size();
        // Group 1 is skill 201, and its detail button starts the HTML page for that skill.
        row(list.getExpandableListAdapter(), list, 1, -1).findViewById(R.id.abstract_detail_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<HtmlWebViewActivity> page = Robolectric.buildActivity(HtmlWebViewActivity.class, intent).setup();
        TextView title = page.get().findViewById(R.id.title);
        // Once loaded, the page has its title and one new study record has been created.
        waitFor(() -> title.getText().toString().equals("详情页") && records("1", "201").size() == before + 1);
        com.tencent.smtt.sdk.WebView web = page.get().findViewById(R.id.webview);
        assertEquals(server.base() + "/SkillView/SkillViewDetail.aspx?qrid=201", web.getUrl());
        JsonObject record = records("1", "201").get(before);
        // An open session is marked by "s_token" on its record.
        assertTrue(record.has("s_token"));

        // Pausing the page ends the session: the token is removed and End_Time is set. Both times
        // use a fixed "yyyy-MM-dd HH:mm:ss" layout, so comparing them as strings orders them in
        // time.
        page.pause();
        waitFor(() -> !record.has("s_token"));
        assertTrue(record.get("End_Time").getAsString().compareTo(record.get("StartTime").getAsString()) >= 0);
        page.get().findViewById(R.id.closeButton).performClick();
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void skillDetailFailuresAreToldAndPickedMediaStillGoToTheUpload() throws Exception {
        logIn("student1", "123456");
        // S_ID 999 is unknown to the server, so the page shows a request-failed toast and its
        // loading dialog is closed.
        Robolectric.buildActivity(HtmlWebViewActivity.class, new Intent().putExtra("S_ID", "999")).setup();
        waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // ipconfig points the page at an address that does not answer, so it reports a timeout.
        app.getSharedPreferences("user_info", 0).edit().putString("ipconfig", "127.0.0.1:1").commit();
        HtmlWebViewActivity page = Robolectric.buildActivity(HtmlWebViewActivity.class, new Intent().putExtra("S_ID", "201")).setup().get();
        waitFor(() -> "网络超时".equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.cameraButton).performClick();
        // The camera button started a media picker, and an OK result with an empty media list is
        // delivered to that request.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("extra_result_media", new ArrayList<LocalMedia>()));
        // The upload screen is still started after the failed load, and it carries no S_ID extra.
        assertNull(shadowOf(page).getNextStartedActivity().getStringExtra("S_ID"));
    }

    @Test
    public void caseStripsOpenPicturesAndCheckedVideos() throws Exception {
        logIn("student1", "123456");
        openMain(3);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        String host = server.base();

        // Cell 1 of group 0's strip is a picture case, so it opens the pager at once with that
        // single URL.
        tapCase(row(adapter, list, 0, -1), R.id.caseGallery, 1);
        ImagePagerActivity one = next(main, ImagePagerActivity.class);
        assertArrayEquals(new String[]{host + "/Files/case/p1.png"}, one.getIntent().getStringArrayExtra("image_urls"));

        // Cell 0 of child row 0 (skill 102) fetches the case's pictures first, so the pager opens
        // later, with three URLs and the child's S_ID.
        tapCase(row(adapter, list, 0, 0), R.id.caseGallery, 0);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ImagePagerActivity many = next(main, ImagePagerActivity.class);
        assertEquals(3, many.getIntent().getStringArrayExtra("image_urls").length);
        assertEquals("102", many.getIntent().getStringExtra("S_ID"));

        // Cell 0 of group 0's strip is a video. Its info is fetched, then the new video page opens
        // with the media URL and the comment text in "danMu".
        tapCase(row(adapter, list, 0, -1), R.id.caseGallery, 0);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Practice_VideoPageNew video = next(main, Practice_VideoPageNew.class);
        assertEquals("http://" + server.mediaIp + ":10032/Data/v0001/video/case.mp4", video.getIntent().getStringExtra("video_url"));
        assertTrue(video.getIntent().getStringExtra("danMu").contains("注意焊条角度"));
        View toggle = video.findViewById(R.id.danmakuImage);
        // The shadow VideoView never prepares by itself, so onPrepared is called by hand before
        // the comment toggle is tapped.
        shadowOf((VideoView) video.findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(null);
        idle(1500);
        toggle.performClick();
        // After the tap, the toggle's background carries the asserted off colour.
        assertEquals(0xFF757575, ((GradientDrawable) toggle.getBackground()).getColor().getDefaultColor());

        // With trans_state 1 on video v0001, the same tap shows a still-processing toast and
        // starts nothing.
        server.find("videos", "file_uuid", "v0001").addProperty("trans_state", 1);
        tapCase(row(adapter, list, 0, -1), R.id.caseGallery, 0);
        waitFor(() -> "视频正在处理中... 稍后与你相见".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        // A case the server no longer has opens nothing; a request that fails closes its loading dialog and is told.
        server.find("skills", "S_ID", "102").getAsJsonArray("CaseList").get(0).getAsJsonObject().addProperty("V_ID", "gone");
        // The case now points at a V_ID the server does not have, so the fetch returns nothing.
        // The dialog closes, and after a short idle no activity has been started.
        tapCase(row(adapter, list, 0, 0), R.id.caseGallery, 0);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        idle(100);
        assertNull(shadowOf(main).getNextStartedActivity());
        // From here on the app's requests go to an address that does not answer.
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("ipconfig", "127.0.0.1:1").commit();
        tapCase(row(adapter, list, 0, 0), R.id.caseGallery, 0);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && "请检查网络状态".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Child 0 of group 0 shows its picture and its video without a length; its row recycled for child 1 hides the strip, and back again shows it. */
    private void childRowsRecycled(ExpandableListAdapter adapter, ViewGroup parent, int strip) {
        View row = row(adapter, parent, 0, 0);
        ViewGroup cells = (ViewGroup) ((ViewGroup) row.findViewById(strip)).getChildAt(0);
        // Two cells: the child's picture case and the video case added in the test below.
        assertEquals(2, cells.getChildCount());
        // The video's length was left empty on the server, so its time label is empty.
        assertEquals("", text(cells.getChildAt(1), R.id.case_count_time));
        // Child 1 (skill 103) has no cases. Binding it into child 0's row must hide the strip, and
        // binding child 0 back must show it again, so the adapter sets visibility in both
        // directions.
        View reused = adapter.getChildView(0, 1, true, row, parent);
        assertEquals(View.GONE, reused.findViewById(strip).getVisibility());
        assertEquals(View.VISIBLE, adapter.getChildView(0, 0, false, reused, parent).findViewById(strip).getVisibility());
    }

    @Test
    public void recycledChildRowsShowTheirOwnCases() throws Exception {
        // 101 gets a child without cases; 102 a video case whose length the server left empty.
        server.data.getAsJsonArray("skills").add(SchoolServer.obj("S_ID", "103", "S_Name", "仰焊", "Parent_S_ID", "101", "ST_ID", "1"));
        // deepCopy keeps skill 101's own case unchanged when VideoTime is cleared on the copy.
        JsonObject video = server.find("skills", "S_ID", "101").getAsJsonArray("CaseList").get(0).getAsJsonObject().deepCopy();
        video.addProperty("VideoTime", "");
        server.find("skills", "S_ID", "102").getAsJsonArray("CaseList").add(video);
        logIn("student1", "123456");
        openMain(3);
        // The scan opens ScanActivity for skill 101. Its tree uses a different adapter and strip
        // id, but the same recycling checks must hold.
        scan(server.base() + "/SkillView/SkillViewDetail.aspx?qrid=101");
        ExpandableListView tree = next(main, ScanActivity.class).findViewById(R.id.listMain);
        waitFor(() -> tree.getExpandableListAdapter() != null);
        childRowsRecycled(list.getExpandableListAdapter(), list, R.id.caseGallery);
        childRowsRecycled(tree.getExpandableListAdapter(), tree, R.id.case_gridview);
    }

    @Test
    public void scanOpensSkillItsChildrenAndPortal() throws Exception {
        logIn("student1", "123456");
        openMain(3);
        scan(server.base() + "/SkillView/SkillViewDetail.aspx?qrid=101");
        ScanActivity scanned = next(main, ScanActivity.class);
        waitFor(() -> "平板对接焊".equals(((TextView) scanned.findViewById(R.id.title)).getText().toString()));
        ExpandableListView tree = scanned.findViewById(R.id.listMain);
        // Skill 101 has one child, skill 102.
        assertEquals(1, tree.getExpandableListAdapter().getChildrenCount(0));
        // Flat position 0 is the group header, so position 1 is child 0, which opens skill 102's
        // detail page.
        tree.performItemClick(null, 1, 0);
        assertEquals("102", next(scanned, HtmlWebViewActivity.class).getIntent().getStringExtra("S_ID"));

        int before = records("1", "101").size();
        // The group row's first cell is the video case. Opening the video page starts a study
        // record for skill 101, and pausing the page ends it.
        tapCase(row(tree.getExpandableListAdapter(), tree, 0, -1), R.id.case_gridview, 0);
        waitFor(() -> shadowOf(scanned).peekNextStartedActivity() != null);
        Intent play = shadowOf(scanned).getNextStartedActivity();
        ActivityController<Practice_VideoPage> video = Robolectric.buildActivity(Practice_VideoPage.class, play).setup();
        assertEquals("101", play.getStringExtra("S_ID"));
        waitFor(() -> records("1", "101").size() == before + 1);
        video.pause();
        waitFor(() -> !records("1", "101").get(before).has("s_token"));

        // A URL under the server's own base opens the portal page with that URL and is remembered
        // as the app's code.
        scan(server.base() + "/portal");
        assertEquals(server.base() + "/portal", shadowOf(main).getNextStartedActivity().getStringExtra("httpURL"));
        assertEquals(server.base() + "/portal", app.getCode());
        // A code with the "TY-" prefix opens Entry and passes the code on unchanged as "httpURL".
        scan("TY-portal");
        Intent portal = shadowOf(main).getNextStartedActivity();
        assertEquals(Entry.class.getName(), portal.getComponent().getClassName());
        assertEquals("TY-portal", portal.getStringExtra("httpURL"));

        // A failed request for a child case's pictures closes its loading dialog and is told.
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("ipconfig", "127.0.0.1:1").commit();
        tapCase(row(tree.getExpandableListAdapter(), tree, 0, 0), R.id.case_gridview, 0);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && "请检查网络状态".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void invalidCodesAndLoggedOutScansAreRefused() throws Exception {
        // No logIn here, so all these scans run without a session.
        openMain(3);
        // A plain word is rejected as an invalid code.
        scan("hello");
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
        // A "TY-" code is valid but needs a session.
        scan("TY-portal");
        assertEquals("请登录后再扫码", ShadowToast.getTextOfLatestToast());
        // The server base appearing later in the text does not make a URL on another host valid.
        scan("http://other.test/" + server.base());
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
        // None of the three scans started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
