/*
 * Walks the works, checks and upload screens against the test server's JSON lists, reading and
 * changing records through server.find, server.list and exam() to set up and check each step.
 * Views are found by walking the visible view tree, so hidden rows are never counted; the class
 * asks for a 2000dp-tall screen for that reason. Media enter through pick(), which answers the
 * picker with one temp file. uploadAndReturn() then presses upload on the next screen and hands
 * its reply back to the list as a new intent. network() switches the stored address between a
 * closed local port and the server so a single request fails.
 */
package com.selroto.sbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selroto.sbs.PicSelect.MainActivityPic;
import com.selroto.sbs.PicSelect.SelectActivity;
import com.selroto.sbs.PicSelect.techSelectActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.school.SchoolServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My works, my checks and the upload screen; a tall screen shows every row. */
@Config(qualifiers = "h2000dp")
public class WorkTest extends SchoolTest {

    /**
     * Depth-first collection of views with the given id. A view that is not VISIBLE is skipped
     * with all its children, so GONE or INVISIBLE rows never count. The loop tests instanceof
     * first, so a leaf view runs no iterations.
     */
    private static List<View> byId(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v.getId() == id) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            byId(((ViewGroup) v).getChildAt(i), id, out);
        }
        return out;
    }

    private static List<View> byId(View v, int id) {
        return byId(v, id, new ArrayList<>());
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The media strip of the first work shown. */
    private static ViewGroup strip(View list) {
        // The strip is the first child of the first image_gallery. Its children are the media
        // tiles followed by an add tile, e.g. one video and the add tile give a count of 2.
        return (ViewGroup) ((ViewGroup) byId(list, R.id.image_gallery).get(0)).getChildAt(0);
    }

    private JsonObject work(String esId) {
        return server.find("works", "ES_ID", esId);
    }

    /**
     * Looks through each task's Exam_List for the exam with that ES_ID and returns that object,
     * which tests change in place, or null when none matches.
     */
    private JsonObject exam(String esId) {
        for (JsonObject task : server.list("tasks")) {
            for (com.google.gson.JsonElement e : task.getAsJsonArray("Exam_List")) {
                if (SchoolServer.s(e.getAsJsonObject(), "ES_ID").equals(esId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The server address setting points at a closed port (down) or back at the stand-in. */
    private void network(boolean up) {
        app.getSharedPreferences("user_info", 0).edit().putString("ipconfig", up ? server.hostPort() : "127.0.0.1:1").commit();
    }

    /** Waits for a toast beyond the count of toasts given and checks its text. */
    private static void waitForToast(int shown, String text) throws Exception {
        // Callers pass the count read before the action, so an earlier toast with the same text
        // cannot satisfy the check.
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Answers the picker the activity opened with one real file, as the picker would. */
    private static void pick(Activity from, String suffix, long duration, int kind, String type) throws Exception {
        Intent picker = shadowOf(from).getNextStartedActivity();
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", picker.getComponent().getClassName());
        File file = File.createTempFile("media", suffix);
        Files.write(file.toPath(), ("media bytes " + suffix).getBytes());
        // The LocalMedia carries path, duration in ms, the mime kind and type, as the picker's own
        // result would.
        ArrayList<LocalMedia> media = new ArrayList<>(Collections.singletonList(
                new LocalMedia(file.getPath(), duration, kind, type)));
        // extra_result_media is the key the activity reads the picked list from.
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", media));
    }

    /** Uploads on the screen the picker result opened and hands its reply intent to the list screen. */
    private static void uploadAndReturn(Activity from, ActivityController<?> list) throws Exception {
        // The picker result opens MainActivityPic; its upload finishes the screen with a success
        // toast.
        MainActivityPic pic = next(from, MainActivityPic.class);
        pic.findViewById(R.id.upload).performClick();
        waitFor(pic::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The intent the upload screen starts is delivered to the list screen as a new intent,
        // which reloads it.
        list.newIntent(shadowOf(pic).getNextStartedActivity());
    }

    /** Opens my works; one video through the add tile of the video work (5002, shown first), uploaded to the work. */
    private ActivityController<MyWorkActivity> uploadVideoToTheVideoWork() throws Exception {
        logIn("student1", "123456");
        ActivityController<MyWorkActivity> controller = Robolectric.buildActivity(MyWorkActivity.class).setup();
        View list = controller.get().findViewById(R.id.expandlistview);
        // Two galleries mean both works are shown; the first, 5002, holds one video plus the add
        // tile.
        waitFor(() -> byId(list, R.id.image_gallery).size() == 2);
        assertEquals(2, strip(list).getChildCount());
        strip(list).getChildAt(1).performClick();
        pick(controller.get(), ".mp4", 3000, PictureMimeType.ofVideo(), "video/mp4");
        uploadAndReturn(controller.get(), controller);
        return controller;
    }

    @Test
    public void myWorksChangeSkillAndBatchDelete() throws Exception {
        logIn("student1", "123456");
        ActivityController<MyWorkActivity> controller = Robolectric.buildActivity(MyWorkActivity.class).setup();
        MyWorkActivity works = controller.get();
        View list = works.findViewById(R.id.expandlistview);
        // Two titles mean both works have loaded.
        waitFor(() -> byId(list, R.id.title).size() == 2);
        assertEquals("錾削", text(byId(list, R.id.title).get(0)));
        assertEquals("查看成绩明细", text(byId(list, R.id.action).get(1)));
        // The second row's action opens the score detail with work 5001's ES_ID.
        byId(list, R.id.action).get(1).performClick();
        assertEquals("5001", shadowOf(works).getNextStartedActivity().getStringExtra("ES_ID"));

        // The video plays with the work's comments.
        strip(list).getChildAt(0).performClick();
        waitFor(() -> shadowOf(works).peekNextStartedActivity() != null);
        Intent video = shadowOf(works).getNextStartedActivity();
        assertEquals(Practice_VideoPageNew.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("danMu").contains("握錾位置偏后"));

        // The newest work (5002) moves to another skill: type "焊接", skill "立焊".
        byId(list, R.id.delete).get(0).performClick();
        SelectActivity select = next(works, SelectActivity.class);
        waitFor(() -> byId(select.findViewById(R.id.list), R.id.techNameL).size() == 3);
        // The first of the three types opens its skills; index 1 there is 立焊, whose S_ID the
        // server then stores as 102.
        byId(select.findViewById(R.id.list), R.id.techNameL).get(0).performClick();
        techSelectActivity2 skills = next(select, techSelectActivity2.class);
        waitFor(() -> byId(skills.findViewById(R.id.list), R.id.techName).size() == 2);
        assertEquals("立焊", text(byId(skills.findViewById(R.id.list), R.id.techName).get(1)));
        byId(skills.findViewById(R.id.list), R.id.techNameL).get(1).performClick();
        // The skill screen's started intent goes back to the list as a new intent, which sends the
        // change.
        controller.newIntent(shadowOf(skills).getNextStartedActivity());
        waitFor(() -> "102".equals(SchoolServer.s(work("5002"), "S_ID")));
        waitFor(() -> text(byId(list, R.id.title).get(0)).equals("立焊"));

        // Long press: select mode; the unscored work is chosen and deleted.
        ((ListView) list).getOnItemLongClickListener().onItemLongClick((ListView) list, list, 1, 0);
        idle(100);
        // Only one row offers a select box, the unscored work.
        assertEquals(1, byId(list, R.id.select_layout).size());
        byId(list, R.id.select_layout).get(0).performClick();
        works.findViewById(R.id.deleteButton).performClick();
        // The negative button confirms the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> work("5002") == null && byId(list, R.id.title).size() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // A refresh that fails leaves the next one working; the row that showed the deleted work
        // now shows another unscored work (5003), with its delete button and unselected.
        server.find("works", "ES_ID", "5003").addProperty("U_ID", "1");
        network(false);
        works.onRefresh();
        waitForToast(ShadowToast.shownToastCount(), "请检查网络状态");
        network(true);
        works.onRefresh();
        waitFor(() -> byId(list, R.id.title).size() == 2);
        // Only the unscored 5003 shows a delete button.
        assertEquals(1, byId(list, R.id.delete).size());
        ((ListView) list).getOnItemLongClickListener().onItemLongClick((ListView) list, list, 1, 0);
        idle(100);
        // The game_select background means the new row starts unselected in select mode.
        assertEquals(R.drawable.game_select,
                shadowOf(byId(list, R.id.select_button).get(0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void myChecksUploadToAnOpenExamThenCancelIt() throws Exception {
        logIn("student1", "123456");
        ActivityController<MyCheckActivity> controller = Robolectric.buildActivity(MyCheckActivity.class).setup();
        MyCheckActivity checks = controller.get();
        View list = checks.findViewById(R.id.listview_new);
        // Three name rows mean the exam list has loaded.
        waitFor(() -> byId(list, R.id.student_name).size() == 3);
        assertEquals("截止时间：2099-12-31 23:59:59", text(byId(list, R.id.date).get(0)));
        assertEquals("未上传", text(byId(list, R.id.status).get(0)));
        assertEquals("92", text(byId(list, R.id.score_value).get(0)));
        // The scored exam (6002) shows its one picture and no add tile, though its group's first exam is open.
        assertEquals(1, ((ViewGroup) ((ViewGroup) byId(list, R.id.horizontal_scroll).get(0)).getChildAt(0)).getChildCount());

        // The open exam's cover: pick a picture, upload it; the list reloads with the exam submitted.
        byId(list, R.id.cover_image).get(0).performClick();
        pick(checks, ".png", 0, PictureMimeType.ofImage(), "image/png");
        uploadAndReturn(checks, controller);
        // With 6001 submitted, no row shows a cover or a checkbox until select mode.
        waitFor(() -> byId(list, R.id.cover_image).isEmpty() && byId(list, R.id.layout_checkbox).isEmpty());
        JsonObject exam = exam("6001");
        // Deal_Status 1 marks the exam submitted, and the file stored under its OriginalPath holds
        // the bytes the picker gave.
        assertEquals("1", SchoolServer.s(exam, "Deal_Status"));
        String path = SchoolServer.s(exam.getAsJsonArray("Resource_List").get(0).getAsJsonObject(), "OriginalPath");
        assertArrayEquals("media bytes .png".getBytes(), server.files.get(path));

        // A refresh that fails leaves the next one working, which shows the renamed task and a second
        // uploaded exam in its group (6003).
        network(false);
        checks.onRefresh();
        waitForToast(ShadowToast.shownToastCount(), "请检查网络状态");
        network(true);
        // The task rename and the 6003 changes are made on the server before the good refresh.
        server.list("tasks").get(0).addProperty("Task_Name", "四月技能考核");
        JsonObject other = exam("6003");
        other.addProperty("U_ID", "1");
        other.addProperty("Deal_Status", "1");
        // 6003 borrows 6004's first resource so it has an upload to show.
        other.getAsJsonArray("Resource_List").add(exam("6004").getAsJsonArray("Resource_List").get(0));
        checks.onRefresh();
        waitFor(() -> text(byId(list, R.id.title).get(0)).equals("四月技能考核"));

        // Select the exam uploaded here (6003 stays unchecked when the list redraws) and cancel it; a
        // cancel that failed is confirmed again.
        ((ListView) list).getOnItemLongClickListener().onItemLongClick((ListView) list, list, 1, 0);
        idle(100);
        // In select mode the first checkbox, exam 6001's, is ticked.
        byId(list, R.id.layout_checkbox).get(0).performClick();
        ((BaseExpandableListAdapter) ((ExpandableListView) list).getExpandableListAdapter()).notifyDataSetChanged();
        idle(100);
        assertEquals(R.drawable.icon_checked, shadowOf(byId(list, R.id.unchecked).get(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.icon_unchecked, shadowOf(byId(list, R.id.unchecked).get(1).getBackground()).getCreatedFromResId());
        // The first cancel fails on the closed port and shows the network toast; the second, with
        // the server back, goes through.
        network(false);
        checks.findViewById(R.id.delete_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForToast(ShadowToast.shownToastCount(), "请检查网络状态");
        network(true);
        checks.findViewById(R.id.delete_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancelling resets 6001 to Deal_Status 0, empties its resources and brings its cover
        // back.
        waitFor(() -> "0".equals(SchoolServer.s(exam("6001"), "Deal_Status")) && byId(list, R.id.cover_image).size() == 1);
        assertEquals(0, exam("6001").getAsJsonArray("Resource_List").size());
    }

    @Test
    public void uploadAddsAVideoToAWorkAndItsAttachmentCanBeDeleted() throws Exception {
        View list = uploadVideoToTheVideoWork().get().findViewById(R.id.expandlistview);
        // The work now holds its first video plus the new one.
        assertEquals(2, work("5002").getAsJsonArray("Resource_List").size());
        // Three tiles: two videos and the add tile.
        waitFor(() -> strip(list).getChildCount() == 3);

        // Long press on the new attachment deletes it; the work keeps its first one.
        strip(list).getChildAt(1).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> work("5002").getAsJsonArray("Resource_List").size() == 1);
        assertEquals("v0001", SchoolServer.s(work("5002").getAsJsonArray("Resource_List").get(0).getAsJsonObject(), "uuid"));

        // The last one takes the work with it; when that request fails, its loading dialog closes.
        server.on("/Handlers/AppDeleteStudentWorkHandler.ashx", r -> new SchoolServer.Reply(502, "text/plain", "Bad Gateway".getBytes()));
        // Two tiles again: the remaining video and the add tile.
        waitFor(() -> strip(list).getChildCount() == 2);
        strip(list).getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForToast(ShadowToast.shownToastCount(), "请检查网络状态");
        // The latest dialog is the loading one, closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onTheCloudRouteAVideoGoesThroughTheObjectStoreToTheWork() throws Exception {
        // V_Upload_Type "1" in the server data selects the object-store route.
        server.data.addProperty("V_Upload_Type", "1");
        uploadVideoToTheVideoWork();
        JsonObject resource = work("5002").getAsJsonArray("Resource_List").get(1).getAsJsonObject();
        // The object's key joins the resource's uuid and OriginalName with a slash, in the "video"
        // store.
        String key = SchoolServer.s(resource, "uuid") + "/" + SchoolServer.s(resource, "OriginalName");
        assertArrayEquals("media bytes .mp4".getBytes(), server.objectStore.object("video", key));
        // OriginalPath is a full URL; cutting off the server base leaves the path the files map is
        // keyed by.
        assertArrayEquals("media bytes .mp4".getBytes(),
                server.files.get(SchoolServer.s(resource, "OriginalPath").substring(server.base().length())));
    }

    @Test
    public void aVideoLongerThanTheSkillAllowsIsNotUploaded() throws Exception {
        logIn("student1", "123456");
        File file = File.createTempFile("long", ".mp4");
        ArrayList<LocalMedia> media = new ArrayList<>(Collections.singletonList(
                new LocalMedia(file.getPath(), 120000, PictureMimeType.ofVideo(), "video/mp4")));
        Intent intent = new Intent(app, MainActivityPic.class).putExtra("S_ID", "101").putExtra("S_Name", "焊接:平板对接焊")
                .putExtra("VideoTimeLimit", "60").putExtra("VideoSizeLimit", "50").putExtra("extra_result_media", media);
        // The screen is started straight from an intent with the picked media, skipping the
        // picker.
        MainActivityPic pic = Robolectric.buildActivity(MainActivityPic.class, intent).setup().get();
        pic.findViewById(R.id.upload).performClick();
        // The length check refuses before any request is sent.
        assertEquals("视频时长不能超过60秒", ShadowToast.getTextOfLatestToast());
        // Half a second passes to show the screen stays open after the refusal.
        idle(500);
        assertFalse(pic.isFinishing());
        // Three works mean no new one was made.
        assertEquals(3, server.list("works").size());
    }
}
