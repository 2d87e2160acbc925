/*
 * Lists the contact groups from ContactDbAdapter under a header with an add button, and lets the
 * user add, rename or delete groups through dialogs. Each dialog only writes to the database. The
 * list refreshes through a ContentObserver on the group URI, which re-queries and notifies the
 * adapter, and onDestroy unregisters the observer. A group's name is its fixed key, while its
 * display name is what is shown and edited; new groups get a random 32-character hex name.
 */
package com.normetix.ui.phone.contact;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.normetix.api.Group;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.db.contact.ContactURIField;

import java.util.ArrayList;
import java.util.UUID;

public class GroupManagerActivity extends SherlockFragmentActivity {

	/**
	 * setData must run before the list is attached, because getCount reads mGroupList without a
	 * null check.
	 */
	class GroupListAdapter extends BaseAdapter {

		ArrayList<Group> mGroupList;

		public void setData(ArrayList<Group> groupList) {
			this.mGroupList = groupList;
		}

		@Override
		public int getCount() {
			return mGroupList.size();
		}

		@Override
		public Group getItem(int position) {
			return mGroupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids cannot tell groups apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder ;
			
			// Inflates and caches child views only when the list has no recycled view to offer;
			// recycled rows reuse the holder stored in the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.groupmanager_list_item, null);
				holder = new ViewHolder();
				holder.groupName = (TextView) convertView
						.findViewById(R.id.manage_group_name);
				holder.layout = (RelativeLayout) convertView
						.findViewById(R.id.layout);
				holder.editBtn = (Button) convertView
						.findViewById(R.id.edit_group_btn);

				holder.deleteBtn = (Button) convertView
						.findViewById(R.id.delete_group_btn);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Hides the edit and delete controls for the group named "myfriend". INVISIBLE keeps
			// the space, and the else branch is needed because a recycled row may still carry the
			// hidden state.
			if (getItem(position).getName().equals("myfriend")) {
				holder.layout.setVisibility(View.INVISIBLE);
			}else{
				holder.layout.setVisibility(View.VISIBLE) ; 
			}
			holder.groupName.setText(getItem(position).getDisplayName());
			// Listeners are set again on every bind so they capture this row's position rather
			// than a recycled row's old position.
			holder.editBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showModifyGroupName(getItem(position));

				}
			});
			holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDeleteGroup(getItem(position));

				}
			});
			
			return convertView;
		}
		class ViewHolder
		{
			TextView groupName ;
			Button editBtn ;
			Button deleteBtn ;
			RelativeLayout layout ;
		}
	}
	private ContactDbAdapter mContactDbAdapter;

	private ListView mGroupList;
	private GroupListAdapter mGroupListAdapter;
	private LayoutInflater mInflater = null;
	/**
	 * Holds every registered observer so onDestroy can unregister all of them.
	 */
	private final ArrayList<ContentObserver> mObservers = new ArrayList<ContentObserver>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.group_manager_layout);
		// mInflater must be set before the list is attached, because getView inflates rows through
		// it.
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGroupList = (ListView) findViewById(R.id.group_list);

		mGroupListAdapter = new GroupListAdapter();
		mContactDbAdapter = ContactDbAdapter.getInstance(this);
		mGroupListAdapter.setData(mContactDbAdapter.queryAllGroups());

		View headView = mInflater.inflate(R.layout.groupmanager_list_headview,
				null);

		Button addBtn = (Button) headView.findViewById(R.id.add_group_btn);
		addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAddGroup();
			}
		});
		// The header is added before setAdapter because older ListView versions throw if a header
		// is added after the adapter is set.
		mGroupList.addHeaderView(headView);

		mGroupList.setAdapter(mGroupListAdapter);
		initTitle();

		registerObserver(ContactURIField.OBBETIA_GROUP_URI);
	}

	/**
	 * Replaces the action bar title with a custom view whose left button closes the activity.
	 */
	private void initTitle() {

		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayShowTitleEnabled(false);
		ab.setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.rect_blue));
		ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.rect_blue));
		ab.setDisplayShowCustomEnabled(true);

		View customTitle = getLayoutInflater().inflate(
				R.layout.custom_title, null);
		TextView mtabTitle = (TextView) customTitle
				.findViewById(R.id.custom_tab_title);
		final Button leftBtn = (Button) customTitle
				.findViewById(R.id.title_left_btn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mtabTitle.setText(R.string.contact_group_opt);
		
		ab.setCustomView(customTitle);
	}

	final protected void registerObserver(final Uri uri) {
		ContentObserver contentObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				onChangeByUri(selfChange, uri);
			}
		};
		// Passing true also reports changes to URIs below the group URI; the Handler makes
		// onChange run on the thread that called this, here the main thread.
		getContentResolver().registerContentObserver(uri, true,
				contentObserver);
		mObservers.add(contentObserver);
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the resolver from calling back into, and holding on to, a destroyed
		// activity.
		for (ContentObserver observer : mObservers) {
			getContentResolver().unregisterContentObserver(observer);
		}
		mObservers.clear();
		super.onDestroy();
	}

	protected void onChangeByUri(boolean selfChange, Uri uri) {
		// Identity comparison relies on registerObserver passing back the exact Uri instance it
		// registered.
		if (uri == ContactURIField.OBBETIA_GROUP_URI) {
			mGroupListAdapter.setData(mContactDbAdapter.queryAllGroups());
			mGroupListAdapter.notifyDataSetChanged();
		}
	}

	public void showModifyGroupName(final Group group) {
		View view = mInflater.inflate(R.layout.modify_group_name_layout, null);
		final EditText inputName = (EditText) view
				.findViewById(R.id.new_name_edittext);

		new AlertDialog.Builder(this)
				.setTitle(R.string.modify_group_name_title)
				.setView(view)
				.setPositiveButton(R.string.dialog_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String displayname = inputName.getText()
										.toString();
								// Unlike showAddGroup, this input is not trimmed, so a name of
								// spaces only passes the empty check.
								if (TextUtils.isEmpty(displayname)) {
									showToast(R.string.add_group_toast_info);
								} else {
									// Rejects a display name used by another group, but allows
									// re-entering the group's current display name.
									if (mContactDbAdapter
											.queryGroupByDisplayName(displayname) != null
											&& !group.getDisplayName().equals(
													displayname)) {
										Toast.makeText(
												GroupManagerActivity.this,
												"“"
														+ displayname
														+ "”"
														+ getString(R.string.modify_add_group_toast_info),
												Toast.LENGTH_SHORT).show();
									} else {
										// Builds a new Group that keeps the original name and
										// carries the new display name.
										mContactDbAdapter.updateGroup(new Group(
												group.getName(), displayname));
										showToast(R.string.edit_group_name_toast_success);
									}
								}
							}
						}).setNegativeButton(R.string.dialog_cancel, null)
				.create().show();
	}

	public void showAddGroup() {

		View view = mInflater.inflate(R.layout.modify_group_name_layout, null);

		final EditText inputName = (EditText) view
				.findViewById(R.id.new_name_edittext);
		TextView titleView = (TextView) view.findViewById(R.id.new_name_title);
		titleView.setText(R.string.create_group_displayname);
		new AlertDialog.Builder(this)
				.setTitle(R.string.contact_add_group)
				.setView(view)
				.setPositiveButton(R.string.dialog_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String groupDiaplaynameStr = inputName
										.getText().toString().trim();
								if (TextUtils.isEmpty(groupDiaplaynameStr)) {
									showToast(R.string.add_group_toast_info);
								} else {
									if (ContactDbAdapter.getInstance(
											GroupManagerActivity.this)
											.queryGroupByDisplayName(
													groupDiaplaynameStr) != null) {
										showToast(R.string.already_add_group_toast_info);
									} else {
										// A random UUID has 36 characters including four dashes;
										// removing the dashes leaves 32 hex characters as the
										// group's fixed name.
										String groupName = UUID.randomUUID()
												.toString().replaceAll("-", "");
										mContactDbAdapter
												.insertGroup(new Group(
														groupName,
														groupDiaplaynameStr));
										showToast(R.string.add_group_success);
									}
								}
							}
						}).setNegativeButton(R.string.dialog_cancel, null)
				.create().show();
	}

	/**
	 * Deletes by the group's fixed name after confirmation; the list updates through the group URI
	 * observer, not here.
	 */
	public void showDeleteGroup(final Group group) {

		new AlertDialog.Builder(this)
				.setTitle(R.string.opt_group_delete)
				.setMessage(R.string.delete_group_dialog_msg)
				.setPositiveButton(R.string.dialog_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								mContactDbAdapter.deleteGroupByName(group
										.getName());
								showToast(R.string.delete_group_toast_success);

							}
						}).setNegativeButton(R.string.dialog_cancel, null)
				.create().show();
	}

	/**
	 * Shows a short toast from a string resource id.
	 */
	private void showToast(int messageId) {
		Toast.makeText(GroupManagerActivity.this, messageId, Toast.LENGTH_SHORT)
				.show();
	}
}
