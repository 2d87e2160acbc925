/*
 * Keeps a user's contact groups, blacklist, presence whitelist, RLS URI and avatars in step with
 * an XCAP server through a native XcapStack. It mirrors the contact lists into the local contact
 * database and reports each outcome as a broadcast Intent with action
 * com.normetix.service.receiver.XcapReceiver. prepare starts the stack, and
 * downloadDocumentXcapCaps then runs a first-load chain in which each reply issues the next GET:
 * xcap-caps, resource-lists, rls-services, pres-rules, then the user's own avatar. A 404 at any of
 * these stages is answered by PUTting a default document, and that PUT's reply resumes the chain.
 * Every request records its kind in currentSate, and the callback routes each reply by that one
 * shared value, so a reply is treated as the kind of request most recently issued. Edits change
 * the in-memory ResourceLists rl and PUT the whole document; a refused PUT rebuilds rl from the
 * database.
 */
package com.normetix.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.api.Group;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.utils.FileUtil;
import com.normetix.utils.GZipUtils;
import com.normetix.xcap.Xcap;
import com.normetix.xcap.XcapCaps;
import com.normetix.xcap.oma_status_icon.Content;
import com.normetix.xcap.pres_rules.ActionsType;
import com.normetix.xcap.pres_rules.ConditionsType;
import com.normetix.xcap.pres_rules.ExternalList;
import com.normetix.xcap.pres_rules.IdentityType;
import com.normetix.xcap.pres_rules.OneType;
import com.normetix.xcap.pres_rules.PR_EntryType;
import com.normetix.xcap.pres_rules.RuleSet;
import com.normetix.xcap.pres_rules.RuleType;
import com.normetix.xcap.pres_rules.Transformations;
import com.normetix.xcap.resource_lists.DisplayNameType;
import com.normetix.xcap.resource_lists.EntryType;
import com.normetix.xcap.resource_lists.ListType;
import com.normetix.xcap.resource_lists.ResourceLists;
import com.normetix.xcap.rls_services.PackagesType;
import com.normetix.xcap.rls_services.RlsServices;
import com.normetix.xcap.rls_services.ServiceType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import org.pjsip.pjsua.XcapCallback;
import org.pjsip.pjsua.XcapEvent;
import org.pjsip.pjsua.XcapMessage;
import org.pjsip.pjsua.XcapSelector;
import org.pjsip.pjsua.XcapStack;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class XcapManager {

	private static final String TAG = "XcapManager";

	private SipService mSipService;

	/**
	 * Builds request URLs; it is reset and refilled before each use, so a URL string must be read
	 * from it before the next reset.
	 */
	private XcapSelector xcapSelector;
	/**
	 * Native stack that sends every request; headers added to it stay on it until removed, which
	 * is why methods add or remove If-None-Match, Accept-Encoding and Content-Encoding before each
	 * call.
	 */
	private XcapStack xcapStack;

	/**
	 * In-memory copy of the resource-lists document; edits mutate it and PUT it whole.
	 * insertContactToDB replaces it after a download or a default creation, and initResourceLists
	 * rebuilds it from the database.
	 */
	public ResourceLists rl;

	/**
	 * Kind of the request last issued, one of the XCAP_STATE_ constants; onEvent and handleEvent
	 * read it to decide how to treat a reply, so each request must set it.
	 */
	private int	   currentSate;
	private boolean isPrepare;
	/**
	 * True from the xcap-caps GET until the pres-rules stage is done; while it is set, each
	 * stage's reply issues the next stage's GET.
	 */
	private boolean needFirstDownLoadAll = false;

	/**
	 * Which AUIDs the server listed in xcap-caps; the first-load chain stops before the first
	 * stage the server lacks.
	 */
	private boolean haveResourceLists;
	private boolean haveRLS;
	private boolean havePresRules;

	/**
	 * Last RLS URI found by rlsUriFromXcap; it is kept across downloads, so a document with no
	 * matching service rebroadcasts the old value.
	 */
	private String  rlsServicesUri;

	private String  mXcapRoot = "";//The XCAP root address
	private String  mXcapPsw;
	/**
	 * Passed to the stack's setTimeout; kept with the root and password so later calls can run
	 * prepare again.
	 */
	private int		mXcapTimeout;
	/**
	 * User name given to prepare. It is sent as the X-3GPP-Intended-Identity header, used in the
	 * own SIP URI, names the SharedPreferences file for ETags and is the key for the user's own
	 * avatar.
	 */
	private String  myUri;

	// Downloads the avatar at the head of the request queue
	private Handler mDownLoadAvatar = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 0 is used. downloadIcon posts it when the queue goes from empty to one
			// entry, and each icon reply posts it while entries remain, so one icon GET runs at a
			// time, for the head of the queue.
			switch (msg.what) {
			case 0:
				setXcapState(XCAP_STATE_GET_ICONS);
				// The URL is built by hand from root, AUID, "users", the queued URI and "index",
				// not through xcapSelector. The queue head stays in place until its reply is
				// handled.
				String url = mXcapRoot + "/" + "org.openmobilealliance.pres-content" + "/" + "users" + "/" + mRequestAvatarQueue.get(0) + "/" + "index";
				// The ETag saved for that contact URI lets the server answer 304, and onEvent
				// handles that reply without content.
				xcapStack.addHeader("If-None-Match", getEtag(myUri, mRequestAvatarQueue.get(0)));
				// Drops the gzip headers that other requests leave on the stack, so the icon document
				// comes plain and is read below with no decompression.
				clearHeader();
				xcapStack.getDocument(url);
				Log.d(TAG, "download icon url == "+url);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Pending avatar URIs in request order; index 0 is the request in flight and is removed only
	 * when its reply or a 304 arrives. A URI queued twice is fetched twice.
	 */
	private ArrayList<String> mRequestAvatarQueue;

	private CallBack xcapCallback = new CallBack();

	/**
	 * AUID to document URL; an entry here is used by downloadDocument in place of a selector-built
	 * URL.
	 */
	private HashMap<String, String> documentsUris = new HashMap<String, String>();
	/**
	 * Groups from the last resource-lists document; insertContactToDB refills it, and it is sent
	 * with the resource-lists broadcast.
	 */
	private final ArrayList<Group> groups = new ArrayList<Group>();
	/**
	 * Ids of the blacklist rule's identities from the last pres-rules download.
	 */
	private ArrayList<String> blackList = new ArrayList<String>();

	/**
	 * These values are sent in broadcasts as xcap_req_type, so receivers see these exact numbers.
	 */
	private static final int XCAP_STATE_NONE                     = 0;
	private static final int XCAP_STATE_GET_XCAP_CAPS            = 1;
	private static final int XCAP_STATE_GET_RESOURCE_LISTS       = 2;
	private static final int XCAP_STATE_GET_RLS_URI              = 3;
	private static final int XCAP_STATE_GET_PRES_RULES           = 4;
	private static final int XCAP_STATE_EDIT_GROUP               = 5;
	private static final int XCAP_STATE_EDIT_GROUP_NAME          = 6;
	private static final int XCAP_STATE_DELETE_GROUP             = 7;
	private static final int XCAP_STATE_ADD_CONTACT              = 8;
	private static final int XCAP_STATE_MOVE_CONTACT             = 9;
	private static final int XCAP_STATE_DELETE_CONTACT           = 10;
	private static final int XCAP_STATE_ADD_TO_BLACK_LIST        = 11;
	private static final int XCAP_STATE_REMOVE_FROM_BLACK_LIST   = 12;
	private static final int XCAP_STATE_ADD_TO_WHITE_LIST        = 13;
	private static final int XCAP_STATE_REMOVE_FROM_WHITE_LIST   = 14;
	private static final int XCAP_STATE_UPLOAD_ICONS             = 15;
	private static final int XCAP_STATE_GET_ICONS                = 16;
	private static final int XCAP_STATE_AUTO_CREATE_RESOURCE		  = 17;
	private static final int XCAP_STATE_AUTO_CREATE_RESOURCE_RLS	  = 18;
	private static final int XCAP_STATE_AUTO_CREATE_RESOURCE_PRES	  = 19;
	private static final int XCAP_STATE_AUTO_CREATE_RESOURCE_BLACK	= 20;
	private static final int XCAP_STATE_CHANGE_CONTACT_NAME           = 21;
	private static final int XCAP_STATE_UPDATE_RLS               = 23;



	/**
	 * Creates the avatar queue and sets the state to none; the stack itself is not created until
	 * prepare.
	 */
	public XcapManager(SipService mSip) {
		mRequestAvatarQueue = new ArrayList<String>();
		setXcapState(XCAP_STATE_NONE);
		mSipService = mSip;
	}

	public boolean isPrepare() {
		return isPrepare;
	}

	/**
	 * Does work only when the stack is not yet prepared and userName is non-empty; otherwise it
	 * returns true at once. The first call creates the stack and selector and sets TLS by whether
	 * the root contains "https". Later calls reuse them with new credentials and root, and the TLS
	 * flag keeps its first value.
	 */
	public boolean prepare(String xcapRoot, String userName, String pwd, int xcapTimeout) {
		if (!isPrepare && !TextUtils.isEmpty(userName)) {
			myUri = userName;
			mXcapRoot = xcapRoot;
			mXcapPsw = pwd;
			mXcapTimeout = xcapTimeout;
			
			// First non-loopback IPv4 address; when there is none, the fallback from the string
			// resource is used.
			String ip = getLocalIP(false);
			if (ip == null) {
				ip = mSipService.getString(R.string.xcap_fallback_local_ip);
			}
			Log.d(TAG, "localIP>>>>" + ip);
			
			if (xcapStack == null) {
				xcapStack = new XcapStack(xcapCallback, userName, pwd, xcapRoot);
				xcapSelector = new XcapSelector(xcapStack);
				
				String httpsFlag = "";
				if (xcapRoot.contains("https")) {
					httpsFlag = "1";
				}else{
					httpsFlag = "0";
				}
				xcapStack.setTls(httpsFlag);
			}else{
				xcapStack.setCredentials(userName, pwd);
				xcapStack.setXcapRoot(xcapRoot);
			}
			
			// Reset local IP
			xcapStack.setLocalIP(ip);
			
			// Start xcap stack
			isPrepare = xcapStack.start();
			// Default headers and the timeout are applied only after a successful start. A failed
			// start leaves isPrepare false, so later calls try prepare again.
			if (isPrepare) {
				xcapStack.addHeader("Connection", "Keep-Alive");
				xcapStack.addHeader("User-Agent", "XDM-client/OMA1.1");
				xcapStack.addHeader("X-3GPP-Intended-Identity", userName);
				xcapStack.setTimeout(xcapTimeout);
				Intent in = new Intent("com.normetix.service.receiver.XcapReceiver");
				in.putExtra("xcap_req_type", Xcap.XcapState.XCAP_STATE_START);
				mSipService.sendBroadcast(in);
				Log.d(TAG, "start the XCAP stack"+"---"+ myUri);
			}else {
				Log.d(TAG, "Failed to start the XCAP stack");
			}
			// rl is built from the database even when the start failed, so edits have a list to
			// change; a later download replaces it.
			if (rl == null) {
				initResourceLists();
			}
			return isPrepare;
		} else {
		    Log.d(TAG, "xcap service is already prepare");
		    return true;
		}
	}

	/**
	 * Returns true when the stack is stopped or was never prepared; if stop fails, isPrepare stays
	 * true and false is returned.
	 */
	public boolean unPrepare(){
		if (!isPrepare) {
			Log.d(TAG, "xcap service is unprepare");
			return true;
		}
		if(xcapStack.stop()){
			isPrepare = false;
		}else {
			Log.d(TAG, "xcap stop error");
		}
		return !isPrepare;
	}

	/**
	 * Starts the first-load chain, preparing on demand with the credentials kept from the last
	 * prepare call.
	 */
	public void downloadDocumentXcapCaps(){
		if (isPrepare || prepare(mXcapRoot, myUri, mXcapPsw, mXcapTimeout)) {
			setXcapState(XCAP_STATE_GET_XCAP_CAPS);
			xcapSelector.reset();
			xcapSelector.setAUID("xcap-caps");
			Log.d(TAG, "url>>>"+ xcapSelector.getString());
			getDocument(xcapSelector.getString());
			// Set after the GET is issued; the resource-lists stage reads it later on a reply
			// thread to decide whether to go on.
			needFirstDownLoadAll = true;
		}
	}

	/**
	 * Used by the three GET stages; callers set currentSate first.
	 */
	private void downloadDocument(String auid){
		Log.d(TAG, "Downloading '"+auid+"' document...");

		String documentUrl = documentsUris.get(auid);
		if (documentUrl == null) {
			xcapSelector.reset();
			xcapSelector.setAUID(auid);
			documentUrl = xcapSelector.getString();
		}
		// Conditional GET with the ETag saved for this AUID, so an unchanged document comes back
		// as 304.
		xcapStack.addHeader("If-None-Match",getEtag(myUri, auid));
		getDocument(documentUrl);
	}
	
	/**
	 * Rebuilds rl from database groups and their contacts. Each group becomes a list with its name
	 * and display name, and each contact an entry with its URI and, if non-empty, its display
	 * name. When the query returns null, rl stays empty. Called at prepare when rl is null and
	 * after any refused PUT, which drops the in-memory edit the server did not accept.
	 */
	private void initResourceLists() {
		final ContactDbAdapter mContactDbAdapter = ContactDbAdapter.getInstance(mSipService);
		ArrayList<Group> mGroups = mContactDbAdapter.queryAllGroupsContainContact();
		rl = new ResourceLists();
		if (mGroups == null) {
			return;
		}
		for (Group g : mGroups) {
			ListType list = new ListType();
			list.setName(g.getName());
			DisplayNameType xcapGroupName = new DisplayNameType();
			xcapGroupName.setValue(g.getDisplayName());
			list.setDisplayName(xcapGroupName);
			
			for (Contact c : g.getContacts()) {
				EntryType entryType = new EntryType();
				if (!TextUtils.isEmpty(c.getDisplayName())) {
					EntryType.DisplayName entryName = new EntryType.DisplayName();
					entryName.setValue(c.getDisplayName());
					entryType.setDisplayName(entryName);
				}
				entryType.setUri(c.getUri());
				list.getEntries().add(entryType);
			}
			rl.getList().add(list);
		}
	}
	
	private ListType buildListType(String displayName, String name) {
		ListType theList = new ListType();
		DisplayNameType xcapGroupName = new DisplayNameType();
		xcapGroupName.setValue(displayName);
		theList.setDisplayName(xcapGroupName);
		theList.setName(name);
		return theList;
	}

	/**
	 * Default document PUT after a 404 on resource-lists: five lists named buddies, family, class,
	 * oma_grantedcontacts and oma_blockedcontacts, with display names given as literals. The same
	 * entry object for the user's own URI goes into buddies and oma_grantedcontacts. rl and the
	 * database are filled from it at once, before the server replies.
	 */
	public void createResourceListsDocument(){
		ResourceLists resourceList = new ResourceLists();

		ListType mBuddiesList = buildListType("我的好友", "buddies");
		
		EntryType myself = new EntryType();
		myself.setUri(buildSipUri(myUri));
		EntryType.DisplayName displayname = new EntryType.DisplayName();
		displayname.setValue(myUri);
		myself.setDisplayName(displayname);
		
		mBuddiesList.getEntries().add(myself);
		resourceList.getList().add(mBuddiesList);
		
		ListType mFamily = buildListType("家人", "family");
		resourceList.getList().add(mFamily);
		
		ListType mClass = buildListType("同学", "class");
		resourceList.getList().add(mClass);
		
		ListType mGrantedcontacts = buildListType("oma_grantedcontacts", "oma_grantedcontacts");
		mGrantedcontacts.getEntries().add(myself);
		resourceList.getList().add(mGrantedcontacts);
		
		ListType mBlockedcontacts = buildListType("黑名单", "oma_blockedcontacts");
		resourceList.getList().add(mBlockedcontacts);

		xcapSelector.reset();
		xcapSelector.setAUID("resource-lists");

		ByteBuffer xcap_body = bodyToBuffer(resourceList, true);
		// An unconditional PUT; otherwise the If-None-Match header left by the failed GET would
		// travel with it.
		xcapStack.removeHeader("If-None-Match");
		putDocument(xcapSelector.getString(), xcap_body, xcap_body.capacity(), "application/resource-lists+xml");
		// The state is set after the PUT is issued; its reply resumes the chain at rls-services.
		setXcapState(XCAP_STATE_AUTO_CREATE_RESOURCE_RLS);
		insertContactToDB(resourceList);
	}
	
	/**
	 * Lists and entries without a display name are stored with "".
	 */
	private void insertContactToDB(ResourceLists resourceList){
		// Makes the given document the in-memory copy and rebuilds groups from it. Each list is
		// written as a group and each entry as a contact in that group through the
		// ContactDbAdapter insert-or-update calls.
		rl = resourceList;
		groups.clear();
		List<ListType> allList = resourceList.getList();
		for (ListType listType : allList) {
			Group mGroup = new Group(listType.getName(), listType.getDisplayName() == null?"":listType.getDisplayName().getValue());
			ContactDbAdapter.getInstance(mSipService).insertOrUpdateGroup(mGroup);
			groups.add(mGroup);
			List<EntryType> entries = listType.getEntries();
			for (EntryType entryType : entries) {
				EntryType.DisplayName entryDisplayName = entryType.getDisplayName();
				String entryUri = entryType.getUri();
				Contact mContact = new Contact(entryUri, entryDisplayName == null?"":entryDisplayName.getValue());
				mContact.setGroup(mGroup.getName());
				ContactDbAdapter.getInstance(mSipService).insertOrUpdateContact(mContact);
			}
		}

	}

	/**
	 * Default rls-services document PUT after a 404. It has one service whose URI is the user's
	 * SIP URI, whose resource list is the selector of oma_grantedcontacts and whose package is
	 * "presences", which is a shape rlsUriFromXcap accepts.
	 */
	public void createRlsServiceDocument(){
		RlsServices rls_services = new RlsServices();
		ServiceType serviceType = new ServiceType();
		serviceType.setUri(buildSipUri(myUri));
		xcapSelector.reset();
		xcapSelector.setAUID("resource-lists");
		xcapSelector.setAttribute("list", "name", "oma_grantedcontacts");
		// The selector string is read here because the reset below reuses the selector.
		serviceType.setResourceList(xcapSelector.getString());
		PackagesType packagesType = new PackagesType();
		packagesType.getPackage().add("presences");
		serviceType.setPackages(packagesType);
		rls_services.getService().add(serviceType);

		ByteBuffer xcap_body = bodyToBuffer(rls_services, true);
		xcapSelector.reset();
		xcapSelector.setAUID("rls-services");
		Log.d(TAG, "url?>>>>>"+xcapSelector.getString());
		putDocument(xcapSelector.getString(), xcap_body, xcap_body.capacity(), "application/rls-services+xml");
		// Its reply resumes the chain at pres-rules.
		setXcapState(XCAP_STATE_AUTO_CREATE_RESOURCE_PRES);
	}

	/**
	 * Default pres-rules document PUT after a 404. Rule "blacklist" holds identity
	 * Xcap.DEFAULT_BLACK, refers to oma_blockedcontacts and has sub-handling "block". Rule
	 * "whitelist" holds the user's SIP URI, refers to oma_grantedcontacts and has "allow". Both
	 * carry empty transformations.
	 */
	public void createPresRulesDocument(){
		RuleSet rs = new RuleSet();
		RuleType blackRule = new RuleType();
		blackRule.setId("blacklist");
		ConditionsType blackConditions = new ConditionsType();
		IdentityType one = new IdentityType();
		OneType onelist = new OneType();
		onelist.setId(Xcap.DEFAULT_BLACK);
		one.getIdentity().add(onelist);
		blackConditions.setIdentity(one);
		xcapSelector.reset();
		xcapSelector.setAUID("resource-lists");
		xcapSelector.setAttribute("list","name", "oma_blockedcontacts");
		blackConditions.setExternalList(getExternalList(xcapSelector.getString()));
		blackRule.setConditions(blackConditions);
		ActionsType blackActions = new ActionsType();
		blackActions.setSubHanling("block");
		blackRule.setActions(blackActions);
		blackRule.setTransformations(new Transformations());
		rs.getRules().add(blackRule);

		RuleType whiteRule = new RuleType();
		whiteRule.setId("whitelist");
		ConditionsType whitCondtions = new ConditionsType();
		IdentityType allone = new IdentityType();
		OneType oneWhitelist = new OneType();
		oneWhitelist.setId(buildSipUri(myUri));
		allone.getIdentity().add(oneWhitelist);
		whitCondtions.setIdentity(allone);
		xcapSelector.reset();
		xcapSelector.setAUID("resource-lists");
		xcapSelector.setAttribute("list","name", "oma_grantedcontacts");
		whitCondtions.setExternalList(getExternalList(xcapSelector.getString()));
		whiteRule.setConditions(whitCondtions);
		ActionsType blackWhitelist = new ActionsType();
		blackWhitelist.setSubHanling("allow");
		whiteRule.setActions(blackWhitelist);
		whiteRule.setTransformations(new Transformations());
		rs.getRules().add(whiteRule);

		ByteBuffer xcap_body = bodyToBuffer(rs, true);
		xcapSelector.reset();
		xcapSelector.setAUID("org.openmobilealliance.pres-rules");
		Log.d(TAG, "url?>>>>>"+xcapSelector.getString());
		putDocument(xcapSelector.getString(), xcap_body, xcap_body.capacity(), "application/auth-policy+xml");
		// Its reply ends the first-load chain and queues the user's own avatar.
		setXcapState(XCAP_STATE_AUTO_CREATE_RESOURCE_BLACK);
		insertBlackToDB(rs);
	}

	/**
	 * Wraps a list selector as the single entry of an external-list condition.
	 */
	private ExternalList getExternalList(String anc){
		PR_EntryType entryType = new PR_EntryType();
		entryType.setAnc(anc);
		ExternalList externalList = new ExternalList();
		externalList.setEntry(entryType);
		return externalList;
	}
	
	/**
	 * Writes the identities of the rule with id "blacklist" to the database blacklist, skipping
	 * null ids and Xcap.DEFAULT_BLACK; other rules are ignored.
	 */
	private void insertBlackToDB(RuleSet rs){
		List<RuleType> ruleTypes = rs.getRules();
		for (RuleType ruleType : ruleTypes) {
			String ruleName = ruleType.getId();
			if (ruleName != null && ruleName.equals("blacklist")) {
				List<OneType> listOne = ruleType.getConditions().getIdentity().getIdentity();
				for (OneType oneType : listOne) {
					String uri = oneType.getId();
					if (uri != null && !uri.equals(Xcap.DEFAULT_BLACK)) {
						ContactDbAdapter.getInstance(mSipService).insertBlack(uri);
					}
				}
			}
		}
	}

	/**
	 * Serialises the object to XML with Simple's Persister, optionally gzips it, and copies the
	 * bytes into a direct buffer of exactly their size, so capacity() is the body length that
	 * callers pass. A serialisation failure is only logged. Both branches log the uncompressed
	 * XML.
	 */
	private ByteBuffer bodyToBuffer(Object object, boolean isGzip){
		Serializer serializer = new Persister();
		ByteArrayOutputStream ous = new ByteArrayOutputStream();
		try {
			serializer.write(object, ous);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ByteBuffer xcap_body;
		if (isGzip) {
			byte[] gzipBody = null;
			try {
				gzipBody = GZipUtils.compress(ous.toByteArray());
			} catch (Exception e) {
				e.printStackTrace();
			}
			xcap_body = ByteBuffer.allocateDirect(gzipBody.length);
			xcap_body.put(gzipBody);
			Log.d(TAG, "body?>>>>>"+new String(ous.toByteArray()));
		}else{
			xcap_body = ByteBuffer.allocateDirect(ous.toByteArray().length);
			xcap_body.put(ous.toByteArray());
			Log.d(TAG, "body?>>>>>"+new String(ous.toByteArray()));
		}
		return xcap_body;
	}
	
	/**
	 * Every list edit goes through here. The whole of rl is PUT gzipped and unconditionally, and
	 * the state passed in tells handleEvent which edit the reply belongs to.
	 */
	private void putResourceLists(int xcap_state) {
		xcapSelector.reset();
		xcapSelector.setAUID("resource-lists");
		Log.d(TAG, "url?>>>>>"+xcapSelector.getString());
		ByteBuffer xcap_body = bodyToBuffer(rl, true);
		xcapStack.removeHeader("If-None-Match");
		putDocument(xcapSelector.getString(), xcap_body, xcap_body.capacity(), "application/resource-lists+xml");
		setXcapState(xcap_state);
	}

	/**
	 * Precondition: groupName names a list in rl, since getList returns null otherwise. The
	 * contact goes into the group with its display name and, as a bare URI entry, into
	 * oma_grantedcontacts; both changes go up in one PUT.
	 */
	public void addContact(String uri, String displayName, String groupName){
		if (isPrepare || prepare(mXcapRoot, myUri, mXcapPsw, mXcapTimeout)) {
			Log.d(TAG, "addContact");
			EntryType mEntry = new EntryType();
			mEntry.setUri(uri);
			EntryType.DisplayName mDisplayName = new EntryType.DisplayName();
			mDisplayName.setValue(displayName);
			mEntry.setDisplayName(mDisplayName);
			getList(groupName).getEntries().add(mEntry);
			//添加到白名单
			EntryType mEntryWhite = new EntryType();
			mEntryWhite.setUri(uri);
			getList("oma_grantedcontacts").getEntries().add(mEntryWhite);
			putResourceLists(XCAP_STATE_ADD_CONTACT);
		}
	}
	
	/**
	 * First list with that name, or null; callers use the result directly, so the list must exist.
	 */
	private ListType getList(String groupName) {
		List<ListType> allList = rl.getList();
		for (ListType listType : allList) {
			if (groupName.equals(listType.getName())) {
				return listType;
			}
		}
		return null;
	}
	
	/**
	 * First entry with that URI in a list named groupName, or null. URIs are compared as exact
	 * strings.
	 */
	private EntryType getEntryType(String uri, String groupName) {
		List<ListType> allList = rl.getList();
		for (ListType listType : allList) {
			if (!groupName.equals(listType.getName())) {
				continue;
			}
			List<EntryType> allEntry = listType.getEntries();
			for (EntryType entryType : allEntry) {
				if (uri.equals(entryType.getUri())) {
					return entryType;
				}
			}
		}
		return null;
	}

	/**
	 * Precondition: the URI is in groupName. There is no prepare check, so the stack and selector
	 * must already exist.
	 */
	public void updateContactName(String uri, String displayName, String groupName){
		Log.d(TAG, "updateContactName");
		EntryType.DisplayName mDisplayName = new EntryType.DisplayName();
		mDisplayName.setValue(displayName);
		EntryType myEntry = getEntryType(uri, groupName);
		myEntry.setDisplayName(mDisplayName);
		putResourceLists(XCAP_STATE_CHANGE_CONTACT_NAME);
	
	}

	/**
	 * A move into oma_blockedcontacts takes the blacklist path, which also drops the URI from
	 * oma_grantedcontacts. Otherwise the same entry object moves from the old list to the new one,
	 * and oma_grantedcontacts is left as it is.
	 */
	public void moveContact(String uri, String displayName, String groupNameOld, String groupNameNew){
		if (groupNameNew.equals("oma_blockedcontacts")) {
			addToBlackList(uri, displayName, groupNameOld);
		} else {
			Log.d(TAG, "moveContact");
			EntryType myEntry = getEntryType(uri, groupNameOld);
			ListType listOld = getList(groupNameOld);
			listOld.getEntries().remove(myEntry);
			ListType listNew = getList(groupNameNew);
			listNew.getEntries().add(myEntry);
			putResourceLists(XCAP_STATE_MOVE_CONTACT);
		}
	}

	/**
	 * Removes the URI from its group and from oma_grantedcontacts in rl, then PUTs once; both
	 * lists must exist.
	 */
	public void deleteContact(String uri, String groupName){
		Log.d(TAG, "deleteContact");
		EntryType myEntry = getEntryType(uri, groupName);
		ListType listOld = getList(groupName);
		listOld.getEntries().remove(myEntry);
		//从白名单移除
		ListType listWtite = getList("oma_grantedcontacts");
		EntryType entryWhite = getEntryType(uri, "oma_grantedcontacts");
		listWtite.getEntries().remove(entryWhite);
		putResourceLists(XCAP_STATE_DELETE_CONTACT);
	}

	public void addGroup(String groupName, String displayName){
		if (isPrepare || prepare(mXcapRoot, myUri, mXcapPsw, mXcapTimeout)) {
			Log.d(TAG, "addGroup");
			ListType mList = new ListType();
			DisplayNameType mDisplayNameType = new DisplayNameType();
			mDisplayNameType.setValue(displayName);
			mList.setDisplayName(mDisplayNameType);
			mList.setName(groupName);
			rl.getList().add(mList);

			putResourceLists(XCAP_STATE_EDIT_GROUP);
		}
	}

	/**
	 * Precondition: groupName exists in rl. Only the display name changes; the list name that
	 * identifies the group stays.
	 */
	public void updateGroupName(String groupName, String displayName){
		if (isPrepare || prepare(mXcapRoot, myUri, mXcapPsw, mXcapTimeout)) {
			Log.d(TAG, "updateGroup");
			ListType mList = getList(groupName);
			DisplayNameType mDisplayNameType = new DisplayNameType();
			mDisplayNameType.setValue(displayName);
			mList.setDisplayName(mDisplayNameType);

			putResourceLists(XCAP_STATE_EDIT_GROUP_NAME);
		}
	}

	/**
	 * The deleted group's contacts are appended to buddies before the list is removed, so none is
	 * dropped; buddies must exist.
	 */
	public void deleteGroup(String groupName){
		Log.d(TAG, "deleteGroup");
		if (isPrepare || prepare(mXcapRoot, myUri, mXcapPsw, mXcapTimeout)) {
			ListType mListBuddies = getList("buddies");
			ListType mList = getList(groupName);
			mListBuddies.getEntries().addAll(mList.getEntries());
			rl.getList().remove(mList);
			putResourceLists(XCAP_STATE_DELETE_GROUP);
		}
	}

	// Renames every "pres-rules" after the first one to "ruleset"
	private String replaceUrlRoot(String url) {
	    // Example: "a/pres-rules/b/pres-rules/c" becomes "a/ruleset/b/ruleset/c" after replaceAll,
	    // and replaceFirst restores the first one to give "a/pres-rules/b/ruleset/c".
	    String rules = "pres-rules";
	    String ruleset = "ruleset";
	    return url.replaceAll(rules, ruleset)
	            .replaceFirst(ruleset, rules);
	}
	/**
	 * Moves the group's own entry object, display name included, to oma_blockedcontacts and drops
	 * the URI from oma_grantedcontacts, all in one PUT.
	 */
	public void addToBlackList(String uri, String displayName, String groupNameOld){
		if (isPrepare || prepare(mXcapRoot, myUri, mXcapPsw, mXcapTimeout)) {
			EntryType myEntry = getEntryType(uri, groupNameOld);
			ListType listOld = getList(groupNameOld);
			listOld.getEntries().remove(myEntry);
			//从白名单移除
			ListType listWtite = getList("oma_grantedcontacts");
			EntryType entryWhite = getEntryType(uri, "oma_grantedcontacts");
			listWtite.getEntries().remove(entryWhite);
			//加入黑名单
			ListType listBlack = getList("oma_blockedcontacts");
			listBlack.getEntries().add(myEntry);
			putResourceLists(XCAP_STATE_ADD_TO_BLACK_LIST);
		}
	}
	/**
	 * Blocks a URI that is in no group: a bare entry is appended to oma_blockedcontacts and no
	 * other list changes.
	 */
	public void addToBlackList(String uri){
		if (isPrepare || prepare(mXcapRoot, myUri, mXcapPsw, mXcapTimeout)) {
			EntryType myEntry = new EntryType();
			myEntry.setUri(uri);
			//加入黑名单
			ListType listBlack = getList("oma_blockedcontacts");
			listBlack.getEntries().add(myEntry);
			putResourceLists(XCAP_STATE_ADD_TO_BLACK_LIST);
		}
	}

	/**
	 * Only oma_blockedcontacts changes; the URI is not put back into any group or into
	 * oma_grantedcontacts.
	 */
	public void deleteFromBlackList(String uri){
		Log.d(TAG, "deleteFromBlackList");
		EntryType myEntry = getEntryType(uri, "oma_blockedcontacts");
		ListType listOld = getList("oma_blockedcontacts");
		listOld.getEntries().remove(myEntry);
		putResourceLists(XCAP_STATE_REMOVE_FROM_BLACK_LIST);
	}

	/**
	 * Unlike the list edits, this PUTs a single element into the pres-rules document: a "one"
	 * element with id uri under rule whitelist, conditions, identity. The node selector is built
	 * step by step, then replaceUrlRoot renames the path segments after the first.
	 */
	public void addToWhiteList(String uri) {
		Log.d(TAG, "addToWhiteList");
        xcapSelector.reset();
        xcapSelector.setAUID("org.openmobilealliance.pres-rules");

        xcapSelector.setAttribute("rule", "id", "whitelist");
        xcapSelector.setName("conditions");
        xcapSelector.setName("identity");
        xcapSelector.setAttribute("one", "id", uri);
        OneType oneWhitelist = new OneType();
		oneWhitelist.setId(uri);
		
		ByteBuffer xcap_body = bodyToBuffer(oneWhitelist, true);

        String url = replaceUrlRoot(xcapSelector.getString());
        Log.d(TAG, "url>>>" +url);
        xcapStack.removeHeader("If-None-Match");
        // Added here because putElement does not go through putDocument, which adds it for whole
        // documents.
        xcapStack.addHeader("Content-Encoding", "gzip");
        xcapStack.putElement(url, xcap_body, xcap_body.capacity());
        setXcapState(XCAP_STATE_ADD_TO_WHITE_LIST);
	}

	/**
	 * Deletes the whitelist's "one" element for uri by the same selector path as addToWhiteList;
	 * no body is sent and rl is unchanged.
	 */
	public void deleteFromWhiteList(String uri){
		Log.d(TAG, "deleteFromWhiteList");
		xcapSelector.reset();
		xcapSelector.setAUID("org.openmobilealliance.pres-rules");

		xcapSelector.setAttribute("rule", "id", "whitelist");
        xcapSelector.setName("conditions");
        xcapSelector.setName("identity");

		xcapSelector.setAttribute("one", "id", uri);
		String url = replaceUrlRoot(xcapSelector.getString());
        Log.d(TAG, "url>>>" +url);

		xcapStack.removeHeader("If-None-Match");
        xcapStack.deleteElement(url);
        setXcapState(XCAP_STATE_REMOVE_FROM_WHITE_LIST);
	}
	
	/**
	 * Uploads the user's avatar as a pres-content document of type image/png; data must already be
	 * base64 text. The body is left uncompressed, and clearHeader removes the encoding headers so
	 * the server receives plain XML.
	 */
	public void uploadIcon(String data) {
		Log.d(TAG, "uploadIcon");
		xcapSelector.reset();
		xcapSelector.setAUID("org.openmobilealliance.pres-content");
		Content content = new Content();
		content.setMimeType("image/png");
		content.setEncoding("base64");
		content.setData(data);
		
		ByteBuffer xcap_body = bodyToBuffer(content, false);
		String url = xcapSelector.getString();
		setXcapState(XCAP_STATE_UPLOAD_ICONS);
		Log.d(TAG, "url>>>" +url);
		xcapStack.removeHeader("If-None-Match");
		clearHeader();
		xcapStack.putDocument(url, xcap_body, xcap_body.capacity(), "application/vnd.oma.pres-content+xml");
	}
	
	/**
	 * Queues uri; only the step from empty to one entry posts the handler message. Example:
	 * downloadIcon(a) posts, and downloadIcon(b) only queues; a's reply removes a and posts again
	 * for b.
	 */
	public void downloadIcon(String uri) {
		Log.d(TAG, "downloadIcon");
		mRequestAvatarQueue.add(uri);
		Log.d(TAG, "mRequestAvatarQueue size == "+ mRequestAvatarQueue.size() + ">>" + uri);
		if (mRequestAvatarQueue.size() == 1) {
			mDownLoadAvatar.sendEmptyMessage(0);
		}
	}

	/**
	 * The state is set before the GET so the reply is routed to this stage.
	 */
	public void getRlsUri() {
		setXcapState(XCAP_STATE_GET_RLS_URI);
		downloadDocument("rls-services");
	}

	public void getGroups(){
		setXcapState(XCAP_STATE_GET_RESOURCE_LISTS);
		downloadDocument("resource-lists");		
	}

	public void getBlackList() {
		setXcapState(XCAP_STATE_GET_PRES_RULES);
		downloadDocument("org.openmobilealliance.pres-rules");
	}

	/**
	 * Receives every stack reply. Replies with a Content-Type are handed to handleEvent on a new
	 * thread, and replies without one are handled here, where only 304 is acted on.
	 */
	class CallBack extends XcapCallback {
		@Override
		public int onEvent(XcapEvent e)	{
			XcapMessage message = e.getXcapMessage();
			final String content_type = message.getXcapHeaderValue("Content-Type");
			final String etag = message.getXcapHeaderValue("Etag");
			final short code = message.getCode();
			Log.d(TAG, "response_code>>>" + code);

			int result = -1;
			// A reply with content returns 0 once handed off; every other reply returns -1.
			if (message != null && content_type != null) {
				final String phrase = message.getPhrase();
				final byte[] content =  message.getXcapContent();
				if (etag != null) {
					Log.d(TAG, "etag>>>" + etag);
				}
				if (phrase != null) {
					Log.d(TAG, "getXcapmessage>>>" + phrase);
				}
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Log.e(TAG, "<<<<onEvent handleEvent>>>> " + currentSate);
						handleEvent(code, phrase, content_type, content, etag);
					}
				}).start();
				result = 0;
			} else {
				// 304 means the stored ETag still matches, so there is no document to parse. The
				// resource-lists and rls-services stages still move the chain on, and the icon
				// queue still advances.
				if (code == 304) {
					switch (currentSate) {
					case XCAP_STATE_GET_RESOURCE_LISTS:
						if (needFirstDownLoadAll && haveRLS) {
							getRlsUri();
						}
						// Receivers learn that resource-lists is unchanged; the other stages send
						// no broadcast on 304.
						Intent in = new Intent("com.normetix.service.receiver.XcapReceiver");
						in.putExtra("xcap_res_code", (int) code);
						in.putExtra("xcap_req_type", XCAP_STATE_GET_RESOURCE_LISTS);
						mSipService.sendBroadcast(in);
						break;
					case XCAP_STATE_GET_RLS_URI:
						if (needFirstDownLoadAll && havePresRules) {
							getBlackList();
						}
						break;
					case XCAP_STATE_GET_ICONS:
						if (mRequestAvatarQueue.size() > 0) {
							mRequestAvatarQueue.remove(0);
						}
						if (mRequestAvatarQueue.size() > 0) {
							mDownLoadAvatar.sendEmptyMessage(0);
						}
						break;
					default:
						break;
					}
				}
			}
			return result;
		}
	}

	/**
	 * Routes a reply by currentSate. The first-load GET stages parse on further threads, save the
	 * ETag and request the next stage while needFirstDownLoadAll is set. Edit and creation replies
	 * are broadcast, and icon replies store the image and advance the queue.
	 */
	private void handleEvent(short code, String phrase, String contentType, byte[] content, String etag) {
		Intent in = new Intent("com.normetix.service.receiver.XcapReceiver");
		switch (currentSate) {
		case XCAP_STATE_GET_XCAP_CAPS:
			if (Xcap.isSuccess(code) && "application/xcap-caps+xml".equals(contentType) && content != null) {
				Serializer serializer = new Persister();
				XcapCaps xcap_caps = null;
				try {
					// The caps body is decompressed before parsing, as the GET asked for gzip.
					xcap_caps = serializer.read(XcapCaps.class, new String(GZipUtils.decompress(content)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An unparseable caps reply ends the chain here.
				if (xcap_caps == null) {
					break;
				}
				List<String> auids = xcap_caps.getAuids().getAuid();
				// Example: caps that list resource-lists and rls-services but not pres-rules give
				// haveRLS true and havePresRules false, so the chain runs resource-lists and
				// rls-services, then stops without pres-rules or the own avatar.
				haveResourceLists = auids.contains("resource-lists");
				haveRLS = auids.contains("rls-services");
				havePresRules = auids.contains("org.openmobilealliance.pres-rules");
				if (haveResourceLists) {
					getGroups();
				}
			}
			break;
		// A 500 retries and returns without moving on to rls-services. A 404 uploads the default
		// document, and its PUT reply continues the chain. Every other outcome, success or not,
		// continues the chain below.
		case XCAP_STATE_GET_RESOURCE_LISTS:
			if (Xcap.isSuccess(code) && "application/resource-lists+xml".equals(contentType) && content != null) {
				Log.e(TAG, "XCAP_STATE_GET_RESOURCE_LISTS");
				new Thread() {
					@Override
					public void run() {
						// Parsing and database writes run off this thread, and the chain below
						// goes on without waiting for them.
						contactsFromXcap(GZipUtils.decompress(content), code);
					} 
				}.start();
				
				if (etag != null && etag != "") {
					saveEtag(myUri, "resource-lists", etag);
				}
				
			}else if (code == 500) {
				//Retry
				getGroups();
				break;
			} else if (code == 404) {
				createResourceListsDocument();
				// The chain goes on when the PUT's reply arrives, so that reply keeps its state.
				break;
			} else {
				in.putExtra("xcap_res_code", (int) code);
				in.putExtra("xcap_req_type", currentSate);
				mSipService.sendBroadcast(in);
			}
			if (needFirstDownLoadAll && haveRLS) {
				getRlsUri();
			}
			break;
		case XCAP_STATE_GET_RLS_URI:
			if (Xcap.isSuccess(code) && "application/rls-services+xml".equals(contentType) && content != null) {
				new Thread() {
					@Override
					public void run() {
						rlsUriFromXcap(GZipUtils.decompress(content), code);
					} 
				}.start();
				
				if (etag != null && etag != "") {
					saveEtag(myUri, "rls-services", etag);
				}
			}else if (code == 404) {
				// As with the resource-lists 404, the PUT's reply continues the chain.
				createRlsServiceDocument();
				break;
			} else {
				in.putExtra("xcap_res_code", (int) code);
				in.putExtra("xcap_req_type", currentSate);
				mSipService.sendBroadcast(in);
			}
			
			if (needFirstDownLoadAll && havePresRules) {
				getBlackList();
			}
			break;
		case XCAP_STATE_GET_PRES_RULES:
			if (Xcap.isSuccess(code) && "application/auth-policy+xml".equals(contentType) && content != null) {
				new Thread() {
					@Override
					public void run() {
						presRulsFromXcap(GZipUtils.decompress(content), code);
					} 
				}.start();
				
				if (etag != null && etag != "") {
					saveEtag(myUri, "org.openmobilealliance.pres-rules", etag);
				}
			} else if (code == 404) {
				createPresRulesDocument();
				break;
			} else {
				in.putExtra("xcap_res_code", (int) code);
				in.putExtra("xcap_req_type", currentSate);
				mSipService.sendBroadcast(in);
			}
			// Every pres-rules outcome except a 404 ends the first load here and queues the user's
			// own avatar.
			needFirstDownLoadAll = false;
			downloadIcon(myUri);
			break;
		case XCAP_STATE_ADD_CONTACT:
		case XCAP_STATE_EDIT_GROUP:
		case XCAP_STATE_EDIT_GROUP_NAME:
		case XCAP_STATE_DELETE_GROUP:
		case XCAP_STATE_MOVE_CONTACT:
		case XCAP_STATE_DELETE_CONTACT:
		case XCAP_STATE_CHANGE_CONTACT_NAME:
		case XCAP_STATE_ADD_TO_BLACK_LIST:
		case XCAP_STATE_REMOVE_FROM_BLACK_LIST:
		case XCAP_STATE_ADD_TO_WHITE_LIST:
		case XCAP_STATE_REMOVE_FROM_WHITE_LIST:
		case XCAP_STATE_UPLOAD_ICONS:
		case XCAP_STATE_AUTO_CREATE_RESOURCE:
		case XCAP_STATE_AUTO_CREATE_RESOURCE_RLS:
		case XCAP_STATE_AUTO_CREATE_RESOURCE_PRES:
		case XCAP_STATE_AUTO_CREATE_RESOURCE_BLACK:
		case XCAP_STATE_UPDATE_RLS:
			Log.e(TAG, "currentSate>>>> " + currentSate);
			in.putExtra("xcap_res_code", (int) code);
			in.putExtra("xcap_req_type", currentSate);
			mSipService.sendBroadcast(in);
			// A refused edit leaves rl with a change the server lacks, so rl is rebuilt from the
			// database.
			if (!Xcap.isSuccess(code)) {
				initResourceLists();
			}
			// A default document's PUT reply continues the first load where its 404 left it.
			if (currentSate == XCAP_STATE_AUTO_CREATE_RESOURCE_RLS && needFirstDownLoadAll && haveRLS) {
				getRlsUri();
			} else if (currentSate == XCAP_STATE_AUTO_CREATE_RESOURCE_PRES && needFirstDownLoadAll && havePresRules) {
				getBlackList();
			} else if (currentSate == XCAP_STATE_AUTO_CREATE_RESOURCE_BLACK && needFirstDownLoadAll) {
				needFirstDownLoadAll = false;
				downloadIcon(myUri);
			}
			break;
		case XCAP_STATE_GET_ICONS:
			// A reply that arrives with the queue already empty is dropped.
			if (mRequestAvatarQueue.size() == 0) {
				break;
			}
			String contactUri = mRequestAvatarQueue.get(0);
			if (Xcap.isSuccess(code) && "application/vnd.oma.pres-content+xml".equals(contentType) && content != null) {
				in.putExtra("xcap_extra_content_icon", content);
				String avatarBasePath = FileUtil.getSmallAvatarPath(mSipService.getBaseContext());
				// The contact URI is appended to the avatar folder as a file name; isInsideFolder
				// rejects a URI whose path resolves outside that folder.
				String avatarFilePath = avatarBasePath+contactUri;
				if (isInsideFolder(avatarBasePath, avatarFilePath)) {
					FileUtil.saveSmallAvatar(avatarFilePath, contactUri, iconFromXcap(content));
				} else {
					Log.w(TAG, "Avatar path outside of avatar folder: " + avatarFilePath);
				}
				Log.d(TAG, "contactUri == " +contactUri);
				Log.d(TAG, "avatarFilePath == " + avatarFilePath);
				if (etag != null && etag != "") {
					saveEtag(myUri, contactUri, etag);
				}
			} 
			in.putExtra("xcap_res_code", (int) code);
			in.putExtra("xcap_req_type", currentSate);
			in.putExtra("icon_uri", contactUri);
			mSipService.sendBroadcast(in);
			// With the state set to none, a later reply with no new request falls to the default
			// branch.
			currentSate = XCAP_STATE_NONE;
			if (mRequestAvatarQueue.size() > 0) {
				mRequestAvatarQueue.remove(0);
			}
			if (mRequestAvatarQueue.size() > 0) {
				mDownLoadAvatar.sendEmptyMessage(0);
			}
			Log.d(TAG, "mRequestAvatarQueue == " +mRequestAvatarQueue.size());
			break;
		default:
			break;
		}
	}

	/**
	 * rlsServicesUri is set only by a service whose resource-list equals the "buddies" or
	 * "oma_grantedcontacts" list selector and whose packages include "presences". The last match wins, and with no match the
	 * previous value is broadcast.
	 */
	private void rlsUriFromXcap(byte[] content, int code) {
		Serializer serializer = new Persister();
		RlsServices rls_services = null;
		try {
			rls_services = serializer.read(RlsServices.class, new String(content));
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<ServiceType> lists = rls_services == null ? new ArrayList<ServiceType>() : rls_services.getService();
		// Both selector strings come from the same selector and are compared by exact string
		// equality with each service's resource-list.
		xcapSelector.reset();
		xcapSelector.setAUID("resource-lists");
		xcapSelector.setAttribute("list","name", "buddies");
		String resourceLists = xcapSelector.getString();
		xcapSelector.reset();
		xcapSelector.setAUID("resource-lists");
		xcapSelector.setAttribute("list","name", "oma_grantedcontacts");
		String grantedLists = xcapSelector.getString();
		
		for (ServiceType s : lists) {
			// Services without packages or a URI are skipped before their fields are read.
			if (s.getPackages() == null || s.getUri() == null) {
				continue;
			}
			String resource = s.getResourceList();
			if(resource != null )
			{
				if((resource.equals(resourceLists) || resource.equals(grantedLists)) && (s.getPackages().getPackage().contains("presences"))){
					rlsServicesUri = s.getUri();
				}
			}
		}
		Intent in = new Intent("com.normetix.service.receiver.XcapReceiver");
		in.putExtra("xcap_res_code", code);
		in.putExtra("xcap_req_type", XCAP_STATE_GET_RLS_URI);
		in.putExtra("xcap_extra_rls", rlsServicesUri);
		mSipService.sendBroadcast(in);
	}

	/** The image a pres-content document carries (its base64 data); null when it carries none. */
	private byte[] iconFromXcap(byte[] content) {
		try {
			// Parse and decode failures also yield null.
			return Base64.decode(new Persister().read(Content.class, new String(content)).getData(), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Runs on its own thread after decompression; a parse failure returns without a broadcast, so
	 * receivers hear nothing for that download.
	 */
	private void contactsFromXcap(byte[] content, int code) {
		Serializer serializer = new Persister();
		ResourceLists resourceLists = null;
		try {
			resourceLists = serializer.read(ResourceLists.class, new String(content));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (resourceLists == null) {
			return;
		}
		insertContactToDB(resourceLists);
		Intent in = new Intent("com.normetix.service.receiver.XcapReceiver");
		in.putExtra("xcap_res_code", code);
		in.putExtra("xcap_req_type", XCAP_STATE_GET_RESOURCE_LISTS);
		// The groups list that insertContactToDB has just refilled.
		in.putParcelableArrayListExtra("xcap_extra_groups", groups);
		mSipService.sendBroadcast(in);
	}
	
	/**
	 * Collects the ids of every identity in the blacklist rule, Xcap.DEFAULT_BLACK included, which
	 * insertBlackToDB would skip, and broadcasts them without writing the database. A parse
	 * failure returns without a broadcast.
	 */
	private void presRulsFromXcap(byte[] content, int code) {
		Serializer serializer = new Persister();
		RuleSet rs = null;
		try {
			rs = serializer.read(RuleSet.class, new String(content));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (rs == null) {
			return;
		}
		List<RuleType> xcaplist = rs.getRules();
		// Cleared first, so a download replaces the previous list and does not add to it.
		blackList.clear();
		for (RuleType mRuleType : xcaplist) {
			String ruleName = mRuleType.getId();
			if (ruleName != null && ruleName.equals("blacklist")) {
				List<OneType> listOne = mRuleType.getConditions().getIdentity().getIdentity();
				for (OneType oneType : listOne) {
					blackList.add(oneType.getId());
				}
			}
		}
		Intent in = new Intent("com.normetix.service.receiver.XcapReceiver");
		in.putExtra("xcap_res_code", code);
		in.putExtra("xcap_req_type", XCAP_STATE_GET_PRES_RULES);
		in.putStringArrayListExtra("xcap_extra_pres_rules", blackList);
		mSipService.sendBroadcast(in);
	}

	/**
	 * Scans the interfaces for the first non-loopback address of the requested family. When there
	 * is none, it connects a TCP socket to a public host on port 80 and uses the socket's local
	 * address; it returns null when both fail.
	 */
	private String getLocalIP(boolean ipv6) {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements() ;) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					Log.d(TAG, inetAddress.getHostAddress().toString());
					if (!inetAddress.isLoopbackAddress() && 
							(((inetAddress instanceof Inet4Address) && !ipv6)
									|| ((inetAddress instanceof Inet6Address) &&ipv6))) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
			Log.d(TAG, e.toString());
		}
		try {
			Socket socket = new Socket(ipv6 ? "ipv6.google.com" : "google.com", 80);
			Log.d(TAG, socket.getLocalAddress().getHostAddress());
			return socket.getLocalAddress().getHostAddress();
		} catch (UnknownHostException e) {
			Log.d(TAG, e.toString());
		} catch (IOException e) {
			Log.d(TAG, e.toString());
		}
		return null;
	}

	private void setXcapState(int state) {
		currentSate = state;
	}

	/**
	 * Compares canonical paths so that ".." segments are resolved first. Example: base "/a/b/" and
	 * path "/a/b/../c" resolve to "/a/b/" and "/a/c", which does not start with the base, so the
	 * result is false. An IOException also gives false.
	 */
	private boolean isInsideFolder(String base, String path) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String filePath = new File(path).getCanonicalPath();
			// getCanonicalPath drops a trailing separator; restoring it keeps a sibling such as
			// /a/bc from matching the base /a/b/.
			if (base.endsWith(File.separator) && !basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			return filePath.startsWith(basePath);
		} catch (IOException e) {
			Log.d(TAG, e.toString());
			return false;
		}
	}
	
	/**
	 * ETags live in a private SharedPreferences file named after the user, keyed by AUID, or by
	 * contact URI for avatars; commit writes them synchronously.
	 */
	private void saveEtag(String username, String key, String value) {
		SharedPreferences mEtag = mSipService.getSharedPreferences(username, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mEtag.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Returns the stored ETag, or the empty default when none has been saved.
	 */
	private String getEtag(String username, String key) {
		SharedPreferences mEtag = mSipService.getSharedPreferences(username, Context.MODE_PRIVATE);
		return mEtag.getString(key, "");
	}
	
	/**
	 * Builds sip:<myUri>@<sip_server_address resource>.
	 */
	private String buildSipUri(String username) {
		String xcapAddress = mSipService.getResources().getString(com.actionbarsherlock.R.string.sip_server_address);
		return "sip:" + myUri + "@" + xcapAddress;
	}
	
	/**
	 * Content-Encoding gzip stays on the stack until clearHeader removes it.
	 */
	private void putDocument(String url, ByteBuffer buffer, long length, String contentType) {
		xcapStack.addHeader("Content-Encoding", "gzip");
		xcapStack.putDocument(url, buffer, length, contentType);
	}

	/**
	 * Asks for gzip; handleEvent decompresses these replies before parsing them.
	 */
	private void getDocument(String url) {
		xcapStack.addHeader("Accept-Encoding", "gzip");
		xcapStack.getDocument(url);
	}
	
	/**
	 * Strips both encoding headers for the avatar requests, whose bodies travel uncompressed.
	 */
	private void clearHeader() {
		xcapStack.removeHeader("Accept-Encoding");
		xcapStack.removeHeader("Content-Encoding");
	}
}
