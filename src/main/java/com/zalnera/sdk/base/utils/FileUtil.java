/*
 * Resolves an app-private "file" directory path and joins two path pieces after stripping at most
 * one slash or backslash from each edge.
 */
package com.zalnera.sdk.base.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {
	

	/**
	 * Uses the parent of the external cache directory when it exists, otherwise the parent of the
	 * internal cache directory; the "file" folder itself is not created.
	 */
	public static String getFileDir(Context context){

		File dir = context.getExternalCacheDir();
		if(dir!=null && dir.exists()){
			return dir.getParentFile()+File.separator+"file";
		}else{
			return context.getCacheDir().getParentFile()+File.separator+"file";
		}
	}
	
	/**
	 * Example: join("a/", "/b/") gives "a" + File.separatorChar + "b"; only one separator is
	 * removed per edge, so join("a//", "b") still gives "a//b".
	 */
	public static String join(String child, String subChild) {
		return trimSuffix(child) + File.separatorChar + trim(subChild);
	}

	public static String trimSuffix(String path) {
		if (null != path) {
			if (path.endsWith("/")) {
				return path.substring(0, path.length() - 1);
			} else if (path.endsWith("\\")) {
				return path.substring(0, path.length() - 1);
			}
		}

		return path;
	}

	public static String trim(String path) {
		String newPath = path;
		if (newPath != null) {

			if (newPath.startsWith("/"))
				newPath = newPath.substring(1, newPath.length());
			if (newPath.startsWith("\\"))
				newPath = newPath.substring(1, newPath.length());
			if (newPath.endsWith("/"))
				newPath = newPath.substring(0, newPath.length() - 1);
			if (newPath.endsWith("\\"))
				newPath = newPath.substring(0, newPath.length() - 1);
			
		}
		return newPath;
	}

}
