/*
 * List adapter for TechListModel.ModelList items: each row shows ST_Name and, when Skill_Count is
 * set, the count in parentheses. A null list counts as empty in getCount, so both the constructor
 * and setItems accept null. selectedPosition is compared with each row's position whenever getView
 * sets that row's container background.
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
import com.selroto.model.TechListModel;
import com.selroto.photoview.image.GlobalSetting;

import java.util.List;

public class TechListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    List<TechListModel.ModelList> items;
    Context context;

    /**
     * -1 means no row is selected; callers set it directly, and getView reads it on the next
     * redraw.
     */
    public int selectedPosition = -1;

    public TechListAdapter(Context context, List<TechListModel.ModelList> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        GlobalSetting globalSetting = (GlobalSetting) context.getApplicationContext();

        // A null argument leaves items null, which getCount reports as zero rows.
        if (items != null) {
            this.items = items;
        }
    }

    public void setItems(List<TechListModel.ModelList> items) {//重置适配器
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TechViewHolder holder = null;
        if (convertView == null) {
            holder = new TechViewHolder();
            convertView = inflater.inflate(com.selroto.sbs.R.layout.techcourse_listitem, null);

            holder.titleText = (TextView) convertView.findViewById(com.selroto.sbs.R.id.techcourse_listitem_title);//标题
            holder.countText = (TextView) convertView.findViewById(com.selroto.sbs.R.id.techcourse_listitem_count);//数量
            holder.container = (LinearLayout) convertView.findViewById(com.selroto.sbs.R.id.item_container);//容器

            LinearLayout linearLayout = (LinearLayout) convertView.findViewById(com.selroto.sbs.R.id.techcourse_listitem_item);
            if (holder.container != null) {
                ViewUtils.adjustView(holder.container, false);
            }
            if (selectedPosition == position) {
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            convertView.setTag(holder);

        } else {
            // A recycled view still carries its previous row's background, so the background is
            // set again here.
            holder = (TechViewHolder) convertView.getTag();
            if (selectedPosition == position) {//选中
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
        holder.titleText.setText(items.get(position).ST_Name);
        // The count is shown only when present, e.g. 5 -> "(5)".
        if (items.get(position).Skill_Count != null) {
            holder.countText.setText("(" + items.get(position).Skill_Count + ")");
        } else {
            holder.countText.setText("");
        }


        return convertView;
    }

    class TechViewHolder {
        public TextView titleText;
        public TextView countText;
        public LinearLayout container;
    }
}
