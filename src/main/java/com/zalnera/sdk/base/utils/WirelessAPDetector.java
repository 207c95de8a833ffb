/*
 * Probes over HTTP whether the current network behaves like the open Internet or redirects
 * requests. The default probe fetches a JSON time document and reports a redirect when the request
 * fails or the body has no time value. All three detectWifiRedirect overloads return that result.
 * A second probe checks a Location header instead. RedirectCheckTask and
 * startDetectWifiRedirectThread run the default probe on a shared thread pool and pass the boolean
 * to a callback.
 */
package com.zalnera.sdk.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * AP劫持检测
 * 
 */
public class WirelessAPDetector {

	private static final String REDIRECT = "redirect";
	private static final String LOCATION_URL = "http://www.baidu.com";
	public ExecutorService executor;

	public static WirelessAPDetector instance;

	public WirelessAPDetector() {
		// A cached pool reuses idle threads and adds new ones as needed, so overlapping probes do
		// not wait for each other.
		executor = Executors.newCachedThreadPool();
	}

	public static WirelessAPDetector getInstance() {
		if (null == instance) {
			instance = new WirelessAPDetector();
		}
		return instance;
	}

	/**
	 * 检测结果回调
	 */
	public interface DetectWifiRedirectCallBack {
		void detectWifiRedirectListener(boolean detectWifiRedirect);
	}

	public final class RedirectCheckTask implements Runnable {

		/**
		 * Set only after the callback returns, or at once when there is no callback.
		 */
		public boolean finished;

		public DetectWifiRedirectCallBack callback;

		public RedirectCheckTask(DetectWifiRedirectCallBack callback) {
			this.callback = callback;
			finished = false;
		}

		private void markFinished() {
			finished = true;
		}

		private boolean isFinished() {
			return finished;
		}

		@Override
		public final void run() {
			// With no callback there is nothing to report, so no network probe runs.
			if (null != callback) {
				boolean result = detectWifiRedirect();
				callback.detectWifiRedirectListener(result);
			}
			markFinished();
		}
	}

	/**
	 * 检测WIFI是否被重定向
	 * 
	 * @return 被重定向时返回true
	 */
	public static boolean detectWifiRedirect() {
		return detectWifiRedirectByServerTime();
	}

	/**
	 * 检测WIFI是否被重定向
	 * 
	 * @return 被重定向时返回true
	 */
	public static boolean detectWifiRedirect(final Context ctx) {
		return detectWifiRedirectByServerTime();
	}

	/**
	 * 检测WIFI是否被重定向
	 * 
	 * @return 被重定向时返回true
	 */
	public static boolean detectWifiRedirect(final Context ctx,
			final Boolean openBrowser) {
		return detectWifiRedirectByServerTime();
	}

	public static boolean detectWifiRedirectByHeaderFieldLocation(final Context ctx,
			final Boolean openBrowser) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(probeUrl(LOCATION_URL));
			conn = (HttpURLConnection) url.openConnection();// 创建连接
			// Redirects are not followed, so the Location header of a 3xx reply stays visible
			// here.
			conn.setInstanceFollowRedirects(false);
			// 使用GET方法请求数据
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10000);
			conn.connect();
			String location = conn.getHeaderField("Location");
			// A redirect is reported only when the Location value contains the substring
			// "redirect". Any other Location, or none at all, gives false.
			if (null != location && location.contains(REDIRECT)) {
				// 在浏览器中打开跳转地址
				if (openBrowser.booleanValue() == true)
					openBrowserUrl(ctx, location);
				return true;
			} else
				return false;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
		}
		// URL and I/O failures end here as false, unlike the server-time probe, which treats a
		// failure as a redirect.
		return false;
	}

	/**
	 * 请求服务器时间，无法获取时视为WIFI被重定向
	 * 
	 * @return 被重定向时返回true
	 */
	public static boolean detectWifiRedirectByServerTime() {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(probeUrl("http://app.video.baidu.com/timeserver/imgtime/"));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.connect();
			byte[] temp = readInputStreamToBytes(conn.getInputStream());
			String res = new String(temp);

			ServerTime serverTime = new ServerTime();
			// A portal page or any other non-JSON body makes JSONObject throw, and the catch below
			// turns that into true.
			JSONObject jobj = new JSONObject(res);
			serverTime.parseTimeFromJson(jobj);
			// optString gives an empty string for a missing key, so a JSON reply without a time
			// value also counts as redirected.
			if (TextUtils.isEmpty(serverTime.time))
				return true;
			else
				return false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
		}
		return true;
	}

	/**
	 * With the system property server.url (scheme://host:port of a stand-in server) set, it
	 * takes the place of the probe's scheme and host.
	 */
	public static String probeUrl(String url) {
		String server = System.getProperty("server.url");
		if (TextUtils.isEmpty(server)) {
			return url;
		}
		// Finds the first slash after the scheme separator, which is where the path starts. For
		// example, a server value ending in "/" loses that slash and then gets the probe's path,
		// such as "/timeserver/imgtime/". A probe with no path gets just "/".
		int slash = url.indexOf('/', url.indexOf("://") + 3);
		return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + (slash < 0 ? "/" : url.substring(slash));
	}

	/**
	 * 打开浏览器 url
	 * 
	 * @param url
	 */
	public static boolean openBrowserUrl(final Context ctx, final String url) {
		if (null == ctx)
			return false;
		Uri uri = null;
		try {
			// A null or empty url leaves uri null and the method returns false. An exception from
			// startActivity, such as when no activity handles the intent, is caught and also gives
			// false.
			if (!TextUtils.isEmpty(url)) {
				uri = Uri.parse(url);
			}
			if (null != uri) {
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				ctx.startActivity(intent);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 在线程池中检测WIFI是否被重定向，结果通过回调返回
	 * 
	 * @param callBack
	 */
	public void startDetectWifiRedirectThread(DetectWifiRedirectCallBack callBack) {
		// Each call makes a new task, and its callback runs on a pool thread rather than the
		// caller's thread.
		RedirectCheckTask task = new RedirectCheckTask(callBack);
		executor.execute(task);
	}

	public static class ServerTime {

		public String time;
		public String img_domain;

		public void parseTimeFromJson(JSONObject json) {
			if (json == null) {
				return;
			}
			time = json.optString("time");
			img_domain = json.optString("img_domain");
		}
	}

	public static byte[] readInputStreamToBytes(InputStream in)
			throws Exception {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] readResults = new byte[1024];
		int length = -1;
		// Copies in 1024-byte chunks until read returns -1, then closes the input stream here.
		while ((length = in.read(readResults)) != -1) {
			outputStream.write(readResults, 0, length);
		}

		byte[] temp = outputStream.toByteArray();
		in.close();
		outputStream.close();
		return temp;
	}

}
