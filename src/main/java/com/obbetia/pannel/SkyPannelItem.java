/*
 * Empty base type so one panel list can hold every kind of item.
 */
package com.obbetia.pannel;

public abstract class SkyPannelItem {
}
