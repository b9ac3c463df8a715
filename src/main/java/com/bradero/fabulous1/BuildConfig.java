package com.bradero.fabulous1;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.bradero.fabulous1";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "googleplayPk_obbProductionTc_etc1";
	public static final int VERSION_CODE = 24820401;
	public static final String VERSION_NAME = "1.07";
	public static final String FLAVOR_gputc = "tc_etc1";
	public static final String FLAVOR_storeType = "googleplay";
	public static final String FLAVOR_package = "pk_obb";
	public static final String FLAVOR_devstage = "production";
}
