/*
 * Feeds an expandable list of recordings from two parallel lists: the groups, and for each group
 * index a list of its children. Group and child rows share one layout and one bind step. That step
 * fills the title, colours it from branding and labels the management button by the item's enabled
 * state. Group rows then show the tree button only when there is something to expand. All clicks
 * go to one listener, which tells the buttons apart by their tags.
 */
package com.vallenex.android.itvfusion.devices.phones.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.vallenex.android.backoffice.BrandingDataManager;
import com.vallenex.android.interfaces.UIRecItem;
import com.vallenex.android.itvfusion.R;

import java.util.ArrayList;

/**
 * The recordings as groups (a single recording or a series master) with their children. Each row
 * carries its item as tag; the tree button carries its group position and the management button
 * (remove, or record again for a disabled item) its item, both going to the given listener.
 */
public class RecordingsAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final View.OnClickListener listener;
    private final BrandingDataManager branding;
    /**
     * Not final, because changeListsAndNotifyDataSet swaps both references. children.get(i)
     * belongs to groups.get(i).
     */
    private ArrayList<UIRecItem> groups;
    private ArrayList<ArrayList<UIRecItem>> children;

    public RecordingsAdapter(Context context, ArrayList<UIRecItem> groups, ArrayList<ArrayList<UIRecItem>> children,
                             View.OnClickListener listener, BrandingDataManager branding) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
        this.listener = listener;
        this.branding = branding;
    }

    /**
     * Keeps the given lists themselves rather than copies, then tells the list view the data
     * changed so it redraws.
     */
    public void changeListsAndNotifyDataSet(ArrayList<UIRecItem> groups, ArrayList<ArrayList<UIRecItem>> children) {
        this.groups = groups;
        this.children = children;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group index past the end of the children list counts as having no children instead of
        // throwing. getChild has no such check.
        return groupPosition < children.size() ? children.get(groupPosition).size() : 0;
    }

    @Override
    public UIRecItem getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public UIRecItem getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so an id names a row position,
        // not a recording.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        UIRecItem item = getGroup(groupPosition);
        View row = bind(item, convertView, parent);
        View tree = row.findViewById(R.id.recordings_item_tree);
        tree.setTag(groupPosition);
        tree.setOnClickListener(listener);
        // Shown only for a group that has children and is not forced to single. For example, a
        // group with 3 children shows it, while an empty group or a forced single does not.
        tree.setVisibility(getChildrenCount(groupPosition) > 0 && !item.isForcedToSingle() ? View.VISIBLE : View.GONE);
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View row = bind(getChild(groupPosition, childPosition), convertView, parent);
        // Hidden here because a recycled view may come from a group row where the tree button was
        // visible.
        row.findViewById(R.id.recordings_item_tree).setVisibility(View.GONE);
        return row;
    }

    private View bind(UIRecItem item, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one, so each field must be set on every call to
        // overwrite the values left by the row's earlier item.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.recordings_item, parent, false);
        row.setTag(item);
        TextView title = row.findViewById(R.id.recordings_item_title);
        title.setText(item.getTitle());
        title.setTextColor(branding.getTitleTextColor());
        Button management = row.findViewById(R.id.recordings_item_management_btn);
        // Enabled items offer removal, and disabled ones offer recording again.
        management.setText(item.isEnabled() ? R.string.remove_recording : R.string.record);
        management.setTag(item);
        management.setOnClickListener(listener);
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
