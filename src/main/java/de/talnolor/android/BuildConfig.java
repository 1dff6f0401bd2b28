package de.talnolor.android;

public final class BuildConfig {
    public static final String APPLICATION_ID = "de.talnolor.android.sncbnmbs";
    public static final String BUILD_DEVELOP_INFO = "";
    public static final String BUILD_FLAVOR_NAME = "prod";
    public static final String BUILD_GIT_COMMIT = "d090a830c440da72152c1b4170221c5adb6548e2";
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_VERSION_LABEL = "Acme ";
    public static final String BUILD_VERSION_LABEL_FULL = "Acme prod";
    public static final String BUILD_YEAR = "2020";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "prod";
    public static final boolean HAS_WEAR = false;
    public static final int VERSION_CODE = 1000390;
    public static final String VERSION_NAME = "4.5.2 (39)";
}
