/*
 * Shows the host activity's contacts in a searchable list with a letter side bar, a two-tab switch
 * between "all" and SIP-registered contacts, and a popup for adding a SIP contact or scanning a
 * code. Contacts come from the host activity, either pulled when the fragment becomes visible or
 * the tab changes, or pushed through onContactsChanged. Each path copies them into mContacts and
 * then calls filterData, which narrows by the search text and the stored show-only flag, sorts,
 * feeds the adapter and records filterContactsList for row clicks. contactsLock guards both lists,
 * which the network receiver and ContactHandler also touch. onAttach must run first, because later
 * callbacks depend on pfw and mContext.
 */
package com.obbetia.voip.ui.contact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.api.SipUri;
import com.normetix.ui.SipHome;
import com.normetix.utils.PreferencesWrapper;
import com.obbetia.voip.twodicode.activity.CaptureScanActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SkyContactListFragment extends BaseListFragment implements ContactsListAdapter.OnFragmentCallBackListener,
        SectionIndexer, SipHome.ContactsChangeListener {
    /**
     * Prefix a scanned code must start with before onActivityResult publishes it through
     * mSkyMqttPublish.
     */
    public final static String FLAG = "obbetia-easymodel-voip-bind";

    /**
     * Request code for the scan activity, matched again in onActivityResult.
     */
    private static final int RESULT_ID = 0x10;
    private static final String TAG = "ContactFragmentTest";
    /**
     * Message code that ContactHandler answers by refiltering the list.
     */
    private static final int UPDATE_CONTACT_LIST = 0x11;

    private ClearEditText mClearEditText;
    private ImageButton mAddContact;
    private RadioGroup mContactGroup;
    private RadioButton mGroupKuku;
    private RadioButton mGroupAll;
    private ImageButton mMoreBt;
    private PopupWindow mPopupWindow;

    /**
     * Unused by the shown code; contacts arrive from the host activity, not from a content query.
     */
    private ContentResolver mContentResolver = null;
    /**
     * Looked up lazily by ensureCustomList and cleared in onDestroyView, so each new view gets its
     * own containers.
     */
    private View mListContainer = null;
    private View mProgressContainer = null;
    /**
     * Last state applied by setListShown, which returns early when asked for the same state again.
     */
    private boolean mListShown = false;
    // sip contacts
    private ListView contactList;
    private SideBar sideBar;
    private TextView dialog;
    private ContactsListAdapter contactAdapter;
    private TextView tvNofriends;
    private PinyinComparator pinyinComparator;// 根据拼音来排列listview里面的数据类
    private CharacterParser characterParser;

    // activity's shared preferences
    private SharedPreferences pref;
    private PreferencesWrapper pfw;
    // flag of hiding contacts that coocaa account.
    private boolean hideNoCoocaaAccContacts = true;

    private LinearLayout titleLayout;

    private int lastFirstVisibleItem = -1;
    /**
     * Full unfiltered copy of the host's contacts. It is refilled in place with clear/addAll and
     * never reassigned.
     */
    private List<CommonContact> mContacts = new ArrayList<CommonContact>();
    private Lock contactsLock = new ReentrantLock();
    /**
     * The list the adapter currently shows, so a clicked row position indexes straight into it; it
     * is replaced at the end of each filterData call.
     */
    List<CommonContact> filterContactsList = new ArrayList<CommonContact>();
    private OnGetContactsListener listener;
    private Button btnQuery;

    private ConnectivityManager mConnectivityManager;
    private NetworkInfo netInfo;

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment.
     */
    private ContactHandler mContactHandler = new ContactHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is already set here because onAttach runs before onCreate.
        mContentResolver = mContext.getContentResolver();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }


    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so network changes are only handled while the
        // fragment is resumed.
        if (ContactNetReceiver != null) {
            mContext.unregisterReceiver(ContactNetReceiver);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Reloads only when shown and only once the host reports its contacts as loaded; otherwise
        // the current list stays as it is.
        if (visible) {
            hideNoCoocaaAccContacts = pfw.getShowCoocaaContactsOnlyFlag();
            if (hideNoCoocaaAccContacts) {
                mMoreBt.setVisibility(View.VISIBLE);
            } else {
                mMoreBt.setVisibility(View.GONE);
            }

            if (listener != null && listener.getLoadContactsStatus()) {
                List<CommonContact> contacts = listener.getContacts();
                if ((contacts != null) && (contacts.size() > 0)) {
                    mContacts.clear();
                    mContacts.addAll(contacts);
                } else {
                    mContacts.clear();
                }
                if (mContacts.size() > 0) {
                    mClearEditText.setVisibility(View.VISIBLE);
                    sideBar.setVisibility(View.VISIBLE);
                } else {
                    mClearEditText.setVisibility(View.GONE);
                    sideBar.setVisibility(View.GONE);
                }
                // Reapplies the current search text so the adapter matches the reloaded contacts.
                filterData(mClearEditText.getText().toString());
                // The fade-in is used only when resumed; otherwise the list is switched in without
                // animation.
                if (isResumed()) {
                    setListShown(true);
                } else {
                    setListShownNoAnimation(true);
                }
            }
        }
    }

    /**
     * Creates the adapter if it doesn't exist yet and attaches it.
     */
    private void attachAdapter() {
        if (getListAdapter() == null) {
            if (contactAdapter == null) {
                contactAdapter = new ContactsListAdapter(getActivity(), null);
            }
            setListAdapter(contactAdapter);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // Throws ClassCastException if the host activity does not implement OnGetContactsListener.
        listener = (OnGetContactsListener) activity;

        pfw = new PreferencesWrapper(mContext);
        hideNoCoocaaAccContacts = pfw.getShowCoocaaContactsOnlyFlag();
        // user's phone number
        pref = activity.getSharedPreferences("first_login", Context.MODE_MULTI_PROCESS);
        // Defaults to an empty string, so the equals checks in placeSipCall are made on a non-null
        // value.
        selfPhoneNum = pref.getString("sp_coocaa_account", "");
        // user's sip account
        selfSipNum = PreferencesWrapper.getActiveAccount(mContext, Context.MODE_MULTI_PROCESS);
    }

    @Override
    public void onDetach() {
        // Later reloads test listener for null, so clearing it stops them from reaching a detached
        // activity.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sky_voip_fragment_contact, container, false);

        tvNofriends = (TextView) v.findViewById(R.id.title_layout_no_friends);
        tvNofriends.setVisibility(View.GONE);

        sideBar = (SideBar) v.findViewById(R.id.sidrbar);
        dialog = (TextView) v.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = contactAdapter.getPositionForSection(s.charAt(0));
                // The adapter's -1 means no row has that letter, so the selection is left
                // unchanged.
                if (position != -1) {
                    contactList.setSelection(position);
                }
            }
        });
        // The side bar and search box start hidden and appear once a reload finds at least one
        // contact.
        sideBar.setVisibility(View.GONE);

        mMoreBt = (ImageButton) v.findViewById(R.id.morebt);
        mMoreBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The popup is built in onResume, so a click before the first resume does nothing.
                controlPop(v);
            }
        });

        mAddContact = (ImageButton) v.findViewById(R.id.addcontact);
        mAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddContactDialog();
            }
        });

        mClearEditText = (ClearEditText) v.findViewById(R.id.filter_edit);
        mClearEditText.addTextChangedListener(new TextWatcher() {

            // Every keystroke refilters; clearing the box makes filterData show all contacts
            // again.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，恢复原来的数据
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        mClearEditText.setVisibility(View.GONE);

        mContactGroup = (RadioGroup) v.findViewById(R.id.groupswitch);
        mGroupKuku = (RadioButton) v.findViewById(R.id.tab_kuku);
        mGroupAll = (RadioButton) v.findViewById(R.id.tab_all);

        // Sets the initial tab before the listener is attached below, so this does not rewrite the
        // flag or trigger a reload.
        if (pfw.getShowCoocaaContactsOnlyFlag()) {
            mGroupKuku.setChecked(true);
        } else {
            mGroupAll.setChecked(true);
        }

        mContactGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The flag is written to pfw before filterData runs below, because filterData
                // reads it back from pfw rather than from the field.
                if (checkedId == R.id.tab_kuku) {
                    hideNoCoocaaAccContacts = true;
                    pfw.putShowCoocaaContactsOnlyFlag(true);
                    mMoreBt.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.tab_all) {
                    hideNoCoocaaAccContacts = false;
                    pfw.putShowCoocaaContactsOnlyFlag(false);
                    mMoreBt.setVisibility(View.GONE);
                }

                // Same reload as in onVisibilityChanged, but the list's shown state is left
                // unchanged.
                if (listener != null && listener.getLoadContactsStatus()) {
                    List<CommonContact> contacts = listener.getContacts();
                    if (contacts != null && contacts.size() > 0) {
                        mContacts.clear();
                        mContacts.addAll(contacts);
                    } else {
                        mContacts.clear();
                    }

                    if (mContacts.size() > 0) {
                        mClearEditText.setVisibility(View.VISIBLE);
                        sideBar.setVisibility(View.VISIBLE);
                    } else {
                        mClearEditText.setVisibility(View.GONE);
                        sideBar.setVisibility(View.GONE);
                    }
                    filterData(mClearEditText.getText().toString());
                }

            }
        });

        return v;
    }

    /**
     * Toggles the popup: it dismisses it if showing, otherwise shows it with a top-right gravity,
     * 15 px from the right edge and 3 px below the anchor. For example, an anchor at screen y 100
     * and 48 px high gives y 151.
     */
    private void controlPop(View v) {
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else if (!mPopupWindow.isShowing()) {
                if (v == null) {
                    return;
                }
                int[] location = new int[2];
                v.getLocationOnScreen(location);

                mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 15, location[1] + v.getHeight() + 3);
            }
        }

    }

    /**
     * Each of the popup's two buttons starts its activity and then dismisses the popup. Passing
     * focusable as true in the constructor and again through setFocusable lets touches outside
     * close it.
     */
    private PopupWindow getPopWindow() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View vPopWindow = inflater.inflate(R.layout.sky_contact_detail_pop_layout, null);

        /* 创建PopupWindow对象 */
        final PopupWindow popWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        // 让popWindow获得焦点，当用户点击到popWindow之外的地方它自动消失
        popWindow.setFocusable(true);

        Button addSipContact = (Button) vPopWindow.findViewById(R.id.add_sip_contact);
        addSipContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddSipContactActivity();
                popWindow.dismiss();
            }
        });

        Button scans = (Button) vPopWindow.findViewById(R.id.scans);
        scans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCaptureScanActivity();
                popWindow.dismiss();
            }
        });
        return popWindow;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(ContactNetReceiver, filter);

        // Rebuilt on every resume, so the popup always uses the current activity.
        mPopupWindow = getPopWindow();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contactList = getListView();
        // mContacts may still be empty here; real data reaches the adapter later through
        // filterData.
        Collections.sort(mContacts, pinyinComparator);
        contactAdapter = new ContactsListAdapter(getActivity(), mContacts);
        contactList.setAdapter(contactAdapter);
        // Registers this fragment as the adapter's callback target for the call actions below.
        contactAdapter.setFragmentCallBackListener(this);

        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonContact contact = null;
                contactsLock.lock();
                // Both branches read filterContactsList, the list the adapter shows, so the row
                // position maps to the same contact.
                if (TextUtils.isEmpty(mClearEditText.getText()) && !hideNoCoocaaAccContacts) {
                    contact = filterContactsList.get(position);
                } else {
                    contact = filterContactsList.get(position);
                }

                if (contact != null) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DetailContact.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("contact", contact);
                    intent.putExtras(bundle);
                    // Picks one of four icon slots from the row position; for example, row 6 gives
                    // 2.
                    intent.putExtra("iconIndex", position % 4);
                    mContext.startActivity(intent);
                    contactsLock.unlock();
                }
            }
        });

        contactList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Resetting these lets ensureCustomList find the next view's containers and stops
        // setListShown from skipping the first show.
        mListContainer = null;
        mProgressContainer = null;
        mListShown = false;
        super.onDestroyView();
    }

    private String selfPhoneNum;
    private String selfSipNum;
    
    /**
     * Checks the contact's sip status and initiates a call, refusing to call
     * the user's own account.
     *
     * @param contact the contact to call
     */
    @Override
    public void placeSipCall(CommonContact contact) {
        if (contact.isSipContact()) {
            // For a SIP contact the first number holds a SIP URI, whose display and user names are
            // compared with the user's own phone number and SIP account.
            String uri = contact.getNumbers().get(0).getNumber();
            SipUri.ParsedSipContactInfos uriInfos = SipUri.parseSipContact(uri);
            String displayName = uriInfos.displayName;
            String userName = uriInfos.userName;
            if (displayName != null && !TextUtils.isEmpty(displayName) && selfPhoneNum.equals(displayName)) {
                Toast.makeText(mContext, "无法呼叫自己!", Toast.LENGTH_SHORT).show();
            } else if (userName != null && !TextUtils.isEmpty(userName) && (selfPhoneNum.equals(userName)||selfSipNum.equals(userName))) {
                Toast.makeText(mContext, "无法呼叫自己!", Toast.LENGTH_SHORT).show();
            } else {
                // Dials through the String overload with monitor 0, which strips the URI down to
                // its user part.
                placeSipCall(contact.getNumbers().get(0).getNumber(), 0);
            }
        } else {
            // For other contacts, only the first number registered to SIP is tried. It is compared
            // with the user's own numbers and dialled directly, with no URI parsing.
            List<CellPhoneNumber> numbers = contact.getNumbers();
            if ((numbers != null) && (numbers.size() > 0)) {
                for (CellPhoneNumber number : numbers) {
                    if (number.hasReg2Sip()) {
                        if (selfPhoneNum.equals(number.getNumber())||selfSipNum.equals(number.getNumber())) {
                            Toast.makeText(mContext, "无法呼叫自己!", Toast.LENGTH_SHORT).show();
                        } else {
                            placeVideoCall(number.getNumber(), 0);
                        }

                        // Stops after the first registered number, even when that call was refused
                        // as a self-call.
                        break;
                    }
                }
            }

        }
    }

    /**
     * Takes the text between "sip:" and "@"; for example, "sip:1234@host" splits to "sip:1234" and
     * then to "" and "1234", giving "1234". A null URI places no call.
     */
    public void placeSipCall(String contactUri, int monitor) {
        if (contactUri != null) {
            // extract the user part between "sip:" and "@"
            String phone = contactUri.split("@")[0].split("sip:")[1];
            placeVideoCall(phone, monitor);
        }
    }

    /**
     * Filters in two stages under contactsLock. Empty text keeps every contact. Otherwise a
     * contact is kept if its display name starts with the text, or if either letter string starts
     * with the uppercased text; for example, "zh" is matched as "ZH". With the stored flag set,
     * only contacts that pass hasRegister2Coocaa remain; without it, only non-SIP contacts remain.
     */
    private void filterData(String filterStr) {

        // contactsLock is a ReentrantLock, so the network receiver and ContactHandler can call
        // this while already holding it.
        contactsLock.lock();
        List<CommonContact> filterContacts = new ArrayList<CommonContact>();
        List<CommonContact> CoocaaContacts = new ArrayList<CommonContact>();

        if (TextUtils.isEmpty(filterStr)) {
            // Aliasing mContacts is enough because this method only reads it.
            filterContacts = mContacts;
            tvNofriends.setVisibility(View.GONE);
        } else {
            filterContacts.clear();
            for (CommonContact sortModel : mContacts) {
                String name = sortModel.getDisplayName();
                String allLetters = sortModel.getAllLetters();
                String allLettersWithFirstLetter = sortModel.getAllLettersWithFirstLetter();
                if (name.startsWith(filterStr.toString())
                        || allLetters.startsWith(filterStr.toString().toUpperCase())
                        || allLettersWithFirstLetter.startsWith(filterStr.toString().toUpperCase())) {
                    filterContacts.add(sortModel);
                }

            }
        }

        if (pfw.getShowCoocaaContactsOnlyFlag()) {
            for (CommonContact contact : filterContacts) {
                if (hasRegister2Coocaa(contact)) {
                    CoocaaContacts.add(contact);
                }
            }
        } else {
            for (CommonContact contact : filterContacts) {
                if (!contact.isSipContact()) {
                    CoocaaContacts.add(contact);
                }
            }
        }

        // The hint shows the number of contacts left after both stages.
        mClearEditText.setHint(CoocaaContacts.size() + "位联系人");
        contactsLock.unlock();
        // Sorting after the unlock is confined to the local list, which no other code has seen
        // yet.
        Collections.sort(CoocaaContacts, pinyinComparator);
        contactAdapter.updateContacts(CoocaaContacts);

        // The no-friends text appears only when a non-empty search matched nothing.
        if (!TextUtils.isEmpty(filterStr) && CoocaaContacts.size() == 0) {
            tvNofriends.setVisibility(View.VISIBLE);
        }else{
            tvNofriends.setVisibility(View.GONE);
        }
        // Assigned last, so row clicks index the same list the adapter was just given.
        filterContactsList = CoocaaContacts;
    }

    @Override
    public int getPositionForSection(int section) {
        contactsLock.lock();
        for (int i = 0; i < mContacts.size(); i++) {
            String sortStr = mContacts.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                contactsLock.unlock();
                return i;
            }
        }

        contactsLock.unlock();
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        contactsLock.lock();
        if ((mContacts.size() != 0) && (position < mContacts.size())) {
            CommonContact ccon = mContacts.get(position);
            String sortLetters = ccon.getSortLetters();
            int charResult = sortLetters.charAt(0);
            contactsLock.unlock();
            return charResult;
        } else {
            contactsLock.unlock();
            return -1;
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }
    private void startContactOptDialog(CommonContact contact) {
        Intent intent = new Intent(getActivity(), ContactOptDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        bundle.putParcelable("contact", contact);

        intent.putExtras(bundle);

        startActivity(intent);
    }

    private void startAddSipContactActivity() {
        Intent intent = new Intent(getActivity(), AddSipContact.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void startAddPhoneContactActivity() {
        Intent addContact = new Intent("android.intent.action.INSERT");
        addContact.setType("vnd.android.cursor.dir/person");

        addContact.setType("vnd.android.cursor.dir/contact");

        addContact.setType("vnd.android.cursor.dir/raw_contact");

        startActivity(addContact);
    }
    
    private void startCaptureScanActivity() {
        Intent intent = new Intent(getActivity(), CaptureScanActivity.class);
        // The scanned text comes back through onActivityResult under RESULT_ID.
        startActivityForResult(intent,RESULT_ID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan result is read from the "result" extra. A missing result does nothing. Text
        // without the FLAG prefix, or a null mSkyMqttPublish, shows a toast instead of publishing.
        if((data != null)&&(requestCode == RESULT_ID)){
            String scanResult=data.getExtras().getString("result");
            if(scanResult != null){
                if(scanResult.startsWith(FLAG) && mSkyMqttPublish != null){
                    mSkyMqttPublish.publishConfirm(scanResult);
                }else{
                    Toast.makeText(mContext, "二维码不正确", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void changeCursor(Cursor cursor) {
    }

    /**
     * True when the contact is a SIP contact or any of its numbers is registered to SIP. Once ret
     * becomes true the "ret ||" keeps it true, so numbers [registered, unregistered] still give
     * true.
     */
    private boolean hasRegister2Coocaa(CommonContact contact) {
        boolean ret = false;
        List<CellPhoneNumber> numbers = contact.getNumbers();
        if (numbers != null && numbers.size() > 0) {
            for (CellPhoneNumber number : numbers) {
                if (ret || number.hasReg2Sip()) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
        }
        if (ret || (contact.isSipContact())) {
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * the interface function of {@link SipHome.ContactsChangeListener}
     * reload contacts if they changed.
     * 
     * @param contacts
     */
    @Override
    public void onContactsChanged(List<CommonContact> contacts) {
        // Pushed by the host. It reloads without checking visibility or the loaded status, and any
        // size-0 or null list empties the view.
        if ((contacts != null) && (contacts.size() > 0)) {
            mContacts.clear();
            mContacts.addAll(contacts);
        } else {
            mContacts.clear();
        }

        if (mContacts.size() > 0) {
            mClearEditText.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.VISIBLE);
            // filterData below overwrites this hint with the filtered count.
            mClearEditText.setHint(mContacts.size() + "位联系人");
        } else {
            mClearEditText.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
        }

        filterData(mClearEditText.getText().toString());
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public void setListShown(boolean shown) {
        setListShown(shown, true);
    }

    @Override
    public void setListShownNoAnimation(boolean shown) {
        setListShown(shown, false);
    }

    /**
     * Looks up the containers first, then swaps list and progress visibility, fading only when
     * animate is true. If the containers are not found, only the recorded state changes.
     */
    private void setListShown(boolean shown, boolean animate) {
        ensureCustomList();
        if (mListShown == shown) {
            return;
        }
        mListShown = shown;
        if (mListContainer != null && mProgressContainer != null) {
            if (shown) {
                if (animate) {
                    mListContainer
                            .startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
                }
                mListContainer.setVisibility(View.VISIBLE);
                mProgressContainer.setVisibility(View.GONE);
            } else {
                if (animate) {
                    mListContainer.startAnimation(AnimationUtils
                            .loadAnimation(getActivity(), android.R.anim.fade_out));

                }
                mListContainer.setVisibility(View.GONE);
                mProgressContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void ensureCustomList() {
        // Lookup waits until getView returns a root; until then both containers stay null.
        if (mListContainer == null) {
            View root = getView();
            if (root != null) {
                mListContainer = root.findViewById(R.id.listContainer);
                mProgressContainer = root.findViewById(R.id.progressContainer);
            }
        }
    }

    // Handle network change
    private BroadcastReceiver ContactNetReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
                mConnectivityManager = (ConnectivityManager) mContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                netInfo = mConnectivityManager.getActiveNetworkInfo();
                if ((netInfo != null) && (netInfo.isAvailable())) {
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    }
                } else {
                    // no network: mark every sip-registered number offline
                    contactsLock.lock();
                    for (CommonContact contact : mContacts) {
                        if (contact.isSipContact()) {
                            contact.getNumbers().get(0).setOnlineStatus(false);
                        } else {
                            List<CellPhoneNumber> numbers = contact.getNumbers();
                            for (CellPhoneNumber number : numbers) {
                                if (number.hasReg2Sip()) {
                                    number.setOnlineStatus(false);
                                }
                            }
                        }
                    }
                    filterData(mClearEditText.getText().toString());
                    contactsLock.unlock();
                }
            }
        }
    };

    /**
     * Refilters on UPDATE_CONTACT_LIST under contactsLock; other message codes are ignored.
     */
    public class ContactHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_CONTACT_LIST:
                contactsLock.lock();
                filterData(mClearEditText.getText().toString());
                contactsLock.unlock();
                break;
            }

        }
    }

    @Override
    public void placeMonitorCall(CommonContact contact) {
        Log.d(TAG, "placeMonitorCall");

        // Uses the contact's first number with monitor 1, so that number must be a "sip:user@host"
        // URI for the split in placeSipCall to work.
        placeSipCall(contact.getNumbers().get(0).getNumber(), 1);
    }

}
