/*
 * Instantiates optional modules by fully qualified class name through reflection. For the ad view,
 * ad monitor and playback statistics, it hands back a No* implementation when the class cannot be
 * loaded or built. The ad monitor is cached in a static field after the first success, while the
 * ad view and statistics are built anew on each call.
 */
package com.zalnera.sdk.base.utils;

import android.content.Context;

import com.zalnera.sdk.base.interfaces.IADView;
import com.zalnera.sdk.base.interfaces.IAdMonitor;
import com.zalnera.sdk.base.interfaces.IPlaybackStatistics;
import com.zalnera.sdk.base.interfaces.impl.NoAdMonitor;
import com.zalnera.sdk.base.interfaces.impl.NoAdView;
import com.zalnera.sdk.base.interfaces.impl.NoPlaybackStatistic;

import java.lang.reflect.InvocationTargetException;

public class ModuleLoader {

	public static final String PPTVADVIEW = "com.zalnera.ad.PPTVADView";

	public static final String PPTVADMOTITOR = "com.zalnera.ad.Vast.PPTVAdMonitor";

	public static final String PPTVDOWNLOADMANAGER = "com.zalnera.sdk.download.extend.DownloadManager";

	public static final String DOWNLOADTABLE = "com.zalnera.sdk.download.database.DownloadDatabaseHelper";
	
	public static final String STATISTICS = "com.zalnera.sdk.statistic.Statistics";
	
	public static final String DLNATABLE = "com.zalnera.dlna.database.DLNADatabaseHelper";
	
	public static IAdMonitor adMonitor;
	
	/**
	 * Calls the class's no-argument constructor; each of the three reflective failures is printed
	 * and rethrown as the one DetectorException created before the attempt.
	 */
	public static Object load(String module) throws DetectorException{
		
		DetectorException e = new DetectorException();

		try {

			return Class.forName(module).newInstance();

		} catch (ClassNotFoundException exc) {
			exc.printStackTrace();
			
			throw e;

		} catch (IllegalAccessException ex) {
			ex.printStackTrace();

			throw e;

		} catch (InstantiationException exce) {
			exce.printStackTrace();
			
			throw e;

		} 
		
	}

	/**
	 * Uses the constructor that takes a Context; each caught failure is printed and ends in a
	 * NoAdView.
	 */
	public static synchronized IADView loadAd(Context context){
		
		try {

			return (IADView) Class.forName(PPTVADVIEW)
					.getConstructor(Context.class).newInstance(context);

		} catch (InstantiationException e) {
			
			e.printStackTrace();

		} catch (InvocationTargetException e) {
			
			e.printStackTrace();

		} catch (NoSuchMethodException e) {
			
			e.printStackTrace();

		} catch (IllegalAccessException e) {
			
			e.printStackTrace();

		} catch (ClassNotFoundException e) {
			LogUtils.error("加载广告模块失败");
			e.printStackTrace();

		} 

		return new NoAdView();
	}
	
	public synchronized static IAdMonitor loadAdMonitor(){
		// Only a successful load is cached; a NoAdMonitor fallback is returned without being
		// stored, so the next call tries loading again.
		if(adMonitor != null){
			return adMonitor;
		}
		try {

			adMonitor = (IAdMonitor) load(PPTVADMOTITOR);
			return adMonitor;

		} catch (DetectorException e1) {
			LogUtils.error("加载广告监测失败");
		}

		return new NoAdMonitor();
	}
	
	/**
	 * No caching: each call builds either a new statistics object or a new NoPlaybackStatistic.
	 */
	public synchronized static IPlaybackStatistics loadStatistics(){
		try {
            return (IPlaybackStatistics) Class.forName(STATISTICS).newInstance();
        } catch (ClassNotFoundException e) {
            LogUtils.error("加载统计模块失败");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
		return new NoPlaybackStatistic();
	}
	
}
