/*
 * Binds a list element whose children can be entries, entry-refs, nested lists and externals, plus
 * an optional name attribute. Simple XML gathers each kind of repeated child into its own inline
 * list. Of the four collections, only the entries have an accessor, and it creates an empty list
 * on first use.
 */
package com.normetix.xcap.resource_lists;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "list",strict = false)
public class ListType {
	@Element(name = "display-name",required = false)
    protected DisplayNameType displayName;
	/**
	 * Inline collects the repeated sibling entry elements without a wrapper element; if none
	 * appear, the field stays null after reading.
	 */
	@ElementList(name = "entry",inline = true,required = false)
    protected java.util.List<EntryType> entries;
	@ElementList(name = "entry-ref",inline = true,required = false)
    protected java.util.List<EntryRef> entries_ref;
	/**
	 * Nested lists use the static List subclass, so a list can hold further lists to any depth.
	 */
	@ElementList(name = "list",inline = true,required = false)
    protected java.util.List<List> list;
	@ElementList(name = "external",inline = true,required = false)
    protected java.util.List<ExternalType> externals;
	@Attribute(required = false,name = "name")
    protected String name;
    
    public DisplayNameType getDisplayName() {
        return displayName;
    }
    
    public void setDisplayName(DisplayNameType value) {
        this.displayName = value;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String value) {
        this.name = value;
    }

    public java.util.List<EntryType> getEntries() {
        // Creating the list lazily means callers never get null, and anything they add is kept in
        // this object.
        if(entries == null){
        	entries = new ArrayList<EntryType>();
        }
        return entries;
    }
    
    
    public static class List extends ListType { }
}
