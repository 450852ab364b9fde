/*
 * Drives the module portal reached from a scan code through Robolectric, against the school server
 * and logged-in user the base class sets up. Each test starts from the state scanned() leaves,
 * builds Entry through entry(), and follows each started intent with next(). swipedFront() and
 * pages() walk from the skill list through the front page to the practice pager. page() and text()
 * then select one pager page and find a view on it by the start of its text. Server data such as
 * the module logs and the skills is read or edited through server.list.
 */
package com.selroto.sbs;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selroto.photoview.image.ImagePagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The module portal reached from a "TY" scan; a practice skill's pages and log. */
public class ModuleTest extends SchoolTest {
    /**
     * Session id from the login, checked to be gone from the server's sessions once the account
     * exits.
     */
    private String token;

    @Before
    public void scanned() throws Exception {
        // logIn also stores the id in preferences, AppConfig and Login.currentToken; only the id
        // is kept here.
        token = logIn("student1", "123456").uniquID;
        AppConfig.setLoginName("student1");
        // A bare code makes Entry list the module's skills, while a full address (as in
        // addressCodeShowsItsPageAndHomeGoesBack) loads a web page instead.
        app.setScanUrl("TY0001");
        // Statics the screens keep between tests: the practice pages (not PBContent) and no head picture yet.
        BaseActivity.practiceMode = true;
        // swipedFront waits for this to become non-null, so it has to start out null in every
        // test.
        PracticeListFragment.headPicPath = null;
    }

    private Entry entry() throws Exception {
        Entry entry = Robolectric.buildActivity(Entry.class).setup().get();
        ListView skills = entry.findViewById(R.id.skill_list);
        // Waits for both an adapter and exactly two rows, the module's skills, so callers can
        // safely click row 0.
        waitFor(() -> skills.getAdapter() != null && skills.getCount() == 2);
        return entry;
    }

    /** Opens the first skill of the list and swipes its front page to the pages. */
    private Practice_Content pages(Entry entry) throws Exception {
        // next checks that the front page started Practice_Content and builds it from that intent.
        Practice_Content content = next(swipedFront(entry), Practice_Content.class);
        ViewPager pager = content.findViewById(R.id.vp_content);
        // The adapter is set only after the pages reply arrives, and page() needs it.
        waitFor(() -> pager.getAdapter() != null);
        return content;
    }

    private Practice_Frontpage swipedFront(Entry entry) throws Exception {
        ListView skills = entry.findViewById(R.id.skill_list);
        skills.performItemClick(skills.getChildAt(0), 0, 0);
        // The skill click counts as done only when a screen has been started and the head picture
        // path is set.
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null && PracticeListFragment.headPicPath != null);
        Practice_Frontpage front = next(entry, Practice_Frontpage.class);
        ImageView head = front.findViewById(R.id.iv_practice);
        // The swipe is made only once the head picture has loaded as a bitmap.
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
        // At y = 200 the finger goes down at x = 300, moves to 200 and lifts at 40: a leftward
        // swipe in three events 20 ms apart.
        touch(front.findViewById(R.id.frontpage_ly), 200, 300, 200, 40);
        return front;
    }

    @Test
    public void withPracticeModeOffTheFrontPageLeadsToThePBPages() throws Exception {
        // With practice mode off, the same swipe opens PBContent, which holds the same five pages
        // as the practice pager.
        BaseActivity.practiceMode = false;
        ViewPager pager = next(swipedFront(entry()), PBContent.class).findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(5, pager.getAdapter().getCount());
    }

    private static View page(Practice_Content content, int position) {
        ViewPager pager = content.findViewById(R.id.vp_content);
        // Moving without smooth scrolling makes the page current at once. The cast holds only
        // because this adapter returns the page's view from instantiateItem.
        pager.setCurrentItem(position, false);
        return (View) pager.getAdapter().instantiateItem(pager, position);
    }

    private static TextView text(View page, String prefix) {
        for (TextView v : views(page, TextView.class)) {
            // Views are searched depth-first with the root first, so the first view whose text
            // starts with the prefix is the one returned.
            if (v.getText().toString().startsWith(prefix)) {
                return v;
            }
        }
        // A missing text fails the test here instead of returning null.
        throw new AssertionError("no text " + prefix);
    }

    @Test
    public void entryListsModuleSkillsAndShowsProfile() throws Exception {
        Entry entry = entry();
        ListView skills = entry.findViewById(R.id.skill_list);
        assertEquals("平焊练习", ((TextView) skills.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("1", AppConfig.moduleId);
        assertEquals("焊接实训模块", ((TextView) entry.findViewById(R.id.group_name)).getText().toString());

        // Once the user reply arrives, the click on b_3 fills in the profile fields.
        entry.findViewById(R.id.b_3).performClick();
        TextView name = entry.findViewById(R.id.user_name);
        waitFor(() -> name.getText().length() > 0);
        assertTrue(name.isShown());
        assertEquals("student1", name.getText().toString());
        assertEquals("焊接一班", ((TextView) entry.findViewById(R.id.user_banji)).getText().toString());
        waitFor(() -> ((ImageView) entry.findViewById(R.id.user_touxiang)).getDrawable() != null);
        // a second visit shows the photo from the cache
        Entry again = Robolectric.buildActivity(Entry.class).setup().get();
        again.findViewById(R.id.b_3).performClick();
        waitFor(() -> text(again, R.id.user_banji).length() > 0);
        assertTrue(((ImageView) again.findViewById(R.id.user_touxiang)).getDrawable() instanceof BitmapDrawable);
        entry.findViewById(R.id.setting_my_change_password).performClick();
        assertEquals(Setting_ChangePassword.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        // Exiting finishes Entry, ends the server session for the token and starts Login.
        entry.findViewById(R.id.setting_exit_account).performClick();
        waitFor(entry::isFinishing);
        assertFalse(server.sessions.containsKey(token));
        assertEquals(Login.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addressCodeShowsItsPageAndHomeGoesBack() throws Exception {
        app.setScanUrl(server.base() + "/module/TY0001.html");
        Entry entry = Robolectric.buildActivity(Entry.class).setup().get();
        WebView web = entry.findViewById(R.id.webview);
        assertEquals(server.base() + "/module/TY0001.html", shadowOf(web).getLastLoadedUrl());
        // The volume key is not consumed by the web page screen.
        assertFalse(entry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        entry.findViewById(R.id.btn_home).performClick();
        assertEquals(Login_success.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void practiceSkillShowsEachPageOnceAndLogsTheVisit() throws Exception {
        Practice_Content content = pages(entry());
        // Opening the pages records a log for skill 701 with an empty end time. The same object is
        // read again after going back, when its end time must be set.
        JsonObject log = server.list("moduleLogs").get(0);
        assertEquals("701", log.get("S_id").getAsString());
        assertEquals("", log.get("EndTime").getAsString());
        ViewPager pager = content.findViewById(R.id.vp_content);
        assertEquals(5, pager.getAdapter().getCount());

        View first = page(content, 0);
        text(first, "穿戴好焊接面罩");
        // Every image button on the first page is clicked, and the last started intent is the
        // video with the server base prefixed to its path.
        for (ImageButton v : views(first, ImageButton.class)) {
            v.performClick();
        }
        Intent video = shadowOf(content).getNextStartedActivity();
        assertEquals(Practice_VideoPage.class.getName(), video.getComponent().getClassName());
        assertEquals(server.base() + "/Data/v0001/video/case.mp4", video.getStringExtra("video_url"));

        View pictures = page(content, 1);
        text(pictures, "打底焊");
        // Only image views with click listeners are clicked; the album gets every picture's full
        // address, and index 2 is the third picture.
        for (ImageView v : views(pictures, ImageView.class)) {
            if (v.hasOnClickListeners()) {
                v.performClick();
            }
        }
        Intent album = shadowOf(content).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(server.base() + "/Files/case/p3.png", album.getStringArrayExtra("image_urls")[2]);

        View question = page(content, 3);
        // Choosing A and submitting gives the right-answer toast and reveals the explanation.
        text(question, "A.").performClick();
        text(question, "提交").performClick();
        assertEquals(content.getString(R.string.right_answer), ShadowToast.getTextOfLatestToast());
        assertTrue(text(question, "电流过大使").getVisibility() == View.VISIBLE);

        page(content, 4);
        content.findViewById(R.id.PP_back).performClick();
        assertFalse(log.get("EndTime").getAsString().isEmpty());
        // Back must have started Entry.
        next(content, Entry.class);
    }

    /** An item with a caret but no closing ￥ is shown as text, on text and picture pages; a video path may hold '?'. */
    @Test
    public void itemsWithoutAClosedVideoShowAsTextAndVideoPathsKeepTheirQuery() throws Exception {
        // The skill data is edited before entry() loads it, so the added items are shown on the
        // pages.
        JsonArray pages = server.list("moduleSkills").get(0).getAsJsonArray("Pages");
        JsonArray first = items(pages, 0);
        // A caret without a closing ￥ stays plain text, whereas the next item is closed and so
        // becomes a video whose path keeps ?t=1.
        first.add("电弧^长度");
        first.add("^/Data/v0001/video/case.mp4?t=1￥");
        items(pages, 1).add("焊道^宽度");
        Practice_Content content = pages(entry());
        text(page(content, 0), "电弧^长度");
        List<ImageButton> videos = views(page(content, 0), ImageButton.class);
        // The added video item was appended last, so its button is the last one on the page.
        videos.get(videos.size() - 1).performClick();
        assertEquals(server.base() + "/Data/v0001/video/case.mp4?t=1",
                shadowOf(content).getNextStartedActivity().getStringExtra("video_url"));
        text(page(content, 1), "焊道^宽度");
    }

    private static JsonArray items(JsonArray pages, int page) {
        // Reads Pages[page].TextContext[0].items from the skill JSON.
        return pages.get(page).getAsJsonObject().getAsJsonArray("TextContext").get(0).getAsJsonObject().getAsJsonArray("items");
    }

    /** The front page's 3 s timer thread ends with the page. */
    @Test
    public void frontPageTimerEndsWithThePage() throws Exception {
        // Threads are recorded before the page exists, so only Timer- threads it starts are
        // counted; waitFor fails after 10 s if one remains.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Robolectric.buildActivity(Practice_Frontpage.class).setup().destroy();
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("Timer-") && !before.contains(t)));
    }

    @Test
    public void wrongOrNoAnswerIsToldAndShowsTheExplanation() throws Exception {
        Practice_Content content = pages(entry());
        View question = page(content, 3);
        Button submit = (Button) text(question, "提交");
        TextView explanation = text(question, "电流过大使");
        // With nothing chosen the no-answer toast shows and the explanation stays invisible;
        // choosing C then gives the wrong-answer toast and reveals it.
        submit.performClick();
        assertEquals(content.getString(R.string.no_answer), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, explanation.getVisibility());
        text(question, "C.").performClick();
        submit.performClick();
        assertEquals(content.getString(R.string.wrong_answer), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, explanation.getVisibility());
    }
}
