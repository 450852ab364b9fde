/*
 * Drives the module screens on a landscape tablet with Robolectric, against a local school server.
 * Each test logs in, opens PBList and follows the intents each screen starts into the next
 * activity. It asserts on views, toasts and what the server recorded. The tests cover skill pages
 * and a quiz answer, the video player's seek, volume and full screen, and the menu and logout.
 * They also cover exams on recording devices: starting, device busy, cancelling and failed
 * replies. State is shared through the inherited server and app and through AppConfig and
 * SessionInfo statics that the test sets directly.
 */
package com.selroto.sbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.school.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Module PB pages and player, exams on the recording devices; on a classroom tablet. */
@Config(qualifiers = "xlarge-land")
public class ExamTest extends SchoolTest {

    /** Opens the activity "from" started last, shown on screen (laid out). */
    private static <T extends Activity> T shown(Activity from, Class<T> expected) throws Exception {
        // getNextStartedActivity consumes the intent, so the next call sees the activity started
        // after this one. The class check fails at once if a different screen was opened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // visible() lays the views out so they have real sizes, which touches and widths need.
        T shown = Robolectric.buildActivity(expected, intent).setup().visible().get();
        // Lets the new screen's first requests and posted work finish before the test reads its
        // views.
        idle(100);
        return shown;
    }

    /** 确定 on the running exam's leave dialog: 考核已取消 shows and the server's exam n is ended. */
    private void confirmCancelEnds(int n) throws Exception {
        // Reset so that only a toast from this click can satisfy the assertion below.
        ShadowToast.reset();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the end-exam request time to reach the server.
        idle(300);
        assertEquals("考核已取消", ShadowToast.getTextOfLatestToast());
        // n is the index of the exam in the order the server received starts; "Ended" is "1" once
        // it was cancelled.
        assertEquals("1", server.list("exams").get(n).get("Ended").getAsString());
    }

    private PBList openModule() throws Exception {
        // Logs in, then sets the login name and scan code before PBList is built.
        logIn("student1", "123456");
        AppConfig.setLoginName("student1");
        app.setScanUrl("TY0001");
        PBList list = Robolectric.buildActivity(PBList.class).setup().get();
        assertEquals("student1", ((TextView) list.findViewById(R.id.txt_menu_username)).getText().toString());
        // The skill list must already hold the module's two skills right after setup.
        assertEquals(2, ((ListView) list.findViewById(R.id.list_skill)).getAdapter().getCount());
        return list;
    }

    @Test
    public void skillPagesShowTextPicturesQuestionAndPlayTheVideo() throws Exception {
        PBList list = openModule();
        ListView skills = list.findViewById(R.id.list_skill);
        skills.performItemClick(null, 0, 0);
        // peek leaves the intent in place, so next() can still consume it.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        // Opening a skill stores its page count and cover picture in static fields before the
        // front page starts.
        assertEquals(5, AppConfig.getPageCount());
        assertTrue(PBList.headPicUrl.endsWith("/Files/case/cover.png"));

        PBFront front = next(list, PBFront.class);
        View page = front.findViewById(R.id.linear_content);
        // The gesture on the front page's content is what opens PBContent.
        touch(page, 300, 600, 400, 100);
        PBContent content = next(front, PBContent.class);
        ViewPager pager = content.findViewById(R.id.viewpager);
        // The adapter is set only once the pages have been loaded, so the test waits for it.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(5, pager.getAdapter().getCount());
        // The page index reads "current/total", starting at 1/5.
        assertEquals("1/5", ((TextView) content.findViewById(R.id.pageindex)).getText().toString());

        // Page 3, the fourth of five, is a question page.
        View question = (View) pager.getAdapter().instantiateItem(pager, 3);
        List<TextView> texts = views(question, TextView.class);
        // Picks option B, then submits with the page's first button; B is a wrong answer, so the
        // wrong-answer toast shows.
        texts.stream().filter(v -> v.getText().toString().startsWith("B.")).findFirst().get().performClick();
        views(question, Button.class).get(0).performClick();
        assertEquals(content.getString(R.string.answerwrong), ShadowToast.getTextOfLatestToast());

        View first = (View) pager.getAdapter().instantiateItem(pager, 0);
        // The first page's image button starts the player with the video URL under the server's
        // base address.
        views(first, ImageButton.class).get(0).performClick();
        Intent play = shadowOf(content).peekNextStartedActivity();
        assertEquals(server.base() + "/Data/v0001/video/case.mp4", play.getStringExtra("videopath"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(play.getStringExtra("videopath")),
                new ShadowMediaPlayer.MediaInfo(125000, 0));
        PBContent_lmy_Video video = shown(content, PBContent_lmy_Video.class);
        SurfaceView surface = video.findViewById(R.id.surfaceView);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric never creates the surface itself, so each registered callback is told it was
        // created.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(holder);
        }
        idle(100);
        assertEquals("02:05", ((TextView) video.findViewById(R.id.textView_total)).getText().toString());
        SeekBar seek = video.findViewById(R.id.PBVideo_seekBar);
        // x sits at 60% of the track, inside the padding. With a 125 s maximum that is about 75 s,
        // so "01:15", past the first minute.
        float x = seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) * 0.6f;
        touch(seek, 5, x, x);
        idle(100); // the tick past the first minute counts on from the seek
        // Progress is in seconds, so "mm:ss" comes from progress / 60 and progress % 60. For
        // example, 75 gives "01:15".
        assertEquals(String.format("%02d:%02d", seek.getProgress() / 60, seek.getProgress() % 60),
                ((TextView) video.findViewById(R.id.textView_current)).getText().toString());
        assertTrue(seek.getProgress() > 60);

        ImageView status = video.findViewById(R.id.PBVideo_status);
        status.performClick();
        // Pausing switches the status icon to the play icon.
        assertEquals(R.drawable.pblmy_ic_play_circle_outline_white, shadowOf(status.getDrawable()).getCreatedFromResId());
        View volume = video.findViewById(R.id.PBVideo_volume);
        video.findViewById(R.id.imageView_volume_Icon).performClick();
        // The volume icon shows the volume bar.
        assertEquals(View.VISIBLE, volume.getVisibility());
        idle(100);
        touch(volume, volume.getHeight() / 10f, 5, 5);
        AudioManager audio = (AudioManager) video.getSystemService(Context.AUDIO_SERVICE);
        // Touching the bar sets the music stream volume to the bar's progress.
        assertEquals(((SeekBar) volume).getProgress(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        video.findViewById(R.id.PBVideo_full).performClick();
        // Going full screen hides the volume bar again.
        assertEquals(View.GONE, volume.getVisibility());

        list.findViewById(R.id.img_menu_cllapse).performClick();
        // Collapsing the menu hides the right-hand menu without removing its space.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.ll_right_menu).getVisibility());
        list.findViewById(R.id.ll_back).performClick();
        assertEquals(Setting_ChangePassword.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.ll_out).performClick();
        // Logging out starts the next screen with clr set to 1.
        assertEquals(1, shadowOf(list).getNextStartedActivity().getIntExtra("clr", 0));
        // The default "x" would show if the key were removed, so only an empty stored value
        // passes.
        assertEquals("", app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("keS", "x"));
    }

    /** A dropped session leaves for Login_success; a skill whose pages can't be read is told and opens nothing, not the last one's pages; an unreachable server is told. */
    @Test
    public void failedSkillOrListRequestShowsNoEarlierSkill() throws Exception {
        PBList list = openModule();
        // A second list is built while the session is still valid, so it can be clicked after the
        // session is gone.
        PBList again = Robolectric.buildActivity(PBList.class).setup().get();
        ((ListView) list.findViewById(R.id.list_skill)).performItemClick(null, 1, 1);
        // The first list's click succeeds; this proves skill 1 loads and gives a previous skill
        // that must not reappear.
        waitFor(() -> shadowOf(list).getNextStartedActivity() != null);
        // Clearing the server's sessions makes the next request fail as logged out.
        server.sessions.clear();
        ((ListView) again.findViewById(R.id.list_skill)).performItemClick(null, 1, 1);
        leftForLogin(again);
        logIn("student1", "123456");
        PBList third = Robolectric.buildActivity(PBList.class).setup().get();
        // Removing the first skill's data makes item 0's pages unreadable.
        server.data.getAsJsonArray("moduleSkills").remove(0);
        ((ListView) third.findViewById(R.id.list_skill)).performItemClick(null, 0, 0);
        waitFor(() -> "网络异常请返回重试".equals(ShadowToast.getTextOfLatestToast()));
        // No activity was started, so neither skill 1's pages nor earlier pages were reused.
        assertNull(shadowOf(third).getNextStartedActivity());
        ShadowToast.reset();
        // Port 1 on the loopback address refuses connections, so the list request fails during
        // setup.
        AppConfig.setBaseUrl("http://127.0.0.1:1");
        Robolectric.buildActivity(PBList.class).setup();
        assertEquals("网络异常请返回重试", ShadowToast.getTextOfLatestToast());
    }

    /** The player on a high-density screen, without a card, then without a network; then it goes with its surface. */
    @Test
    @Config(qualifiers = "+xhdpi")
    public void playerFillsTheScreenPlaysOnlyWhenStartedAndGoesWithItsSurface() throws Exception {
        String path = server.base() + "/Data/v0001/video/case.mp4";
        // The create listener records every MediaPlayer the player builds, in order of creation.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(125000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Without a mounted card the player still opens and only shows a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        PBContent_lmy_Video video = player(path);
        assertEquals("请安装SD卡!", ShadowToast.getTextOfLatestToast());
        video.findViewById(R.id.PBVideo_status).performClick();
        video.findViewById(R.id.PBVideo_full).performClick();
        // Full screen sets the layout width in pixels, so the xhdpi qualifier is what makes this
        // 2560.
        assertEquals(2560, video.findViewById(R.id.relativeLayout).getLayoutParams().width);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A null active network makes the player see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        video = player(path);
        assertEquals("请连接网络!", ShadowToast.getTextOfLatestToast());
        video.findViewById(R.id.PBVideo_status).performClick();
        // players.get(0) is the first MediaPlayer created in this test; pressing status without a
        // network does not start it.
        assertFalse(players.get(0).isPlaying());
        surface(video, false);
        // Destroying the surface releases the player, leaving it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    /** Opens the player for that path, its surface created. */
    private PBContent_lmy_Video player(String path) throws Exception {
        // The video path travels as the "videopath" extra, the same key PBContent sets.
        PBContent_lmy_Video video = Robolectric.buildActivity(PBContent_lmy_Video.class,
                new Intent(app, PBContent_lmy_Video.class).putExtra("videopath", path)).setup().visible().get();
        surface(video, true);
        return video;
    }

    /**
     * Calls every registered surface callback as created or destroyed, then lets the resulting
     * work run.
     */
    private static void surface(PBContent_lmy_Video video, boolean created) throws Exception {
        SurfaceView view = video.findViewById(R.id.surfaceView);
        for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            if (created) {
                c.surfaceCreated(view.getHolder());
            } else {
                c.surfaceDestroyed(view.getHolder());
            }
        }
        idle(100);
    }

    @Test
    public void examsRecordOnAFreeDeviceAndCancelEndsThem() throws Exception {
        PBList list = openModule();
        ((ListView) list.findViewById(R.id.list_exam)).performItemClick(null, 0, 0);
        PBExam exam = shown(list, PBExam.class);
        ListView devices = exam.findViewById(R.id.deviceId_list);
        // The exam screen lists the module's two recording devices.
        assertEquals(2, devices.getAdapter().getCount());
        exam.findViewById(R.id.PBExam_Start).performClick();
        // Start without a device and a duration is refused with a toast, and the countdown stays
        // at "00:00".
        assertEquals("请选择设备和时间", ShadowToast.getTextOfLatestToast());
        assertEquals("00:00", ((TextView) exam.findViewById(R.id.timer_)).getText().toString());
        // A device changed after the duration is the one the exam starts on.
        devices.performItemClick(null, 1, 1);
        ListView durations = exam.findViewById(R.id.durations_list);
        // Duration item 1 is five minutes: "05:00" on screen and 300 s on the server.
        durations.performItemClick(durations.getChildAt(1), 1, 1);
        devices.performItemClick(null, 0, 0);
        // The chosen device shows as its id, two spaces and its stream URL.
        assertTrue(((TextView) exam.findViewById(R.id.selectedDevice)).getText().toString().matches("1  rtsp://.*:8000/live"));
        // Selecting a device loads a preview image.
        assertNotNull(((ImageView) exam.findViewById(R.id.bitmapImage)).getDrawable());
        exam.findViewById(R.id.PBExam_Start).performClick();
        assertEquals("05:00", ((TextView) exam.findViewById(R.id.timer_)).getText().toString());
        waitFor(() -> server.list("exams").size() == 1);
        JsonObject started = server.list("exams").get(0);
        // The server records the student's id, device 1 and the duration in seconds.
        assertEquals("701", started.get("S_id").getAsString());
        assertEquals("1", started.get("DeviceID").getAsString());
        assertEquals("300", started.get("ExamDuration").getAsString());
        // A second start while the exam runs on that device is refused with "请求失败".
        exam.findViewById(R.id.PBExam_Start).performClick();
        waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));

        Exam_Enter enter = Robolectric.buildActivity(Exam_Enter.class).setup().get();
        enter.findViewById(R.id.deviceLayout).performClick();
        Exam_Choose_Device choose = next(enter, Exam_Choose_Device.class);
        ListView free = choose.findViewById(R.id.device_list);
        // Device 1 is busy with the first exam, so only device 2 is offered as free.
        assertEquals(1, free.getAdapter().getCount());
        free.performItemClick(null, 0, 0);
        assertTrue(((TextView) choose.findViewById(R.id.selected_device)).getText().toString().matches("2  rtsp://.*:8001/live"));
        // Back on the chooser returns to Exam_Enter, keeping the choice.
        choose.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        enter = next(choose, Exam_Enter.class);
        enter.findViewById(R.id.time).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        enter = next(enter, Exam_Enter.class);
        assertEquals("2分钟", ((TextView) enter.findViewById(R.id.setExamTime)).getText().toString());
        enter.findViewById(R.id.start).performClick();

        Exam_Content running = next(enter, Exam_Content.class);
        assertEquals("02:00", ((TextView) running.findViewById(R.id.ansc2)).getText().toString());
        // A running exam holds a wake lock so the screen stays on for the countdown.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        waitFor(() -> server.list("exams").size() == 2);
        idle(300);
        // The second exam, on device 2, records 120 s.
        assertEquals("120", server.list("exams").get(1).get("ExamDuration").getAsString());
        ShadowToast.reset();
        // Another Exam_Content started while device 2's exam runs is refused.
        Robolectric.buildActivity(Exam_Content.class).setup();
        waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        running.findViewById(R.id.backButton).performClick();
        confirmCancelEnds(1);
        // Confirming the cancel also closes the running screen.
        assertTrue(running.isFinishing());

        // The Back key's 确定 ends a running exam too, and frees its device.
        enter = next(running, Exam_Enter.class);
        enter.findViewById(R.id.start).performClick();
        running = next(enter, Exam_Content.class);
        waitFor(() -> server.list("exams").size() == 3);
        idle(300);
        running.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirmCancelEnds(2);
        assertTrue(running.isFinishing());
        enter = next(running, Exam_Enter.class);
        enter.findViewById(R.id.deviceLayout).performClick();
        // After both cancels, device 1's first exam still runs, so only device 2 is free again.
        assertEquals(1, ((ListView) next(enter, Exam_Choose_Device.class).findViewById(R.id.device_list)).getAdapter().getCount());
    }

    @Test
    public void examScreensShowAnEmptyOrFailedReply() throws Exception {
        PBList list = openModule();
        // A 500 with an empty body makes the start request fail.
        server.on("/Handlers/StartExamHandler.ashx", r -> new SchoolServer.Reply(500, "text/plain", new byte[0]));
        ((ListView) list.findViewById(R.id.list_exam)).performItemClick(null, 0, 0);
        PBExam exam = shown(list, PBExam.class);
        ((ListView) exam.findViewById(R.id.deviceId_list)).performItemClick(null, 0, 0);
        ListView durations = exam.findViewById(R.id.durations_list);
        durations.performItemClick(durations.getChildAt(0), 0, 0);
        exam.findViewById(R.id.PBExam_Start).performClick();
        // PBExam reports the failed start as "网络异常".
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        SessionInfo.setDeviceId("1");
        // Exam_Content reads its device and duration from SessionInfo, set here directly.
        SessionInfo.setExamDuration(2);
        Robolectric.buildActivity(Exam_Content.class).setup();
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        // Both countdowns stop with their failed start: no 考核完成! for an exam that never began.
        for (int s = 0; s < 121; s++) {
            // 121 one-second steps run past a two-minute countdown, so a countdown left running
            // would have shown its finish toast.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertFalse(ShadowToast.showedToast("考核完成!"));

        // An empty reply to the camera lookup cannot be read as a device list.
        server.on("/Handlers/FindCameraHandler.ashx", r -> "");
        ((ListView) list.findViewById(R.id.list_exam)).performItemClick(null, 0, 0);
        shown(list, PBExam.class);
        // Both PBExam and Exam_Choose_Device report it as "server error2".
        assertEquals("server error2", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Robolectric.buildActivity(Exam_Choose_Device.class).setup();
        assertEquals("server error2", ShadowToast.getTextOfLatestToast());
    }
}
