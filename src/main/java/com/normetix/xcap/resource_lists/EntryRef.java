/*
 * Maps an entry-ref element, reusing EntryType's required uri attribute and optional display-name.
 */
package com.normetix.xcap.resource_lists;

import org.simpleframework.xml.Root;

@Root (name = "entry-ref",strict = false)
public class EntryRef extends EntryType {

}
