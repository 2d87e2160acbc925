/*
 * Maps an empty transformations element; strict=false skips any children on read.
 */
package com.normetix.xcap.pres_rules;

import org.simpleframework.xml.Root;

@Root(name="transformations",strict=false)
public class Transformations {

}
