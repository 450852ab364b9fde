/*
 * Builds square thumbnail cells for a grid of student works, choosing among seven data sources by
 * which constructor ran. Each constructor stores one list, or the exam record, and reads the
 * screen metrics and the saved address prefix from the "user_info" preferences. getCount and
 * getView then test the same sources in the same fixed order, so the first non-null one decides
 * both how many cells there are and how each cell is drawn. getView inflates or recycles a cell
 * through ViewHolder, then has Glide load a cover sized to about a third of the screen width.
 * Image covers come from a server path built from saved preferences, while video covers load their
 * address as given, with a duration from formatDuration and sometimes a play-button placeholder
 * from createPlaceholder.
 */
package com.selroto.sbs.Means.HorizontalScroll;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selroto.model.CheckDataModel;
import com.selroto.model.MainListModel;
import com.selroto.model.ScanDataModel;
import com.selroto.model.StudyDataModel;
import com.selroto.model.WorkDataModel;
import com.selroto.sbs.R;

import java.util.List;

/**
 * Offers getCount and getView in the shape of a list adapter; callers must pass getView only
 * positions from 0 to getCount() - 1, because every branch indexes its source directly.
 */
public class CaseGridAdapter {
    /**
     * Each constructor sets exactly one of these source fields and leaves the rest null, and the
     * null checks in getCount and getView use that to pick the mode.
     */
    private List<MainListModel.CaseItems> mainCaseItems;
    private List<ScanDataModel.CaseItems> scanCaseItems;
    private List<ScanDataModel.ItemCaseItems> scanItemCaseItems;
    private List<MainListModel.ItemCaseItems> itemCaseItems;
    private List<StudyDataModel.CaseList> studyCaseList;
    private List<WorkDataModel.Resource_List> resourceList;
    private CheckDataModel.Exam_List examList;

    /**
     * Only the work-resource constructor sets this; getView treats "1" as an image list and any
     * other value, including the empty default, as a video list.
     */
    private String resourceType = "";//资源的类型

    private Context context;
    private LayoutInflater inflater;
    DisplayMetrics displayMetrics;
    String ipPrefix = "http://";
    SharedPreferences prefs;

    /**
     * The String argument is not read; it and the other trailing arguments give each constructor a
     * distinct signature, since every List parameter erases to the same type and cannot overload
     * on element type alone.
     */
    public CaseGridAdapter(Context context, List<MainListModel.ItemCaseItems> itemCaseItems, String param) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemCaseItems = itemCaseItems;
        // Screen width is captured once here; every cell later sizes its image to widthPixels / 3
        // - 30, so a 1080 px wide screen gives 330 x 330 px cells.
        displayMetrics = context.getResources().getDisplayMetrics();
        prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        ipPrefix = prefs.getString("ipPrefix","http://");


    }

    /**
     * Main-list constructor, the only two-argument form that takes a List; the exam constructor
     * also takes two arguments but a single record.
     */
    public CaseGridAdapter(Context context, List<MainListModel.CaseItems> mainCaseItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mainCaseItems = mainCaseItems;
        displayMetrics = context.getResources().getDisplayMetrics();
        prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        ipPrefix = prefs.getString("ipPrefix","http://");


    }

    // 学习数据的构造器
    public CaseGridAdapter(Context context, List<StudyDataModel.CaseList> studyCaseList, String param1, String param2) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.studyCaseList = studyCaseList;
        displayMetrics = context.getResources().getDisplayMetrics();
        prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        ipPrefix = prefs.getString("ipPrefix","http://");
    }

    // 作品数据的构造器
    public CaseGridAdapter(Context context, List<WorkDataModel.Resource_List> resourceList, String param1, String param2, String reourceType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.resourceList = resourceList;
        this.resourceType = reourceType;
        displayMetrics = context.getResources().getDisplayMetrics();
        prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        ipPrefix = prefs.getString("ipPrefix","http://");
    }

    // 扫描数据的构造器
    public CaseGridAdapter(Context context, List<ScanDataModel.CaseItems> scanCaseItems, int param) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.scanCaseItems = scanCaseItems;
        displayMetrics = context.getResources().getDisplayMetrics();
        prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        ipPrefix = prefs.getString("ipPrefix","http://");
    }

    // 扫描数据的构造器
    public CaseGridAdapter(Context context, List<ScanDataModel.ItemCaseItems> scanItemCaseItems, int param1, int param2) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.scanItemCaseItems = scanItemCaseItems;
        displayMetrics = context.getResources().getDisplayMetrics();
        prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        ipPrefix = prefs.getString("ipPrefix","http://");
    }

    // 考试数据的构造器
    public CaseGridAdapter(Context context, CheckDataModel.Exam_List examList) {
        // Unlike the list constructors, this keeps one exam record whose comma-separated
        // Cover_Image string supplies one cell per piece.
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.examList = examList;
        displayMetrics = context.getResources().getDisplayMetrics();
        prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        ipPrefix = prefs.getString("ipPrefix","http://");
    }

    /**
     * Tests sources in the same order as getView. When no list is set, the exam record is assumed
     * present, and the count is the number of comma-separated pieces of Cover_Image: "a.jpg,b.jpg"
     * gives 2, and because String.split drops trailing empty pieces, "a.jpg,b.jpg," also gives 2.
     */
    public int getCount() {
        if (itemCaseItems != null) {
            return itemCaseItems.size();
        } else if (mainCaseItems != null) {
            return mainCaseItems.size();
        }else if(studyCaseList != null){
            return studyCaseList.size();
        }else if(resourceList != null){
            return resourceList.size();
        }else if(scanCaseItems != null){
            return scanCaseItems.size();
        }else if(scanItemCaseItems != null){
            return scanItemCaseItems.size();
        }else {
            return examList.Cover_Image.split(",").length;
        }
    }

    /**
     * Binds the cell for position, reusing convertView when one is given so only the image, texts
     * and overlay are set again.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        Log.i("getChildView999",position+"");
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Work resources and exam entries use the layout with a play overlay; overlayLayout is
            // looked up only there and stays null for cells from the plain layout, which the later
            // null checks rely on.
            if(resourceList == null && examList == null){
                convertView = inflater.inflate(R.layout.case_item_layout, parent, false);
            }else{
                convertView = inflater.inflate(R.layout.case_item_layout_work, parent, false);
                viewHolder.overlayLayout = convertView.findViewById(R.id.work_overlay_layout);
            }

            viewHolder.coverImage = convertView.findViewById(R.id.case_cover_img);
            viewHolder.nameText = convertView.findViewById(R.id.case_titlename);
            viewHolder.countText = convertView.findViewById(R.id.case_count_time);

            // Storing the holder on the view lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled cell drops the count or duration of the item it showed before.
            viewHolder.countText.setText("");
        }

        // Same source order as getCount, so the branch chosen here always matches the count the
        // caller was given.
        if (itemCaseItems != null) {
            // Work_Type "1" marks a picture work loaded from a server path; any other value is
            // treated as a video whose cover is loaded by its own address.
            if (itemCaseItems.get(position).Work_Type.equals("1")) {
                // 如果作品是图片
                RequestOptions requestOptions = new RequestOptions();
                // override makes Glide decode at the cell size, and centerCrop fills the whole
                // square, cutting off whatever overflows.
                requestOptions = requestOptions.override(displayMetrics.widthPixels / 3 - 30, displayMetrics.widthPixels / 3 - 30).centerCrop();
                viewHolder.coverImage.setTag(null);
                // The address is the saved prefix, then the "ipconfig" preference read again from
                // the same "user_info" file, then the item's relative OriginalPath.
                Glide.with(context)
                        .load(ipPrefix +context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig",null)+itemCaseItems.get(position).OriginalPath)
                        .apply(requestOptions)
                        .into(viewHolder.coverImage);

                viewHolder.nameText.setText(itemCaseItems.get(position).StudentName);
                // A single picture shows no count; any other PicCount string is shown as is, for
                // example "3".
                if (!itemCaseItems.get(position).PicCount.equals("1")) {
                    viewHolder.countText.setText(itemCaseItems.get(position).PicCount);
                }
            } else {
                // 如果作品是视频
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.override(displayMetrics.widthPixels / 3 - 30, displayMetrics.widthPixels / 3 - 30).centerCrop();
                viewHolder.coverImage.setTag(null);
                Glide.with(context)
                        .load(itemCaseItems.get(position).CoverImage)
                        .apply(requestOptions)
                        .into(viewHolder.coverImage);

                viewHolder.nameText.setText(itemCaseItems.get(position).StudentName);
                // VideoTime holds seconds as a decimal string; null, "0" and "" leave the label
                // empty, otherwise it becomes milliseconds for formatDuration, so "125" becomes
                // 125000 and shows "02:05".
                if (itemCaseItems.get(position).VideoTime != null && !itemCaseItems.get(position).VideoTime.equals("0") && !itemCaseItems.get(position).VideoTime.equals("")) {
                    viewHolder.countText.setText(formatDuration(Long.valueOf(itemCaseItems.get(position).VideoTime) * 1000));
                }
            }
        } else if (mainCaseItems != null) {

            if (mainCaseItems.get(position).Work_Type.equals("1")) {
                // 如果作品是图片
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.override(displayMetrics.widthPixels / 3 - 30, displayMetrics.widthPixels / 3 - 30).centerCrop();
                viewHolder.coverImage.setTag(null);
                Glide.with(context)
                        .load(ipPrefix +context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig",null)+mainCaseItems.get(position).OriginalPath)
                        .apply(requestOptions)
                        .into(viewHolder.coverImage);

                viewHolder.nameText.setText(mainCaseItems.get(position).StudentName);
                if (!mainCaseItems.get(position).PicCount.equals("1")) {
                    viewHolder.countText.setText(mainCaseItems.get(position).PicCount);
                }
            } else {
                // 如果作品是视频
                RequestOptions requestOptions = new RequestOptions();
                // While the cover loads, the cell shows the play-button bitmap scaled to the same
                // cell size; a new placeholder bitmap is decoded on every bind.
                Drawable placeholder = createPlaceholder(R.drawable.play_btn, displayMetrics.widthPixels / 3 - 30, displayMetrics.widthPixels / 3 - 30);
                requestOptions = requestOptions.placeholder(placeholder);
                requestOptions = requestOptions.override(displayMetrics.widthPixels / 3 - 30, displayMetrics.widthPixels / 3 - 30).centerCrop();
                viewHolder.coverImage.setTag(null);
                Glide.with(context)
                        .load(mainCaseItems.get(position).CoverImage)
                        .apply(requestOptions)
                        .into(viewHolder.coverImage);
                viewHolder.nameText.setText(mainCaseItems.get(position).StudentName);
                // Unlike the other lists, an empty VideoTime here shows "00:00" rather than a
                // blank label, while null and "0" still leave the label blank.
                if (mainCaseItems.get(position).VideoTime != null && !mainCaseItems.get(position).VideoTime.equals("0")) {
                    if (!mainCaseItems.get(position).VideoTime.equals("")) {
                        viewHolder.countText.setText(formatDuration(Long.valueOf(mainCaseItems.get(position).VideoTime) * 1000));
                    }else viewHolder.countText.setText("00:00");

                }
            }
        } else if (studyCaseList != null) {

            if (studyCaseList.get(position).Work_Type.equals("1")) {
                // 如果作品是图片
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.override(displayMetrics.widthPixels / 3 - 30, displayMetrics.widthPixels / 3 - 30).centerCrop();
                viewHolder.coverImage.setTag(null);
                // Study items build the image address from CoverImage rather than OriginalPath,
                // but with the same prefix and "ipconfig" parts.
                Glide.with(context)
                        .load(ipPrefix +context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig",null)+studyCaseList.get(position).CoverImage)
                        .apply(requestOptions)
                        .into(viewHolder.coverImage);

                viewHolder.nameText.setText(studyCaseList.get(position).StudentName);
                if (!studyCaseList.get(position).PicCount.equals("1")) {
                    viewHolder.countText.setText(studyCaseList.get(position).PicCount);
                }
            } else {
                // 如果作品是视频
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.override(displayMetrics.widthPixels / 3 - 30, displayMetrics.widthPixels / 3 - 30).centerCrop();
                viewHolder.coverImage.setTag(null);
                Glide.with(context)
                        .load(studyCaseList.get(position).CoverImage)
                        .apply(requestOptions)
                        .into(viewHolder.coverImage);
                viewHolder.nameText.setText(studyCaseList.get(position).StudentName);
                if (studyCaseList.get(position).VideoTime != null && !studyCaseList.get(position).VideoTime.equals("0") && !studyCaseList.get(position).VideoTime.equals("")) {
                    viewHolder.countText.setText(formatDuration(Long.valueOf(studyCaseList.get(position).VideoTime) * 1000));
                }
            }
        }else if(resourceList != null){
            // 资源数据的处理
            if(resourceType.equals("1")){
                // 如果作品是图片

                RequestOptions requestOptions = new RequestOptions();
                // Resource cells take their type from resourceType for the whole list rather than
                // a per-item Work_Type, and set neither title nor count text.
                requestOptions = requestOptions.override(displayMetrics.widthPixels / 3 - 30, displayMetrics.widthPixels / 3 - 30).centerCrop();
                viewHolder.coverImage.setTag(null);
                try{
                    // A null slot in the list shows the loading-failure drawable instead of a
                    // server image.
                    if(!(resourceList.get(position) == null)) {
                        Glide.with(context)
                                .load(ipPrefix +context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig",null)+resourceList.get(position).OriginalPath)
                                .apply(requestOptions)
                                .into(viewHolder.coverImage);
                    }else{
                        Glide.with(context)
                                .load(R.drawable.ic_loading_failure)
                                .apply(requestOptions)
                                .into(viewHolder.coverImage);
                    }
                }catch(Exception e){
                }

            }else{
                // 如果作品是视频
                RequestOptions requestOptions = new RequestOptions();
                Drawable placeholder = createPlaceholder(R.drawable.play_btn, displayMetrics.widthPixels / 3 - 30, displayMetrics.widthPixels / 3 - 30);
                requestOptions = requestOptions.placeholder(placeholder);
                requestOptions = requestOptions.override(displayMetrics.widthPixels / 3 - 30, displayMetrics.widthPixels / 3 - 30).centerCrop();
                viewHolder.coverImage.setTag(null);
                // As with images, a null slot falls back to the loading-failure drawable, keeping
                // the play-button placeholder options.
                if(!(resourceList.get(position) == null)){
                    Glide.with(context)
                            .load(resourceList.get(position).CoverImage)
                            .apply(requestOptions)
                            .into(viewHolder.coverImage);
                    // The overlay is turned on only for resource cells with a cover; cells from
                    // the plain layout have no overlay and skip this.
                    if(!(viewHolder.overlayLayout == null)){
                        viewHolder.overlayLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    Glide.with(context)
                            .load(R.drawable.ic_loading_failure)
                            .apply(requestOptions)
                            .into(viewHolder.coverImage);
                }

            }
        }else if(scanCaseItems != null){
            // Scan items follow the study rules: picture addresses come from CoverImage with the
            // saved prefix, and video covers load as given.
            if (scanCaseItems.get(position).Work_Type.equals("1")) {
                // 如果作品是图片
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.override(displayMetrics.widthPixels / 3 - 30, displayMetrics.widthPixels / 3 - 30).centerCrop();
                viewHolder.coverImage.setTag(null);
                Glide.with(context)
                        .load(ipPrefix +context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig",null)+scanCaseItems.get(position).CoverImage)
                        .apply(requestOptions)
                        .into(viewHolder.coverImage);

                viewHolder.nameText.setText(scanCaseItems.get(position).StudentName);
                if (!scanCaseItems.get(position).PicCount.equals("1")) {
                    viewHolder.countText.setText(scanCaseItems.get(position).PicCount);
                }
            } else {
                // 如果作品是视频
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.override(displayMetrics.widthPixels / 3 - 30, displayMetrics.widthPixels / 3 - 30).centerCrop();
                viewHolder.coverImage.setTag(null);
                Glide.with(context)
                        .load(scanCaseItems.get(position).CoverImage)
                        .apply(requestOptions)
                        .into(viewHolder.coverImage);
                viewHolder.nameText.setText(scanCaseItems.get(position).StudentName);
                if (scanCaseItems.get(position).VideoTime != null && !scanCaseItems.get(position).VideoTime.equals("0") && !scanCaseItems.get(position).VideoTime.equals("")) {
                    viewHolder.countText.setText(formatDuration(Long.valueOf(scanCaseItems.get(position).VideoTime) * 1000));
                }
            }
        }else if(scanItemCaseItems != null) {
            // Items in this source carry no title on the picture path, and their count label is
            // filled unconditionally.
            if (scanItemCaseItems.get(position).Work_Type.equals("1")) {
                // 如果作品是图片
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.override(displayMetrics.widthPixels / 3 - 30, displayMetrics.widthPixels / 3 - 30).centerCrop();
                viewHolder.coverImage.setTag(null);

                Glide.with(context)
                        .load(ipPrefix +context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig",null)+scanItemCaseItems.get(position).OriginalPath)
                        .apply(requestOptions)
                        .into(viewHolder.coverImage);

                // The picture count always shows with the 张 suffix, even when it is "1", unlike
                // the other sources, which hide a count of one.
                viewHolder.countText.setText(scanItemCaseItems.get(position).PicCount + "张");
            } else {
                // 如果作品是视频
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.override(displayMetrics.widthPixels / 3 - 30, displayMetrics.widthPixels / 3 - 30).centerCrop();
                viewHolder.coverImage.setTag(null);
                Glide.with(context)
                        .load(scanItemCaseItems.get(position).CoverImage)
                        .apply(requestOptions)
                        .into(viewHolder.coverImage);
                // Cells this adapter inflates for this source come from the plain layout, so
                // overlayLayout is null here and the title and duration path runs instead.
                if(!(viewHolder.overlayLayout == null)){
                    viewHolder.overlayLayout.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.nameText.setText(scanItemCaseItems.get(position).StudentName);
                    if (scanItemCaseItems.get(position).VideoTime != null && !scanItemCaseItems.get(position).VideoTime.equals("0") && !scanItemCaseItems.get(position).VideoTime.equals("")) {
                        viewHolder.countText.setText(formatDuration(Long.valueOf(scanItemCaseItems.get(position).VideoTime) * 1000));
                    }
                }

            }
        }else{
            // 考试数据查看
            if(examList.Work_Type.equals("1")){
                // 如果是图片
                RequestOptions requestOptions = new RequestOptions();
                // Exam mode has one Work_Type for the whole record, and each cell uses the piece
                // of Cover_Image at its own position.
                requestOptions = requestOptions.override(displayMetrics.widthPixels / 3 - 30, displayMetrics.widthPixels / 3 - 30).centerCrop();
                viewHolder.coverImage.setTag(null);
                try{
                    // A piece that is exactly the two-character text "" (a pair of double quotes)
                    // marks an empty slot and shows the loading-failure drawable.
                    if(!(examList.Cover_Image.split(",")[position].equals("\"\""))){
                        Glide.with(context)
                                .load(ipPrefix +context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig",null)+examList.Cover_Image.split(",")[position])
                                .apply(requestOptions)
                                .into(viewHolder.coverImage);
                    }else{
                        Glide.with(context)
                                .load(R.drawable.ic_loading_failure)
                                .apply(requestOptions)
                                .into(viewHolder.coverImage);
                    }
                }catch(Exception e){

                }

            }else{
                // 如果是视频
                RequestOptions requestOptions = new RequestOptions();
                Drawable placeholder = createPlaceholder(R.drawable.play_btn, displayMetrics.widthPixels / 3 - 30, displayMetrics.widthPixels / 3 - 30);
                requestOptions = requestOptions.placeholder(placeholder);
                requestOptions = requestOptions.override(displayMetrics.widthPixels / 3 - 30, displayMetrics.widthPixels / 3 - 30).centerCrop();
                viewHolder.coverImage.setTag(null);
                // Exam cells always come from the work layout, so overlayLayout is set here; the
                // overlay is shown for a real cover and hidden for an empty slot, which also
                // resets a recycled cell.
                if(!(examList.Cover_Image.split(",")[position].equals("\"\""))){
                    Glide.with(context)
                            .load(examList.Cover_Image.split(",")[position])
                            .apply(requestOptions)
                            .into(viewHolder.coverImage);
                    viewHolder.overlayLayout.setVisibility(View.VISIBLE);
                }else{
                    Glide.with(context)
                            .load(R.drawable.ic_loading_failure)
                            .apply(requestOptions)
                            .into(viewHolder.coverImage);
                    viewHolder.overlayLayout.setVisibility(View.GONE);
                }

            }
        }

        return convertView;
    }

    /**
     * Holds the child views of one cell so rebinding avoids lookups; overlayLayout is filled only
     * for the work layout.
     */
    private class ViewHolder {
        ImageView coverImage;
        TextView countText;
        RelativeLayout overlayLayout;
        TextView nameText;
    }

    /**
     * Takes milliseconds and returns minutes and seconds, each zero-padded to two digits; minutes
     * are not folded into hours, so 3725000 ms gives "62:05".
     */
    public String formatDuration(long duration) {
        long minutes = duration / 60000; // 计算分钟
        // Seconds come from the remainder after whole minutes and are rounded, not truncated:
        // 125400 ms leaves 5400, which rounds to 5.
        long seconds = Math.round((duration % 60000) / 1000f); // 计算秒

        String formattedMinutes = (minutes < 10) ? "0" + minutes : String.valueOf(minutes);

        String formattedSeconds = (seconds < 10) ? "0" + seconds : String.valueOf(seconds);

        return formattedMinutes + ":" + formattedSeconds;
    }

    // 创建占位图
    public Drawable createPlaceholder(int drawableId, int width, int height) {
        // Decodes the resource at full size, then makes a filtered copy stretched to exactly width
        // x height; wrapping it with the resources lets the drawable take their display density.
        Resources resources = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, drawableId);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return new BitmapDrawable(resources, scaledBitmap);
    }
}
