// Stand-in for a device running the app: LaunchActivity in Robolectric against the school server stand-in,
// driven by commands on standard input (click, type, press, pull, back, wait, shot, dump).
package stubs.school;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Environment;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;


import androidx.viewpager.widget.ViewPager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.RemoteView;
import com.selroto.sbs.AppConfig;
import com.selroto.sbs.AppTestRunner;
import com.selroto.sbs.LaunchActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppHost.DevicePlayer.class)
public class AppHost {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppHost.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Points the app's server-address setting at the stand-in, as IpDialog saves it. */
    public static void useServer(Context context, SchoolServer server) {
        context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("ipPrefix", "http://")
                .putString("companyName", SchoolServer.s(server.data, "UnitCode"))
                .putString("ipconfig", server.hostPort()).commit();
        AppConfig.setBaseUrl("http://" + server.hostPort());
        // The device's HTTP proxy: the addresses the code names itself (the update check) reach the stand-in.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port));
    }

    /** Media players refuse calls in a wrong state as a device's do (prepare() before a source throws IllegalStateException). */
    public static void realMediaPlayer() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowMediaPlayer.setMediaInfoProvider(AppHost::mediaInfo);
    }

    /** A device's player: setting the stream type it already has is no change, so it is accepted in any state (preparing too). */
    @Implements(MediaPlayer.class)
    public static class DevicePlayer extends ShadowMediaPlayer {
        private int stream = AudioManager.STREAM_MUSIC;

        @Implementation
        @Override
        protected void setAudioStreamType(int type) {
            if (type != stream) {
                super.setAudioStreamType(stream = type);
            }
        }
    }

    /** A media player's source as the device reads it: the length from the mp4's movie header; none when it can't be read. */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            Field url = DataSource.class.getDeclaredField("dataSource");
            url.setAccessible(true);
            Long length = duration((String) url.get(source));
            return length == null ? null : new ShadowMediaPlayer.MediaInfo(length.intValue(), 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The length in ms of the MP4 at the URL, from its movie header (mvhd: timescale and duration); null when unreadable. */
    private static Long duration(String url) {
        try (InputStream in = new URL(url).openStream()) {
            byte[] b = in.readAllBytes();
            int at = new String(b, StandardCharsets.ISO_8859_1).indexOf("mvhd");
            return at < 0 ? null : ByteBuffer.wrap(b).getInt(at + 20) * 1000L / ByteBuffer.wrap(b).getInt(at + 16);
        } catch (IOException e) {
            System.out.println("cannot play " + url + ": " + e);
            return null;
        }
    }

    /** The device's camera roll (DCIM/Camera): two pictures and the short video of the stand-in's data, in MediaStore. */
    private static void deviceMedia(File data) throws IOException {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        String[] files = {"Data/v0001/video/case.mp4", "Files/photo/avatar.png", "Files/case/p1.png"};
        for (int i = 0; i < files.length; i++) {
            File to = new File(camera, new File(files[i]).getName());
            Files.copy(new File(data, files[i]).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            to.setLastModified(System.currentTimeMillis() - (files.length - i) * 60000L);
        }
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Stand-in for the device's media provider: lists the external storage's DCIM/Camera files of the kind asked. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Unlike a device's media store, selection and selectionArgs are ignored: every Camera
            // file whose MIME type matches the kind is listed, sorted by modification time,
            // reversed when the order ends with DESC, whichever column it names.
            String kind = uri.getPathSegments().get(1).replace("images", "image");
            File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
            Arrays.sort(files, Comparator.comparingLong(File::lastModified));
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < files.length; i++) {
                File f = files[sortOrder != null && sortOrder.endsWith("DESC") ? files.length - 1 - i : i];
                String mime = URLConnection.guessContentTypeFromName(f.getName());
                if (mime == null || !mime.startsWith(kind + "/")) {
                    continue;
                }
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add(MediaStore.MediaColumns.DATA, f.getPath()).add(MediaStore.MediaColumns.MIME_TYPE, mime)
                        .add(MediaStore.MediaColumns.DATE_ADDED, f.lastModified() / 1000)
                        .add(MediaStore.Video.Media.DURATION, kind.equals("image") ? null : duration(f.toURI().toString()));
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert stores nothing and gives null, where a device's media store adds a row and
            // returns its Uri; delete and update change nothing and report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Activities started for a result: the caller and the intent it started them with. */
    private final Map<Activity, Object[]> callers = new HashMap<>();
    private Activity first;
    /** The page each web view has loaded, as the engine finished it; the video views the player has opened. */
    private final Map<View, String> pages = new HashMap<>();
    private int toasts;
    private String shown = "";

    @Test
    public void run() throws Exception {
        SchoolServer server = SchoolServer.start(Integer.getInteger("school.port", 0));
        System.out.println("school server at " + server.base());
        useServer(RuntimeEnvironment.getApplication(), server);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        deviceMedia(new File(System.getProperty("school.data", "stubs/server/data")));
        realMediaPlayer();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        stack.add(Robolectric.buildActivity(LaunchActivity.class).setup().visible());
        first = top();
        settle();
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
            String[] w = line.trim().split(" ", 3);
            try {
                command(w);
                settle();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("error: " + e);
            }
            report();
        }
        server.stop();
    }

    private void command(String[] w) throws Exception {
        switch (w[0]) {
            case "click":
                find(w[1]).performClick();
                break;
            case "type":
                ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "item":
            case "press":
                View list = w[1].contains(":") ? all(w[1].split(":")[0]).get(Integer.parseInt(w[1].split(":")[1])) : find(w[1]), target = list;
                int n = w.length > 2 ? Integer.parseInt(w[2]) : -1;
                List<View> tappable = new ArrayList<>();
                if (n >= 0 && list instanceof AdapterView) {
                    target = ((AdapterView<?>) list).getChildAt(n - ((AdapterView<?>) list).getFirstVisiblePosition());
                } else if (n >= 0) {
                    tappable(list, tappable);
                    target = tappable.get(n);
                }
                if (w[0].equals("press")) {
                    // The long press is called directly, with no touch events or press timing.
                    target.performLongClick();
                } else if (list instanceof AdapterView) {
                    ((AdapterView<?>) list).performItemClick(target, n, ((AdapterView<?>) list).getItemIdAtPosition(n));
                } else {
                    target.performClick();
                }
                break;
            case "scroll":
                if (find(w[1]) instanceof ViewPager) {
                    ((ViewPager) find(w[1])).setCurrentItem(Integer.parseInt(w[2]), false);
                } else if (find(w[1]) instanceof SeekBar) {
                    SeekBar bar = (SeekBar) find(w[1]);
                    float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                            * Float.parseFloat(w[2]) / bar.getMax();
                    long at = SystemClock.uptimeMillis();
                    // Only a down and an up at the target point are sent, with no moves in
                    // between.
                    bar.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
                    bar.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
                } else {
                    ((AdapterView<?>) find(w[1])).setSelection(Integer.parseInt(w[2]));
                }
                break;
            case "swipe":
            case "pull":
                View area = find(w[1]);
                boolean swipe = w[0].equals("swipe");
                float from = (swipe ? area.getWidth() : area.getHeight()) * (w[2].equals("left") || w[2].equals("up") ? 0.8f : 0.2f);
                float to = (swipe ? area.getWidth() : area.getHeight()) - from;
                int moves = swipe ? 1 : 12;
                long down = SystemClock.uptimeMillis();
                for (int i = 0; i <= moves + 1; i++) {
                    int action = i == 0 ? MotionEvent.ACTION_DOWN : i <= moves ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                    float at = from + (to - from) * i / (moves + 1);
                    area.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, action, swipe ? at : area.getWidth() / 2f, swipe ? area.getHeight() / 2f : at, 0));
                }
                break;
            case "tap":
                View hit = text(dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView(),
                        w[1] + (w.length > 2 ? " " + w[2] : ""));
                if (hit == null) {
                    throw new IllegalArgumentException("no text " + w[1] + " on screen");
                }
                // A device hit-tests a touch at a point, so a view on top or a view with only a
                // touch listener would get the tap. Here the nearest ancestor with a click
                // listener is clicked, or the row of the enclosing list.
                while (!hit.hasOnClickListeners() && hit.getParent() instanceof View && !(hit.getParent() instanceof AdapterView)) {
                    hit = (View) hit.getParent();
                }
                if (!hit.hasOnClickListeners() && hit.getParent() instanceof AdapterView) {
                    AdapterView<?> rows = (AdapterView<?>) hit.getParent();
                    int row = rows.getPositionForView(hit);
                    rows.performItemClick(hit, row, rows.getItemIdAtPosition(row));
                } else {
                    hit.performClick();
                }
                break;
            case "launch":
                top().startActivity(new Intent().setClassName(top(), (w[1].contains(".") ? "" : "com.selroto.sbs.") + w[1]));
                break;
            case "enter":
                TextView input = (TextView) find(w[1]);
                input.onEditorAction(input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                break;
            case "scan":
                View camera = find(top().getWindow().getDecorView(), RemoteView.class);
                if (camera == null) {
                    throw new IllegalArgumentException("no camera on screen");
                }
                ((RemoteView) camera).deliverFrame(codeFrame(w[1] + (w.length > 2 ? " " + w[2] : "")));
                break;
            case "back":
                Window.Callback keys = dialog() != null ? dialog() : top();
                keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                // Real time passes in 50 ms sleeps, and the main looper's clock advances by the
                // same amount each step.
                for (long left = Long.parseLong(w[1]); left > 0; left -= 50) {
                    Thread.sleep(Math.min(50, left));
                    ShadowLooper.idleMainLooper(Math.min(50, left), TimeUnit.MILLISECONDS);
                    settle();
                }
                break;
            case "shot":
                View screen = top().getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                screen.draw(canvas);
                if (dialog() != null) {
                    View box = dialog().getWindow().getDecorView();
                    canvas.drawColor(0x99000000);
                    // The dialog is centred over a dimmed screen. A device places it by its
                    // window's gravity and layout attributes.
                    canvas.translate((screen.getWidth() - box.getWidth()) / 2f, (screen.getHeight() - box.getHeight()) / 2f);
                    box.draw(canvas);
                }
                try (OutputStream out = new FileOutputStream(w[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + w[1]);
                break;
            case "dump":
                System.out.println("activity: " + top().getClass().getName());
                texts(top().getWindow().getDecorView());
                if (dialog() != null) {
                    System.out.println("dialog: " + dialog().getClass().getName());
                    texts(dialog().getWindow().getDecorView());
                }
                break;
            case "":
                break;
            default:
                System.out.println("commands: click <id>, type <id> <text>, enter <id> (keyboard action), scroll <id> <n> (to row or page n), swipe <id> left|right, tap <text> (the shown text), launch <activity> (as the launcher or a shell starts a declared screen), item <id> <n> (n-th"
                        + " row or tile; <id>:<k> the k-th view with that id), press <id> [n] (a long press, on row or tile n), pull <id> down|up (drag a list past its top or end),"
                        + " scan <text> (the camera sees a QR code), back, wait <ms>, shot <file.png>, dump");
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** The showing dialog on top of the current activity, if any. */
    private Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context c = dialogs.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && (c == top() || !(c instanceof Activity))) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private View find(String name) {
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        if (id == 0) {
            id = top().getResources().getIdentifier(name, "id", "android");
        }
        View v = find(dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView(), id);
        if (id == 0 || v == null) {
            throw new IllegalArgumentException("no view " + name + " on screen");
        }
        return v;
    }

    /** The shown view with that id, else any. */
    private static View find(View v, int id) {
        View found = v.getId() == id ? v : null;
        if (found != null && found.isShown()) {
            return found;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = find(((ViewGroup) v).getChildAt(i), id);
            if (child != null && (child.isShown() || found == null)) {
                found = child;
            }
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return found;
    }

    /** The shown views with that id, in layout order. */
    private List<View> all(String name) {
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        List<View> found = new ArrayList<>();
        collect(top().getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.isShown() && v.getId() == id) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** The views under v on the screen that react to a tap, in layout order. */
    private static void tappable(View v, List<View> out) {
        if (v.isShown() && v.hasOnClickListeners() && v.getGlobalVisibleRect(new Rect())) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            tappable(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The shown text view on the screen (not on a page scrolled away) that reads the text. */
    private static View text(View v, String text) {
        if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect()) && ((TextView) v).getText().toString().trim().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View v, Class<?> type) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount() && !type.isInstance(v); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(v) ? v : null;
    }

    /** A camera frame showing a QR code of the text. */
    public static Bitmap codeFrame(String text) throws WriterException {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                frame.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }

    private void texts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof WebView && pages.get(v) != null) {
            try (InputStream page = new URL(pages.get(v)).openStream()) {
                String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
                System.out.println("  page " + pages.get(v) + ": " + html.replaceAll("(?s)<head>.*</head>|<[^>]*>", " ")
                        .replaceAll("\\s+", " ").trim());
            } catch (IOException e) {
                System.out.println("  page " + pages.get(v) + ": " + e);
            }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().length() > 0 ? t.getText().toString()
                    : t.getHint() != null ? "(" + t.getHint() + ")" : "";
            String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
            if (!text.isEmpty() || v instanceof Checkable) {
                System.out.println("  " + name + ": " + text.replace("\n", " ")
                        + (v instanceof Checkable ? (((Checkable) v).isChecked() ? " [x]" : " [ ]") : ""));
            }
        }
        if (v instanceof SeekBar && v.getId() > 0) {
            System.out.println("  " + v.getResources().getResourceEntryName(v.getId()) + ": " + ((SeekBar) v).getProgress() + "/" + ((SeekBar) v).getMax());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Acts as the system: opens started activities, closes finished ones and hands back their results. */
    private void settle() throws Exception {
        for (boolean changed = true; changed && !stack.isEmpty(); ) {
            ShadowLooper.idleMainLooper();
            changed = false;
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult s; (s = shadowOf(first).getNextStartedActivityForResult()) != null; ) {
                started.add(0, s);
            }
            for (ShadowActivity.IntentForResult s : started) {
                changed |= open(s);
            }
            View web = stack.isEmpty() ? null : find(top().getWindow().getDecorView(), WebView.class);
            if (web != null && shadowOf((WebView) web).getLastLoadedUrl() != null
                    && !shadowOf((WebView) web).getLastLoadedUrl().equals(pages.put(web, shadowOf((WebView) web).getLastLoadedUrl()))) {
                // No page is fetched here and no load error is ever reported. Success callbacks
                // run as soon as a new URL is seen, and progress jumps straight to 100, where a
                // device's WebView reports intermediate progress and errors.
                shadowOf((WebView) web).performSuccessfulPageLoadClientCallbacks();
                if (shadowOf((WebView) web).getWebChromeClient() != null) {
                    shadowOf((WebView) web).getWebChromeClient().onProgressChanged((WebView) web, 100);
                }
                changed = true;
            }
            View surface = stack.isEmpty() ? null : find(top().getWindow().getDecorView(), SurfaceView.class);
            if (surface != null && !(surface instanceof VideoView) && surface.isShown() && pages.put(surface, "") == null) {
                for (SurfaceHolder.Callback c : shadowOf((SurfaceView) surface).getFakeSurfaceHolder().getCallbacks()) {
                    // Only surfaceCreated is called. On a device, surfaceChanged with the format
                    // and size follows it, and here it never does.
                    c.surfaceCreated(((SurfaceView) surface).getHolder());
                }
                changed = true;
            }
            View video = stack.isEmpty() ? null : find(top().getWindow().getDecorView(), VideoView.class);
            if (video != null && shadowOf((VideoView) video).getVideoURIString() != null && pages.put(video, "") == null) {
                String uri = shadowOf((VideoView) video).getVideoURIString();
                try (InputStream stream = new URL(uri).openStream()) {
                    System.out.println("playing " + uri + " (" + stream.readAllBytes().length + " bytes)");
                    if (shadowOf((VideoView) video).getOnPreparedListener() != null) {
                        // The listener gets a fresh MediaPlayer, not the view's own player. No
                        // completion callback ever follows.
                        shadowOf((VideoView) video).getOnPreparedListener().onPrepared(new MediaPlayer());
                    }
                } catch (IOException e) {
                    System.out.println("cannot play " + uri + ": " + e);
                    if (shadowOf((VideoView) video).getOnErrorListener() != null) {
                        shadowOf((VideoView) video).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                }
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    close(i);
                    changed = true;
                }
            }
        }
    }

    private boolean open(ShadowActivity.IntentForResult s) throws Exception {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(s.intent.getAction())) {
            // Android answers at once: granted what the user has granted, denied the rest (REQUEST_INSTALL_PACKAGES is no runtime permission)
            String[] asked = s.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] answers = new int[asked.length];
            for (int i = 0; i < asked.length; i++) {
                answers[i] = top().checkSelfPermission(asked[i]);
            }
            shadowOf(top()).receiveResult(s.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers));
            return true;
        }
        ComponentName c = s.intent.getComponent();
        Class<? extends Activity> cls;
        int mode;
        try {
            cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
            mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(c, 0).launchMode;
        } catch (Exception e) {
            // A device would hand such an intent to another app. Here nothing opens, and the start
            // is reported as unchanged.
            System.out.println("started outside the app: " + s.intent);
            return false;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            boolean clearTop = (s.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            // Only FLAG_ACTIVITY_CLEAR_TOP, FLAG_ACTIVITY_SINGLE_TOP and the launch mode are read.
            // Flags such as FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK, which clear the
            // task on a device, leave this single stack as it is.
            if (stack.get(i).get().getClass() == cls && (clearTop || mode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE || mode == ActivityInfo.LAUNCH_SINGLE_TOP && i == stack.size() - 1)) {
                while (stack.size() > i + 1) {
                    top().finish();
                    close(stack.size() - 1);
                }
                if (mode != ActivityInfo.LAUNCH_MULTIPLE || (s.intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    stack.get(i).newIntent(s.intent);
                    return true;
                }
                // a standard screen cleared to the top is made anew
                top().finish();
                close(i);
                break;
            }
        }
        ActivityController<? extends Activity> caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (caller != null) {
            caller.pause();
        }
        ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, s.intent).setup();
        if (caller != null) {
            caller.stop();
        }
        if (s.requestCode >= 0 && caller != null) {
            callers.put(next.get(), new Object[] {caller.get(), s.intent});
        }
        stack.add(next);
        return true;
    }

    private void close(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        if (i == stack.size()) {
            c.pause().stop();
        }
        c.destroy();
        Object[] caller = callers.remove(c.get());
        if (caller != null) {
            ShadowActivity finished = shadowOf(c.get());
            // The result is delivered only to a caller recorded with a request code of 0 or more,
            // through receiveResult, before the activity below is restarted.
            shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], finished.getResultCode(), finished.getResultIntent());
        }
        if (i == stack.size() && i > 0) {
            // The activity below is restarted only when the closed one was on top; closing one
            // lower in the stack resumes nothing.
            stack.get(i - 1).restart().resume();
        }
    }

    private void report() {
        String now = stack.isEmpty() ? "(app closed)" : top().getClass().getSimpleName()
                + (dialog() != null ? " + " + dialog().getClass().getSimpleName() : "");
        if (!now.equals(shown)) {
            System.out.println("screen: " + now);
            shown = now;
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.flush();
    }
}
