package it.marco.oraricircumvesuviana;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "it.marco.oraricircumvesuviana";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 39;
  public static final String VERSION_NAME = "2.3.11";
  public static final boolean ANALYTICS_ENABLED = true;
  public static final boolean CRASH_ENABLED = true;
  public static final String CHILD_REPORTS = "reports";
  public static final boolean LOG_ENABLED = false;
}
