/*
 * Fills a list with one row per exam in the report data, showing its name and start time. Row
 * views are recycled through a holder stored as each view's tag. setReportData swaps in new data
 * and asks the list to redraw.
 */
package com.selroto.sbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroto.model.ReportDataModel;
import com.selroto.photoview.image.GlobalSetting;

public class ExamListAdapter extends BaseAdapter {
	private ReportDataModel reportData;
	private LayoutInflater inflater = null;

	public ExamListAdapter(Context context, ReportDataModel reportData) {
		this.reportData = reportData;
		this.inflater = LayoutInflater.from(context);

		GlobalSetting settings = (GlobalSetting) context.getApplicationContext();
	}

	public void setReportData(ReportDataModel reportData) {
		this.reportData = reportData;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A report without an exam list shows an empty list instead of failing.
		if(this.reportData.examList !=null){
			return this.reportData.examList.size();
		}
		else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from reportData in getView, so no item object or id is exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {

			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.listview_report, null);

			viewHolder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_for_item);

			if (viewHolder.itemLayout != null) {
				// Only done when a row is first inflated; recycled rows keep the adjusted layout.
				ViewUtils.adjustView(viewHolder.itemLayout, false);
			}

			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.name);

			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.time);


			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.nameView.setText(this.reportData.examList.get(position).E_Name);
		// Start times come back as a date and a time joined by "T"; the T becomes a space for
		// display.
		viewHolder.timeView.setText(this.reportData.examList.get(position).E_StartTime.replace("T", " "));

		return convertView;
	}

	class ViewHolder {
		public LinearLayout itemLayout;
		public TextView nameView;
		public TextView timeView;
	}

}
