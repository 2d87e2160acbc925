/*
 * Hosts the main screen's five tabs in a pager kept in step with a radio-button tab bar, and loads
 * the contacts once for every tab. onCreate reuses or builds the tab fragments, wires the pager
 * and tab bar to follow each other, and starts the contacts loader. Each page change goes through
 * showPage, which tracks the current page in mCurrentPage and tells the fragments they were hidden
 * or shown. When a load finishes, the contact list and the phone and SIP number maps are rebuilt
 * and handed to the listening tabs. startToPush publishes an avatar-change message to every
 * TV-bound contact through a publisher created lazily and released in onDestroy.
 */
package com.normetix.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.actionbarsherlock.R;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.normetix.ui.phone.call_log.SkyCallLogListFragment;
import com.normetix.ui.phone.msgmanager.MsgManagerFragment;
import com.normetix.ui.phone.setting.PushHeadImageListener;
import com.normetix.ui.phone.setting.SettingFragment3;
import com.obbetia.voip.mqtt.utils.SkyMqttPubInfo;
import com.obbetia.voip.mqtt.utils.SkyMqttPublish;
import com.obbetia.voip.ui.contact.CellPhoneNumber;
import com.obbetia.voip.ui.contact.CommonContact;
import com.obbetia.voip.ui.contact.ContactsLoader;
import com.obbetia.voip.ui.contact.OnGetContactsListener;
import com.obbetia.voip.ui.contact.SkyContactListFragment;
import com.obbetia.voip.ui.dialpad.SkyDialerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The main screen: five tabs in a pager (dialer, contacts, call log, messages, settings). It tells
 * the tab fragments when their page shows or hides, loads the contacts once for all of them
 * (ContactsLoader) and pushes the list, and the number maps the call log matches against, to the
 * fragments that listen.
 */
public class SipHome extends SherlockFragmentActivity implements OnGetContactsListener,
		PushHeadImageListener, LoaderManager.LoaderCallbacks<List<CommonContact>> {

	/** A tab fragment told when its page becomes visible or hidden. */
	public interface ViewPagerVisibilityListener {
		void onVisibilityChanged(boolean visible);
	}

	/** A tab fragment given the contact list each time the contacts load. */
	public interface ContactsChangeListener {
		void onContactsChanged(List<CommonContact> contacts);
	}

	/**
	 * A tab fragment given the contacts' numbers each time the contacts load: phone numbers (digits
	 * only, without +86/86) and SIP URIs ("sip:account@domain"), each to its number.
	 */
	public interface CalllogUpdateListener {
		/**
		 * The maps passed are the activity's own fields, not copies; a later load replaces them
		 * with new maps instead of changing these.
		 */
		void onCalllogChanged(HashMap<String, CellPhoneNumber> phoneContactsmap,
				HashMap<String, CellPhoneNumber> sipContactsmap);
	}

	/**
	 * These indices are both pager positions and indexes into TAB_IDS and mFragments, so all three
	 * must stay in the same order.
	 */
	public static final int TAB_DIALER = 0;
	public static final int TAB_CONTACTS = 1;
	public static final int TAB_CALLLOG = 2;
	public static final int TAB_MESSAGES = 3;
	public static final int TAB_SETTINGS = 4;
	private static final int[] TAB_IDS = { R.id.sip_home_tab_dialer, R.id.sip_home_tab_contacts,
			R.id.sip_home_tab_calllog, R.id.sip_home_tab_messages, R.id.sip_home_tab_settings };
	/**
	 * Identifies the contacts loader in this activity's loader manager; initLoader with the same
	 * id reconnects to the existing loader.
	 */
	private static final int CONTACTS_LOADER = 0x5100;

	private ViewPager mPager;
	private RadioGroup mTabs;
	private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
	/**
	 * -1 means no page has been shown yet; onResume and getCurrentTab both depend on this.
	 */
	private int mCurrentPage = -1;

	private final List<CommonContact> mContacts = new ArrayList<CommonContact>();
	private boolean mContactsLoaded = false;
	private HashMap<String, CellPhoneNumber> mPhoneMap = new HashMap<String, CellPhoneNumber>();
	private HashMap<String, CellPhoneNumber> mSipMap = new HashMap<String, CellPhoneNumber>();
	private SkyMqttPublish mMqttPublish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sip_home);
		mPager = (ViewPager) findViewById(R.id.sip_home_pager);
		mTabs = (RadioGroup) findViewById(R.id.sip_home_tabs);

		for (int i = 0; i < mFragments.length; i++) {
			// After a re-creation the pager's fragments are back in the manager under its tags.
			Fragment f = getSupportFragmentManager().findFragmentByTag(
					"android:switcher:" + R.id.sip_home_pager + ":" + i);
			// Fresh fragments are made only when none survived, so a re-created activity does not
			// add a second copy of each tab.
			mFragments[i] = f != null ? f : newTab(i);
		}
		// All five stay created, so each can be told about contacts and visibility at any time.
		mPager.setOffscreenPageLimit(mFragments.length - 1);
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mFragments[position];
			}

			@Override
			public int getCount() {
				return mFragments.length;
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Together with the check in onCheckedChanged, this stops the pager and the tab
				// bar from setting each other back and forth.
				if (mTabs.getCheckedRadioButtonId() != TAB_IDS[position]) {
					mTabs.check(TAB_IDS[position]);
				}
				showPage(position);
			}
		});
		// The first tab is checked before the listener below is set, so this check does not move
		// the pager.
		mTabs.check(TAB_IDS[mPager.getCurrentItem()]);
		mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < TAB_IDS.length; i++) {
					if (TAB_IDS[i] == checkedId && mPager.getCurrentItem() != i) {
						mPager.setCurrentItem(i);
					}
				}
			}
		});

		// After a re-creation this reconnects to the running loader, whose last result is
		// delivered to onLoadFinished again.
		getSupportLoaderManager().initLoader(CONTACTS_LOADER, null, this);
	}

	private static Fragment newTab(int position) {
		switch (position) {
		case TAB_DIALER:
			return new SkyDialerFragment();
		case TAB_CONTACTS:
			return new SkyContactListFragment();
		case TAB_CALLLOG:
			return new SkyCallLogListFragment();
		case TAB_MESSAGES:
			return new MsgManagerFragment();
		default:
			// Any position other than 0–3 gives the settings tab.
			return new SettingFragment3();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mCurrentPage < 0) {
			// The pager adds its fragments on its first layout; the first page is shown after it.
			mPager.post(new Runnable() {
				@Override
				public void run() {
					// Checked again because a page selection may have called showPage before this
					// runnable ran. When resuming after a pause, mCurrentPage is already set, so
					// nothing is posted.
					if (mCurrentPage < 0) {
						showPage(mPager.getCurrentItem());
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		if (mMqttPublish != null) {
			mMqttPublish.release();
			mMqttPublish = null;
		}
		super.onDestroy();
	}

	/** The page now in front: its fragment is told it is visible, the one before it hidden. */
	private void showPage(int position) {
		int previous = mCurrentPage;
		mCurrentPage = position;
		// Example: moving from page 0 to page 2 hides tab 0 and shows tab 2. Selecting the same
		// page again only repeats the visible call.
		if (previous >= 0 && previous != position) {
			setVisibility(mFragments[previous], false);
		}
		setVisibility(mFragments[position], true);
	}

	private static void setVisibility(Fragment f, boolean visible) {
		// A fragment that is not attached or has no view yet gets no call, and the call is not
		// repeated later.
		if (f instanceof ViewPagerVisibilityListener && f.isAdded() && f.getView() != null) {
			((ViewPagerVisibilityListener) f).onVisibilityChanged(visible);
		}
	}

	public int getCurrentTab() {
		// Returns -1 until the first page has been shown.
		return mCurrentPage;
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// A tab attached after the contacts loaded still gets the number maps.
		if (mContactsLoaded && fragment instanceof CalllogUpdateListener) {
			((CalllogUpdateListener) fragment).onCalllogChanged(mPhoneMap, mSipMap);
		}
	}

	// ---- contacts ----

	@Override
	public Loader<List<CommonContact>> onCreateLoader(int id, Bundle args) {
		return new ContactsLoader(this);
	}

	@Override
	public void onLoadFinished(Loader<List<CommonContact>> loader, List<CommonContact> data) {
		// A null result still counts as a load: the list ends up empty and mContactsLoaded becomes
		// true.
		mContacts.clear();
		if (data != null) {
			mContacts.addAll(data);
		}
		mContactsLoaded = true;
		buildNumberMaps();
		for (Fragment f : mFragments) {
			if (f == null || !f.isAdded()) {
				continue;
			}
			// The contact list's handler fills its views, so it waits until they exist (it
			// asks for the contacts itself once shown).
			if (f instanceof ContactsChangeListener && f.getView() != null) {
				((ContactsChangeListener) f).onContactsChanged(new ArrayList<CommonContact>(mContacts));
			}
			if (f instanceof CalllogUpdateListener) {
				((CalllogUpdateListener) f).onCalllogChanged(mPhoneMap, mSipMap);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<List<CommonContact>> loader) {
	}

	/**
	 * Phone numbers are keyed without spaces, "+86"/"86" and "-"; SIP contacts by their URI, and
	 * phone contacts registered to a SIP account also by "sip:account@domain". Each number carries
	 * its contact's name and id.
	 */
	private void buildNumberMaps() {
		// Both maps are built in locals and swapped in at the end, so the fields never hold a
		// half-built map. When two numbers give the same key, the later one replaces the earlier.
		HashMap<String, CellPhoneNumber> phoneMap = new HashMap<String, CellPhoneNumber>();
		HashMap<String, CellPhoneNumber> sipMap = new HashMap<String, CellPhoneNumber>();
		String domain = getString(R.string.sip_server_address);
		for (CommonContact contact : mContacts) {
			if (contact.getNumbers() == null) {
				continue;
			}
			for (CellPhoneNumber number : contact.getNumbers()) {
				if (number == null || TextUtils.isEmpty(number.getNumber())) {
					continue;
				}
				// This changes the number objects inside the contacts' own lists, filling a
				// missing name or a contact id of -1 from the contact.
				if (number.getDisplayName() == null) {
					number.setDisplayName(contact.getDisplayName());
				}
				if (number.getContactId() == -1) {
					number.setContactId(contact.getContactId());
				}
				if (contact.isSipContact()) {
					// SIP contact numbers are keyed only after trimming, with no phone
					// normalising, and are left out of the phone map.
					sipMap.put(number.getNumber().trim(), number);
					continue;
				}
				phoneMap.put(normalizePhoneNumber(number.getNumber()), number);
				if (!TextUtils.isEmpty(number.getSipAcc())) {
					// Example: account "1001" gives the key "sip:1001@" followed by the
					// sip_server_address string.
					sipMap.put("sip:" + number.getSipAcc() + "@" + domain, number);
				}
			}
		}
		mPhoneMap = phoneMap;
		mSipMap = sipMap;
	}

	/**
	 * Example: "+86 138-0000-0000" loses its spaces, giving "+86138-0000-0000", then "+86" gives
	 * "138-0000-0000", which does not start with "86", and removing "-" gives "13800000000". The
	 * number must not be null.
	 */
	static String normalizePhoneNumber(String number) {
		number = number.replace(" ", "");
		if (number.startsWith("+86")) {
			number = number.substring(3);
		}
		if (number.startsWith("86")) {
			number = number.substring(2);
		}
		return number.replace("-", "");
	}

	@Override
	public List<CommonContact> getContacts() {
		// Returns a copy, so callers cannot change the activity's list.
		return new ArrayList<CommonContact>(mContacts);
	}

	@Override
	public boolean getLoadContactsStatus() {
		// Becomes true after the first finished load, even if it found no contacts.
		return mContactsLoaded;
	}

	// ---- avatar ----

	/** After an avatar upload: tells each TV bound to this phone that the avatar changed. */
	@Override
	public void startToPush() {
		// This is the phone's own account; it is empty when the preference is unset.
		String self = getSharedPreferences("first_login", MODE_MULTI_PROCESS).getString("sp_coocaa_account", "");
		for (CommonContact contact : mContacts) {
			if (!contact.isTVbind() || contact.getNumbers() == null) {
				continue;
			}
			for (CellPhoneNumber number : contact.getNumbers()) {
				String uri = number.getNumber();
				if (uri == null || !uri.startsWith("sip:")) {
					continue;
				}
				SkyMqttPubInfo info = new SkyMqttPubInfo();
				info.setScidPhone(self);
				// Example: "sip:1001@host" gives "1001". Without an "@", the whole text after
				// "sip:" is used.
				info.setScidTv(uri.substring(4).split("@")[0]);
				info.setBindTime(String.valueOf(System.currentTimeMillis()));
				// One publisher is created on the first push and reused by later ones; onDestroy
				// releases it.
				if (mMqttPublish == null) {
					mMqttPublish = new SkyMqttPublish(this, getResources().getDisplayMetrics().widthPixels);
				}
				mMqttPublish.publishUpdateHeadImg(info);
			}
		}
	}
}
