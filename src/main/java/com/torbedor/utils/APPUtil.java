/*
 * Process-wide mutable settings read by static access. Until start-up assigns them, numbers and
 * flags are zero or false, and strings start non-null, so early reads see defaults rather than
 * null.
 */
package com.torbedor.utils;

/**
 * Build constants of the host app, filled in at start-up.
 */
public class APPUtil {
    public static String APPLICATION_ID = "";
    public static int PLGUIN_API_VERSION;
    public static int VERSION_CODE;
    public static String VERSION_NAME = "";
    public static String INNER_VERSION_CODE = "";
    public static boolean IS_DEBUG;
    public static boolean IS_TOUFANG;
    public static double VERSION_MINE;
    public static double VERSION_BOOKSTORE;
    public static double VERSION_BOOKSHELF;
    public static double VERSION_READER;
    public static double VERSION_BOOKDETAILS;
    public static double VERSION_SEARCH;
    public static double VERSION_FIND;
    public static boolean IS_DG_CONFIG;
    public static String CUSTOMER_ID = "";
}
