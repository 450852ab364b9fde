/*
 * Downloads the practice pages of the skill chosen in PracticeListFragment and shows them as
 * swipeable pages in a ViewPager. onCreate builds the request URL and, when the page count is not
 * zero, starts LoadPagesTask, which calls appendPage once per page. appendPage calls
 * fetchPageData, which parses the JSON response into instance fields and calls renderPage.
 * renderPage appends one scrollable view to pageViews for a text page, an image page or a
 * single-choice question. When the task ends, ContentPagerAdapter wraps pageViews, and the
 * page-change listener can fetch further pages on demand. renderPage reads the fields that the
 * latest fetch stored, so each fetch must come before its own render; the static loading flag and
 * pageImagePaths are shared across all of these steps.
 */
package com.selroto.sbs;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the three header labels; onClick tells them apart by view
 * id. isNetworkAvailable, log and activityList come from BaseActivity.
 */
public class Practice_Content extends BaseActivity implements View.OnClickListener {

    /**
     * Header labels wired in onCreate; what each one does on click is decided in onClick.
     */
    public static TextView loadButton;  //加载
    public static TextView infoButton;
    private TextView backButton;
    /**
     * Starts from PracticeListFragment.totalPageCount and is overwritten by every parsed
     * TotalPageCount. The loading loop and the page-change listener both read it, so a response
     * can change how many pages get fetched.
     */
    private static int totalPageCount;  //页码总数
    /**
     * One view per rendered page, in the order the pages were fetched. It is created lazily by
     * appendPage and handed by reference to the pager adapter.
     */
    private ArrayList<View> pageViews = null;
    private ContentPagerAdapter pagerAdapter;
    /**
     * 1-based number of the last page appended on demand by the page-change listener; any value
     * above 1 makes appendPage request the next page.
     */
    private int currentPageNumber = 1;

    private String sectionTitle;
    private List<String> pageTitles;
    public String pageType;
    private String lastPageType;
    private String contentUrl;
    private String direction;
    /**
     * CurrentPageIndex from the latest response; it is the slot in pageImagePaths where that
     * page's image list is stored.
     */
    private static int currentPageIndex;
    /**
     * CurrentPageID from the latest response; renderPage sends it in the album request of an image
     * page.
     */
    private int currentPageId;
    /**
     * Comma-separated ImagePaths of the latest response. Each entry carries its path before the
     * first '^' and a display name after the last '^'.
     */
    private String imagePaths;
    /**
     * Holds only the last line read from the latest response, with "\n" appended. renderPage
     * parses it again to read TextContext.
     */
    private String responseText = null;
    private String albumResponse = null;
    /**
     * Image URLs of the page currently selected. They are rebuilt from pageImagePaths on page
     * changes and from imagePaths in renderPage.
     */
    private static String[] currentImagePaths;
    /**
     * Fallback array passed to fetchAlbumUrls, which returns it when the album request cannot be
     * read.
     */
    private String[] albumUrlCache = null;
    private String[] albumUrls = null;
    /**
     * Raw ImagePaths strings indexed by the server's CurrentPageIndex. The array is sized
     * TotalPageCount + 1 on the first successful parse so that 1-based indexes fit. It is static
     * and outlives the activity, so onCreate resets it.
     */
    private static String[] pageImagePaths;

    /**
     * Question fields filled from each response; renderPage uses them only for PageType "4".
     */
    private String questionTitle = "";
    private String questionAnswer = "";
    private String questionExplanation = "";
    private String questionOptions = "";

    private ProgressDialog progressDialog;
    private Button submitButton;
    private TextView optionA;
    private TextView optionB;
    private TextView optionC;
    private TextView optionD;
    private TextView optionE;


    /**
     * Letter picked on the current question page. It is cleared on every page change and compared
     * with the stored answer when the submit button is tapped.
     */
    private String selectedAnswer = "";

    private ViewPager viewPager;
    /**
     * Static, so all instances share one cache. It is created on the first image page rendered.
     */
    private static WebImageCache imageCache;
    private GlobalSetting appState;
    private Toast toast = null;
    private PagerTabStrip tabStrip;
    Bitmap currentBitmap = null;
    private ImageView imageView;

    private String currentImageUrl;
    /**
     * Static flag that is true while a page or album fetch runs. The page-change listener skips
     * on-demand loading while it is set, and onCreate installs the listener only when it is clear.
     */
    private static Boolean loading = false;

    /**
     * The Handler built here answers message code 4 with a network-error toast and passes every
     * message on to the base Handler.
     */
    public Practice_Content() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 4) {
                    Toast.makeText(Practice_Content.this, "网络异常，请检查后重试", Toast.LENGTH_SHORT).show();
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Sets up the header and pager, then starts the background load. The pager receives its
     * adapter only in LoadPagesTask.onPostExecute.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appState = ((GlobalSetting) getApplication());
        // The request carries the selected skill id, the app code and the device unique id. Pages
        // after the first reuse this URL with a PageDirection parameter added.
        contentUrl = AppConfig.getBaseUrl() + "/Handlers/TextGetDetailHandler.ashx?s_id=" + PracticeListFragment.selectedSkillId + "&code=" + appState.getCode() + "&uniquid=" + AppConfig.getUniqueId();
        totalPageCount = PracticeListFragment.totalPageCount;
        log("Content send：" + contentUrl + "\n");


        // Cleared before any fetch, so the first response of this activity allocates a fresh array
        // sized to its own page count.
        pageImagePaths = null;
        setContentView(R.layout.activity_page_content_swipe);
        // Registers the activity in BaseActivity's shared list.
        BaseActivity.activityList.add(this);

        backButton = (TextView) findViewById(R.id.PP_back);
        backButton.setOnClickListener(this);
        loadButton = (TextView) findViewById(R.id.PP_load);
        loadButton.setOnClickListener(this);
        infoButton = (TextView) findViewById(R.id.PP_info);
        infoButton.setOnClickListener(this);
        infoButton.setText(PracticeListFragment.selectedTitle);

        tabStrip = (PagerTabStrip) findViewById(R.id.pts_content);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        tabStrip.setVisibility(View.VISIBLE);

        // The listener is installed only when no fetch is in progress at creation time.
        if (!loading) {
            viewPager.setOnPageChangeListener(pageChangeListener);
        }
        pageTitles = new ArrayList<String>();

        // With a single page there is no later page to select, so the back label is shown up front
        // instead of on a page change.
        if (totalPageCount == 1) {
            findViewById(R.id.PP_back).setVisibility(View.VISIBLE);
        }

        // With zero pages no task runs and no adapter is set, so the pager stays empty after the
        // toast.
        if (totalPageCount == 0) {
            Toast.makeText(this, "该技能无任何内容", 1000).show();
        } else {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("数据加载中，请稍后");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The empty argument is ignored; doInBackground takes everything it needs from the
            // fields.
            new LoadPagesTask().execute("");
        }


    }

    /**
     * Fetches and renders every page off the main thread, then attaches the adapter on the main
     * thread.
     */
    private class LoadPagesTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        /**
         * The loop bound re-reads the static totalPageCount on each pass. For example, if the list
         * reported 3 and the first response reports 5, five pages are fetched. After the first
         * page, every request uses the same NextPage URL, so which page arrives depends on the
         * server and not on i. Any exception ends the loop silently.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                if (isNetworkAvailable()) {
                    for (int i = 1; i < totalPageCount + 1; i++) {
                        appendPage(i);
                    }
                }
                Thread.sleep(1000);
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Runs on the main thread. If no page was fetched, pageViews is still null and the adapter
         * reports zero pages.
         */
        @Override
        protected void onPostExecute(String result) {
            if (!isNetworkAvailable()) {
                Toast.makeText(Practice_Content.this, "网络连接失败", Toast.LENGTH_LONG).show();
            }

            progressDialog.dismiss();
            pagerAdapter = new ContentPagerAdapter(pageViews);
            viewPager.setAdapter(pagerAdapter);

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            progressDialog.setProgress(values[0]);

        }

        @Override
        protected void onCancelled() {
            progressDialog.setProgress(0);
        }

    }

    /**
     * Keeps currentImagePaths in step with the selected page and appends another page when the
     * last loaded one is selected.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            // ViewPager reports 0 for idle, 1 for dragging and 2 for settling, so this branch runs
            // only while settling. It then splits slot 2 of pageImagePaths without adding the base
            // URL.
            if (state > 1) {
                if (pageImagePaths[state] != null) {
                    currentImagePaths = pageImagePaths[state].split(",");
                }
            }
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int position) {
            // Cleared so that a letter picked on one question page cannot be submitted on another.
            selectedAnswer = "";
            // Pager positions are 0-based and server page indexes are 1-based, so position p reads
            // slot p + 1. With 5 pages, only position 4 passes 4 > 3. On that last page the back
            // label appears and no further page is appended.
            if (position > totalPageCount - 2) {
                if (pageImagePaths[position + 1] != null && pageImagePaths[position + 1].length() > 0) {
                    currentImagePaths = pageImagePaths[position + 1].split(",");
                    for (int i = 0; i < currentImagePaths.length; i++) {
                        // Keeps each entry's text before the first '^' and prefixes the base URL,
                        // so "/img/a.jpg^x^Cover" becomes base + "/img/a.jpg". Every entry must
                        // contain '^', because substring(0, -1) throws.
                        currentImagePaths[i] = AppConfig.getBaseUrl() + currentImagePaths[i].substring(0, currentImagePaths[i].indexOf('^'));
                    }
                }
                findViewById(R.id.PP_back).setVisibility(View.VISIBLE);
                return;
            }

            // Any page before the last hides the back label again.
            findViewById(R.id.PP_back).setVisibility(View.INVISIBLE);

            // While a fetch is running, the page change appends nothing and leaves
            // currentImagePaths as it is.
            if (loading) {

                return;
            }

            // Appends synchronously on the main thread. The adapter caches its count, so setPages
            // must come before notifyDataSetChanged for the pager to see the new page.
            if (position == viewPager.getAdapter().getCount() - 1) {
                currentPageNumber++;
                appendPage(currentPageNumber);
                pagerAdapter.setPages(pageViews);
                pagerAdapter.notifyDataSetChanged();
                loading = false;
                System.out.println("v" + position);
            }
            if (pageImagePaths[position + 1] != null && pageImagePaths[position + 1].length() > 0) {
                currentImagePaths = pageImagePaths[position + 1].split(",");
                for (int i = 0; i < currentImagePaths.length; i++) {
                    currentImagePaths[i] = AppConfig.getBaseUrl() + currentImagePaths[i].substring(0, currentImagePaths[i].indexOf('^'));
                }
            }
        }

    };

    /**
     * Adds the tab title before fetching, so a failed fetch still leaves a title; the adapter
     * copes with having more titles than views. Page 1 uses the base URL and every later page asks
     * for the next one.
     */
    private void appendPage(int page) {
        loading = true;
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }
        pageTitles.add("第" + page + "页");
        if (page == 1) {
            fetchPageData(contentUrl);
            lastPageType = pageType;
        } else {
            fetchPageData(contentUrl + "&PageDirection=NextPage");
            lastPageType = pageType;
        }
        loading = false;
    }

    /**
     * Reuses one Toast, so quick successive messages replace the visible text instead of queuing
     * several toasts.
     */
    private void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * Reads the whole response but keeps only its last line. If no line arrives, responseText
     * keeps its earlier value, or stays null on the first call, in which case the contains check
     * throws into the outer catch. The method returns P_direction, or the previous value when
     * parsing fails.
     */
    private String fetchPageData(String url) {
        loading = true;

        try {
            URL stringurl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) stringurl.openConnection();
            InputStream in = connection.getInputStream();
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader bufferedReader = new BufferedReader(isr);
            String inputLine;
            while ((inputLine = bufferedReader.readLine()) != null) {
                responseText = inputLine + "\n";
            }
            // A response containing "permissionDenied" sends the user to Login_success and ends
            // this activity without rendering anything.
            if (responseText.contains("permissionDenied")) {
                Intent intent = new Intent(this, Login_success.class);
                startActivity(intent);
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            } else if (!responseText.equals("")) {
                log("Content get：" + responseText + "\n");

                try {
                    // Fields are assigned in order. A missing key stops the remaining assignments,
                    // so later fields keep the previous page's values, yet renderPage still runs
                    // below.
                    JSONObject result = new JSONObject(responseText);
                    totalPageCount = result.getInt("TotalPageCount");
                    currentPageIndex = result.getInt("CurrentPageIndex");
                    currentPageId = result.getInt("CurrentPageID");
                    direction = result.getString("P_direction");
                    pageType = result.getString("PageType");
                    imagePaths = result.getString("ImagePaths");
                    questionTitle = result.getString("P_questionTittle");
                    questionAnswer = result.getString("P_questionAnser");
                    questionExplanation = result.getString("P_quesstionExlain");
                    questionOptions = result.getString("P_questionOptions");
                    // The array is sized once, from the first parsed page count. A later
                    // CurrentPageIndex beyond that size throws into the inner catch, and that
                    // page's image list is not stored.
                    if (pageImagePaths == null) {
                        pageImagePaths = new String[totalPageCount + 1];
                    }
                    pageImagePaths[currentPageIndex] = imagePaths;
                } catch (Exception e) {
                }
                if (totalPageCount != 0) {
                    renderPage(pageType);
                }


            }

        } catch (Exception e1) {
        }
        // Outside the try, so the flag clears on failure too.
        loading = false;

        return direction;
    }

    /**
     * Returns baseUrls unchanged when the connection or read fails. Otherwise it keeps the text
     * between the first '"' and the first ']', splits it on commas, and turns each piece into the
     * base URL plus its part before the first '^'.
     */
    private String[] fetchAlbumUrls(String urlStr, String[] baseUrls) {
        loading = true;
        String[] urls = baseUrls;

        try {
            URL stringurl = new URL(urlStr);
            HttpURLConnection connection = (HttpURLConnection) stringurl.openConnection();
            InputStream in = connection.getInputStream();
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader bufferedReader = new BufferedReader(isr);
            String inputLine;
            while ((inputLine = bufferedReader.readLine()) != null) {
                albumResponse = inputLine + "\n";
            }
            if (albumResponse.equals("")) {
                Toast.makeText(this, "服务器连接失败6", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    String imageUrls = albumResponse.substring(albumResponse.indexOf('\"') + 1, albumResponse.indexOf(']'));
                    urls = imageUrls.split(",");
                    String[] names = imageUrls.split(",");
                    for (int i = 0; i < urls.length; i++) {
                        urls[i] = AppConfig.getBaseUrl() + urls[i].substring(0, urls[i].indexOf('^'));
                        names[i] = names[i].substring(names[i].lastIndexOf('^') + 1);
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "服务器连接失败7", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "服务器连接失败8", Toast.LENGTH_SHORT).show();
        }
        loading = false;

        return urls;
    }

    /**
     * Sends log_id and uniquid to the log handler and prints the "result" field of the JSON reply.
     * Any failure is ignored. It runs in onClick just before the activity finishes.
     */
    private void reportLogUpdate(String resultLog, String uniquid) {

        String urlEnd = AppConfig.getBaseUrl() + "/handlers/LogUpdateHandler.ashx?log_id="
                + resultLog + "&uniquid=" + uniquid;
        Log.v("urlEnd", urlEnd);
        try {

            URL stringurl = new URL(urlEnd);
            HttpURLConnection connection = (HttpURLConnection) stringurl.openConnection();
            InputStream in = connection.getInputStream();
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader bufferedReader = new BufferedReader(isr);
            String inputLine;
            String responsetext = null;
            while ((inputLine = bufferedReader.readLine()) != null) {
                responsetext = inputLine + "\n";
            }
            JSONObject result = new JSONObject(responsetext);

            String result2 = result.getString("result");

            System.out.println("result*end**" + result2);


        } catch (Exception e1) {
        }


    }

    /**
     * Builds one vertical layout and selects a branch by PageType: "1" or "3" is text, any type
     * containing '^' is an image page, and "4" is a single-choice question. Any other type adds no
     * view, so pager positions stop lining up with server pages.
     */
    private void renderPage(String type) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.VERTICAL);
        ScrollView sl = new ScrollView(this);
        if (type.equals("1") || type.equals("3")) {
            try {
                // TextContext is read only here, so the saved response text is parsed a second
                // time.
                Log.i("resultData", responseText);
                JSONObject result = new JSONObject(responseText);
                JSONArray textContext = result.getJSONArray("TextContext");
                //获取内容
                for (int i = 0; i < textContext.length(); i++) {
                    JSONObject contextTitle = textContext.getJSONObject(i);
                    sectionTitle = contextTitle.getString("smallTitle");
                    if (!sectionTitle.equals("")) {
                        TextView textTitle = new TextView(this);
                        textTitle.setText("\n" + sectionTitle);
                        textTitle.setTextSize(16);
                        textTitle.setTextColor(Color.parseColor("#42526D"));
                        textTitle.setPadding(20, 2, 20, 2);
                        view.addView(textTitle);
                    }
                    // items is fetched as a string and parsed again. Android's getString coerces a
                    // nested array into its JSON text, so both a nested array and a string that
                    // holds one will parse.
                    JSONArray contextItems = new JSONArray(contextTitle.getString("items"));
                    for (int j = 0; j < contextItems.length(); j++) {
                        String itemText = contextItems.get(j).toString();
                        Log.v("str1Start", itemText);
                        try {
                            // An item is consumed piece by piece until it is empty. Text before a
                            // '^' becomes a TextView. A piece that starts with '^' and runs to the
                            // first '￥' becomes a video button. The rest, once it holds no '^' or
                            // no '￥' to close a video, becomes the final TextView. For example,
                            // "See ^/v/1.mp4￥ then" gives "See ", a button for base + "/v/1.mp4",
                            // then " then".
                            while (itemText.length() > 0) {
                                if ((itemText.indexOf("^") <= 0 || !(itemText.contains("￥")))) {
                                    if ((itemText.indexOf("^")) == 0 && (itemText.contains("￥"))) {
                                        String itemVideo = itemText.substring(0, itemText.indexOf('￥') + 1);
                                        Log.v("itemvideo", itemVideo);
                                        // itemVideo already ends at the first '￥', so this
                                        // anchored, reluctant pattern matches it exactly once. The
                                        // path is the text between its '^' and its '￥'. The button
                                        // is a fixed 80 by 70 px.
                                        Pattern p = Pattern.compile("^(.*?)￥");
                                        Matcher m = p.matcher(itemVideo);
                                        while (m.find()) {
                                            String strVideo = m.group().substring(m.group().indexOf('^') + 1, m.group().indexOf('￥'));
                                            Log.v("strVideo", strVideo);

                                            ImageButton videoButton = new ImageButton(this);
                                            ViewGroup.LayoutParams vdLayout = new ViewGroup.LayoutParams(80, 70);
                                            videoButton.setLayoutParams(vdLayout);
                                            videoButton.setPadding(15, 5, 5, 5);
                                            videoButton.setBackgroundColor(Color.parseColor("#E5E5E5"));

                                            videoButton.setImageResource(R.drawable.video_default);
                                            view.addView(videoButton);
                                            videoButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                            videoButton.setOnClickListener(new VideoClickListener(AppConfig.getBaseUrl() + strVideo));
                                        }
                                        // Quoting makes the video piece match literally, so this
                                        // removes exactly the "^path￥" prefix that was just
                                        // turned into a button, '?' or '.' in the path included.
                                        itemText = itemText.replaceFirst(Pattern.quote(itemVideo), "");
                                        Log.v("str1", itemText);
                                    } else {
                                        Log.v("strText", itemText);
                                        TextView textText = new TextView(this);
                                        textText.setText(itemText);
                                        textText.setTextSize(16);
                                        textText.setPadding(20, 2, 20, 2);
                                        textText.setLineSpacing(1.2f, 1.2f);
                                        view.addView(textText);
                                        itemText = "";
                                    }
                                } else {
                                    // This branch runs only when '^' sits after index 0, so
                                    // strText is non-empty. Its first literal occurrence is the
                                    // prefix itself, which is what replaceFirst removes.
                                    String strText = itemText.substring(0, itemText.indexOf('^'));
                                    Log.v("strText", strText);

                                    TextView textText = new TextView(this);
                                    textText.setText(strText);
                                    textText.setTextSize(16);
                                    textText.setPadding(20, 2, 20, 2);
                                    textText.setLineSpacing(1.2f, 1.2f);
                                    view.addView(textText);

                                    itemText = itemText.replaceFirst(Pattern.quote(strText), "");
                                    Log.v("str1", itemText);
                                }
                            }
                            Log.v("str1", itemText);
                            Log.v("log", "finish");
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                // Done in finally, so a page whose content fails to parse still adds a view,
                // possibly empty, and the pager keeps one view per rendered response.
                sl.addView(view);
                pageViews.add(sl);
            }

        } else if (type.contains("^")) {
            // The list is split twice so that one copy becomes full URLs and the other becomes
            // names. currentImagePaths points at the URL copy, so after the loop it holds full
            // URLs.
            ScrollView tsl = new ScrollView(this);
            try {
                String[] imageUrls = imagePaths.split(",");
                String[] imageNames = imagePaths.split(",");
                currentImagePaths = imageUrls;
                for (int i = 0; i < imageUrls.length; i++) {
                    imageUrls[i] = AppConfig.getBaseUrl() + imageUrls[i].substring(0, imageUrls[i].indexOf('^'));
                    imageNames[i] = imageNames[i].substring(imageNames[i].lastIndexOf('^') + 1);
                }

                currentImageUrl = imageUrls[0];
                FrameLayout framelayout = new FrameLayout(this);
                try {
                    imageView = new ImageView(this);
                    imageView.setImageResource(R.drawable.reading_default);
                    if (imageCache == null) {
                        imageCache = new WebImageCache(this);
                    }

                    // The first image is looked up in the shared cache and downloaded only on a
                    // miss; a failed download returns null and is not cached.
                    if (imageUrls[0] != null) {
                        currentBitmap = imageCache.get(imageUrls[0]);

                        if (currentBitmap == null) {
                            currentBitmap = downloadBitmap(imageUrls[0]);
                            if (currentBitmap != null) {
                                imageCache.put(imageUrls[0], currentBitmap);
                            }
                        }
                    }
                    // With a null bitmap the image is empty, and the reading_default background
                    // stays visible as a placeholder.
                    imageView.setImageBitmap(currentBitmap);
                    imageView.setBackgroundResource(R.drawable.reading_default);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 400));


                    // A second request runs synchronously for each image page. The gallery opened
                    // on tap receives these album URLs together with the names parsed from this
                    // page's ImagePaths.
                    albumUrls = fetchAlbumUrls((AppConfig.getBaseUrl() + "/handlers/AlbumHandler.ashx?pageid=" + currentPageId + "&uniquid=" + AppConfig.getUniqueId()), albumUrlCache);
                    imageView.setOnClickListener(new ImageClickListener(albumUrls, imageNames));

                    framelayout.addView(imageView);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    // The bottom-right overlay label appears only when the page lists more than
                    // one image.
                    if (currentImagePaths.length != 1) {
                        TextView info = new TextView(this);
                        info.setLayoutParams(params);
                        info.setTextColor(Color.parseColor("#FFFFFF"));
                        info.setTextSize(16);
                        info.setPadding(5, 5, 5, 5);
                        info.setBackgroundColor(Color.parseColor("#42526D"));
                        info.setText("更多>");
                        framelayout.addView(info);
                    }
                } catch (OutOfMemoryError e) {
                }
                view.addView(framelayout);
                TextView pageTitleView = new TextView(this);
                pageTitleView.setText(imageNames[0]);
                pageTitleView.setTextSize(16);
                pageTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
                pageTitleView.setPadding(20, 10, 10, 0);
                view.addView(pageTitleView);
                // Text below the image uses the same item scheme as the text branch, except that
                // section titles here have no side padding.
                JSONObject result = new JSONObject(responseText);
                JSONArray textContext = result.getJSONArray("TextContext");
                //获取内容
                for (int i = 0; i < textContext.length(); i++) {
                    JSONObject contextTitle = textContext.getJSONObject(i);
                    sectionTitle = contextTitle.getString("smallTitle");
                    TextView textTitle = new TextView(this);
                    textTitle.setText("\n" + sectionTitle);
                    textTitle.setTextSize(16);
                    textTitle.setPadding(0, 2, 0, 2);
                    textTitle.setTextColor(Color.parseColor("#42526D"));

                    if (!sectionTitle.equals("")) {
                        view.addView(textTitle);
                    }
                    JSONArray contextItems = new JSONArray(contextTitle.getString("items"));

                    for (int j = 0; j < contextItems.length(); j++) {
                        String itemText = contextItems.get(j).toString();
                        Log.v("itemiiiiii", itemText);
                        Log.v("str1", itemText);
                        try {
                            // Same piece-by-piece consumption as in the text branch: text before
                            // '^' becomes a TextView, "^path￥" becomes a video button, and the
                            // remainder becomes the last TextView.
                            while (itemText.length() > 0) {
                                if ((itemText.indexOf("^") <= 0 || !(itemText.contains("￥")))) {
                                    if ((itemText.indexOf("^")) == 0 && (itemText.contains("￥"))) {
                                        String itemVideo = itemText.substring(0, itemText.indexOf('￥') + 1);
                                        Log.v("itemvideo", itemVideo);
                                        Pattern p = Pattern.compile("^(.*?)￥");
                                        Matcher m = p.matcher(itemVideo);
                                        while (m.find()) {

                                            String strVideo = m.group().substring(m.group().indexOf('^') + 1, m.group().indexOf('￥'));
                                            Log.v("strVideo", strVideo);

                                            ImageButton videoButton = new ImageButton(this);
                                            ViewGroup.LayoutParams vdLayout = new ViewGroup.LayoutParams(80, 70);
                                            videoButton.setLayoutParams(vdLayout);
                                            videoButton.setPadding(15, 5, 5, 5);
                                            videoButton.setBackgroundColor(Color.parseColor("#E5E5E5"));

                                            videoButton.setImageResource(R.drawable.video_default);
                                            view.addView(videoButton);
                                            videoButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                            videoButton.setOnClickListener(new VideoClickListener(AppConfig.getBaseUrl() + strVideo));
                                        }

                                        itemText = itemText.replaceFirst(Pattern.quote(itemVideo), "");
                                        Log.v("str1", itemText);
                                    } else {
                                        Log.v("strText", itemText);
                                        TextView textText = new TextView(this);
                                        textText.setText(itemText);
                                        textText.setTextSize(16);
                                        textText.setPadding(20, 2, 20, 2);
                                        textText.setLineSpacing(1.2f, 1.2f);
                                        view.addView(textText);
                                        itemText = "";
                                    }
                                } else {
                                    String strText = itemText.substring(0, itemText.indexOf('^'));
                                    Log.v("strText", strText);

                                    TextView textText = new TextView(this);
                                    textText.setText(strText);
                                    textText.setTextSize(16);
                                    textText.setPadding(20, 2, 20, 2);
                                    textText.setLineSpacing(1.2f, 1.2f);
                                    view.addView(textText);

                                    itemText = itemText.replaceFirst(Pattern.quote(strText), "");
                                    Log.v("str1", itemText);
                                }

                            }
                            Log.v("str1", itemText);
                            Log.v("log", "finish");
                        } catch (Exception e) {
                        }

                    }

                }


            } catch (Exception e) {
            } finally {
                // The page view is added in finally, as in the text branch, so a parse failure
                // still yields a page.
                tsl.addView(view);
                pageViews.add(tsl);
            }
        } else if (type.equals("4")) {
            try {

                TextView pageTitleView = new TextView(this);
                pageTitleView.setText("单选题：");
                pageTitleView.setTextSize(16);
                pageTitleView.setPadding(40, 20, 40, 2);
                view.addView(pageTitleView);
                String resultData = questionTitle;
                TextView pageQuestinTitle = new TextView(this);
                pageQuestinTitle.setText(resultData);
                pageQuestinTitle.setTextSize(16);
                pageQuestinTitle.setPadding(40, 10, 40, 4);
                pageQuestinTitle.setLineSpacing(1.2f, 1.2f);
                view.addView(pageQuestinTitle);
                LinearLayout answerlayout = new LinearLayout(this);
                answerlayout.setOrientation(LinearLayout.HORIZONTAL);
                TextView pageAnswerTitle = new TextView(this);
                pageAnswerTitle.setText("(");
                pageAnswerTitle.setTextSize(16);
                pageAnswerTitle.setPadding(40, 10, 40, 4);
                pageAnswerTitle.setLineSpacing(1.2f, 1.2f);
                answerlayout.addView(pageAnswerTitle);
                final TextView answer = new TextView(this);
                answer.setText("");
                answer.setTextSize(16);
                answer.setPadding(40, 10, 40, 4);
                answer.setLineSpacing(1.2f, 1.2f);
                answerlayout.addView(answer);
                TextView pageIDTitle = new TextView(this);
                pageIDTitle.setText(")");
                pageIDTitle.setTextSize(16);
                pageIDTitle.setPadding(40, 10, 40, 4);
                pageIDTitle.setLineSpacing(1.2f, 1.2f);
                answerlayout.addView(pageIDTitle);
                view.addView(answerlayout);
                final String realAnswer = questionAnswer;

                // questionOptions must be JSON array text. Wrapping it as an object value lets
                // JSONObject parse it: ["2","3","4","5","6"] becomes {"P_questionOptions"
                // :["2","3","4","5","6"]}.
                String rStr = "{\"P_questionOptions\" :" + questionOptions + "}";
                JSONObject result = new JSONObject(rStr);
                JSONArray questionOption = result.getJSONArray("P_questionOptions");

                // If fewer than five options arrive, getString throws at the first missing index.
                // Options already added stay on screen, but every click listener is set only after
                // E is created, so in that case no option responds to taps.
                try {

                    optionA = new TextView(this);
                    optionA.setText("A." + questionOption.getString(0));
                    optionA.setTextSize(16);
                    optionA.setPadding(40, 10, 40, 2);
                    // Adds 50 px to each line and halves the line-height multiplier.
                    optionA.setLineSpacing(50.0f, 0.5f);
                    view.addView(optionA);

                    optionB = new TextView(this);
                    optionB.setText("B." + questionOption.getString(1));
                    optionB.setTextSize(16);
                    optionB.setLineSpacing(50.0f, 0.5f);
                    optionB.setPadding(40, 10, 40, 2);
                    view.addView(optionB);

                    optionC = new TextView(this);
                    optionC.setText("C." + questionOption.getString(2));
                    optionC.setTextSize(16);
                    optionC.setLineSpacing(50.0f, 0.5f);
                    optionC.setPadding(40, 10, 40, 2);
                    view.addView(optionC);

                    optionD = new TextView(this);
                    optionD.setText("D." + questionOption.getString(3));
                    optionD.setTextSize(16);
                    optionD.setLineSpacing(50.0f, 0.5f);
                    optionD.setPadding(40, 10, 40, 2);
                    view.addView(optionD);

                    optionE = new TextView(this);
                    optionE.setText("E." + questionOption.getString(4));
                    optionE.setTextSize(16);
                    optionE.setLineSpacing(50.0f, 0.5f);
                    optionE.setPadding(40, 10, 40, 2);

                    optionA.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedAnswer = "A";
                            answer.setText("A");
                            answer.setTextColor(Color.BLACK);
                        }
                    });

                    optionB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedAnswer = "B";
                            answer.setText("B");
                            answer.setTextColor(Color.BLACK);
                        }
                    });
                    optionC.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedAnswer = "C";
                            answer.setText("C");
                            answer.setTextColor(Color.BLACK);
                        }
                    });
                    optionD.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedAnswer = "D";
                            answer.setText("D");
                            answer.setTextColor(Color.BLACK);
                        }
                    });
                    optionE.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedAnswer = "E";
                            answer.setText("E");
                            answer.setTextColor(Color.BLACK);
                        }
                    });
                    // E is added only after all five lookups and listeners succeeded.
                    view.addView(optionE);
                } catch (Exception e) {

                } finally {
                    LinearLayout layout_submit = new LinearLayout(this);
                    layout_submit.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    TextView blank = new TextView(this);
                    blank.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    submitButton = new Button(this);
                    submitButton.setLayoutParams(new ViewGroup.LayoutParams(350, 100));
                    submitButton.setGravity(Gravity.CENTER);
                    submitButton.setBackgroundResource(R.drawable.button_)
                    ;
                    submitButton.setText("提交");

                    layout_submit.addView(blank);
                    layout_submit.addView(submitButton);
                    view.addView(layout_submit);

                    final TextView explanation = new TextView(this);
                    explanation.setText(questionExplanation);
                    explanation.setTextSize(14);
                    explanation.setPadding(40, 10, 40, 2);
                    explanation.setLineSpacing(1.2f, 1.2f);
                    explanation.setVisibility(View.INVISIBLE);
                    view.addView(explanation);

                    // realAnswer is a final copy taken at render time, because questionAnswer is
                    // overwritten by later fetches. The equality check comes first, so an empty
                    // stored answer with nothing picked counts as correct; otherwise an empty pick
                    // only shows a prompt.
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedAnswer.equals(realAnswer)) {
                                showToast(getString(R.string.right_answer));
                                explanation.setTextColor(Color.rgb(0, 142, 108));
                                answer.setTextColor(Color.rgb(0, 142, 108));
                                explanation.setVisibility(View.VISIBLE);
                            } else if (selectedAnswer.equals("")) {
                                showToast(getString(R.string.no_answer));
                            } else {
                                showToast(getString(R.string.wrong_answer));
                                explanation.setTextColor(Color.rgb(238, 0, 0));
                                answer.setTextColor(Color.rgb(238, 0, 0));
                                explanation.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Reached when the options text does not parse as a JSON array; the finally block
                // below still adds the page.
                Toast.makeText(this, "服务器连接失败33", Toast.LENGTH_SHORT).show();
            } finally {
                sl.addView(view);
                pageViews.add(sl);
            }
        }
    }

    /**
     * Returns null when the URL is malformed or the download fails, because MalformedURLException
     * is an IOException. RGB_565 uses 2 bytes per pixel, and inSampleSize 2 halves both sides, so
     * an 800x600 image decodes to 400x300.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;

        try {
            new URL(url);
            HttpGet getRequest = new HttpGet(url);
            HttpEntity entity = new DefaultHttpClient().execute(getRequest).getEntity();
            InputStream inputStream = new BufferedHttpEntity(entity).getContent();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 2;
            options.inPurgeable = true;
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Back goes to Entry with CLEAR_TOP, reports the log and finishes. The load label shows a
     * dialog and, when online, starts Entry and finishes from a worker thread. The info label
     * toasts the skill title. A view with id 1 leads to Login_success.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.PP_back:
                Intent intent1 = new Intent(Practice_Content.this, Entry.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                reportLogUpdate(AppConfig.getResult(), AppConfig.getUniqueId());
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.PP_load:
                progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
                progressDialog.setMessage("数据加载中，请稍后");
                progressDialog.show();
                progressDialog.setCancelable(true);
                if (isNetworkAvailable()) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Intent intent0 = new Intent(Practice_Content.this, Entry.class);
                                intent0.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent0);
                                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                progressDialog.dismiss();
                                finish();
                            }
                        }

                    }.start();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(Practice_Content.this, "网络异常，请检查后重试", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.PP_info:
                Toast.makeText(Practice_Content.this, PracticeListFragment.selectedTitle, 2000).show();
                break;
            case 1:
                Intent intent3 = new Intent(Practice_Content.this, Login_success.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent3);
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }
    }

    /**
     * Opens the image gallery at index 0, passing the URL and name arrays captured when the page
     * was rendered.
     */
    private class ImageClickListener implements View.OnClickListener {

        private String[] imageUrls;
        private String[] imageNames;

        public ImageClickListener(String[] imageUrls, String[] imageNames) {
            this.imageUrls = imageUrls;
            this.imageNames = imageNames;
        }

        public void onClick(View v) {

            Intent intent = new Intent(Practice_Content.this, ImagePagerActivity.class);
            intent.putExtra("image_index", 0);
            intent.putExtra("image_urls", imageUrls);
            intent.putExtra("image_name", imageNames);
            startActivity(intent);

            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

        }
    }

    /**
     * Opens the video page with the full video URL that was built when the button was created.
     */
    private class VideoClickListener implements View.OnClickListener {

        private String videoUrl;

        public VideoClickListener(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void onClick(View v) {

            Intent intent = new Intent(Practice_Content.this, Practice_VideoPage.class);
            System.out.println("videopath= " + videoUrl);
            intent.putExtra("video_url", videoUrl);
            startActivity(intent);
        }
    }


    /**
     * Back goes to Entry when online or shows a network toast otherwise. In both cases the
     * activity finishes, and returning true keeps the default back handling from also running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                if (isNetworkAvailable()) {
                    Intent intent1 = new Intent(Practice_Content.this, Entry.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    finish();
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                } else {
                    showToast("请检查网络状态");
                }

                finish();
                return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Caches the page count, so after pageViews grows, setPages must be called before
     * notifyDataSetChanged, or the pager keeps showing the old count.
     */
    private class ContentPagerAdapter extends PagerAdapter {

        private ArrayList<View> pageViews;
        private int pageCount;

        public ContentPagerAdapter(ArrayList<View> pageViews) {
            this.pageViews = pageViews;
            this.pageCount = pageViews == null ? 0 : pageViews.size();
        }

        public void setPages(ArrayList<View> pageViews) {
            this.pageViews = pageViews;
            this.pageCount = pageViews == null ? 0 : pageViews.size();
        }

        /**
         * Detaches the view from the pager but keeps it in pageViews, so the same view is reused
         * when the page comes back.
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        public void finishUpdate(View container) {
        }

        public int getCount() {
            return pageCount;

        }

        /**
         * Falls back to the last title when position runs past the title list; with 3 titles,
         * position 4 shows the third. An empty title list would throw.
         */
        public CharSequence getPageTitle(int position) {
            if (pageTitles.size() > position) {
                return pageTitles.get(position);
            } else {
                return pageTitles.get(pageTitles.size() - 1);
            }
        }

        /**
         * Any failure while adding the view, such as a view that already has a parent, is
         * swallowed. The same view is still returned as the page key.
         */
        public Object instantiateItem(View container, int position) {

            try {
                ((ViewPager) container).addView(pageViews.get(position), 0);
            } catch (Exception e) {

            }
            return pageViews.get(position);
        }

        /**
         * Pages are keyed by their own view objects, so identity decides the match.
         */
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Returning null means the adapter saves no state across configuration changes.
         */
        public Parcelable saveState() {
            return null;
        }

        public void startUpdate(View container) {
        }
    }

}
