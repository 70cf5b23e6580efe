package com.seltenix.way2win.learners_malayalam;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
