package ralbenor.com.au.ralbenor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.examplebrand";
  public static final String BUILD_TYPE = "exb_release";
  public static final String FLAVOR = "examplebrandLive";
  public static final int VERSION_CODE = 539;
  public static final String VERSION_NAME = "3.1.22";
  public static final String FLAVOR_brand = "examplebrand";
  public static final String FLAVOR_server = "Live";
  public static final String API_HOST = "https://api.examplebrand.example/";
  public static final String CONFIG_HOST = "https://api.examplebrand.example/config/";
  public static final String KRUX_API_KEY = "";
  public static final String KRUX_HOST = "";
  public static final String TOKEN_HOST = "https://api.examplebrand.example/m-signin/";
}
