package com.priviren.biscuit;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
