/*
 * Caches text responses as files on external storage, one file per URL named by the decimal string
 * of the URL's hashCode, with an in-memory Hashtable holding each entry's expiry time. add writes
 * the file and records the expiry, evicting one entry first once the table holds
 * MAX_CACHE_ENTRIES. get returns the contents only before expiry, while getLocalPair ignores
 * expiry. Expiry times live only in memory, so after a new process starts, files left on disk are
 * reachable through getLocalPair but not through get.
 */
package com.zalnera.sdk.base.utils;

import android.os.Environment;
import android.util.Pair;

import com.zalnera.sdk.base.model.BaseLocalModel;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LocalCacheManager {
    
    public static LocalCacheManager instance;
    
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/pptv_video_sdk/";
    
    public static final String LOCAL_DIR = ROOT_DIR + ".local/";
    
    public Hashtable<String, Long> expireTimes = new Hashtable<String, Long>();
    
    public static final int MAX_CACHE_ENTRIES = 50;
    
    public ArrayList<String> cachableKeys = new ArrayList<String>();
    
    /**
     * Checks LOCAL_DIR on every call and recreates it if absent; synchronized so two threads
     * cannot both build an instance.
     */
    public static synchronized LocalCacheManager getInstance(){
        
        if (LocalCacheManager.instance == null) {
            LocalCacheManager.instance = new LocalCacheManager();
        }
        File dir = new File(LOCAL_DIR);
        if(!dir.exists()){
            dir.mkdirs();
        }
        
        return LocalCacheManager.instance;
    }
    
    public void add(String url, BaseLocalModel data){
        if(url == null || data == null || data.getData() == null){
            return;
        }
        if (null == this.expireTimes) {
            this.expireTimes = new Hashtable<String, Long>();
        }
        
        // Checked before the put, so replacing a key that is already stored also triggers an
        // eviction when the table is full; if the chosen entry is cachable, nothing is removed and
        // the table grows past the limit.
        if(this.expireTimes.size() >= MAX_CACHE_ENTRIES){
            evictOldest();
        }
        
        // URLs with equal hashCode values map to the same key and file, so a later add overwrites
        // the earlier one.
        url = String.valueOf(url.hashCode());
        // get compares this with System.currentTimeMillis, so it must be an absolute time in
        // milliseconds; for example, now + 60000 keeps the entry fresh for one minute.
        this.expireTimes.put(url, data.getExpire());
        
        FileOutputStream os = null;
        try {
            File file = new File(LOCAL_DIR, url);
            os = new FileOutputStream(file);
            os.write(data.getData().getBytes());
        } catch (Exception e) {
            LogUtils.error("save cache file " + e);
        } finally {
            try {
                if (os != null)
                    os.close();
            } catch (Exception e) {
                LogUtils.error("save cache file close " + e);
            }
        }
    }
    
    // Drops the first entry of the table together with its file, unless it is marked cachable
    private void evictOldest(){
        if(null == this.expireTimes) return;
        // Only called from add when the table holds at least MAX_CACHE_ENTRIES, so iter.next has
        // an element; Hashtable iteration does not follow insertion order, so the entry removed
        // need not be the earliest added.
        Set<Map.Entry<String, Long>> entries = this.expireTimes.entrySet();
        Iterator<Map.Entry<String, Long>> iter = entries.iterator();
        Map.Entry<String, Long> entry = null;
        String oldest = null;
        if(iter != null){
            entry = iter.next();
        } else{
            return;
        }
        
        if(entry != null){
            oldest = entry.getKey();
        } else{
            return;
        }
        if(null != oldest && null != this.cachableKeys){
            // A cachable key keeps both its expiry and its file, and no other entry is tried in
            // its place.
            if(!this.cachableKeys.contains(oldest)){
                this.expireTimes.remove(oldest);
                try {
                    File file = new File(LOCAL_DIR, oldest);
                    if(file != null && file.exists()){
                        file.delete();
                    }
                } catch (Exception e) {
                    LogUtils.error("detele cache " + e);
                }
            }
        }
        
    }
    
    /**
     * Returns the expiry and file text only while the expiry lies in the future; an unknown key
     * gets expiry 0 and so always misses, as does a file that cannot be read.
     */
    public Pair<Long, String> get(String url){
        if (null == url || null == this.expireTimes)
            return null;
        
        url = String.valueOf(url.hashCode());
        Long timestamp = this.expireTimes.get(url);
        if (null == timestamp) {
            timestamp = Long.valueOf(0);
        }
        if (timestamp > System.currentTimeMillis()) {
            File dir = new File(LOCAL_DIR);
            if(!dir.exists()){
                dir.mkdir();
            }
            File file = new File(LOCAL_DIR, url);
            if(!file.exists()) return null;
            try {
                String result = readFile(file);
                if (result != null) {
                    return new Pair<Long, String>(timestamp, result);
                }
            } catch (Exception e) {
                LogUtils.error("open cache file " + e);
            }
        }
        
        return null;
    }
    
    /**
     * Returns the file text with the stored expiry, or with 0 if none is recorded, whenever the
     * file exists; the text is null when readFile fails.
     */
    public Pair<Long, String> getLocalPair(String url){
        if (null == url || null == this.expireTimes)
            return null;
        
        url = String.valueOf(url.hashCode());
        Long timestamp = this.expireTimes.get(url);
        if (null == timestamp) {
            timestamp = Long.valueOf(0);
        }
        File dir = new File(LOCAL_DIR);
        if(!dir.exists()){
            dir.mkdir();
        }
        File file = new File(LOCAL_DIR, url);
        if(!file.exists()) return null;
        try {
            String result = readFile(file);
            return new Pair<Long, String>(timestamp, result);
        } catch (Exception e) {
            LogUtils.error("open cache file " + e);
        }
        
        return null;
    }
    
    /**
     * Duplicates are appended again; the list holds hashed keys, matching what evictOldest
     * compares.
     */
    public void setCachable(String url){
        if(null == url || "".equals(url)) return;
        if(null == this.cachableKeys){
            this.cachableKeys = new ArrayList<String>();
        }
        url = String.valueOf(url.hashCode());
        this.cachableKeys.add(url);
    }
    
    /**
     * Removes only the expiry and leaves the file on disk: get then misses, while getLocalPair
     * still returns the old text with expiry 0.
     */
    public void setForceReresh(String url){
        if(null == url){
            return;
        }
        url = String.valueOf(url.hashCode());
        this.expireTimes.remove(url);
    }
    
    /**
     * Reads the whole file in 512-byte chunks, decoding with the default charset that add encoded
     * with, and returns null when the file is missing, unreadable or a read fails.
     */
    public static String readFile(File file) {
        if (!file.exists() || !file.canRead()) {
            return null;
        }

        FileInputStream is = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            is = new FileInputStream(file);
            bis = new BufferedInputStream(is);
            byte[] buffer = new byte[512];
            int n;
            while ((n = bis.read(buffer)) != -1) {
                baos.write(buffer, 0, n);
            }
            return baos.toString();

        } catch (Exception e) {
            LogUtils.error("open cache file " + e);
        } finally {
            try {
                if(is != null){
                    is.close();
                    if (bis != null) {
                        bis.close();
                    }
                }
            } catch (Exception e) {
                LogUtils.error("close cache file " + e);
            }
        }
        return null;

    }
    
}
