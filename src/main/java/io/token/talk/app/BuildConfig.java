package io.token.talk.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "io.token.talk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app";
  public static final int VERSION_CODE = 10008;
  public static final String VERSION_NAME = "1.0.17";
  public static final String PROJECT_ID = "null";
}
