// Stand-in for PictureSelector 2.x PictureSelectorActivity: lists the device's media files and returns the chosen ones.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.selroto.sbs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One row per file (name, and length for videos and audio), newest first; ofAll lists images and
 * then videos. Done returns the checked files under PictureConfig.EXTRA_RESULT_SELECTION; it is
 * enabled from max(minSelectNum, 1) checked files, and no more than maxSelectNum can be checked.
 */
public class PictureSelectorActivity extends Activity {
    static final String CHOOSE_MODE = "chooseMode", THEME = "theme", MAX = "maxSelectNum",
            MIN = "minSelectNum", SINGLE = "single", GIF = "isGif", COMPRESS = "compress",
            COMPRESS_MIN_KB = "minimumCompressSize", SELECTED = "selectionMedia";
    private static final String[] TITLES = {"图片和视频", "图片", "视频", "音频"};

    private final List<LocalMedia> medias = new ArrayList<>();
    private ListView listView;
    private Button okButton;
    private int max, min;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Intent in = getIntent();
        setTheme(in.getIntExtra(THEME, R.style.picture_default_style));
        super.onCreate(savedInstanceState);
        int mode = in.getIntExtra(CHOOSE_MODE, PictureConfig.TYPE_ALL);
        max = in.getBooleanExtra(SINGLE, false) ? 1 : in.getIntExtra(MAX, 9);
        min = in.getIntExtra(MIN, 0);
        boolean gif = in.getBooleanExtra(GIF, false);
        if (mode == PictureConfig.TYPE_ALL || mode == PictureConfig.TYPE_IMAGE) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PictureConfig.TYPE_IMAGE, gif);
        }
        if (mode == PictureConfig.TYPE_ALL || mode == PictureConfig.TYPE_VIDEO) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PictureConfig.TYPE_VIDEO, gif);
        }
        if (mode == PictureConfig.TYPE_AUDIO) {
            query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PictureConfig.TYPE_AUDIO, gif);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button cancelButton = new Button(this);
        cancelButton.setId(R.id.picture_tv_cancel);
        cancelButton.setText("取消");
        TextView title = new TextView(this);
        title.setId(R.id.picture_title);
        title.setText(TITLES[mode]);
        title.setTextSize(18);
        title.setGravity(android.view.Gravity.CENTER);
        okButton = new Button(this);
        okButton.setId(R.id.picture_tv_ok);
        bar.addView(cancelButton);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        bar.addView(okButton);
        root.addView(bar);
        TextView empty = new TextView(this);
        empty.setText("没有找到媒体文件");
        empty.setPadding(32, 32, 32, 32);
        root.addView(empty);
        listView = new ListView(this);
        listView.setId(R.id.picture_recycler);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        List<String> labels = new ArrayList<>();
        for (LocalMedia media : medias) {
            String label = new File(media.getPath()).getName();
            labels.add(media.getMimeType() == PictureConfig.TYPE_IMAGE ? label
                    : label + "  " + DateUtils.timeParse(media.getDuration()));
        }
        // Each row is only the file name, plus a length for videos and audio, in a plain checkable
        // list with no thumbnails; the PictureSelector library shows the media as a grid of
        // thumbnails instead.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        listView.setEmptyView(empty);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        List<?> selected = (List<?>) in.getSerializableExtra(SELECTED);
        for (int i = 0; selected != null && i < medias.size(); i++) {
            for (Object media : selected) {
                if (medias.get(i).getPath().equals(((LocalMedia) media).getPath())) {
                    listView.setItemChecked(i, true);
                }
            }
        }
        updateOk();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getCheckedItemCount() > max) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PictureSelectorActivity.this, "你最多可以选择" + max + "个文件", Toast.LENGTH_SHORT).show();
                }
                updateOk();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<LocalMedia> chosen = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < medias.size(); i++) {
                    if (checked.get(i)) {
                        if (in.getBooleanExtra(COMPRESS, false)) {
                            compress(medias.get(i), in.getIntExtra(COMPRESS_MIN_KB, 100));
                        }
                        chosen.add(medias.get(i));
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
                finish();
            }
        });
    }

    private void updateOk() {
        int count = listView.getCheckedItemCount();
        okButton.setText("完成(" + count + "/" + max + ")");
        okButton.setEnabled(count >= Math.max(min, 1));
    }

    private void query(Uri uri, int type, boolean gif) {
        String[] projection = type == PictureConfig.TYPE_IMAGE
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Video.Media.DURATION};
        Cursor cursor = getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String mime = cursor.getString(1);
            if (gif || !"image/gif".equals(mime)) {
                medias.add(new LocalMedia(cursor.getString(0), projection.length > 2 ? cursor.getLong(2) : 0, type, mime));
            }
        }
        cursor.close();
    }

    /** Images (not GIFs) over minKb get a JPEG copy of at most 1280 px a side in the cache directory. */
    private void compress(LocalMedia media, int minKb) {
        File file = new File(media.getPath());
        if (media.getMimeType() != PictureConfig.TYPE_IMAGE || "image/gif".equals(media.getPictureType())
                || file.length() <= minKb * 1024L) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return;
        }
        File out = new File(getCacheDir(), "compress_" + Integer.toHexString(file.getPath().hashCode()) + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            media.setCompressPath(out.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
