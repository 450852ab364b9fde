/*
 * Shows one skill's content as swipeable pages that are fetched one at a time from a web handler
 * and built into view trees by hand. onCreate builds the request URL and starts ContentLoadTask.
 * For each page, its onPostExecute calls loadPage, whose fetchContent parses one JSON reply into
 * shared fields (page type, text, image paths, quiz data), and then buildPage, which turns those
 * fields into one view appended to pageViews. loadPage must run right before buildPage for each
 * page, since buildPage renders only what the last fetch stored. PageAdapter hands pageViews to
 * the ViewPager, and pageChangeListener updates the counter, clears the quiz choice and prepares
 * image URLs as the user swipes.
 */
package com.selroto.sbs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.loopj.android.image.WebImageCache;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.photoview.image.ImagePagerActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class PBContent extends BaseActivity {
    /**
     * Static flag. loadPage, fetchContent and fetchImageUrls raise it while a request runs and
     * lower it when they return. onPageSelected skips its catch-up fetch while it is set, and
     * onCreate attaches the page listener only when it is clear. Being static, it is shared by
     * every instance of this activity.
     */
    private static Boolean loading = false;
    /**
     * Holds one view per built page, in the order buildPage added them, so adapter position n
     * shows element n. loadPage creates it lazily, so it stays null until the first page is
     * requested.
     */
    private ArrayList<View> pageViews = null;
    private GlobalSetting globalSetting;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Created in onPostExecute only after every page has been built, so its cached count starts at
     * the full list size.
     */
    private PageAdapter pageAdapter;

    /**
     * The listener built here reads pageIndicator, totalPageCount, pageImagePaths and viewPager
     * only when an event fires. By then onCreate and the load task have set them, so creating it
     * in the constructor needs none of those fields.
     */
    public PBContent() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 4) {
                    Toast.makeText(PBContent.this, "网络异常，请检查后重试", Toast.LENGTH_SHORT)
                            .show();
                }
                super.handleMessage(msg);
            }
        };

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int num) {
                if (num>1 && PBContent.pageImagePaths[num]!=null)
                PBContent.imageUrls = PBContent.pageImagePaths[num].split(",");
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pageNum) {

                // Runs on each settled page change. The counter is 1-based: selecting position 0
                // of 5 pages shows 1/5. Once a reply has been parsed, totalPageCount holds the
                // server's TotalPageCount rather than the AppConfig value shown at start.
                pageIndicator.setText((pageNum + 1) + "/" + totalPageCount);
                // selectedAnswer is one field shared by every quiz page, so it is cleared on each
                // page change. Without this, a letter picked on one quiz would be judged against
                // another quiz's answer when that page's submit button is tapped.
                selectedAnswer = "";

                // True only for the last position and beyond. With 5 pages, 5 - 2 = 3, so position
                // 4 enters, and pageNum + 1 = 5 is the last slot of the length-6 pageImagePaths
                // array that fetchContent sizes as TotalPageCount + 1. This branch returns before
                // the loading check, so the final page never triggers another fetch.
                if (pageNum > totalPageCount - 2) {
                    if (PBContent.pageImagePaths[pageNum + 1] != null
                            && PBContent.pageImagePaths[pageNum + 1].length() > 0) {
                        PBContent.imageUrls = PBContent.pageImagePaths[pageNum + 1]
                                .split(",");

                        // Each comma-separated entry has the form path^name. Only the part before
                        // the first caret is kept, prefixed with the base URL, so /img/a.jpg^Front
                        // becomes the base URL followed by /img/a.jpg. Every entry must contain a
                        // caret, since indexOf returning -1 would make substring throw.
                        for (int i = 0; i < PBContent.imageUrls.length; i++) {
                            PBContent.imageUrls[i] = AppConfig
                                    .getBaseUrl()
                                    + PBContent.imageUrls[i].substring(0,
                                    PBContent.imageUrls[i].indexOf("^"));
                        }
                    }

                    return;
                }

                // Skips the catch-up fetch below while another request has the static flag raised.
                if(loading){
                    return;
                }

                // Reaching the last adapter position here means the adapter holds fewer views than
                // TotalPageCount. The earlier branch already took every pageNum above
                // totalPageCount - 2, so pageNum == count - 1 implies count <= totalPageCount - 1.
                // Because PageAdapter caches its count, setPageViews must run before
                // notifyDataSetChanged, or the pager would keep the old size.
                if (pageNum == viewPager.getAdapter().getCount() - 1) {
                    // currentPage starts at 1, so the first pass through here asks loadPage for
                    // page 2, which sends the NextPage request. loadPage fetches the reply and
                    // adds a tab title but builds no view.
                    currentPage++;
                    loadPage(currentPage);
                    pageAdapter.setPageViews(pageViews);
                    pageAdapter.notifyDataSetChanged();
                    loading = false;
                }

                // Same conversion as above for the slot at pageNum + 1, which leaves absolute URLs
                // in the static imageUrls field.
                if (PBContent.pageImagePaths[pageNum + 1] != null
                        && PBContent.pageImagePaths[pageNum + 1].length() > 0) {
                    PBContent.imageUrls = PBContent.pageImagePaths[pageNum + 1]
                            .split(",");

                    for (int i = 0; i < PBContent.imageUrls.length; i++) {
                        PBContent.imageUrls[i] = AppConfig.getBaseUrl()
                                + PBContent.imageUrls[i].substring(0,
                                PBContent.imageUrls[i].indexOf("^"));
                    }
                }

            }
        };

    }

    /**
     * Set from the PageType key of the latest reply. buildPage dispatches on it through
     * currentPageType.
     */
    public String pageType;
    /**
     * Copy of pageType that loadPage takes right after its fetch, so it matches the reply
     * buildPage is about to render.
     */
    private String currentPageType;
    private int currentPage = 1;
    /**
     * Full detail-handler URL, built once in onCreate. loadPage sends it unchanged for page 1 and
     * with a NextPage direction appended for every later page.
     */
    private String requestUrl;
    /**
     * Last line of the latest detail reply plus a newline. fetchContent parses its header keys and
     * buildPage parses its TextContext array, so each buildPage call renders whatever the
     * preceding fetch left here.
     */
    private String responseText = null;
    /**
     * Last line of the latest album reply, as read by fetchImageUrls.
     */
    private String pageListText = null;
    /**
     * P_direction of the latest reply. The value PrePage makes every page type add a row with a
     * button back to Login_success.
     */
    private String pageDirection;

    public static TextView subtitleView;
    private TextView titleView;
    private TextView pageIndicator;
    /**
     * Passed to fetchImageUrls as its fallback result. fetchImageUrls replaces only its own
     * parameter, and Java passes the array reference by value, so this field keeps whatever it
     * held before.
     */
    private String[] urlCache = null;
    /**
     * Absolute URLs of the page's album, fetched again for every thumbnail and handed to
     * ImageClickListener, so the full-screen viewer gets the whole album rather than only the
     * thumbnails shown.
     */
    private String[] albumUrls = null;
    private PagerTabStrip tabStrip;
    private TextView thumbnailCaption1;
    private TextView thumbnailCaption2;
    private TextView thumbnailCaption3;
    private TextView thumbnailCaption4;
    private ImageView thumbnailView1;
    private ImageView thumbnailView2;
    private ImageView thumbnailView3;
    private ImageView thumbnailView4;
    private ViewPager viewPager;
    /**
     * Static copy of the last image-URL array prepared by buildPage or the page listener.
     * buildPage assigns its local array here before rewriting the entries, so both names point at
     * the same array and this field ends up with the absolute URLs too.
     */
    private static String[] imageUrls;
    private static int currentPageIndex;
    /**
     * Static, so it outlives one activity instance. Each image branch creates it lazily before its
     * first lookup and keys entries by absolute image URL.
     */
    private static WebImageCache bitmapCache;

    /**
     * ImagePaths string of the latest reply: comma-separated path^name entries that the image
     * branches of buildPage split apart.
     */
    private String imagePaths;

    private TextView optionA;
    private TextView optionB;
    private TextView optionC;
    private TextView optionD;
    private TextView optionE;
    private Button submitButton;
    private ProgressDialog progressDialog;
    /**
     * Tab titles, one added per loadPage call. PageAdapter reads them by position.
     */
    private List<String> pageTitles;
    /**
     * Starts as AppConfig.getPageCount() in onCreate and is overwritten by TotalPageCount in each
     * parsed reply. The load loops re-read it on every iteration.
     */
    private int totalPageCount;
    /**
     * Static array of each page's ImagePaths, indexed by the server's CurrentPageIndex.
     * fetchContent sizes it TotalPageCount + 1 from the first reply after onCreate resets it to
     * null, so 5 pages give slots 0 to 5.
     */
    private static String[] pageImagePaths;
    /**
     * CurrentPageID of the latest reply, sent as pageid to the album handler.
     */
    private int currentPageId;
    private String smallTitle;

    /**
     * Quiz fields from the latest reply. Each fetch overwrites them, so the quiz branch copies the
     * answer and explanation into final locals that its listeners keep.
     */
    private String questionTitle = "";
    private String questionAnswer = "";
    private String questionExplanation = "";
    private String questionOptions = "";
    /**
     * Letter chosen on the quiz page in view, or empty when none. It is shared by all quiz pages
     * and cleared by onPageSelected.
     */
    private String selectedAnswer = "";
    /**
     * Single toast reused by showToast.
     */
    private Toast toast = null;
    /**
     * Decoded thumbnails of the page being built. Each image branch overwrites them, so after
     * loading they hold the bitmaps of the last image page built.
     */
    Bitmap bitmap1 = null;
    Bitmap bitmap2 = null;
    Bitmap bitmap3 = null;
    Bitmap bitmap4 = null;
    /**
     * Starts at -1 and rises by one for each quiz page built and each submit tap.
     */
    private int clickCount = -1;

    /**
     * Opens ImagePagerActivity at one image. The URL and name arrays are fixed when the listener
     * is created, so a later buildPage call does not change what an earlier thumbnail opens.
     */
    private class ImageClickListener implements OnClickListener {
        private String[] imageUrls;// url
        private int imageIndex;
        private String[] imageNames;

        public ImageClickListener(String[] imageUrls, String[] imageNames,
                                  int imageIndex) {
            this.imageUrls = imageUrls;
            this.imageNames = imageNames;
            this.imageIndex = imageIndex;
        }

        @Override
        public void onClick(View v) {
            // Each tap starts a new viewer that shows the album captured at build time, starting
            // from imageIndex.
            Intent intent = new Intent(PBContent.this,
                    ImagePagerActivity.class);
            intent.putExtra("image_index", imageIndex);
            intent.putExtra("image_urls", imageUrls);
            intent.putExtra("image_name", imageNames);
            startActivity(intent);
            // Called right after startActivity so the new screen fades in over this one instead of
            // using the default transition.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Carries one absolute video URL, taken from the text after the last caret of a paragraph, to
     * PBContent_lmy_Video.
     */
    private class VideoClickListener implements OnClickListener {
        private String videoPath;

        public VideoClickListener(String path) {
            this.videoPath = path;
        }

        @Override
        public void onClick(View v) {
            /** 启动视频播放页面 */
            Intent intent = new Intent(PBContent.this,
                    PBContent_lmy_Video.class);

            // The URL travels as a plain string under the videopath extra.
            intent.putExtra("videopath", videoPath);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Turns the data of the last fetch into one page view and appends it to pageViews, choosing
     * the layout from pType. Types 1 and 3 are text only, the 2^n^0 and 5^n^0 pairs show n images
     * (1 to 4) beside or above the text, and 4 is a single-choice quiz. A pType matching none of
     * these adds nothing, which shifts later positions against page numbers. It runs on the UI
     * thread from onPostExecute, together with the album and image requests it makes.
     */
    private void buildPage(String pType) {
        // Screen metrics are read once. Only the width is used, to size the back-button row to the
        // full display.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        LinearLayout pageLinearLayout = new LinearLayout(this);
        pageLinearLayout.setOrientation(LinearLayout.VERTICAL);

        // Outer container for the text-only and quiz branches. The image branches add their own
        // inner ScrollView instead.
        ScrollView scrollView = new ScrollView(this);

        // Text-only page. Every section of TextContext adds a heading, skipped when smallTitle is
        // empty (in this branch only), followed by one TextView per item.
        if (pType.equals("1") || pType.equals("3")) {
            try {
                JSONObject responseJsonObject = new JSONObject(responseText);
                JSONArray textContexts = responseJsonObject
                        .getJSONArray("TextContext");

                for (int i1 = 0; i1 < textContexts.length(); i1++) {
                    smallTitle = textContexts.getJSONObject(i1).getString(
                            "smallTitle");

                    TextView tv = new TextView(this);
                    // The leading newline leaves a blank line above each heading.
                    tv.setText("\n" + smallTitle);
                    tv.setTextSize(21);
                    tv.setTextColor(Color.parseColor("#3366FF"));
                    tv.setPadding(20, 2, 20, 2);
                    if (!smallTitle.equals(""))
                        pageLinearLayout.addView(tv);

                    JSONArray sections;
                    // items is a string holding a JSON array, so it is parsed a second time rather
                    // than read with getJSONArray.
                    sections = new JSONArray(textContexts.getJSONObject(i1)
                            .getString("items"));

                    // a malformed item ends this section; the next section is still shown
                    try {
                        for (int i2 = 0; i2 < sections.length(); i2++) {
                            String para = sections.get(i2).toString();
                            String video = null;

                            // An item with a caret carries a video. For Step one^/v/a.mp4￥, the
                            // shown text is Step one, and the video URL is the base URL plus
                            // /v/a.mp4, the text between the last caret and the first ￥. Without a
                            // ￥, indexOf returns -1 and substring throws, which ends the section
                            // through the outer catch.
                            if (para.contains("^")) {
                                if (BaseActivity.imageEnabled) {
                                    video = AppConfig.getBaseUrl()
                                            + para.substring(
                                            para.lastIndexOf("^") + 1,
                                            para.indexOf("￥"));
                                }

                                // The text is cut at the first caret, so the video part never
                                // shows, even when images are disabled and no button is made.
                                para = para.substring(0, para.indexOf("^"));
                            }

                            TextView textline = new TextView(this);
                            textline.setText(para);
                            textline.setTextColor(Color.parseColor("#000000"));
                            textline.setTextSize(19);
                            textline.setPadding(20, 2, 20, 2);
                            textline.setLineSpacing(1.2f, 1.2f);
                            pageLinearLayout.addView(textline);

                            if (BaseActivity.imageEnabled) {
                                ImageButton videoButton = new ImageButton(this);
                                // video stays null for items without a video link
                                try {
                                    // When video is null, calling equals throws
                                    // NullPointerException, which the empty catch absorbs. An item
                                    // without a link therefore gets no button, but the ImageButton
                                    // object is still created.
                                    if (!video.equals("")) {
                                        videoButton.setBackgroundColor(Color.WHITE);
                                        videoButton
                                                .setLayoutParams(new LayoutParams(
                                                        60, 40));
                                        videoButton.setPadding(0, 0, 0, 0);
                                        videoButton.setImageResource(R.drawable.addpbfront_last_02);
                                        pageLinearLayout.addView(videoButton);
                                        videoButton
                                                .setOnClickListener(new VideoClickListener(
                                                        video));
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }

                // A PrePage reply adds a row at the end of the page, holding a 700-pixel spacer
                // followed by a back button.
                if (pageDirection.equals("PrePage")) {

                    int screenWidth1 = dm.widthPixels;

                    LinearLayout linearLayout1 = new LinearLayout(
                            PBContent.this);
                    linearLayout1.setLayoutParams(new LayoutParams(
                            screenWidth1, 80));
                    TextView top1 = new TextView(PBContent.this);
                    top1.setLayoutParams(new LayoutParams(700, 10));
                    final Button backButton = new Button(PBContent.this);
                    backButton.setBackgroundResource(R.drawable.addpbfront_last);
                    backButton.setLayoutParams(new LayoutParams(80, 40));

                    backButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing
                            // Login_success instance before it is shown. finish then closes this
                            // screen, and the slide animation set after it replaces the default
                            // transition.
                            Intent intent = new Intent(PBContent.this,
                                    Login_success.class);

                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            System.gc();
                            overridePendingTransition(
                                    android.R.anim.slide_in_left,
                                    android.R.anim.slide_out_right);
                        }
                    });
                    // Dims the background to alpha 150 of 255 while pressed and restores 255 on
                    // release or cancel. Returning false leaves the event unconsumed, so the click
                    // listener still fires.
                    backButton.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                backButton.getBackground().setAlpha(150);
                                backButton.invalidate();
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                backButton.getBackground().setAlpha(255);
                                backButton.invalidate();
                            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                backButton.getBackground().setAlpha(255);
                                backButton.invalidate();
                            }
                            return false;
                        }
                    });
                    linearLayout1.addView(top1);
                    linearLayout1.addView(backButton);
                    pageLinearLayout.addView(linearLayout1);
                }

            } catch (Exception ex) {
            } finally {
                // Placed in finally so a page is added even when parsing fails part way. Each call
                // for this type thus adds exactly one view, which keeps positions aligned with
                // pages.
                scrollView.addView(pageLinearLayout);
                pageViews.add(scrollView);
            }

        } else if (pType.equals("2^1^0") || pType.equals("5^1^0")) {
            // One image in a 250-pixel strip above a 350-pixel scrolling text area. This whole
            // page is added to pageViews without an outer ScrollView.
            pageLinearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout imagePanel = new LinearLayout(getApplicationContext());
            imagePanel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                    250));

            imagePanel.setOrientation(LinearLayout.HORIZONTAL);
            imagePanel.setGravity(Gravity.BOTTOM);
            // The same string is split twice to get two separate arrays: the loop turns one into
            // URLs and the other into names. For /img/a.jpg^Front, the URL ends in /img/a.jpg and
            // the name is Front, the text after the last caret.
            String[] imageUrls = imagePaths.split(",");
            String pictureNames[] = imagePaths.split(",");
            // Assigned before the loop, so the static field shares this array and sees the
            // rewritten URLs.
            PBContent.imageUrls = imageUrls;

            for (int i = 0; i < imageUrls.length; i++) {
                imageUrls[i] = AppConfig.getBaseUrl()
                        + imageUrls[i].substring(0,
                        imageUrls[i].indexOf("^"));
                pictureNames[i] = pictureNames[i].substring(pictureNames[i]
                        .lastIndexOf("^") + 1);
            }

            ImageView separatorLeft = new ImageView(PBContent.this);
            separatorLeft
                    .setBackgroundResource(R.drawable.pbcontent_divider_line_03);
            ImageView separatorRight = new ImageView(PBContent.this);
            separatorRight
                    .setBackgroundResource(R.drawable.addpbfront_find_line_02);
            imagePanel.addView(separatorLeft);
            imagePanel.addView(separatorRight);

            thumbnailView1 = new ImageView(PBContent.this);
            thumbnailView1
                    .setImageResource(R.drawable.progressbarloading);
            // Cache first, then network. A hit skips the download, and only a decoded bitmap is
            // stored, so an image that failed to load is requested again the next time a page
            // needs it.
            if (bitmapCache == null) {
                bitmapCache = new WebImageCache(PBContent.this);
            }

            if (imageUrls[0] != null) {
                bitmap1 = bitmapCache.get(imageUrls[0]);

                if (bitmap1 == null) {
                    bitmap1 = downloadBitmap(imageUrls[0]);

                    if (bitmap1 != null) {
                        bitmapCache.put(imageUrls[0], bitmap1);
                    }
                }
            }

            // A null bitmap leaves the image empty, while the loading drawable set as background
            // stays visible behind it.
            thumbnailView1.setImageBitmap(bitmap1);
            thumbnailView1
                    .setBackgroundResource(R.drawable.progressbarloading);
            thumbnailView1.setLayoutParams(new LayoutParams(400, 250));
            thumbnailView1.setPadding(0, 0, 0, 10);
            // Requests this page's whole album from the album handler, using the page id and login
            // token. The result backs the full-screen viewer, not the thumbnail, and falls back to
            // urlCache when the request or parse fails.
            albumUrls = fetchImageUrls(AppConfig.getBaseUrl()
                            + "/handlers/AlbumHandler.ashx?pageid=" + currentPageId
                            + "&uniquid=" + Login.currentToken,
                    urlCache);
            // Index 0 makes the viewer open at the first entry of the album.
            thumbnailView1.setOnClickListener(new ImageClickListener(
                    albumUrls, pictureNames, 0));
            imagePanel.addView(thumbnailView1);

            thumbnailCaption1 = new TextView(PBContent.this);
            thumbnailCaption1.setText(pictureNames[0]);
            thumbnailCaption1.setTextSize(15);
            thumbnailCaption1.setTextColor(Color.parseColor("#000000"));
            thumbnailCaption1.setPadding(0, 0, 0, 0);
            imagePanel.addView(thumbnailCaption1);

            pageLinearLayout.addView(imagePanel);
            ImageView separatorLeft1 = new ImageView(PBContent.this);
            separatorLeft1
                    .setBackgroundResource(R.drawable.pbcontent_divider_line_02);

            pageLinearLayout.addView(separatorLeft1);

            // Text sits in a horizontal row so a vertical line image can be placed to its left.
            LinearLayout textRow = new LinearLayout(getApplicationContext());
            textRow.setOrientation(LinearLayout.HORIZONTAL);
            textRow.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                    350));

            ScrollView scrollText = new ScrollView(this);
            scrollText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                    350));
            scrollText.setPadding(0, 10, 0, 10);

            LinearLayout textPanel = new LinearLayout(
                    getApplicationContext());
            textPanel.setOrientation(LinearLayout.VERTICAL);
            textPanel.setLayoutParams(new LayoutParams(
                    LayoutParams.FILL_PARENT, 350));

            // Same TextContext rendering as the text-only branch, but into textPanel. Here
            // headings are added even when empty, and with no per-section try, a failing item ends
            // all remaining sections, not just its own.
            try {
                JSONObject responseJsonObject = new JSONObject(responseText);

                JSONArray textContext = responseJsonObject
                        .getJSONArray("TextContext");

                for (int i1 = 0; i1 < textContext.length(); i1++) {
                    smallTitle = textContext.getJSONObject(i1).getString(
                            "smallTitle");

                    TextView tv = new TextView(this);
                    tv.setText("\n" + smallTitle);
                    tv.setTextSize(21);
                    tv.setPadding(0, 2, 0, 2);
                    tv.setTextColor(Color.parseColor("#3366FF"));

                    textPanel.addView(tv);

                    JSONArray expItems;
                    expItems = new JSONArray(textContext.getJSONObject(i1)
                            .getString("items"));

                    for (int i2 = 0; i2 < expItems.length(); i2++) {
                        String para = expItems.get(i2).toString();
                        String video = null;

                        // Caret items split the same way as in the text-only branch. A missing ￥
                        // here throws out of this branch's try, so the sections after it are
                        // dropped as well.
                        if (para.contains("^")) {
                            if (BaseActivity.imageEnabled) {
                                video = AppConfig.getBaseUrl()
                                        + para.substring(
                                        para.lastIndexOf("^") + 1,
                                        para.indexOf("￥"));
                            }

                            para = para.substring(0, para.indexOf("^"));
                        }

                        TextView textline = new TextView(this);
                        textline.setText(para);
                        textline.setTextSize(19);
                        textline.setTextColor(Color.parseColor("#000000"));
                        textline.setPadding(20, 2, 20, 2);
                        textline.setLineSpacing(1.2f, 1.2f);
                        textPanel.addView(textline);

                        if (BaseActivity.imageEnabled) {
                            ImageButton videoButton = new ImageButton(PBContent.this);

                            try {
                                // A null video lands in the empty catch, so no button is added for
                                // that paragraph.
                                if (!video.equals("")) {
                                    videoButton.setBackgroundColor(Color.WHITE);
                                    videoButton.setLayoutParams(new LayoutParams(
                                            60, 40));
                                    videoButton.setPadding(0, 0, 0, 0);
                                    videoButton.setImageResource(R.drawable.addpbfront_last_02);
                                    textPanel.addView(videoButton);
                                    videoButton
                                            .setOnClickListener(new VideoClickListener(
                                                    video));
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }

                }

                // The back row goes inside the scrolling text panel, so it scrolls with the text.
                if (pageDirection.equals("PrePage")) {

                    int screenWidth1 = dm.widthPixels;

                    LinearLayout linearLayout1 = new LinearLayout(
                            PBContent.this);
                    linearLayout1.setLayoutParams(new LayoutParams(
                            screenWidth1, 80));
                    TextView top1 = new TextView(PBContent.this);
                    top1.setLayoutParams(new LayoutParams(700, 10));
                    final Button backButton = new Button(PBContent.this);
                    backButton.setBackgroundResource(R.drawable.addpbfront_last);
                    backButton.setLayoutParams(new LayoutParams(80, 40));
                    backButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PBContent.this,
                                    Login_success.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            System.gc();
                            overridePendingTransition(
                                    android.R.anim.slide_in_left,
                                    android.R.anim.slide_out_right);
                        }
                    });
                    backButton.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                backButton.getBackground().setAlpha(150);
                                backButton.invalidate();
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                backButton.getBackground().setAlpha(255);
                                backButton.invalidate();
                            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                backButton.getBackground().setAlpha(255);
                                backButton.invalidate();
                            }
                            return false;
                        }
                    });
                    linearLayout1.addView(top1);
                    linearLayout1.addView(backButton);
                    textPanel.addView(linearLayout1);
                }
            } catch (Exception ex) {
            } finally {
                scrollText.addView(textPanel);
                ImageView separatorRight1 = new ImageView(PBContent.this);
                separatorRight1.setBackgroundResource(R.drawable.verticalline2);
                textRow.addView(separatorRight1);
                textRow.addView(scrollText);
                pageLinearLayout.addView(textRow);
                // The page is added even when text parsing failed. A failure in the image part
                // above, which lies outside this try, leaves buildPage before any page is added.
                pageViews.add(pageLinearLayout);
            }

        } else if (pType.equals("2^2^0") || pType.equals("5^2^0")) {
            // Two images stacked in a 400-pixel column to the left of a 600-pixel scrolling text
            // column. imagePaths must list at least two entries, since index 1 is read without a
            // length check.
            pageLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout imagePanel = new LinearLayout(getApplicationContext());
            imagePanel.setLayoutParams(new LayoutParams(400,
                    LayoutParams.FILL_PARENT));

            imagePanel.setOrientation(LinearLayout.VERTICAL);
            String[] imageUrls = imagePaths.split(",");

            String pictureNames[] = imagePaths.split(",");

            PBContent.imageUrls = imageUrls;

            for (int i = 0; i < imageUrls.length; i++) {
                imageUrls[i] = AppConfig.getBaseUrl()
                        + imageUrls[i].substring(0,
                        imageUrls[i].indexOf("^"));

                pictureNames[i] = pictureNames[i].substring(pictureNames[i]
                        .lastIndexOf("^") + 1);
            }

            thumbnailView1 = new ImageView(PBContent.this);
            thumbnailView1
                    .setImageResource(R.drawable.progressbarloading);
            if (bitmapCache == null) {
                bitmapCache = new WebImageCache(PBContent.this);
            }

            if (imageUrls[0] != null) {
                bitmap1 = bitmapCache.get(imageUrls[0]);

                if (bitmap1 == null) {
                    bitmap1 = downloadBitmap(imageUrls[0]);

                    if (bitmap1 != null) {
                        bitmapCache.put(imageUrls[0], bitmap1);
                    }
                }
            }

            thumbnailView1.setImageBitmap(bitmap1);
            thumbnailView1
                    .setBackgroundResource(R.drawable.progressbarloading);
            thumbnailView1.setLayoutParams(new LayoutParams(
                    LayoutParams.FILL_PARENT, 250));
            albumUrls = fetchImageUrls(AppConfig.getBaseUrl()
                            + "/handlers/AlbumHandler.ashx?pageid=" + currentPageId
                            + "&uniquid=" + Login.currentToken,
                    urlCache);
            thumbnailView1.setOnClickListener(new ImageClickListener(
                    albumUrls, pictureNames, 0));
            imagePanel.addView(thumbnailView1);
            thumbnailCaption1 = new TextView(PBContent.this);
            thumbnailCaption1.setText(pictureNames[0]);
            thumbnailCaption1.setTextSize(15);
            thumbnailCaption1.setTextColor(Color.parseColor("#000000"));
            thumbnailCaption1.setPadding(0, 0, 0, 0);

            imagePanel.addView(thumbnailCaption1);

            thumbnailView2 = new ImageView(PBContent.this);
            thumbnailView2
                    .setImageResource(R.drawable.progressbarloading);
            if (bitmapCache == null) {
                bitmapCache = new WebImageCache(PBContent.this);
            }

            // The second thumbnail follows the same cache, download and album steps and opens the
            // viewer at index 1.
            if (imageUrls[1] != null) {
                bitmap2 = bitmapCache.get(imageUrls[1]);
                if (bitmap2 == null) {
                    bitmap2 = downloadBitmap(imageUrls[1]);
                    if (bitmap2 != null) {
                        bitmapCache.put(imageUrls[1], bitmap2);
                    }
                }
            }
            thumbnailView2.setImageBitmap(bitmap2);
            thumbnailView2
                    .setBackgroundResource(R.drawable.progressbarloading);
            thumbnailView2.setLayoutParams(new LayoutParams(
                    LayoutParams.FILL_PARENT, 250));
            // The album is requested again for this thumbnail, so each thumbnail on the page costs
            // its own round trip to the album handler.
            albumUrls = fetchImageUrls(AppConfig.getBaseUrl()
                            + "/handlers/AlbumHandler.ashx?pageid=" + currentPageId
                            + "&uniquid=" + Login.currentToken,
                    urlCache);
            thumbnailView2.setOnClickListener(new ImageClickListener(
                    albumUrls, pictureNames, 1));
            imagePanel.addView(thumbnailView2);
            thumbnailCaption2 = new TextView(PBContent.this);
            thumbnailCaption2.setText(pictureNames[1]);
            thumbnailCaption2.setTextSize(15);
            thumbnailCaption2.setTextColor(Color.parseColor("#000000"));
            thumbnailCaption2.setPadding(0, 0, 0, 0);

            imagePanel.addView(thumbnailCaption2);
            pageLinearLayout.addView(imagePanel);

            LinearLayout textPanel = new LinearLayout(
                    getApplicationContext());
            textPanel.setOrientation(LinearLayout.VERTICAL);
            textPanel.setLayoutParams(new LayoutParams(600,
                    LayoutParams.FILL_PARENT));

            ScrollView scrollText = new ScrollView(this);
            // Same text rendering into the 600-pixel column; a failure here still adds the page
            // through finally.
            try {
                JSONObject responseJsonObject = new JSONObject(responseText);

                JSONArray textContext = responseJsonObject
                        .getJSONArray("TextContext");

                for (int i1 = 0; i1 < textContext.length(); i1++) {
                    smallTitle = textContext.getJSONObject(i1).getString(
                            "smallTitle");

                    TextView tv = new TextView(this);
                    tv.setText("\n" + smallTitle);
                    tv.setTextSize(21);
                    tv.setPadding(0, 2, 0, 2);
                    tv.setTextColor(Color.parseColor("#3366FF"));

                    textPanel.addView(tv);

                    JSONArray expItems;
                    expItems = new JSONArray(textContext.getJSONObject(i1)
                            .getString("items"));
                    for (int i2 = 0; i2 < expItems.length(); i2++) {
                        String para = expItems.get(i2).toString();
                        String video = null;

                        if (para.contains("^")) {
                            if (BaseActivity.imageEnabled) {
                                video = AppConfig.getBaseUrl()
                                        + para.substring(
                                        para.lastIndexOf("^") + 1,
                                        para.indexOf("￥"));
                            }
                            para = para.substring(0, para.indexOf("^"));
                        }
                        TextView textline = new TextView(this);
                        textline.setText(para);
                        textline.setTextSize(19);
                        textline.setTextColor(Color.parseColor("#000000"));
                        textline.setPadding(20, 2, 20, 2);
                        textline.setLineSpacing(1.2f, 1.2f);

                        textPanel.addView(textline);

                        if (BaseActivity.imageEnabled) {
                            ImageButton videoButton = new ImageButton(PBContent.this);
                            try {
                                if (!video.equals("")) {

                                    videoButton.setBackgroundColor(Color.WHITE);
                                    videoButton.setLayoutParams(new LayoutParams(
                                            60, 40));
                                    videoButton.setPadding(0, 0, 0, 0);
                                    videoButton.setImageResource(R.drawable.addpbfront_last_02);
                                    textPanel.addView(videoButton);
                                    videoButton
                                            .setOnClickListener(new VideoClickListener(
                                                    video));
                                }
                            } catch (Exception ex) {
                            }
                        }

                    }

                }

                if (pageDirection.equals("PrePage")) {

                    int screenWidth1 = dm.widthPixels;

                    LinearLayout linearLayout1 = new LinearLayout(
                            PBContent.this);
                    linearLayout1.setLayoutParams(new LayoutParams(
                            screenWidth1, 80));
                    TextView top1 = new TextView(PBContent.this);
                    top1.setLayoutParams(new LayoutParams(700, 10));
                    final Button backButton = new Button(PBContent.this);
                    backButton.setBackgroundResource(R.drawable.addpbfront_last);
                    backButton.setLayoutParams(new LayoutParams(80, 40));

                    backButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PBContent.this,
                                    Login_success.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            System.gc();

                            overridePendingTransition(
                                    android.R.anim.slide_in_left,
                                    android.R.anim.slide_out_right);
                        }
                    });
                    backButton.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                backButton.getBackground().setAlpha(150);
                                backButton.invalidate();
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                backButton.getBackground().setAlpha(255);
                                backButton.invalidate();
                            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                backButton.getBackground().setAlpha(255);
                                backButton.invalidate();
                            }
                            return false;
                        }
                    });
                    linearLayout1.addView(top1);
                    linearLayout1.addView(backButton);
                    textPanel.addView(linearLayout1);
                }
            } catch (Exception ex) {
            } finally {
                scrollText.addView(textPanel);

                pageLinearLayout.addView(scrollText);
                pageViews.add(pageLinearLayout);
            }

        } else if (pType.equals("2^3^0") || pType.equals("5^3^0")) {
            // Text on top, then a row of three 300-pixel image columns. imagePaths must list at
            // least three entries, since indexes 1 and 2 are read without a check.
            pageLinearLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout textPanel = new LinearLayout(
                    getApplicationContext());
            textPanel.setOrientation(LinearLayout.VERTICAL);
            textPanel.setLayoutParams(new LayoutParams(
                    LayoutParams.FILL_PARENT, 400));

            ScrollView scrollText = new ScrollView(this);
            scrollText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                    350));
            try {
                JSONObject responseJsonObject = new JSONObject(responseText);

                JSONArray textContext = responseJsonObject
                        .getJSONArray("TextContext");

                for (int i1 = 0; i1 < textContext.length(); i1++) {
                    smallTitle = textContext.getJSONObject(i1).getString(
                            "smallTitle");

                    TextView tv = new TextView(this);
                    tv.setText("\n" + smallTitle);
                    tv.setTextSize(21);
                    tv.setPadding(0, 2, 0, 2);
                    tv.setTextColor(Color.parseColor("#3366FF"));

                    textPanel.addView(tv);

                    JSONArray expItems;
                    expItems = new JSONArray(textContext.getJSONObject(i1)
                            .getString("items"));
                    for (int i2 = 0; i2 < expItems.length(); i2++) {
                        String para = expItems.get(i2).toString();
                        String video = null;

                        if (para.contains("^")) {
                            if (BaseActivity.imageEnabled) {
                                video = AppConfig.getBaseUrl()
                                        + para.substring(
                                        para.lastIndexOf("^") + 1,
                                        para.indexOf("￥"));
                            }
                            para = para.substring(0, para.indexOf("^"));
                        }
                        TextView textline = new TextView(this);
                        textline.setText(para);
                        textline.setTextSize(19);
                        textline.setTextColor(Color.parseColor("#000000"));
                        textline.setPadding(20, 2, 20, 2);
                        textline.setLineSpacing(1.2f, 1.2f);

                        textPanel.addView(textline);

                        if (BaseActivity.imageEnabled) {
                            ImageButton videoButton = new ImageButton(PBContent.this);
                            try {
                                if (!video.equals("")) {
                                    videoButton.setBackgroundColor(Color.WHITE);
                                    videoButton.setLayoutParams(new LayoutParams(
                                            60, 40));
                                    videoButton.setPadding(0, 0, 0, 0);
                                    videoButton.setImageResource(R.drawable.addpbfront_last_02);
                                    textPanel.addView(videoButton);
                                    videoButton
                                            .setOnClickListener(new VideoClickListener(
                                                    video));
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }

                if (pageDirection.equals("PrePage")) {

                    int screenWidth1 = dm.widthPixels;

                    LinearLayout linearLayout1 = new LinearLayout(
                            PBContent.this);
                    linearLayout1.setLayoutParams(new LayoutParams(
                            screenWidth1, 80));
                    TextView top1 = new TextView(PBContent.this);
                    top1.setLayoutParams(new LayoutParams(700, 10));
                    final Button backButton = new Button(PBContent.this);
                    backButton.setBackgroundResource(R.drawable.addpbfront_last);
                    backButton.setLayoutParams(new LayoutParams(80, 40));

                    backButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PBContent.this,
                                    Login_success.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            System.gc();
                            overridePendingTransition(
                                    android.R.anim.slide_in_left,
                                    android.R.anim.slide_out_right);
                        }
                    });
                    backButton.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                backButton.getBackground().setAlpha(150);
                                backButton.invalidate();
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                backButton.getBackground().setAlpha(255);
                                backButton.invalidate();
                            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                backButton.getBackground().setAlpha(255);
                                backButton.invalidate();
                            }
                            return false;
                        }
                    });
                    linearLayout1.addView(top1);
                    linearLayout1.addView(backButton);
                    textPanel.addView(linearLayout1);
                }
            } catch (Exception ex) {
            } finally {
                // Unlike the earlier branches, this finally only attaches the text. The page is
                // added to pageViews after the images are built, so a failure while building them
                // adds no page.
                scrollText.addView(textPanel);
                pageLinearLayout.addView(scrollText);
            }

            LinearLayout imageRow = new LinearLayout(getApplicationContext());
            imageRow.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                    400));
            imageRow.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout imagePanel = new LinearLayout(getApplicationContext());
            imagePanel.setLayoutParams(new LayoutParams(300,
                    LayoutParams.FILL_PARENT));

            imagePanel.setOrientation(LinearLayout.VERTICAL);
            String[] imageUrls = imagePaths.split(",");

            String pictureNames[] = imagePaths.split(",");

            PBContent.imageUrls = imageUrls;

            for (int i = 0; i < imageUrls.length; i++) {
                imageUrls[i] = AppConfig.getBaseUrl()
                        + imageUrls[i].substring(0,
                        imageUrls[i].indexOf("^"));

                pictureNames[i] = pictureNames[i].substring(pictureNames[i]
                        .lastIndexOf("^") + 1);
            }

            thumbnailView1 = new ImageView(PBContent.this);
            thumbnailView1
                    .setImageResource(R.drawable.progressbarloading);
            if (bitmapCache == null) {
                bitmapCache = new WebImageCache(PBContent.this);
            }

            if (imageUrls[0] != null) {
                bitmap1 = bitmapCache.get(imageUrls[0]);

                if (bitmap1 == null) {
                    bitmap1 = downloadBitmap(imageUrls[0]);

                    if (bitmap1 != null) {
                        bitmapCache.put(imageUrls[0], bitmap1);
                    }
                }
            }

            thumbnailView1.setImageBitmap(bitmap1);
            thumbnailView1
                    .setBackgroundResource(R.drawable.progressbarloading);
            thumbnailView1.setLayoutParams(new LayoutParams(
                    LayoutParams.FILL_PARENT, 250));
            albumUrls = fetchImageUrls(AppConfig.getBaseUrl()
                            + "/handlers/AlbumHandler.ashx?pageid=" + currentPageId
                            + "&uniquid=" + Login.currentToken,
                    urlCache);
            thumbnailView1.setOnClickListener(new ImageClickListener(
                    albumUrls, pictureNames, 0));
            imagePanel.addView(thumbnailView1);
            thumbnailCaption1 = new TextView(PBContent.this);
            thumbnailCaption1.setText(pictureNames[0]);
            thumbnailCaption1.setTextSize(15);
            thumbnailCaption1.setTextColor(Color.parseColor("#000000"));
            thumbnailCaption1.setPadding(0, 0, 0, 0);

            imagePanel.addView(thumbnailCaption1);
            LinearLayout imagePanel1 = new LinearLayout(getApplicationContext());
            imagePanel1.setLayoutParams(new LayoutParams(300,
                    LayoutParams.FILL_PARENT));

            imagePanel1.setOrientation(LinearLayout.VERTICAL);
            thumbnailView2 = new ImageView(PBContent.this);
            thumbnailView2
                    .setImageResource(R.drawable.progressbarloading);
            if (bitmapCache == null) {
                bitmapCache = new WebImageCache(PBContent.this);
            }

            // Images 1 and 2 repeat the cache, download and album steps in their own 300-pixel
            // columns, opening the viewer at indexes 1 and 2.
            if (imageUrls[1] != null) {
                bitmap2 = bitmapCache.get(imageUrls[1]);
                if (bitmap2 == null) {
                    bitmap2 = downloadBitmap(imageUrls[1]);
                    if (bitmap2 != null) {
                        bitmapCache.put(imageUrls[1], bitmap2);
                    }
                }
            }
            thumbnailView2.setImageBitmap(bitmap2);
            thumbnailView2
                    .setBackgroundResource(R.drawable.progressbarloading);
            thumbnailView2.setLayoutParams(new LayoutParams(
                    LayoutParams.FILL_PARENT, 250));
            albumUrls = fetchImageUrls(AppConfig.getBaseUrl()
                            + "/handlers/AlbumHandler.ashx?pageid=" + currentPageId
                            + "&uniquid=" + Login.currentToken,
                    urlCache);
            thumbnailView2.setOnClickListener(new ImageClickListener(
                    albumUrls, pictureNames, 1));
            imagePanel1.addView(thumbnailView2);
            thumbnailCaption2 = new TextView(PBContent.this);
            thumbnailCaption2.setText(pictureNames[1]);
            thumbnailCaption2.setTextSize(15);
            thumbnailCaption2.setTextColor(Color.parseColor("#000000"));
            thumbnailCaption2.setPadding(0, 0, 0, 0);

            imagePanel1.addView(thumbnailCaption2);
            LinearLayout imagePanel2 = new LinearLayout(getApplicationContext());
            imagePanel2.setLayoutParams(new LayoutParams(300,
                    LayoutParams.FILL_PARENT));

            imagePanel2.setOrientation(LinearLayout.VERTICAL);
            thumbnailView3 = new ImageView(PBContent.this);
            thumbnailView3
                    .setImageResource(R.drawable.progressbarloading);
            if (bitmapCache == null) {
                bitmapCache = new WebImageCache(PBContent.this);
            }

            if (imageUrls[2] != null) {
                bitmap3 = bitmapCache.get(imageUrls[2]);
                if (bitmap3 == null) {
                    bitmap3 = downloadBitmap(imageUrls[2]);
                    if (bitmap3 != null) {
                        bitmapCache.put(imageUrls[2], bitmap3);
                    }
                }
            }
            thumbnailView3.setImageBitmap(bitmap3);
            thumbnailView3
                    .setBackgroundResource(R.drawable.progressbarloading);
            thumbnailView3.setLayoutParams(new LayoutParams(
                    LayoutParams.FILL_PARENT, 250));

            albumUrls = fetchImageUrls(AppConfig.getBaseUrl()
                            + "/handlers/AlbumHandler.ashx?pageid=" + currentPageId
                            + "&uniquid=" + Login.currentToken,
                    urlCache);
            thumbnailView3.setOnClickListener(new ImageClickListener(
                    albumUrls, pictureNames, 2));

            imagePanel2.addView(thumbnailView3);
            thumbnailCaption3 = new TextView(PBContent.this);
            thumbnailCaption3.setText(pictureNames[2]);
            thumbnailCaption3.setTextSize(15);
            thumbnailCaption3.setTextColor(Color.parseColor("#000000"));
            thumbnailCaption3.setPadding(0, 0, 0, 0);

            imagePanel2.addView(thumbnailCaption3);

            LinearLayout space1 = new LinearLayout(getApplicationContext());
            space1.setLayoutParams(new LayoutParams(20, LayoutParams.FILL_PARENT));
            space1.setOrientation(LinearLayout.VERTICAL);

            LinearLayout space2 = new LinearLayout(getApplicationContext());
            space2.setLayoutParams(new LayoutParams(20, LayoutParams.FILL_PARENT));
            space2.setOrientation(LinearLayout.VERTICAL);

            LinearLayout space3 = new LinearLayout(getApplicationContext());
            space3.setLayoutParams(new LayoutParams(20, LayoutParams.FILL_PARENT));
            space3.setOrientation(LinearLayout.VERTICAL);

            // Spacer, image, spacer, image, spacer, image: each image column follows a 20-pixel
            // gap, so the row spans 3 * 20 + 3 * 300 = 960 pixels.
            imageRow.addView(space1);

            imageRow.addView(imagePanel);

            imageRow.addView(space2);

            imageRow.addView(imagePanel1);

            imageRow.addView(space3);

            imageRow.addView(imagePanel2);

            pageLinearLayout.addView(imageRow);

            // Added only after both the text and all three images were built.
            pageViews.add(pageLinearLayout);

        } else if (pType.equals("2^4^0") || pType.equals("5^4^0")) {
            // A 2x2 grid of images in a 500-pixel area to the left of a 500-pixel text column. The
            // two 245-pixel columns plus a 10-pixel gap fill the area exactly: 245 + 10 + 245 =
            // 500. imagePaths must list at least four entries.
            pageLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout imageRow = new LinearLayout(getApplicationContext());
            imageRow.setLayoutParams(new LayoutParams(500,
                    LayoutParams.FILL_PARENT));
            imageRow.setOrientation(LinearLayout.HORIZONTAL);

            String[] imageUrls = imagePaths.split(",");

            String pictureNames[] = imagePaths.split(",");

            PBContent.imageUrls = imageUrls;

            for (int i = 0; i < imageUrls.length; i++) {
                imageUrls[i] = AppConfig.getBaseUrl()
                        + imageUrls[i].substring(0,
                        imageUrls[i].indexOf("^"));
                pictureNames[i] = pictureNames[i].substring(pictureNames[i]
                        .lastIndexOf("^") + 1);
            }

            LinearLayout imagePanel = new LinearLayout(getApplicationContext());
            imagePanel.setLayoutParams(new LayoutParams(245,
                    LayoutParams.FILL_PARENT));

            imagePanel.setOrientation(LinearLayout.VERTICAL);

            // Images 0 and 1 stack in the left column and images 2 and 3 in the right, each 200
            // pixels high with its caption below.
            thumbnailView1 = new ImageView(PBContent.this);
            thumbnailView1
                    .setImageResource(R.drawable.progressbarloading);
            if (bitmapCache == null) {
                bitmapCache = new WebImageCache(PBContent.this);
            }

            if (imageUrls[0] != null) {
                bitmap1 = bitmapCache.get(imageUrls[0]);

                if (bitmap1 == null) {
                    bitmap1 = downloadBitmap(imageUrls[0]);

                    if (bitmap1 != null) {
                        bitmapCache.put(imageUrls[0], bitmap1);
                    }
                }
            }

            thumbnailView1.setImageBitmap(bitmap1);
            thumbnailView1
                    .setBackgroundResource(R.drawable.progressbarloading);
            thumbnailView1.setLayoutParams(new LayoutParams(
                    LayoutParams.FILL_PARENT, 200));

            albumUrls = fetchImageUrls(AppConfig.getBaseUrl()
                            + "/handlers/AlbumHandler.ashx?pageid=" + currentPageId
                            + "&uniquid=" + Login.currentToken,
                    urlCache);
            thumbnailView1.setOnClickListener(new ImageClickListener(
                    albumUrls, pictureNames, 0));
            imagePanel.addView(thumbnailView1);
            thumbnailCaption1 = new TextView(PBContent.this);
            thumbnailCaption1.setText(pictureNames[0]);
            thumbnailCaption1.setTextSize(15);
            thumbnailCaption1.setTextColor(Color.parseColor("#000000"));
            thumbnailCaption1.setPadding(0, 0, 0, 0);

            imagePanel.addView(thumbnailCaption1);

            thumbnailView2 = new ImageView(PBContent.this);
            thumbnailView2
                    .setImageResource(R.drawable.progressbarloading);
            if (bitmapCache == null) {
                bitmapCache = new WebImageCache(PBContent.this);
            }

            if (imageUrls[1] != null) {
                bitmap2 = bitmapCache.get(imageUrls[1]);
                if (bitmap2 == null) {
                    bitmap2 = downloadBitmap(imageUrls[1]);
                    if (bitmap2 != null) {
                        bitmapCache.put(imageUrls[1], bitmap2);
                    }
                }
            }
            thumbnailView2.setImageBitmap(bitmap2);
            thumbnailView2
                    .setBackgroundResource(R.drawable.progressbarloading);
            thumbnailView2.setLayoutParams(new LayoutParams(
                    LayoutParams.FILL_PARENT, 200));

            albumUrls = fetchImageUrls(AppConfig.getBaseUrl()
                            + "/handlers/AlbumHandler.ashx?pageid=" + currentPageId
                            + "&uniquid=" + Login.currentToken,
                    urlCache);
            thumbnailView2.setOnClickListener(new ImageClickListener(
                    albumUrls, pictureNames, 1));
            imagePanel.addView(thumbnailView2);
            thumbnailCaption2 = new TextView(PBContent.this);
            thumbnailCaption2.setText(pictureNames[1]);
            thumbnailCaption2.setTextSize(15);
            thumbnailCaption2.setTextColor(Color.parseColor("#000000"));
            thumbnailCaption2.setPadding(0, 0, 0, 0);

            imagePanel.addView(thumbnailCaption2);

            imageRow.addView(imagePanel);

            LinearLayout space1 = new LinearLayout(getApplicationContext());
            space1.setLayoutParams(new LayoutParams(10, LayoutParams.FILL_PARENT));
            imageRow.addView(space1);

            LinearLayout imagePanel1 = new LinearLayout(getApplicationContext());
            imagePanel1.setLayoutParams(new LayoutParams(245,
                    LayoutParams.FILL_PARENT));

            imagePanel1.setOrientation(LinearLayout.VERTICAL);

            // The right column holds images 2 and 3, which open the viewer at indexes 2 and 3.
            thumbnailView3 = new ImageView(PBContent.this);
            thumbnailView3
                    .setImageResource(R.drawable.progressbarloading);
            if (bitmapCache == null) {
                bitmapCache = new WebImageCache(PBContent.this);
            }

            if (imageUrls[2] != null) {
                bitmap3 = bitmapCache.get(imageUrls[2]);
                if (bitmap3 == null) {
                    bitmap3 = downloadBitmap(imageUrls[2]);
                    if (bitmap3 != null) {
                        bitmapCache.put(imageUrls[2], bitmap3);
                    }
                }
            }
            thumbnailView3.setImageBitmap(bitmap3);
            thumbnailView3
                    .setBackgroundResource(R.drawable.progressbarloading);
            thumbnailView3.setLayoutParams(new LayoutParams(
                    LayoutParams.FILL_PARENT, 200));

            albumUrls = fetchImageUrls(AppConfig.getBaseUrl()
                            + "/handlers/AlbumHandler.ashx?pageid=" + currentPageId
                            + "&uniquid=" + Login.currentToken,
                    urlCache);
            thumbnailView3.setOnClickListener(new ImageClickListener(
                    albumUrls, pictureNames, 2));
            imagePanel1.addView(thumbnailView3);
            thumbnailCaption3 = new TextView(PBContent.this);
            thumbnailCaption3.setText(pictureNames[2]);
            thumbnailCaption3.setTextSize(15);
            thumbnailCaption3.setTextColor(Color.parseColor("#000000"));
            thumbnailCaption3.setPadding(0, 0, 0, 0);

            imagePanel1.addView(thumbnailCaption3);

            thumbnailView4 = new ImageView(PBContent.this);
            thumbnailView4
                    .setImageResource(R.drawable.progressbarloading);
            if (bitmapCache == null) {
                bitmapCache = new WebImageCache(PBContent.this);
            }

            if (imageUrls[3] != null) {
                bitmap4 = bitmapCache.get(imageUrls[3]);
                if (bitmap4 == null) {
                    bitmap4 = downloadBitmap(imageUrls[3]);
                    if (bitmap4 != null) {
                        bitmapCache.put(imageUrls[3], bitmap4);
                    }
                }
            }
            thumbnailView4.setImageBitmap(bitmap4);
            thumbnailView4
                    .setBackgroundResource(R.drawable.progressbarloading);
            thumbnailView4.setLayoutParams(new LayoutParams(
                    LayoutParams.FILL_PARENT, 200));

            albumUrls = fetchImageUrls(AppConfig.getBaseUrl()
                            + "/handlers/AlbumHandler.ashx?pageid=" + currentPageId
                            + "&uniquid=" + Login.currentToken,
                    urlCache);
            thumbnailView4.setOnClickListener(new ImageClickListener(
                    albumUrls, pictureNames, 3));
            imagePanel1.addView(thumbnailView4);
            thumbnailCaption4 = new TextView(PBContent.this);
            thumbnailCaption4.setText(pictureNames[3]);
            thumbnailCaption4.setTextSize(15);
            thumbnailCaption4.setTextColor(Color.parseColor("#000000"));
            thumbnailCaption4.setPadding(0, 0, 0, 0);

            imagePanel1.addView(thumbnailCaption4);

            imageRow.addView(imagePanel1);

            pageLinearLayout.addView(imageRow);

            LinearLayout textPanel = new LinearLayout(
                    getApplicationContext());
            textPanel.setOrientation(LinearLayout.VERTICAL);
            textPanel.setLayoutParams(new LayoutParams(500,
                    LayoutParams.FILL_PARENT));

            ScrollView scrollText = new ScrollView(this);
            // Text rendering as in the other image branches; it runs only after all four images
            // were built.
            try {
                JSONObject responseJsonObject = new JSONObject(responseText);

                JSONArray textContext = responseJsonObject
                        .getJSONArray("TextContext");

                for (int i1 = 0; i1 < textContext.length(); i1++) {
                    smallTitle = textContext.getJSONObject(i1).getString(
                            "smallTitle");

                    TextView tv = new TextView(this);
                    tv.setText("\n" + smallTitle);
                    tv.setTextSize(21);
                    tv.setPadding(0, 2, 0, 2);
                    tv.setTextColor(Color.parseColor("#3366FF"));

                    textPanel.addView(tv);
                    JSONArray expItems;
                    expItems = new JSONArray(textContext.getJSONObject(i1)
                            .getString("items"));
                    for (int i2 = 0; i2 < expItems.length(); i2++) {
                        String para = expItems.get(i2).toString();
                        String video = null;

                        if (para.contains("^")) {
                            if (BaseActivity.imageEnabled) {
                                video = AppConfig.getBaseUrl()
                                        + para.substring(
                                        para.lastIndexOf("^") + 1,
                                        para.indexOf("￥"));
                            }

                            para = para.substring(0, para.indexOf("^"));
                        }

                        TextView textline = new TextView(this);
                        textline.setText(para);
                        textline.setTextSize(19);
                        textline.setTextColor(Color.parseColor("#000000"));
                        textline.setPadding(20, 2, 20, 2);
                        textline.setLineSpacing(1.2f, 1.2f);
                        textPanel.addView(textline);

                        if (BaseActivity.imageEnabled) {
                            ImageButton videoButton = new ImageButton(PBContent.this);

                            try {
                                if (!video.equals("")) {
                                    videoButton.setBackgroundColor(Color.WHITE);
                                    videoButton.setLayoutParams(new LayoutParams(
                                            60, 40));
                                    videoButton.setPadding(0, 0, 0, 0);
                                    videoButton.setImageResource(R.drawable.addpbfront_last_02);
                                    textPanel.addView(videoButton);
                                    videoButton
                                            .setOnClickListener(new VideoClickListener(
                                                    video));
                                }
                            } catch (Exception ex) {
                            }
                        }

                    }

                }

                if (pageDirection.equals("PrePage")) {

                    int screenWidth1 = dm.widthPixels;

                    LinearLayout linearLayout1 = new LinearLayout(
                            PBContent.this);
                    linearLayout1.setLayoutParams(new LayoutParams(
                            screenWidth1, 80));
                    TextView top1 = new TextView(PBContent.this);
                    top1.setLayoutParams(new LayoutParams(700, 10));
                    final Button backButton = new Button(PBContent.this);
                    backButton.setBackgroundResource(R.drawable.addpbfront_last);
                    backButton.setLayoutParams(new LayoutParams(80, 40));

                    backButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PBContent.this,
                                    Login_success.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            System.gc();

                            overridePendingTransition(
                                    android.R.anim.slide_in_left,
                                    android.R.anim.slide_out_right);
                        }
                    });
                    backButton.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                backButton.getBackground().setAlpha(150);
                                backButton.invalidate();
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                backButton.getBackground().setAlpha(255);
                                backButton.invalidate();
                            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                backButton.getBackground().setAlpha(255);
                                backButton.invalidate();
                            }
                            return false;
                        }
                    });
                    linearLayout1.addView(top1);
                    linearLayout1.addView(backButton);
                    textPanel.addView(linearLayout1);
                }
            } catch (Exception ex) {
            } finally {
                scrollText.addView(textPanel);

                pageLinearLayout.addView(scrollText);
                // Added after both the images and the text, so this type also adds a page only
                // when the image part completed.
                pageViews.add(pageLinearLayout);
            }

        } else if (pType.equals("4")) {
            // Single-choice quiz: a question, a bracketed slot showing the picked letter, up to
            // five options A to E, a submit button and a hidden explanation.
            clickCount+=1;

            try {
                pageLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout linearLayout = new LinearLayout(
                        getApplicationContext());
                linearLayout.setLayoutParams(new LayoutParams(90,
                        LayoutParams.FILL_PARENT));

                ImageView sintu = new ImageView(this);
                sintu.setImageResource(R.drawable.pb_xuanzeti);
                sintu.setPadding(0, 20, 0, 0);
                linearLayout.addView(sintu);
                pageLinearLayout.addView(linearLayout);

                linearLayout = new LinearLayout(getApplicationContext());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(new LayoutParams(800,
                        LayoutParams.FILL_PARENT));

                TextView textdan = new TextView(this);
                textdan.setText("单选题：");
                textdan.setTextSize(25);
                textdan.setTextColor(Color.parseColor("#000000"));
                textdan.setPadding(20, 2, 20, 2);
                linearLayout.addView(textdan);
                final String timu = questionTitle;

                TextView textline = new TextView(this);
                textline.setText(timu);
                textline.setTextSize(22);
                textline.setTextColor(Color.parseColor("#000000"));
                textline.setPadding(20, 2, 20, 2);
                textline.setLineSpacing(1.2f, 1.2f);
                linearLayout.addView(textline);

                LinearLayout linearLayouttext = new LinearLayout(this);
                linearLayouttext.setOrientation(LinearLayout.HORIZONTAL);

                TextView textLine = new TextView(this);
                textLine.setText("(");
                textLine.setTextSize(22);
                textLine.setTextColor(Color.parseColor("#000000"));
                textLine.setPadding(20, 2, 20, 2);
                textLine.setLineSpacing(1.2f, 1.2f);
                linearLayouttext.addView(textLine);

                // The slot between the brackets. Option taps write the chosen letter into it, and
                // submit recolours it.
                final TextView answer = new TextView(this);
                answer.setText("");
                answer.setTextSize(22);
                answer.setTextColor(Color.parseColor("#000000"));
                answer.setPadding(20, 2, 20, 2);
                answer.setLineSpacing(1.2f, 1.2f);
                linearLayouttext.addView(answer);

                textLine = new TextView(this);
                textLine.setText(")");
                textLine.setTextSize(22);
                textLine.setTextColor(Color.parseColor("#000000"));
                textLine.setPadding(20, 2, 20, 2);
                textLine.setLineSpacing(1.2f, 1.2f);
                linearLayouttext.addView(textLine);

                linearLayout.addView(linearLayouttext);

                // Copied into final locals because the listeners below outlive this call, and the
                // quiz fields are overwritten by the next fetch. Each page's submit button thus
                // judges against its own answer.
                final String da = questionAnswer;
                final String explaintext = questionExplanation;
                final JSONArray array;

                // P_questionOptions arrives as a JSON array in string form, so it is wrapped in an
                // object and reparsed. For ["red","blue"] the wrapper is {"P_questionOptions"
                // :["red","blue"]}, and the array holds two strings.
                String pChoise = "{\"P_questionOptions\" :"
                        + questionOptions + "}";

                JSONObject responseJsonObject = new JSONObject(pChoise);

                array = responseJsonObject
                        .getJSONArray("P_questionOptions");

                // fewer than five options leaves the rest out; the submit button is still added
                try {
                    // With two options, getString(2) throws JSONException before optionC is
                    // created, so only A and B appear.
                    optionA = new TextView(this);
                    optionA.setText("A." + array.getString(0));
                    optionA.setTextSize(22);
                    optionA.setTextColor(Color.parseColor("#000000"));
                    optionA.setPadding(20, 2, 20, 2);
                    optionA.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each option tap stores its letter in the shared selectedAnswer and
                            // shows it in this page's slot. The listener refers to the local
                            // answer view, so it updates its own page even though every quiz page
                            // reuses the optionA to optionE fields.
                            selectedAnswer = "A";
                            answer.setText("A");
                            answer.setTextColor(Color.BLACK);
                        }
                    });
                    linearLayout.addView(optionA);

                    optionB = new TextView(this);
                    optionB.setText("B." + array.getString(1));
                    optionB.setTextSize(22);
                    optionB.setTextColor(Color.parseColor("#000000"));
                    optionB.setPadding(20, 2, 20, 2);
                    optionB.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedAnswer = "B";
                            answer.setText("B");
                            answer.setTextColor(Color.BLACK);
                        }
                    });
                    linearLayout.addView(optionB);
                    optionC = new TextView(this);
                    optionC.setText("C." + array.getString(2));
                    optionC.setTextSize(22);
                    optionC.setTextColor(Color.parseColor("#000000"));
                    optionC.setPadding(20, 2, 20, 2);
                    optionC.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedAnswer = "C";
                            answer.setText("C");
                            answer.setTextColor(Color.BLACK);
                        }
                    });
                    linearLayout.addView(optionC);
                    optionD = new TextView(this);
                    optionD.setText("D." + array.getString(3));
                    optionD.setTextSize(22);
                    optionD.setTextColor(Color.parseColor("#000000"));
                    optionD.setPadding(20, 2, 20, 2);
                    optionD.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedAnswer = "D";
                            answer.setText("D");
                            answer.setTextColor(Color.BLACK);
                        }
                    });
                    linearLayout.addView(optionD);
                    optionE = new TextView(this);
                    optionE.setText("E." + array.getString(4));
                    optionE.setTextSize(22);
                    optionE.setTextColor(Color.parseColor("#000000"));
                    optionE.setPadding(20, 2, 20, 2);
                    optionE.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedAnswer = "E";
                            answer.setText("E");
                            answer.setTextColor(Color.BLACK);
                        }
                    });
                    linearLayout.addView(optionE);
                } catch (Exception ex) {
                } finally {
                    // Built in finally, so the 80x40 submit button appears after a 20-pixel spacer
                    // however many options were parsed.
                    LinearLayout buttonPanel = new LinearLayout(PBContent.this);
                    buttonPanel.setLayoutParams(new LayoutParams(
                            LayoutParams.FILL_PARENT, 100));
                    TextView space1 = new TextView(this);
                    space1.setLayoutParams(new LayoutParams(20, 40));
                    submitButton = new Button(PBContent.this);
                    submitButton.setLayoutParams(new LayoutParams(80, 40));
                    submitButton.layout(0, 0, 0, 0);
                    submitButton.setBackgroundResource(R.drawable.pb_dialog_button_next);
                    buttonPanel.addView(space1);
                    buttonPanel.addView(submitButton);
                    linearLayout.addView(buttonPanel);

                    final TextView explainView = new TextView(this);
                    explainView.setText(explaintext);
                    explainView.setTextSize(22);
                    explainView.setPadding(20, 2, 20, 2);
                    explainView.setLineSpacing(1.2f, 1.2f);
                    // INVISIBLE rather than GONE keeps the explanation's space reserved, so
                    // revealing it does not move the layout.
                    explainView.setVisibility(View.INVISIBLE);
                    linearLayout.addView(explainView);

                    submitButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Compares the shared choice with this page's answer in da. A match
                            // reveals the explanation in one colour, an empty choice only shows a
                            // prompt toast, and any other letter reveals it in a second colour.
                            // Since onPageSelected clears the choice, a letter picked on another
                            // page is not carried here.
                            if (selectedAnswer.equals(da)
                                    ) {
                                showToast(getString(R.string.answerright));
                                explainView.setTextColor(0xFF008E6C);
                                answer.setTextColor(0xFF008E6C);
                                explainView.setVisibility(View.VISIBLE);

                            } else if (selectedAnswer.equals("")) {
                                showToast(getString(R.string.answernull));

                            } else {
                                showToast(getString(R.string.answerwrong));
                                explainView.setTextColor(0xFFEE0000);
                                answer.setTextColor(0xFFEE0000);
                                explainView.setVisibility(View.VISIBLE);

                            }

                            // Counts every submit tap, including taps made with no choice.
                            clickCount += 1;
                        }
                    });
                }

                // The quiz's back row goes into the question column, below the submit button and
                // the explanation.
                if (pageDirection.equals("PrePage")) {

                    int screenWidth1 = dm.widthPixels;

                    LinearLayout linearLayout1 = new LinearLayout(
                            PBContent.this);
                    linearLayout1.setLayoutParams(new LayoutParams(
                            screenWidth1, 80));
                    TextView top1 = new TextView(PBContent.this);
                    top1.setLayoutParams(new LayoutParams(700, 10));
                    final Button backButton = new Button(PBContent.this);
                    backButton.setBackgroundResource(R.drawable.addpbfront_last);
                    backButton.setLayoutParams(new LayoutParams(80, 40));

                    backButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PBContent.this,
                                    Login_success.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            System.gc();
                            overridePendingTransition(
                                    android.R.anim.slide_in_left,
                                    android.R.anim.slide_out_right);
                        }
                    });
                    backButton.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                backButton.getBackground().setAlpha(150);
                                backButton.invalidate();
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                backButton.getBackground().setAlpha(255);
                                backButton.invalidate();
                            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                backButton.getBackground().setAlpha(255);
                                backButton.invalidate();
                            }
                            return false;
                        }
                    });
                    linearLayout1.addView(top1);
                    linearLayout1.addView(backButton);
                    linearLayout.addView(linearLayout1);
                }

                // The question column is attached only at the end of the try. A failure before
                // this point, such as an unparsable options string, leaves a page that holds just
                // the icon column.
                pageLinearLayout.addView(linearLayout);
            } catch (Exception e1) {
                Toast.makeText(PBContent.this, "服务器连接失败33",
                        Toast.LENGTH_SHORT).show();
            } finally {
                // Wrapped in a ScrollView so long questions and explanations can scroll.
                scrollView.addView(pageLinearLayout);
                pageViews.add(scrollView);
            }
        }
    }

    /**
     * Fetches one page's reply into the shared fields and records its tab title, but builds no
     * view, so callers that want one must call buildPage next. The URL carries no page number: the
     * first call sends requestUrl, and each later call sends the same NextPage URL. The page that
     * comes back is identified only by the reply's CurrentPageIndex.
     */
    private void loadPage(int pageNum) {
        loading = true;
        if (pageViews == null) {

            pageViews = new ArrayList<View>();
        }

        // The title comes from pageNum, one per call, even when the fetch fails.
        pageTitles.add("第" + pageNum + "页");

        if (pageNum == 1) {
            fetchContent(requestUrl);
            // Taken after the fetch so it matches the reply just parsed. If the fetch failed,
            // pageType and therefore this copy keep the previous page's value.
            currentPageType = pageType;
        } else {
            fetchContent(requestUrl + "&PageDirection=" + "NextPage");
            currentPageType = pageType;
        }
        loading = false;
    }

    /**
     * Serves the views in pageViews without creating any itself. The count is cached, so after the
     * list grows, setPageViews must be called before notifyDataSetChanged.
     */
    private class PageAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;
        /**
         * Cached copy of the list size, refreshed only by the constructor and setPageViews.
         */
        private int pageCount = 0;

        public PageAdapter(ArrayList<View> pageViews) {
            this.pageViews = pageViews;
            // A null list yields zero pages, which is the case when onPostExecute ran without a
            // network.
            pageCount = (pageViews == null) ? 0 : this.pageViews.size();
        }

        public void setPageViews(ArrayList<View> pageViews) {
            this.pageViews = pageViews;
            pageCount = (pageViews == null) ? 0 : this.pageViews.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Falls back to the last title when position is beyond the list. loadPage adds a title
            // for every page before the adapter is created, so the list is not empty when this
            // runs.
            if (pageTitles.size() > position)
                return pageTitles.get(position);
            else
                return pageTitles.get(pageTitles.size() - 1);

        }

        @Override
        public Object instantiateItem(View container, int position) {
            // addView throws IllegalStateException when the view still has a parent. The catch
            // lets the same view be returned in that case as well.
            try {
                ((ViewPager) container).addView(pageViews.get(position), 0);
            } catch (Exception e) {
            }
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View container, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity is
            // enough to match them.
            return container == object;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Reuses one Toast, so a quick run of messages replaces the text on screen instead of queueing
     * several toasts.
     */
    private void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), msg,
                    Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * GETs url, keeps the last body line in responseText and, unless it contains permissionDenied,
     * parses the page header keys into fields. Keys are read in order, so a missing key stops
     * parsing there: fields read before it take the new values, and the rest keep the previous
     * page's. Every exception is absorbed, and the returned direction is ignored by loadPage.
     */
    private String fetchContent(String url) {
        loading = true;
        try {
            URL contentUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) contentUrl
                    .openConnection();
            InputStreamReader isr = new InputStreamReader(
                    conn.getInputStream());
            BufferedReader reader = new BufferedReader(isr);
            String line = "";
            // only the last line of the response is kept
            while ((line = reader.readLine()) != null) {
                // The appended newline makes responseText non-empty whenever the body has a line.
                // An empty body leaves the previous reply in place.
                responseText = line + "\n";
            }

            // permissionDenied anywhere in the reply sends the user to Login_success and finishes
            // this activity without parsing anything.
            if (responseText.contains("permissionDenied")) {
                Intent intent = new Intent(PBContent.this, Login_success.class);
                startActivity(intent);
                finish();
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);

            } else if (!responseText.equals("")) {
                log("Content get：" + responseText + "\n");
                JSONObject jsonObject = new JSONObject(responseText);
                // The four quiz keys are read last but before the paths are stored. A reply
                // lacking any of them therefore throws before its ImagePaths reach pageImagePaths,
                // even though imagePaths itself was updated.
                totalPageCount = jsonObject.getInt("TotalPageCount");
                currentPageIndex = jsonObject.getInt("CurrentPageIndex");
                currentPageId = jsonObject.getInt("CurrentPageID");
                pageDirection = jsonObject.getString("P_direction");
                pageType = jsonObject.getString("PageType");
                imagePaths = jsonObject.getString("ImagePaths");
                questionTitle = jsonObject.getString("P_questionTittle");
                questionAnswer = jsonObject.getString("P_questionAnser");
                questionExplanation = jsonObject.getString("P_quesstionExlain");
                questionOptions = jsonObject.getString("P_questionOptions");

                // Sized once, from the first reply after onCreate nulls it. A later reply whose
                // CurrentPageIndex exceeds that first TotalPageCount throws inside the try, and
                // its paths are not stored.
                if (pageImagePaths == null) {
                    pageImagePaths = new String[totalPageCount + 1];
                }

                // Keeps each page's paths so onPageSelected can look them up by position after the
                // shared imagePaths field has moved on.
                pageImagePaths[currentPageIndex] = imagePaths;
                System.out.println("pPagetype=" + pageType);
            }

        } catch (Exception e1) {
        }

        loading = false;
        // May return a direction from an earlier reply when this fetch failed.
        return pageDirection;

    }

    /**
     * GETs an album list and returns its absolute image URLs, or returns strings unchanged when
     * the request or parse fails. The last body line is cut between the first double quote and the
     * first ], then split on commas. For a reply ["/a.jpg^One,/b.jpg^Two"], the result is the base
     * URL plus /a.jpg and the base URL plus /b.jpg.
     */
    private String[] fetchImageUrls(String url, String[] strings) {
        loading = true;
        try {
            URL photoUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) photoUrl
                    .openConnection();
            InputStreamReader isr = new InputStreamReader(
                    conn.getInputStream());
            BufferedReader reader = new BufferedReader(isr);
            String line = "";
            // only the last line of the response is kept
            while ((line = reader.readLine()) != null) {
                pageListText = line + "\n";
            }
            if (pageListText.equals("")) {
                // buildPage calls this on the UI thread, so the error toasts here can be shown
                // directly.
                Toast.makeText(PBContent.this, "服务器连接失败6", Toast.LENGTH_SHORT)
                        .show();
            } else {
                try {
                    int position1 = pageListText.indexOf('"');
                    int position2 = pageListText.indexOf(']');
                    String cache = pageListText.substring(position1 + 1,
                            position2);

                    // Reassigning the parameter leaves the caller's array untouched; only the
                    // return value carries the new URLs.
                    strings = cache.split(",");
                    String pictureNames[] = cache.split(",");

                    for (int i = 0; i < strings.length; i++) {
                        // Cutting at the first caret drops the name and any trailing quote, so
                        // only the path goes into the URL.
                        strings[i] = AppConfig.getBaseUrl()
                                + strings[i].substring(0,
                                strings[i].indexOf("^"));
                        pictureNames[i] = pictureNames[i]
                                .substring(pictureNames[i]
                                        .lastIndexOf("^") + 1);
                    }
                } catch (Exception e) {
                    Toast.makeText(PBContent.this, "服务器连接失败7",
                            Toast.LENGTH_SHORT).show();
                }

            }

        } catch (Exception e) {
            Toast.makeText(PBContent.this, "服务器连接失败8", Toast.LENGTH_SHORT)
                    .show();
        }

        loading = false;
        return strings;
    }

    /**
     * 加载图片
     */
    public Bitmap downloadBitmap(String url) {
        // Downloads and decodes one image. It returns null when an IOException occurs; other
        // runtime exceptions reach the caller. BufferedHttpEntity reads the whole body into memory
        // first, so decodeStream works on a complete stream.
        final DefaultHttpClient client = new DefaultHttpClient();
        Bitmap bitmap = null;
        try {
            URL picUrl = new URL(url);
            HttpGet request = new HttpGet(url);
            HttpResponse response = client.execute(request);
            HttpEntity entity = response.getEntity();
            BufferedHttpEntity bufferedHttpEntity = null;
            bufferedHttpEntity = new BufferedHttpEntity(entity);
            InputStream is = bufferedHttpEntity.getContent();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel, and inSampleSize 2 halves each side. An 800x600
            // image therefore decodes to 400x300, which is 400 * 300 * 2 = 240000 bytes instead of
            // the 1920000 it takes at full size with 4 bytes per pixel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 2;
            options.inPurgeable = true;
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up the screen and starts ContentLoadTask. No page is fetched in onCreate itself.
        super.onCreate(savedInstanceState);

        globalSetting = (GlobalSetting) getApplication();
        // The request names the skill chosen in PBList or the practice list together with the app's
        // code and unique id. Pages after the first add a direction parameter to this URL.
        requestUrl = AppConfig.getBaseUrl()
                + "/Handlers/TextGetDetailHandler.ashx?s_id="
                + AppConfig.getSkillId()
                + "&code="
                + globalSetting.getCode()
                + "&uniquid="
                + AppConfig.getUniqueId();

        log("Content send：" + requestUrl + "\n");
        // pageImagePaths is static and survives earlier instances. Nulling it lets the first reply
        // size it for this skill's page count.
        pageImagePaths = null;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /** 引用布局 */
        setContentView(R.layout.pb_content);

        Log.v("TEXTGETDETAILHANDLER_URL", requestUrl);

        activityList.add(this);

        pageIndicator = (TextView) findViewById(R.id.pageindex);
        // Initial total from AppConfig. The server's TotalPageCount replaces it once replies
        // arrive, and the indicator shows the new value on the next page change.
        totalPageCount = AppConfig.getPageCount();
        pageIndicator.setText("1/" + totalPageCount);

        titleView = (TextView) findViewById(R.id.big_title);
        titleView.setText(PBList.moduleName);

        subtitleView = (TextView) findViewById(R.id.small_title);
        subtitleView.setText(PBList.skillName);
        tabStrip = (PagerTabStrip) findViewById(R.id.tabstrip);
        tabStrip.setTabIndicatorColor(getResources().getColor(
                android.R.color.white));
        tabStrip.setDrawFullUnderline(false);
        tabStrip.setBackgroundColor(getResources().getColor(
                android.R.color.white));
        tabStrip.setTextSpacing(50);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Attached only if the static flag is clear at this moment. If an earlier request had left
        // it raised, this pager would have no page listener.
        if (!loading)
            viewPager.setOnPageChangeListener(pageChangeListener);

        // Must exist before the load task runs, since loadPage adds a title for every page.
        pageTitles = new ArrayList<String>();

        // Indeterminate and cancelable. onPostExecute dismisses it once all pages are built.
        progressDialog = ProgressDialog.show(PBContent.this, "", "数据加载中，请稍后",
                true);

        progressDialog.setCancelable(true);
        ContentLoadTask contentLoadTask = new ContentLoadTask();

        contentLoadTask.execute("");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back leaves for PBFront when a network is available, or shows a toast when not.
        // Returning true consumes the key, and other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isNetworkAvailable()) {

                    Intent intent = new Intent(this, PBFront.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                } else {
                    showToast("网络异常");

                }
                // Runs in both cases, so without a network this screen simply closes without
                // starting another.
                finish();

                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads pages in two passes. doInBackground fetches every page on a worker thread into the
     * shared fields. onPostExecute, on the UI thread, fetches each page again and builds its view
     * right after, so buildPage sees that page's reply. The adapter is created last, once
     * pageViews holds every built page.
     */
    private class ContentLoadTask extends AsyncTask<String, Integer, String> {
        @Override
        // onPreExecute方法用于在执行后台任务前做一些UI操作
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                if (isNetworkAvailable()) {
                    // totalPageCount is re-read on every iteration, so after the first reply the
                    // loop runs up to the server's TotalPageCount. For 3 pages, i runs 1, 2, 3:
                    // page 1 uses the plain URL, and pages 2 and 3 send NextPage.
                    for (int i = 1; i < totalPageCount + 1; i++) {
                        loadPage(i);
                    }
                }
            } catch (Exception e) {

            }
            // The result is null, and onPostExecute does not use its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            if (isNetworkAvailable()) {
                // Each loadPage is followed at once by buildPage, because buildPage renders only
                // the reply the last fetch stored. Each call also adds a tab title, on top of the
                // ones added in doInBackground.
                for (int i = 1; i < totalPageCount + 1; i++) {
                    loadPage(i);
                    buildPage(currentPageType);
                }

            } else {
                Toast.makeText(PBContent.this, "网络连接失败", Toast.LENGTH_LONG)
                        .show();

            }
            // The dialog closes and the adapter is set even when the network check failed.
            // pageViews may then still be null, and the adapter reports zero pages.
            progressDialog.dismiss();
            pageAdapter = new PageAdapter(pageViews);
            viewPager.setAdapter(pageAdapter);
        }

        // onProgressUpdate方法用于更新进度信息
        @Override
        protected void onProgressUpdate(Integer... progresses) {
            progressDialog.setProgress(progresses[0]);
        }

        // onCancelled方法用于在取消执行中的任务时更改UI
        @Override
        protected void onCancelled() {
            progressDialog.setProgress(0);
            System.gc();
        }
    }

}
