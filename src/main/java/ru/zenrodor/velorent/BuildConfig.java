package ru.zenrodor.velorent;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "ru.zenrodor.velorent";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pub";
  public static final int VERSION_CODE = 41;
  public static final String VERSION_NAME = "1.0.3.3";
  // The system property velorent.BaseURL points the app at another server, such as the stand-in on this machine.
  public static final String BaseURL = System.getProperty("velorent.BaseURL", "http://203.0.113.10:9194/");
  public static final String RulesURL = BaseURL + "resources/agreements.html";
}
