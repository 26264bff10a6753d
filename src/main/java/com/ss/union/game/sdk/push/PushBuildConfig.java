package com.ss.union.game.sdk.push;

/**
 * Compile-time constants, so code that reads them has these values inlined when compiled.
 */
public final class PushBuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 2300;
    public static final String VERSION_NAME = "2.3.0.0";
    public static final String PACKAGE_NAME = "com.ss.union.game.sdk.push";
}
