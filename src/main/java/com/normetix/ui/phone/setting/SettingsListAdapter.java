/*
 * Backs a three-group expandable settings list in which every group has one child panel: profile
 * editing, do-not-disturb and group management. Titles come from mGroupTitle, so its length sets
 * the group count. Its index order must match the switch cases in getGroupView and getChildView.
 * The profile panel reads the account from the SettingFragment passed in and calls back into it
 * for the edit dialog. The disturb panel writes the preference directly. Expanding a group
 * collapses all others through the stored ExpandableListView, so at most one panel is open.
 */
package com.normetix.ui.phone.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.normetix.db.DBAdapter;
import com.normetix.ui.phone.contact.BitmapUtil;
import com.normetix.utils.PreferencesWrapper;

public class SettingsListAdapter extends BaseExpandableListAdapter {
	private static final String TAG = "SettingsListAdapter";

	private Context mContext;
	private LayoutInflater mInflater = null;
	
	/**
	 * Index 0, 1 and 2 select the icon in getGroupView and the child layout in getChildView.
	 */
	private String[] mGroupTitle = {
			"编辑我的信息", "免打扰模式", "分组管理"
	};
	
	private ExpandableListView mListView;
	private SettingFragment mSettingFragment;

	/**
	 * The list view is needed to collapse other groups, and the fragment supplies the account and
	 * the edit-profile dialog.
	 */
	public SettingsListAdapter(Context context, ExpandableListView listView, SettingFragment settingFragment) {
		mContext = context;
		mListView = listView;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSettingFragment = settingFragment;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id equals its position. Every group has one child, so in practice the id is
		// always 0.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Each call inflates a fresh child view and ignores convertView, because the three groups
		// use different layouts. A position outside 0 to 2 returns null.
		View childView = null;
		switch(groupPosition){
		case 0:
			childView = mInflater.inflate(R.layout.settings_edit_my_profile, null);
			ImageView headView = (ImageView) childView.findViewById(R.id.settings_head);
			// The account is read from the fragment on every inflate, so the panel follows the
			// fragment's current value.
			BitmapUtil.setUserAvatar(mContext, headView, mSettingFragment.mUserAccount, false, true, false);
			TextView account = (TextView) childView.findViewById(R.id.user_account);
			account.setText(mSettingFragment.mUserAccount);
			TextView displayName = (TextView) childView.findViewById(R.id.user_displayname);
			displayName.setText(DBAdapter.qureyUserDisplayName(mContext, mSettingFragment.mUserAccount));
			Button editProfileBtn = (Button) childView.findViewById(R.id.setting_profile_btn);
			editProfileBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mSettingFragment.showEditProfileDialog();
				}
			});
			
			break;

		case 1:
			childView = mInflater.inflate(R.layout.settings_no_disturb, null);
			final TextView valueView = (TextView) childView.findViewById(R.id.no_disturb_value);
			final TextView msgView = (TextView) childView.findViewById(R.id.no_disturb_msg);
			// The initial labels come from the stored preference. The open and close buttons below
			// update both labels and the preference together.
			if(PreferencesWrapper.getDisturb(mContext)){
				valueView.setText(R.string.settings_no_disturb_open);
				msgView.setText(R.string.settings_no_disturb_open_msg);
			} else {
				valueView.setText(R.string.settings_no_disturb_close);
				msgView.setText(R.string.settings_no_disturb_close_msg);
			}
			Button open = (Button) childView.findViewById(R.id.no_disturb_open);
			open.requestFocus();
			open.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// valueView and msgView are final, so these listeners can update the same
					// panel without inflating it again.
					valueView.setText(R.string.settings_no_disturb_open);
					msgView.setText(R.string.settings_no_disturb_open_msg);
					PreferencesWrapper.putDisturb(mContext, true);
				}
			});
			
			Button close = (Button) childView.findViewById(R.id.no_disturb_close);
			close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					valueView.setText(R.string.settings_no_disturb_close);
					msgView.setText(R.string.settings_no_disturb_close_msg);
					PreferencesWrapper.putDisturb(mContext, false);
				}
			});
			
			break;
		
		case 2:
			childView = mInflater.inflate(R.layout.settings_manage_group, null);
			
			Button createGroup = (Button) childView.findViewById(R.id.create_group);
			createGroup.requestFocus();
			createGroup.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				}
			});
			
			Button deleteGroup = (Button) childView.findViewById(R.id.delete_group);
			deleteGroup.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				}
			});
			
			Button editGroup = (Button) childView.findViewById(R.id.edit_group);
			editGroup.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				}
			});
			
			break;
			
		default:
			break;
		
		}
		return childView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child, so expanding a group always shows one panel.
		return 1;
	}

	@Override
	public String getGroup(int groupPosition) {
		return mGroupTitle[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return mGroupTitle.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;

		// Group rows are recycled. The holder stored in the view's tag avoids repeating
		// findViewById on reuse.
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = mInflater.inflate(R.layout.settings_list_group, null);

			holder.groupIcon = (ImageView) convertView.findViewById(R.id.group_icon);
			holder.mGroupName = (TextView) convertView
					.findViewById(R.id.group_name);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// A position other than 0 to 2 keeps whatever icon the recycled view already had.
		switch(groupPosition){
		case 0:
			holder.groupIcon.setImageResource(R.drawable.icon_edit_profile);
			break;
		case 1:
			holder.groupIcon.setImageResource(R.drawable.icon_disturb);
			break;
		case 2:
			holder.groupIcon.setImageResource(R.drawable.icon_group);
			break;
		}
		holder.mGroupName.setText(getGroup(groupPosition));

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are just positions, so they are reported as not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child panels are not selectable; all interaction goes through their own buttons.
		return false;
	}

	/**
	 * 展开一个 group 时，关闭上一个打开的 group
	 */
	@Override
	public void onGroupExpanded(final int groupPosition) {
		super.onGroupExpanded(groupPosition);
		// Every group except the expanded one is collapsed. For example, expanding 2 collapses 0
		// and 1. Collapsing a group that is already closed has no visible effect.
		for (int i = 0; i < getGroupCount(); i++) {
			if (i != groupPosition) {
				mListView.collapseGroup(i);
			}
		}
	}
	
	/**
	 * The holder caches the icon and title views of one group row.
	 */
	class GroupViewHolder{
		public TextView mGroupName;
		public ImageView groupIcon;
	}
}
