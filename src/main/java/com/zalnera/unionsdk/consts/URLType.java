/*
 * Integer ids 1 to 4 for URL kinds, mirrored by the matching Consts fields.
 */
package com.zalnera.unionsdk.consts;

public class URLType {
	public static final int ENCRYPTED_URL    = 0X1;
	public static final int SDK_URL 		= 0X2;
	public static final int HTTP_URL 	= 0X3;
	public static final int MULTIPLEHTTP_URL = 0X4;
}
