package com.lanvinix.wallet;

/**
 * The build-time constants of this project.
 */
public final class BuildInfo {
  /**
   * Whether this is a debug build or not.
   */
  public static final boolean DEBUG = false;

  /**
   * Constants for the release build of the mgc flavor; static final, so the compiler inlines them
   * into callers.
   */
  public static final String APPLICATION_ID = "com.lanvinix.wallet";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mgc";
  public static final int VERSION_CODE = 46;
  public static final String VERSION_NAME = "1.0.0";

  public static final boolean IS_INTERNAL = false;

  public static final int BUILD_NUMBER = 165;
  public static final int MIN_SDK = 4;
}
