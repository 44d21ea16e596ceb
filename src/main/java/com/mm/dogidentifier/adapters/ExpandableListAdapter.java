/*
 * Adapts a list of group headers and a map from each header to its text lines for an
 * ExpandableListView. The header list gives the group count and order, and each group's children
 * come from the map entry for that header. Group rows show a name and a rating, and child rows
 * show one text line. A view handed back by the list is reused instead of inflating a new one.
 */
package com.mm.dogidentifier.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.ui.fragments.CharacteristicsFragment;

import java.util.HashMap;
import java.util.List;

/**
 * Groups are the characteristics (name and rating), each with its description lines as children.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Every element must be a CharacteristicsFragment.CharacteristicsAndRate and a key of
     * listHashMap, or getGroupView and getChildrenCount fail.
     */
    private List<Object> listDataHeader;
    /**
     * Looked up with the header object itself, so each key must equal its header under that
     * class's equals and hashCode.
     */
    private HashMap<Object, List<String>> listHashMap;

    public ExpandableListAdapter(Context context, List<Object> listDataHeader, HashMap<Object, List<String>> listHashMap) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listHashMap = listHashMap;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listHashMap.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listHashMap.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves; with hasStableIds returning false, the list does not
        // rely on them across data changes.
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
        // Only a null convertView inflates a new row; a recycled row is refilled below, so every
        // field set here must be set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.characteristics_group_item, parent, false);
        }
        CharacteristicsFragment.CharacteristicsAndRate header = (CharacteristicsFragment.CharacteristicsAndRate) getGroup(groupPosition);
        TextView nameTextView = convertView.findViewById(R.id.characteristicNameTextView);
        RatingBar ratingBar = convertView.findViewById(R.id.characteristicRatingBar);
        nameTextView.setText(header.getCharacteristics());
        ratingBar.setRating(header.getRating());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.characteristics_child_item, parent, false);
        }
        TextView descriptionTextView = convertView.findViewById(R.id.characteristicDescriptionTextView);
        descriptionTextView.setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
