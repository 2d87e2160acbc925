/*
 * The contract the contact fragment uses to get its contact list and a status flag from the
 * hosting activity, instead of loading contacts itself.
 */
package com.obbetia.voip.ui.contact;

import java.util.List;

/**
 * What SkyContactListFragment asks of its activity (SipHome). A top-level type rather than nested in
 * the fragment: SipHome implements it while the fragment implements SipHome's nested listeners, and
 * Java refuses that cycle between the two class headers.
 */
public interface OnGetContactsListener {
        List<CommonContact> getContacts();

        boolean getLoadContactsStatus();
}
