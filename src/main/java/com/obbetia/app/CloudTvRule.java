/*
 * Declares an empty class with no fields or methods.
 */
package com.obbetia.app;

public class CloudTvRule {
}
