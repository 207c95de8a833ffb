/*
 * Reads the SDK version through ConfigReader under "unionsdk"; getVersion never reads the static
 * version field.
 */
package com.zalnera.unionsdk;

import android.content.Context;

import com.zalnera.sdk.base.utils.ConfigReader;

public final class Version {
	public static String version;

	static {
		version = "2.0";
	}

	public static String getVersion(Context context) {
		return ConfigReader.version(context, "unionsdk");
	}
}
