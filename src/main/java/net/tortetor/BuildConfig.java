package net.tortetor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.tortetor";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20001000;
  public static final String VERSION_NAME = "2.0.1";
}
