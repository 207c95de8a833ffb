/*
 * Keeps small settings in two SharedPreferences files. Instance methods use the
 * DOWNLOAD_PREFS_NAME file through the preferences field, or pass the stored application context
 * to ConfigUtil, while the static methods open the PREFS_NAME file from whatever Context they are
 * given. The compatibility pairs save a flag together with the app's versionName and the OS
 * release, and the matching needCheck methods compare those saved strings with the current ones,
 * so a saved flag counts only for the app and OS build that wrote it. Every write goes through
 * commit, which saves synchronously on the calling thread.
 */
package com.zalnera.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class DownloadConfig {
    public static final int DEFAULT_THREAD_COUNT     = 4;

    public static final String DOWNLOAD_PREFS_NAME    = "download";

    public static final String MAX_RUN_COUNT_KEY      = "maxRunCount";

    public static final String MAX_TASK_COUNT_KEY     = "maxTaskCount";

    /**
     * Evaluates to 18; isUserManual writes it as the seen marker and tests for it, so any other
     * stored int, including the default 0, reads as not yet seen.
     */
    public static final int USER_MANUAL_VALUE         = 4 * 3 + 6;

    public static final String USER_MANUAL_KEY         = "user_manual";

    public static final String STORAGE_DIRECTORY_KEY = "STORAGE_DIRECTORY";

    /**
     * Opened in the constructor on the DOWNLOAD_PREFS_NAME file; the run and task counts, storage
     * directory, user manual marker and DMC enable flag are read and written through it.
     */
    public SharedPreferences   preferences;

    /**
     * Handed to each ConfigUtil call; the static methods take their own Context instead.
     */
    public Context             appContext;

    /**
     * Returned by getMaxRunCount while MAX_RUN_COUNT_KEY has no stored value; defaultMaxTaskCount
     * plays the same role for getMaxTaskCount.
     */
    public final int           defaultMaxRunCount    = 1;

    public final int           defaultMaxTaskCount   = 99;
    
    public static final String PREFS_NAME = "pptv";
    
    public static final String VERSION_NAME_KEY = "version_name";
    
    public static final String RELEASE_KEY = "release";
    
    public static final String PLAYER_COMPATIBILITY_KEY = "player_compatibility";
    
    public static final String SOFTWARE_DECODE_VERSION_NAME_KEY = "software_decode_version_name";
    
    public static final String SOFTWARE_DECODE_RELEASE_KEY = "software_decode_release";
    
    public static final String SOFTWARE_DECODE_COMPATIBILITY_KEY = "software_decode_compatibility";
    
    public static final String DMC_ENABLE_KEY = "dmc_enable";
    
    /**
     * isStartDMC only tests against DMC_STATUS_DISABLE, so each of the other three statuses counts
     * as started when the enable flag is on.
     */
    public static final int DMC_STATUS_DISABLE = 0;
    
    public static final int DMC_STATUS_ENABLE = 1;
    
    public static final int DMC_STATUS_LOGIN = 2;
    
    public static final int DMC_STATUS_VIP = 3;
    
    public static final int SDK_MODE_CLOSE = 0;
    
    public static final int SDK_MODE_OPEN = 1;
    
    public static final int CATEGORY_DIMENSION_CMS = 0;
    
    public static final int CATEGORY_DIMENSION_LOCAL = 1;
    
    public static final String PUSH_TIME_KEY = "push_time";
    
    public static final String GAME_TIP_KEY = "game_tip";
    
    public static final String PLAYER_QUALITY_KEY = "player_quality";
    
    public static final String FIRST_PROMPT = "first_prompt";
    public static final String PROMPT_1 = "prompt_1";
    public static final String PROMPT_2 = "prompt_2";
    public static final String PROMPT_3 = "prompt_3";
    public static final String PROMPT_4 = "prompt_4";
    public static final String PROMPT_5 = "prompt_5";
    
    public static final String REMOTE_BIND_KEY = "KEY_REMOTE_BIND";
    
    public static final String DMC_VOLUME_KEY = "KEY_DMC_VOLUME";

    /**
     * Builds a new instance on every call rather than caching one; passing the application context
     * means the object does not keep an Activity or Service alive.
     */
    public static DownloadConfig getInstance(Context context) {
        return new DownloadConfig(context.getApplicationContext());
    }

    /**
     * Does no conversion itself, so a direct caller's context is what appContext keeps and what
     * ConfigUtil receives.
     */
    public DownloadConfig(Context context) {
        this.appContext = context;
        this.preferences = context.getSharedPreferences(DOWNLOAD_PREFS_NAME,
                Context.MODE_PRIVATE);
    }

    public final int getMaxRunCount() {
        return this.preferences.getInt(MAX_RUN_COUNT_KEY, this.defaultMaxRunCount);
    }

    public final int getMaxTaskCount() {
        return this.preferences.getInt(MAX_TASK_COUNT_KEY, this.defaultMaxTaskCount);
    }

    /**
     * A null directory is handled by the editor, where putString with null acts as removing the
     * key.
     */
    public final void setStorageDirectory(String directory) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(STORAGE_DIRECTORY_KEY, directory);
        editor.commit();
    }
    
    /**
     * Stores the flag with the current versionName and OS release so needCheckSoftwareDecode can
     * later tell whether either has changed; if the package lookup throws, the empty string is
     * stored as the version.
     */
    public final static void setSoftwareDecodeCompatibility(Context context, boolean compatibility) {
    	
    	String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		
		String release = android.os.Build.VERSION.RELEASE;
		
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = preferences.edit();
		editor.putString(SOFTWARE_DECODE_VERSION_NAME_KEY, versionName);
		editor.putString(SOFTWARE_DECODE_RELEASE_KEY, release);
        editor.putBoolean(SOFTWARE_DECODE_COMPATIBILITY_KEY, compatibility);
        editor.commit();
    	
    }
    
    /**
     * Example: the flag was saved as true under version "2.0" and release "9"; once the OS reports
     * release "10", needCheckSoftwareDecode returns true, so this returns false until
     * setSoftwareDecodeCompatibility stores the new pair.
     */
    public final static boolean getSoftwareDecodeCompatibility(Context context) {
    	if(needCheckSoftwareDecode(context)) {
    		return false;
    	}
    	SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	return preferences.getBoolean(SOFTWARE_DECODE_COMPATIBILITY_KEY, false);
    }
    
    /**
     * Same scheme under VERSION_NAME_KEY, RELEASE_KEY and PLAYER_COMPATIBILITY_KEY, so the player
     * flag and the software decode flag are invalidated independently.
     */
    public final static void setCompatibility(Context context, boolean compatibility) {
    	
    	String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		
		String release = android.os.Build.VERSION.RELEASE;
		
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = preferences.edit();
		editor.putString(VERSION_NAME_KEY, versionName);
		editor.putString(RELEASE_KEY, release);
        editor.putBoolean(PLAYER_COMPATIBILITY_KEY, compatibility);
        editor.commit();
    	
    }
    
    public final static boolean getCompatibility(Context context) {
    	return false;
    }
    
    /**
     * True when the stored versionName or release differs from the current one, including the
     * first run, where both stored values default to the empty string and so differ from the real
     * release.
     */
    public final static boolean needCheck(Context context) {

		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		
		String release = android.os.Build.VERSION.RELEASE;
		
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String v = preferences.getString(VERSION_NAME_KEY, "");
		String r = preferences.getString(RELEASE_KEY, "");
		return !v.equals(versionName) || !r.equals(release);
    }
    
    /**
     * Mirror of needCheck over the software decode keys; it is the only gate
     * getSoftwareDecodeCompatibility applies before reading the flag.
     */
    public final static boolean needCheckSoftwareDecode(Context context) {

		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		
		String release = android.os.Build.VERSION.RELEASE;
		
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String v = preferences.getString(SOFTWARE_DECODE_VERSION_NAME_KEY, "");
		String r = preferences.getString(SOFTWARE_DECODE_RELEASE_KEY, "");
		return !v.equals(versionName) || !r.equals(release);
    }
    
    public static boolean isRemoteBind(Context context) {
    	SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	return sp.getBoolean(REMOTE_BIND_KEY, false);
    }
    
    public static void setRemoteBind(Context context, boolean bind) {
    	
    	SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sp.edit();
    	editor.putBoolean(REMOTE_BIND_KEY, bind);
    	editor.commit();
    	
    }
    
    public static void setDMCVolume(Context context, int volume) {
    	
    	SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sp.edit();
    	editor.putInt(DMC_VOLUME_KEY, volume);
    	editor.commit();
    	
    }
    
    public static int getDMCVolume(Context context) {
    	SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	return sp.getInt(DMC_VOLUME_KEY, 30);
    }
    
    public static void setPushTime(Context context, long time) {
    	SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sp.edit();
    	editor.putLong(PUSH_TIME_KEY, time);
    	editor.commit();
    }
    
    public static long getPushTime(Context context) {
    	SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	return sp.getLong(PUSH_TIME_KEY, 0);
    }
    
    /**
     * Stores the current wall-clock time in milliseconds; getLastTipTime returns 0 before the
     * first call, so elapsed time measured from it spans back to the epoch.
     */
    public static void setTipTime(Context context) {
    	SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sp.edit();
    	editor.putLong(GAME_TIP_KEY, System.currentTimeMillis());
    	editor.commit();
    }
    
    public static long getLastTipTime(Context context) {
    	SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	return sp.getLong(GAME_TIP_KEY, 0);
    }
    
    public static void setQualitySelect(Context context, int select) {
    	SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sp.edit();
    	editor.putInt(PLAYER_QUALITY_KEY, select);
    	editor.commit();
    }
    
    public static int getLastQualitySelect(Context context) {
    	SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	return sp.getInt(PLAYER_QUALITY_KEY, 0);
    }
    
    /**
     * One-shot check: the first call for a name returns false and records true under that name,
     * and every later call returns true. The name is used directly as a key in the PREFS_NAME
     * file, so it shares that file's key space with the other settings there.
     */
    public static boolean hasPrompt(Context context, String name) {
    	SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	boolean result = sp.getBoolean(name, false);
    	if(!result) {
    		SharedPreferences.Editor editor = sp.edit();
    		editor.putBoolean(name, true);
    		editor.commit();
    	}
    	return result;
    }

    /**
     * Example: with nothing stored, value is 0, the marker 18 is written and the method returns
     * true; every later call reads 18 and returns false.
     */
    public final boolean isUserManual() {
        int value = this.preferences.getInt(USER_MANUAL_KEY, 0);

        // Marks the manual as shown; true only until the marker has been stored once
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt(USER_MANUAL_KEY, DownloadConfig.USER_MANUAL_VALUE);
        editor.commit();

        return value != DownloadConfig.USER_MANUAL_VALUE;
    }

    /**
     * This method and the ones after it, up to getLiveRecommendInterface, pass appContext to the
     * matching ConfigUtil method and return its result unchanged.
     */
    public final String getGeoid() {
        return ConfigUtil.getGeoid(this.appContext);
    }

    public final void setStartTime(long time) {
        ConfigUtil.setStartTime(this.appContext, time);
    }

    public final long getStartTime() {
        return ConfigUtil.getStartTime(this.appContext);
    }

    public final void setPlayTime(long time) {
        ConfigUtil.setPlayTime(this.appContext, time);
    }

    public final long getPlayTime() {
        return ConfigUtil.getPlayTime(this.appContext);
    }

    public final void reset() {
        ConfigUtil.reset(this.appContext);
    }

    public final boolean isAllowMobileNetwork() {
        return ConfigUtil.isAllowMobileNetwork(this.appContext);
    }

    public final int getP2PDownload() {
        return ConfigUtil.getP2PDownload(this.appContext);
    }

    public final boolean isPushOpen() {
        return ConfigUtil.isPushOpen(this.appContext);
    }

    public final int getPushPeriod() {
        return ConfigUtil.getPushPeriod(this.appContext);
    }

    public final int getLiveRecommendInterface() {
        return ConfigUtil.getLiveRecommendInterface(this.appContext);
    }

    public final boolean is3GPrompt() {
        return true;
    }
    
    public final int getDMCStatus() {
    	int result = ConfigUtil.getDMCStatus(appContext);
    	return result;
    }
    
    /**
     * Needs both a non-disabled status from ConfigUtil and the local enable flag; clearing the
     * flag with setDMCEnable turns it off whatever the status is.
     */
    public final boolean isStartDMC() {
    	return getDMCStatus() != DMC_STATUS_DISABLE && isDMCEnable();
    }
    
    /**
     * Defaults to true, so the feature counts as enabled until setDMCEnable(false) is committed.
     */
    public final boolean isDMCEnable() {
    	return preferences.getBoolean(DMC_ENABLE_KEY, true);
    }
    
    public final void setDMCEnable(boolean enabled) {
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putBoolean(DMC_ENABLE_KEY, enabled);
    	editor.commit();
    }
    
    public final int getCategoryDimension() {
    	return CATEGORY_DIMENSION_CMS;
    }
    
}
