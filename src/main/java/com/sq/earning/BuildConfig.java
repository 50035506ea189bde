package com.sq.earning;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.cnexam.tbzyzs";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "oppo";

  public static final int VERSION_CODE = 1000;

  public static final String VERSION_NAME = "1.0.0";

  public static final String APP_CODE = "310007";

  public static final String APP_TYPE = "1";

  public static final String ROUTE_PATH = "secret85006";

  public static final String TD_APP_KEY = "YOUR_TD_APP_KEY";

  public static final String YM_APP_KEY = "YOUR_YM_APP_KEY";

  public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";

  public static final String LOGIN_APPID = "YOUR_LOGIN_APPID";

  public static final String TT_ADID = "YOUR_TT_ADID";

  public static final String FIXED_PACKAGE_NAME = "com.cnexam.tbzyzs";

  public static final String JKS_KEY = "YOUR_JKS_KEY";
}
