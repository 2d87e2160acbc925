/*
 * Shared constants for an XCAP presence and contact-list client. They cover default group names
 * with display names, presence-rule sub-handling values, request-state codes with key strings for
 * passing results, and, for each XCAP application usage, its identifier, MIME type, XML namespace
 * and document name. Everything is static, so callers read values without an instance. The one
 * method, isSuccess, classifies a numeric response code, such as the value carried under the
 * result-code key.
 */
package com.normetix.xcap;

public class Xcap {
	
	
	public static final String DEFAULT_BLACK = "sip:default@sip.videochat.example";
	
	/**
	 * Each default group has a name and a separate display name: names are ASCII identifiers while
	 * display names carry localized text, so the two can change independently.
	 */
	public static final String DEFAULT_GROUP_FAMILY_NAME = "family";
	public static final String DEFAULT_GROUP_FAMILY_DISPLAYNAME = "家人";
	
	public static final String DEFAULT_GROUP_CLASS_NAME = "class";
	public static final String DEFAULT_GROUP_CLASS_DISPLAYNAME = "同学";
	
	public static final String DEFAULT_GROUP_BUDDIES_NAME = "buddies";
	public static final String DEFAULT_GROUP_BUDDIES_DISPLAYNAME = "我的好友";
	
	/**
	 * The list names follow the OMA granted-contacts and blocked-contacts names; the white list
	 * reuses its name as display name, while the black list has a localized one.
	 */
	public static final String DEFAULT_GROUP_WHITE_LIST_NAME = "oma_grantedcontacts";
	public static final String DEFAULT_GROUP_WHITE_LIST_DISPLAYNAME = "oma_grantedcontacts";
	
	public static final String DEFAULT_GROUP_BLACK_LIST_NAME = "oma_blockedcontacts";
	public static final String DEFAULT_GROUP_BLACK_LIST_DISPLAYNAME = "黑名单";
	
	/**
	 * These are the sub-handling choices for presence rules, the strings ActionsType keeps in its
	 * sub-handling element.
	 */
	public static final String PRESRULES_SUBHANLING_ALLOW="allow";
	public static final String PRESRULES_SUBHANLING_CONFIRM="confirm";
	public static final String PRESRULES_SUBHANLING_BLOCKED="block";
	public static final String PRESRULES_SUBHANLING_POLITEBLOCK="polite-block";
	
	public static final String WHITE_LIST="whitelist";
	public static final String BLACK_LIST="blacklist";
	
	public static final String PRES_RULES_PRESENCES="presences";
	
	public static final String XCAP_RECEIVER_ACTION = "com.normetix.service.receiver.XcapReceiver";
	
	/**
	 * Each state code names one kind of XCAP request and every value from 0 to 23 is distinct, so
	 * a code alone identifies the request; START (22) and ADD_CONTACT_LIST (23) are out of
	 * declaration order.
	 */
	public interface XcapState {
		
		String XCAP_EXTRA_REQ_TYPE = "xcap_req_type";
		String XCAP_EXTRA_RES_CODE = "xcap_res_code";
		String XCAP_EXTRA_RLS = "xcap_extra_rls";
		String XCAP_EXTRA_PRES_RULES = "xcap_extra_pres_rules";
		String XCAP_EXTRA_GROUPS = "xcap_extra_groups";
		String XCAP_EXTRA_CONTENT_ICON="xcap_extra_content_icon";
		String XCAP_EXTRA_DOWN_ICON_URI="icon_uri";
		
		int XCAP_STATE_DEFAULT = 0;
		int XCAP_STATE_GET_XCAP_CAPS = 1;
		int XCAP_STATE_GET_RESOURCE_LISTS = 2;
		int XCAP_STATE_GET_RLS = 3;
		int XCAP_STATE_GET_PRSES_RULES = 4;

		int XCAP_STATE_ADD_GROUP = 5;
		int XCAP_STATE_UPDATE_GROUP = 6;
		int XCAP_STATE_DELETE_GROUP = 7;

		int XCAP_STATE_ADD_CONTACT = 8;
		int XCAP_STATE_MOVE_CONTACT = 9;
		int XCAP_STATE_DELETE_CONTACT = 10;
		
		int XCAP_STATE_ADD_TO_BLACKLIST = 11;
		int XCAP_STATE_DELETE_FROM_BLACKLIST = 12;
		int XCAP_STATE_ADD_TO_WHITELIST = 13;
		int XCAP_STATE_DELETE_FROM_WHITELIST = 14;
		
		int XCAP_STATE_UPLOAD_ICON = 15;
		int XCAP_STATE_DOWNLOAD_ICON=16;
		int XCAP_STATE_CREATE_XCAP_CAPS = 17;
		int XCAP_STATE_CREATE_RESOURCE_LISTS = 18;
		int XCAP_STATE_CREATE_RLS = 19;
		int XCAP_STATE_CREATE_PRSES_RULES = 20;
		
		int XCAP_STATE_UPDATE_CONTACT_NAME = 21;
		int XCAP_STATE_ADD_CONTACT_LIST = 23;
		int XCAP_STATE_START = 22;

	}
	
	public static final String XCAP_ROOT_HTTP="http";
	public static final String XCAP_ROOT_HTTPS="https";

	/**
	 * Each usage below has four parts: the AUID used in XCAP resource paths, the MIME type of its
	 * documents, the namespace of its root element, and the document name.
	 */
	public static final String XCAP_AUID_IETF_XCAP_CAPS_ID = "xcap-caps";
	public static final String XCAP_AUID_IETF_XCAP_CAPS_MIME_TYPE = "application/xcap-caps+xml";
	public static final String XCAP_AUID_IETF_XCAP_CAPS_NS = "urn:ietf:params:xml:ns:xcap-caps";
	public static final String XCAP_AUID_IETF_XCAP_CAPS_DOC = "index";
	
	public static final String XCAP_AUID_IETF_RESOURCE_LISTS_ID = "resource-lists";
	public static final String XCAP_AUID_IETF_RESOURCE_LISTS_MIME_TYPE = "application/resource-lists+xml";
	public static final String XCAP_AUID_IETF_RESOURCE_LISTS_NS = "urn:ietf:params:xml:ns:resource-lists";
	public static final String XCAP_AUID_IETF_RESOURCE_LISTS_DOC = "index";
	
	public static final String XCAP_AUID_IETF_RLS_SERVICES_ID = "rls-services";
	public static final String XCAP_AUID_IETF_RLS_SERVICES_MIME_TYPE = "application/rls-services+xml";
	public static final String XCAP_AUID_IETF_RLS_SERVICES_NS = "urn:ietf:params:xml:ns:rls-services";
	public static final String XCAP_AUID_IETF_RLS_SERVICES_DOC = "index";
	
	public static final String XCAP_AUID_IETF_PIDF_MANIPULATION_ID = "pidf-manipulation";
	public static final String XCAP_AUID_IETF_PIDF_MANIPULATION_MIME_TYPE = "application/pidf+xml";
	public static final String XCAP_AUID_IETF_PIDF_MANIPULATION_NS = "urn:ietf:params:xml:ns:pidf";
	public static final String XCAP_AUID_IETF_PIDF_MANIPULATION_DOC = "index";
	
	/**
	 * Presence rules use the OMA AUID but keep the IETF pres-rules namespace, and their documents
	 * are typed as auth-policy XML.
	 */
	public static final String XCAP_AUID_IETF_PRES_RULES_ID = "org.openmobilealliance.pres-rules";
	public static final String XCAP_AUID_IETF_PRES_RULES_MIME_TYPE = "application/auth-policy+xml";
	public static final String XCAP_AUID_IETF_PRES_RULES_NS = "urn:ietf:params:xml:ns:pres-rules";
	public static final String XCAP_AUID_IETF_PRES_RULES_DOC = "index";
	
	public static final String XCAP_AUID_IETF_DIRECTORY_ID = "directory";
	public static final String XCAP_AUID_IETF_DIRECTORY_MIME_TYPE = "application/directory+xml";
	public static final String XCAP_AUID_IETF_DIRECTORY_NS = "urn:ietf:params:xml:ns:xcap-directory";
	/**
	 * Unlike the other usages, this document is named directory.xml rather than index.
	 */
	public static final String XCAP_AUID_IETF_DIRECTORY_DOC = "directory.xml";
	
	public static final String XCAP_AUID_IETF_OMA_STATUS_ICON_ID="org.openmobilealliance.pres-content";
	public static final String XCAP_AUID_IETF_OMA_STATUS_ICON_NS="urn:oma:xml:prs:pres-content";
	public static final String XCAP_AUID_IETF_OMA_STATUS_ICON_MIME_TYPE="application/vnd.oma.pres-content+xml";
	public static final String XCAP_AUID_IETF_OMA_STATUS_ICON_DOC="index";

	/**
	 * True only for 200 through 299: 199 fails the lower bound, 204 passes, 300 fails the upper
	 * bound.
	 */
	public static boolean isSuccess(int code) {
		return code > 199 && code < 300;
	}
	
}
