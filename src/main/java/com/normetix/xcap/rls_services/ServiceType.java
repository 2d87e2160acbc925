/*
 * Binds one service element: a required uri attribute and optional list, resource-list and
 * packages children. The list child reuses ListType from resource_lists. Every value is exposed
 * through plain getters and setters.
 */
package com.normetix.xcap.rls_services;

import com.normetix.xcap.resource_lists.ListType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root (name = "service",strict = false)
public class ServiceType {
	@Element(name = "list",required = false)
    protected ListType list;
	@Element(name = "resource-list",required = false)
    protected String resourceList;
	// Simple XML matches this field by the element name packages, not by its field name spackages.
	@Element(name = "packages",required = false)
    protected PackagesType spackages;
	// Required: reading a service element without uri fails in Simple XML.
	@Attribute(required=true)
    protected String uri;
    
    public String getResourceList() {
        return resourceList;
    }
    
    public void setResourceList(String value) {
        this.resourceList = value;
    }
    
    public ListType getList() {
        return list;
    }
    
    public void setList(ListType value) {
        this.list = value;
    }
    
    public PackagesType getPackages() {
        return spackages;
    }
    
    public void setPackages(PackagesType value) {
        this.spackages = value;
    }

    public String getUri() {
        return uri;
    }

	public void setUri(String value) {
		this.uri = value;
	}
    
}
