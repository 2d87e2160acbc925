/*
 * The root of an rls-services document. It declares rls-services as the default namespace, binds
 * the rl prefix to resource-lists, and collects the repeated service children into a list.
 */
package com.normetix.xcap.rls_services;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@NamespaceList({
    @Namespace(prefix="rl",reference="urn:ietf:params:xml:ns:resource-lists"),
    @Namespace(reference="urn:ietf:params:xml:ns:rls-services") 
  })
@Root(name = "rls-services",strict = false)
public class RlsServices {

	@ElementList(entry="service",inline=true,required=false)
    protected List<ServiceType> service;

    public List<ServiceType> getService() {
        // Lazily creates the list, so a document with no services gives an empty list that can be
        // changed rather than null.
        if (service == null) {
            service = new ArrayList<ServiceType>();
        }
        return this.service;
    }
}
