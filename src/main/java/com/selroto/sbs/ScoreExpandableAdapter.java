/*
 * Expandable list adapter for a score sheet: each group is a ScoreDataModel.ScoreList and its
 * children come from its children_item_list. A group row shows its URL-decoded MSI_Item and the
 * sum of its children's Item_Score. A child row shows its decoded MSI_Item with MSI_Score in
 * parentheses, plus the gap Item_Score minus MSI_Score in red when the two differ. Scores arrive
 * as strings, are parsed with Double.valueOf and are printed through the shared two-decimal
 * format. Child rows reuse convertView through a ChildViewHolder tag; group rows are inflated
 * fresh on every call.
 */
package com.selroto.sbs;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroto.model.ScoreDataModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.List;

public class ScoreExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Always prints two decimals and at least one integer digit: 7.5 gives "7.50" and 0.5 gives
     * "0.50".
     */
    DecimalFormat scoreFormat = new DecimalFormat("0.00");
    private Context context;
    /**
     * Held by reference, not copied; every count and lookup below reads it directly.
     */
    private List<ScoreDataModel.ScoreList> groups;

    public ScoreExpandableAdapter(Context context,
                                  List<ScoreDataModel.ScoreList> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children_item_list.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Builds the id from the two positions with getCombinedChildId, so child ids follow
        // positions.
        return this.getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.score_listview_child_item, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            childViewHolder.container = (LinearLayout) convertView.findViewById(R.id.child_container);
            // The null check covers a layout without child_container; adjustView runs only on a
            // freshly inflated view.
            if (childViewHolder.container != null){
                ViewUtils.adjustView(childViewHolder.container, false);
            }
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        try {
            // Example: MSI_Item "Part%20A" with MSI_Score "5" gives "Part A(5)".
            String nameText = URLDecoder.decode(groups.get(groupPosition).children_item_list.get(childPosition).MSI_Item,"UTF-8") +
                    "(" + groups.get(groupPosition).children_item_list.get(childPosition).MSI_Score  + ")";
            SpannableString s = new SpannableString(nameText);
            // lastIndexOf finds the appended score, so a "(" in the item name does not move the
            // span; for "Part A(5)" it covers indices 6 to 9, that is "(5)".
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.faunch)), nameText.lastIndexOf("("),nameText.lastIndexOf(")")+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            childViewHolder.nameText.setText(s);
            // The scores are compared as strings; when they differ, the difference is shown, for
            // example "3" against "5" gives "-2.00" in red.
            if(!groups.get(groupPosition).children_item_list.get(childPosition).Item_Score.equals(groups.get(groupPosition).children_item_list.get(childPosition).MSI_Score)) {
                childViewHolder.scoreText.setTextColor(context.getResources().getColor(R.color.red));
                childViewHolder.scoreText.setText(
                        scoreFormat.format
                                (Double.valueOf(groups.get(groupPosition).children_item_list.get(childPosition).Item_Score)
                                -Double.valueOf(groups.get(groupPosition).children_item_list.get(childPosition).MSI_Score)));
            }else {//消除复用
                childViewHolder.scoreText.setText("");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children_item_list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;

        // convertView is ignored and a new view is inflated on each call, so the holder tag set
        // here is never read back.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.score_listview_group_item, parent, false);
        groupViewHolder = new GroupViewHolder(convertView);

        groupViewHolder.arrowLayout = (LinearLayout) convertView.findViewById(R.id.arrowLayout);
        groupViewHolder.divider = (LinearLayout) convertView.findViewById(R.id.divider);
        if (groupViewHolder.arrowLayout != null){
            ViewUtils.adjustView(groupViewHolder.arrowLayout, false);
        }
        convertView.setTag(groupViewHolder);

        try {
            groupViewHolder.nameText.setText(URLDecoder.decode(groups.get(groupPosition).MSI_Item,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Sums the children's Item_Score, for example "3" and "4.5" give "7.50"; a group with no
        // children shows "0.00".
        Double total = 0.0;
        for (int i = 0; i < groups.get(groupPosition).children_item_list.size(); i++) {
            total += Double.valueOf(groups.get(groupPosition).children_item_list.get(i).Item_Score);
        }

        groupViewHolder.totalText.setText(scoreFormat.format(total));

        //显示分割线
        if (groupPosition != 0) {
            // Every group except the first shows its divider.
            groupViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.divider.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from positions: getGroupId returns the position and child ids combine both
        // positions.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * The constructor finds only nameText and totalText; getGroupView looks up divider and
     * arrowLayout itself.
     */
    private class GroupViewHolder {

        private TextView nameText;//组名称
        private TextView totalText;//组汇总
        private LinearLayout divider;
        private LinearLayout arrowLayout;
        public GroupViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.group_name);
            totalText = (TextView) view.findViewById(R.id.group_total);
        }

    }

    /**
     * The constructor finds only nameText and scoreText; getChildView looks up container after
     * construction.
     */
    public class ChildViewHolder {

        private TextView nameText;
        private TextView scoreText;
        private LinearLayout container;
        public ChildViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.child_name);
            scoreText = (TextView) view.findViewById(R.id.child_score);
        }
    }
}
