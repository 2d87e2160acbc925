package com.obbetia.voip.mobile.android;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
