/*
 * Declares an empty class with no fields or methods.
 */
package com.obbetia.ui.skydata;


public class ShareData {
}
