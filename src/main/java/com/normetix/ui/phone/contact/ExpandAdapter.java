/*
 * Backs an ExpandableListView with a list of Group objects, each holding its Contact list. Counts,
 * items and row views all index straight into mGroups, so positions are plain list indices. Group
 * rows use the platform one-line layout with name and count; child rows use the two-line layout.
 * setData only swaps the list, so the caller must notify the adapter before the rows redraw.
 */
package com.normetix.ui.phone.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.normetix.api.Contact;
import com.normetix.api.Group;

import java.util.ArrayList;

/**
 * ContactFragment's groups and their contacts: a group row shows the group's display name and its
 * contact count, a contact row the contact's display name (or its URI) with its status.
 */
public class ExpandAdapter extends BaseExpandableListAdapter {
	/**
	 * Never null: the constructor and setData replace null with an empty list, so getGroupCount
	 * returns 0 instead of throwing.
	 */
	private ArrayList<Group> mGroups;
	private final LayoutInflater mInflater;
	private final ExpandableListView mListView;

	public ExpandAdapter(ArrayList<Group> groups, Context context, ExpandableListView listView) {
		mGroups = groups != null ? groups : new ArrayList<Group>();
		mInflater = LayoutInflater.from(context);
		mListView = listView;
	}

	public void setData(ArrayList<Group> groups) {
		// Does not call notifyDataSetChanged, so the list keeps showing the old rows until the
		// caller does.
		mGroups = groups != null ? groups : new ArrayList<Group>();
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Requires every group to return a non-null contact list; the row views and getChild index
		// into it the same way.
		return mGroups.get(groupPosition).getContacts().size();
	}

	@Override
	public Group getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	@Override
	public Contact getChild(int groupPosition, int childPosition) {
		return mGroups.get(groupPosition).getContacts().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, since the first contact of every group gets 0;
		// hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView
				: mInflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		Group group = getGroup(groupPosition);
		// Falls back to the group's name; for example, a group named "friends" with 3 contacts and
		// no display name shows "friends (3)".
		String name = group.getDisplayName() != null ? group.getDisplayName() : group.getName();
		((TextView) v.findViewById(android.R.id.text1)).setText(name + " (" + group.getContacts().size() + ")");
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View v = convertView != null ? convertView
				: mInflater.inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
		Contact contact = getChild(groupPosition, childPosition);
		String name = contact.getDisplayName();
		((TextView) v.findViewById(android.R.id.text1))
				.setText(name != null && name.length() > 0 ? name : contact.getUri());
		String status = contact.getStatus();
		((TextView) v.findViewById(android.R.id.text2))
				.setText(status != null && status.length() > 0 ? contact.getUri() + "  " + status : contact.getUri());
		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
