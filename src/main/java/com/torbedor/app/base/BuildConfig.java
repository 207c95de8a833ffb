package com.torbedor.app.base;

public final class BuildConfig {

    public static final String APP_VERSION = "101010011";

    public static final boolean BETA = false;

    public static final String BUILD_TYPE = "publish";

    public static final String CUSTOMER_ID = "416000";

    public static final boolean DEBUG = false;

    /**
     * 是否进入灰度环境
     */
    public static final boolean DG_CONFIG = false;

    /**
     * 灰度环境的div值
     */
    public static final int DG_VALUE = 3;

    /**
     * 关闭登录检测
     */
    public static final boolean IGNORE_LOGIN_CHECK = BuildConfig.DEBUG;

    /**
     * 是否开启Log打印
     */
    public static final boolean LOG_DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.torbedor.app.base";

    public static final String FOLDER_NAME = "iReader";

    public static final int VERSION_CODE = 1;

    public static final String VERSION_NAME = "1.0";

    public static final int PLGUIN_API_VERSION = 7720200;

    public static final String PLGUIN_API_VERSION_NAME = "7.72.0";
}
