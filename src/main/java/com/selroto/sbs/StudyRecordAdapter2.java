/*
 * List adapter for study records: each row shows a 1-based index, the start and end time, and the
 * study duration of one StudyDataDetailsModel.recordList. Times arrive as strings, are parsed with
 * the "yyy-MM-dd HH:mm:ss" pattern, and are printed as a start stamp without seconds and an HH:mm
 * end, joined by "～". Study_Time is a count of seconds, turned into hours and minutes. setRecords
 * swaps the list and tells the list view to redraw.
 */
package com.selroto.sbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroto.sbs.R;

import com.selroto.model.StudyDataDetailsModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StudyRecordAdapter2 extends BaseAdapter {

    private List<StudyDataDetailsModel.recordList> records;
    private LayoutInflater inflater;
    /**
     * One holder field shared by all getView calls, reassigned on each call from the new view or
     * the recycled view's tag.
     */
    private StudyViewHolder holder;

    public StudyRecordAdapter2(Context context, List<StudyDataDetailsModel.recordList> records) {
        this.records = records;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Parses dateString with firstPattern and re-renders it with secondPattern; a missing or
     * unparsable time gives "".
     */
    public static String formatDate(String dateString, String firstPattern,
                                    String secondPattern) {
        DateFormat fd = new SimpleDateFormat(firstPattern);
        Date date = null;
        try {
            date = dateString == null ? null : fd.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(secondPattern);
        return date == null ? "" : sdf.format(date);
    }

    /**
     * Prints only HH:mm; a null or unparsable time gives "".
     */
    private String formatTime(String time) {
        String firstPattern = "yyy-MM-dd HH:mm:ss";
        String secondPattern = "HH:mm";
        return formatDate(time, firstPattern, secondPattern);
    }

    /**
     * Keeps the date and drops the seconds; being static, it needs no adapter instance.
     */
    public static String formatDateTime(String dateTime) {
        String firstPattern = "yyy-MM-dd HH:mm:ss";
        String secondPattern = "yyyy-MM-dd HH:mm";
        return formatDate(dateTime, firstPattern, secondPattern);
    }

    /**
     * Example: "3725" gives 3,725,000 ms, hour 1, minute 62 − 60 = 2, second 5, and returns
     * "1小时2分"; under an hour only minutes are returned, so "125" gives "2分钟". Long.parseLong
     * throws on null or non-digit input.
     */
    private String formatDuration(String seconds) {
        Long ms = Long.parseLong(seconds) * 1000;

        long hour = ms / (1000 * 60 * 60);

        long minute = ms / (1000 * 60) - hour * 60;

        long second = ms / (1000) - hour * 60 * 60 - minute * 60;

        System.out.println(hour+"小时"+minute+"分"+second+"秒");

        if (hour != 0) {
            return hour + "小时" + minute + "分";
        } else {
            return minute + "分钟";
        }
    }

    /**
     * Replaces the backing list by reference and redraws.
     */
    public void setRecords(List<StudyDataDetailsModel.recordList> records) {
        this.records = records;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new StudyViewHolder();
            // Inflated with a null parent, so the layout_ attributes on the item's root are not
            // applied by this call.
            convertView = inflater.inflate(com.selroto.sbs.R.layout.mine_studyrecord_list_item, null);
            holder.container = (LinearLayout) convertView.findViewById(com.selroto.sbs.R.id.container);
            ViewUtils.adjustView(holder.container, false);

            holder.indexText = (TextView) convertView.findViewById(com.selroto.sbs.R.id.record_index);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.durationText = (TextView) convertView.findViewById(com.selroto.sbs.R.id.duration);
            convertView.setTag(holder);
        } else {
            holder = (StudyViewHolder) convertView.getTag();
        }

        // Only rows with a StartTime have their fields written; others are left blank.
        if(records.get(position).StartTime != null){
            // The index is position + 1, so the first row shows 1.
            holder.indexText.setText("" + (position + 1));
            holder.timeText.setText(formatDateTime(records.get(position).StartTime) + "～" + formatTime(records.get(position).End_Time));
            holder.durationText.setText(formatDuration(records.get(position).Study_Time));
        } else {
            holder.indexText.setText("");
            holder.timeText.setText("");
            holder.durationText.setText("");
        }

        return convertView;
    }

    private static class StudyViewHolder {
        private TextView indexText;
        private TextView timeText;
        private TextView durationText;
        private LinearLayout container;
    }
}
