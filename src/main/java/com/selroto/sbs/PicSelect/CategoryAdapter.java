/*
 * ListView adapter that shows category names and opens a follow-up screen when a row's click area
 * is tapped. The list may be null until setCategories supplies one, and the row count is then 0.
 * Each click builds an Intent for MainActivityPic when the type is "0", and for MyWorkActivity
 * otherwise. It carries the category ID, the name with the title prefix, the bare name and any
 * video limits that are present.
 */
package com.selroto.sbs.PicSelect;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroto.sbs.R;
import com.selroto.model.TechListModel2;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.sbs.MyWorkActivity;
import com.selroto.sbs.ViewUtils;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Compared with each row's position in getView when the row background is chosen.
     */
    public int selectedPosition = -1;
    List<TechListModel2.ModelList> categories;
    Context context;

    private String title;
    private String activityType;

    public CategoryAdapter(Context context, List<TechListModel2.ModelList> items, String title, String type) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        GlobalSetting app = (GlobalSetting)context.getApplicationContext();

        this.title = title;
        this.activityType = type;

        // A null list leaves categories null; getCount then reports 0, so getView is never called.
        if (items != null) {
            this.categories = items;
        }

    }
    /**
     * Keeps the given list reference and refreshes the ListView; later changes to that list show
     * up on the next refresh.
     */
    public void setCategories(List<TechListModel2.ModelList> categories) {
        this.categories = categories;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if (categories == null) {
            return 0;
        }
        return categories.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        // A new row is inflated and its views are cached in a holder stored as the tag; recycled
        // rows read the holder back instead of searching again.
        if (convertView == null) {
            holder = new CategoryViewHolder();

            convertView = inflater.inflate(R.layout.skill_type_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.techName);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.LinearLayoutMain4);
            holder.clickArea = convertView.findViewById(R.id.techNameL);

            if (holder.itemLayout != null)
            {
                ViewUtils.adjustView(holder.itemLayout,false);
            }

            if (selectedPosition == position) {
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();

            if (selectedPosition == position) {
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }

        // position is within 0..size-1 because getCount returned categories.size().
        holder.nameText.setText(categories.get(position).S_Name);

        // The listener is set again on every bind, so a recycled row always opens the category it
        // currently shows.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // The type must be non-null here, since equals is called on it; "0" selects
                // MainActivityPic.
                if (activityType.equals("0")) {
                    intent.setClass(context,MainActivityPic.class);
                }
                else {
                    intent.setClass(context,MyWorkActivity.class);
                }
                intent.putExtra("S_ID",categories.get(position).S_ID);
                // Prefixes the title, e.g. title "Design" and name "Logo" give "Design:Logo";
                // Work_S_Name carries the bare name.
                intent.putExtra("S_Name",title+":"+categories.get(position).S_Name);
                intent.putExtra("Work_S_Name",categories.get(position).S_Name);

                // The video limits are added only when set, so the receiving screen finds the
                // extras absent rather than null.
                if (categories.get(position).VideoTimeLimit != null){
                    intent.putExtra("VideoTimeLimit",categories.get(position).VideoTimeLimit);
                }

                if (categories.get(position).VideoSizeLimit != null){
                    intent.putExtra("VideoSizeLimit",categories.get(position).VideoSizeLimit);
                }

                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches the row views found once at inflation.
     */
    class CategoryViewHolder {
        public LinearLayout itemLayout;
        public TextView nameText;
        public LinearLayout clickArea;
    }
}
