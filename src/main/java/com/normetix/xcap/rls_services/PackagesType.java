/*
 * Binds a packages element: its repeated package children in the rls-services namespace become a
 * list of strings.
 */
package com.normetix.xcap.rls_services;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root (name = "packages",strict = false)
public class PackagesType {

	@ElementList(entry = "package",inline= true,required= false)
    @Namespace(reference="urn:ietf:params:xml:ns:rls-services")
    protected List<String> pkg;
    
    public List<String> getPackage() {
        // Creates an empty list on first access, so callers can add packages straight away and
        // never see null.
        if (pkg == null) {
            pkg = new ArrayList<String>();
        }
        return this.pkg;
    }
}
