/*
 * ListView adapter that shows skill type names. Tapping a row's click area opens
 * techSelectActivity2 with the type's ID, its name and the forwarded activity value, unless the
 * type's Skill_Count is "0", in which case it shows a toast instead. The list may be null until
 * setItems is called, and the row count is then 0.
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
import android.widget.Toast;

import com.selroto.sbs.R;
import com.selroto.model.TechListModel;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.sbs.ViewUtils;

import java.util.List;

public class SkillTypeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Compared with each row's position in getView when the row background is chosen.
     */
    public int selectedPosition = -1;
    List<TechListModel.ModelList> items;
    Context context;
    /**
     * The application context, used for the toast.
     */
    GlobalSetting app;

    /**
     * Sent on as the "activity" extra to techSelectActivity2.
     */
    private String activityName;

    public SkillTypeAdapter(Context context, List<TechListModel.ModelList> items, String activity) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.app = (GlobalSetting)context.getApplicationContext();

        this.activityName = activity;

        // A null list leaves items null, so getCount returns 0 until setItems is called.
        if (items != null) {
            this.items = items;
        }
    }

    /**
     * SelectActivity calls this once the server list has been parsed; it keeps the reference and
     * refreshes the rows.
     */
    public void setItems(List<TechListModel.ModelList> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SkillTypeViewHolder holder;
        // A new row is inflated and its views are cached in a holder stored as the tag; recycled
        // rows read the holder back.
        if (convertView == null) {
            holder = new SkillTypeViewHolder();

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
            holder = (SkillTypeViewHolder) convertView.getTag();

            if (selectedPosition == position) {
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }

        // position is within 0..size-1 because getCount returned items.size().
        holder.nameText.setText(items.get(position).ST_Name);

        // Rebound on every getView so a recycled row acts on the type it now shows; the listener
        // captures this call's position.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skill_Count is compared as a string: "0" shows the toast, and any other value,
                // e.g. "3", opens the next screen.
                if(!items.get(position).Skill_Count.equals("0"))
                {
                    Intent intent = new Intent(context, techSelectActivity2.class);
                    intent.putExtra("ST_ID",items.get(position).ST_ID);
                    intent.putExtra("ST_Name",items.get(position).ST_Name);
                    intent.putExtra("activity",activityName);
                    context.startActivity(intent);
                }
               else
               {
                   Toast.makeText(app, "真遗憾，还没来得及补充技能", Toast.LENGTH_LONG).show();
               }
            }
        });

        return convertView;

    }

    /**
     * Caches the row views found once at inflation.
     */
    class SkillTypeViewHolder {
        public LinearLayout itemLayout;
        public TextView nameText;
        public LinearLayout clickArea;
    }


}
