/*
 * Binds an external element with an optional display-name child and an optional anchor attribute,
 * both exposed through getters and setters that do no checking.
 */
package com.normetix.xcap.resource_lists;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root (name="external",strict=false)
public class ExternalType {
    @Element (name="display-name",required=false)
    protected DisplayNameType displayName;
    // Optional, so an element without anchor leaves this field null after reading.
    @Attribute (required=false)
    protected String anchor;
    
    public DisplayNameType getDisplayName() {
        return displayName;
    }
    
    public void setDisplayName(DisplayNameType value) {
        this.displayName = value;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String value) {
        this.anchor = value;
    }
}
