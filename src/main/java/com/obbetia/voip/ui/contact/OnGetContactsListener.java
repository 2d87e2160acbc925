package com.obbetia.voip.ui.contact;

import java.util.List;

/**
 * What SkyContactListFragment asks of its host activity (SipHome): the contacts it loaded and
 * whether they have loaded yet. Declared on its own (it was nested in SkyContactListFragment):
 * SipHome implements it while the fragment implements SipHome's nested listeners, and javac
 * rejects that pair of header references as cyclic inheritance.
 */
public interface OnGetContactsListener {
	List<CommonContact> getContacts();

	boolean getLoadContactsStatus();
}
