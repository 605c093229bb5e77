package nirmal.auric.music;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "nirmal.auric.music";

  public static final String BUILD_TYPE = "debug";

  public static final String FLAVOR = "arm64";

  public static final int VERSION_CODE = 401;

  public static final String VERSION_NAME = "4.0.1";

  public static final String ARCHITECTURE = "arm64";
}
