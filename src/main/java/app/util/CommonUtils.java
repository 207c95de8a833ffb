/*
 * Static helpers for an Android app: formatting of durations, sizes and dates, date checks on
 * integers packed as yyyyMMdd, px/dp/sp conversion, colour conversion, reflection access, file and
 * stream reading, SharedPreferences access, DES encryption, and mapping Android input events to
 * JNIEnum ordinals. Most methods stand alone, but a few chain. dpToPx and pxToDpiUnit go through
 * getDensityDpi, the date predicates go through getTodayDateInt, and readFileFromPath goes through
 * readStreamToString and closeStreamQuietly. The class also keeps mutable static state that every
 * caller shares: throttle and tap timestamps, channelId, debug and accessibility flags, and the
 * status bar offset. Methods reading these depend on whoever set them last. Failures are mostly
 * swallowed and turned into null, 0, empty strings or false rather than thrown.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;

import app.config.AppConfig;
import app.text.StringChecks;

import com.torbedor.iReader.JNI.ui.JNIEnum;
import com.torbedor.readBasics.R;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.UnsupportedCharsetException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;

public class CommonUtils {
	/**
	 * Millisecond lengths as long. formatDuration and getTimeAgoBucket use these, while
	 * formatClock and isHoursOverLimit use the int copies DAY_MILLIS and friends declared further
	 * down, which hold the same values.
	 */
	public static final long DAY_IN_MILLIS = 86400000L;
	public static final long HOUR_IN_MILLIS = 3600000L;
	public static final long MINUTE_IN_MILLIS = 60000L;
	public static final long SECOND_IN_MILLIS = 1000L;

	/**
	 * Shared formatter whose pattern ends in a space so a message can follow the timestamp
	 * directly. It uses the default locale and time zone in force when the class is initialized.
	 */
	public static final SimpleDateFormat LOG_DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss ");
	/**
	 * Set once when the class is initialized, so it marks the first use of CommonUtils in the
	 * process rather than any later event.
	 */
	public static final Date startDate = new Date();
	/**
	 * While true, roundToPowerOfTwo returns its argument untouched; it must be set to false before
	 * any power-of-two rounding happens.
	 */
	public static boolean allowNonPowerOfTwo = true;
	/**
	 * Gate read by setAccessibilityDescription; while false, content descriptions are never set
	 * through that helper.
	 */
	public static boolean accessibilityEnabled = false;
	public static final long TWO_WEEKS_MS = DAY_IN_MILLIS * 14;
	public static final float FLOAT_EPSILON = 0.000001f;
	/**
	 * Mutable channel identifier compared by isChannel120333; whatever value was assigned last
	 * decides that check for all callers.
	 */
	public static String channelId = "120161";
	public static final String DEFAULT_KEY = "32145078";
	/**
	 * Timestamp of the previous isDoubleTap call, kept apart from lastThrottleTime so tap
	 * detection and throttling do not disturb each other.
	 */
	public static long lastTapTime = 0;
	public static final String PHONE_PATTERN = "^[1]\\d{10}|[+]\\d{8,19}$";
	/**
	 * Boxed flag read through isDebugEnabled, which unboxes it; assigning null here would make
	 * that call throw NullPointerException.
	 */
	public static Boolean debugEnabled = false;
	/**
	 * Default window for isThrottled, also substituted when a caller passes zero; it matches the
	 * fixed 600 ms gap in isDoubleTap.
	 */
	public static final long WINDOW_MS = 600;

	/**
	 * Pixel amount subtracted by getVisibleHeight from the visible frame bottom; it starts at zero
	 * until a caller sets it.
	 */
	public static int statusBarOffset = 0;
	/**
	 * Time of the last call isThrottled let through; resetThrottle sets it back to zero.
	 */
	public static long lastThrottleTime = 0;

	public static int sCounter;

	/**
	 * Callback that lets formatDuration hand off the split day, hour, minute and second counts
	 * instead of building its own text.
	 */
	public interface DurationFormatter {
		public String format2(int day, int hours, int min, int sec);
	}

	/**
	 * Returns true while the current call falls inside the window after the last accepted call,
	 * and only a call that passes moves lastThrottleTime. Example with the 600 ms default:
	 * accepted at 1000, a call at 1400 is throttled and leaves the stamp at 1000, and a call at
	 * 1700 passes and becomes the new stamp. Because of Math.abs, a clock that moves backwards by
	 * less than the window also counts as throttled.
	 */
	public static boolean isThrottled(long durationMillis) {
		long nowtime = System.currentTimeMillis();
		if (durationMillis == 0) {
			durationMillis = WINDOW_MS;
		}

		if (Math.abs(nowtime - lastThrottleTime) <= durationMillis) {
			return true;
		} else {
			lastThrottleTime = nowtime;
			return false;
		}
	}

	public static boolean isThrottledDefault() {
		return isThrottled(WINDOW_MS);
	}

	/**
	 * Multiplies by the dots-per-inch figure from getDensityDpi and rounds by adding 0.5 before
	 * truncating, so 2 at 160 dpi gives 320. pxToDpiUnit divides by the same figure, so the two
	 * undo each other apart from rounding.
	 */
	public static int dpToPx(Context ctx, float dp) {
		return (int) (dp * getDensityDpi(ctx) + 0.5f);
	}

	/**
	 * applyDimension scales by the display density. Adding 1 before truncation means a result that
	 * is already whole comes out one larger: 10 dp at density 2.0 gives 21. dipToPixels and
	 * dipToPixelsFromInt follow the same rule.
	 */
	public static int dpToPxFromResources(Resources res, int dp) {
		final float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, res.getDisplayMetrics());
		return (int) (scale + 1);
	}

	public static float pxToDpiUnit(Context ctx, int px) {
		return px / getDensityDpi(ctx);
	}

	public static final int SECOND_MILLIS = 1000;
	public static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
	public static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
	public static final int DAY_MILLIS = 24 * HOUR_MILLIS;

	/**
	 * Peels off whole days, hours, minutes and seconds by repeated division and remainder,
	 * dropping leftover milliseconds. Example: 90061000 ms splits into 1 day, 1 hour, 1 minute and
	 * 1 second, giving "1d : 1h : 1m : 1s" when there is no formatter. A null value throws
	 * NullPointerException on unboxing, and negative input yields negative parts.
	 */
	public static String formatDuration(Long value, DurationFormatter formatter) {
		int day = (int) ((value) / (DAY_IN_MILLIS));
		value = (value) % (DAY_IN_MILLIS);
		int hours = (int) ((value) / (HOUR_IN_MILLIS));
		value = (value) % (HOUR_IN_MILLIS);
		int min = (int) ((value) / (MINUTE_IN_MILLIS));
		value = (value) % (MINUTE_IN_MILLIS);
		int sec = (int) ((value) / (SECOND_IN_MILLIS));
		if (formatter != null) {
			return formatter.format2(day, hours, min, sec);
		}
		return day + "d : " + hours + "h : " + min + "m : " + sec + "s";
	}

	public static String formatDurationSimple(Long value) {
		return formatDuration(value, null);
	}

	/**
	 * Uses strict greater-than and integer division, so exactly 1048576 bytes prints as "1024 KB"
	 * and 1536 bytes as "1 KB".
	 */
	public static String formatSizeWithUnit(long size) {
		return size > 1048576L ? size / 1048576L + " MB" : size > 1024L ? size / 1024L + " KB" : size + " B";
	}

	/**
	 * Picks the largest unit with a quotient of at least one, except that a quotient above 999 is
	 * shown in the next larger unit. So 1023000 bytes, which is 999.02 KB, is written in MB as a
	 * fraction below one. Zero and negative sizes return an empty string, and sizes under 1 KB are
	 * printed whole with "B".
	 */
	public static String formatByteSize(long size) {
		if (size <= 0) {
			return "";
		}

		final double TB = (double) (1024.0 * 1024 * 1024 * 1024);
		final double GB = (double) (1024.0 * 1024 * 1024);
		final double MB = (double) (1024.0 * 1024);
		final double KB = (double) (1024.0);

		double sz = size * 1.0;

		if ((sz / TB) >= 1.0) {
			return NumberFormats.create("#.#").format(sz / TB) + "TB";
		} else if ((sz / GB) >= 1.0) {
			if ((sz / GB) > 999) {
				return NumberFormats.create("#.#").format(sz / TB) + "TB";
			} else {
				return NumberFormats.create("#.#").format(sz / GB) + "GB";
			}
		} else if ((sz / MB) >= 1.0) {
			if ((sz / MB) > 999) {
				return NumberFormats.create("#.#").format(sz / GB) + "GB";
			} else {
				return NumberFormats.create("#.#").format(sz / MB) + "MB";
			}

		} else if ((sz / KB) >= 1.0) {
			if ((sz / KB) > 999) {
				return NumberFormats.create("#.#").format(sz / MB) + "MB";
			} else {
				return NumberFormats.create("#.#").format(sz / KB) + "KB";
			}
		} else {
			return String.valueOf(size) + "B";
		}
	}

	/**
	 * Splits minutes into hours and remainder and pads each to at least two digits. Hours do not
	 * wrap at 24, so 125 gives "02:05" and 1500 gives "25:00".
	 */
	public static String formatMinutes(int minutes) {
		int h = minutes / 60;
		int m = minutes % 60;
		String shour = String.format("%02d", h);
		String smin = String.format("%02d", m);
		return shour + ":" + smin;
	}

	/**
	 * Computes days, hours, minutes and seconds by subtracting the larger parts, then folds whole
	 * days back into the hour count so the result reads as a running clock. Example: 90061000 ms
	 * is 1 day and 1 hour, shown as "25:01:01". Each part below 10 gets a leading zero; hours of
	 * 100 or more simply print with more digits.
	 */
	public static String formatClock(Long value) {
		int day = (int) (value / DAY_MILLIS);
		int hours = (int) ((value - (long) day * DAY_MILLIS) / HOUR_MILLIS);
		int min = (int) ((value - (long) day * DAY_MILLIS - hours * HOUR_MILLIS) / MINUTE_MILLIS);
		int sec = (int) ((value - (long) day * DAY_MILLIS - hours * HOUR_MILLIS - min * MINUTE_MILLIS) / SECOND_MILLIS);

		if (day > 0) {
			hours = hours + day * 24;
		}

		String formatTime = "";
		if (hours > 9) {
			formatTime = formatTime + hours;
		} else {
			formatTime = formatTime + "0" + hours;
		}

		if (min > 9) {
			formatTime = formatTime + ":" + min;
		} else {
			formatTime = formatTime + ":0" + min;
		}

		if (sec > 9) {
			formatTime = formatTime + ":" + sec;
		} else {
			formatTime = formatTime + ":0" + sec;
		}

		return formatTime;
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" text and reformats it as month and day joined by a dot. If
	 * parsing fails, the stack trace is printed and an empty string is returned.
	 */
	public static String formatMonthDay(String strDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String ret = "";
		try {
			Date date = format.parse(strDate);
			SimpleDateFormat formatDate = new SimpleDateFormat("MM.dd");
			ret = formatDate.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Uses the device's local time zone through the deprecated Date getters. Hours are not padded
	 * but minutes are, so 9 hours 5 minutes gives "9:05".
	 */
	public static String formatHourMinute(long millis) {
		Date date = new Date(millis);
		int min = date.getMinutes();
		return date.getHours() + ":" + ((min < 10) ? ("0" + min) : (min));
	}

	/**
	 * getYear counts from 1900 and getMonth from zero, hence the corrections. No part is
	 * zero-padded, so one-digit months and days stay one digit.
	 */
	public static String formatDateWithUnderscores(Date date) {
		return date.getYear() + 1900 + "_" + (date.getMonth() + 1) + "_" + date.getDate();
	}

	/**
	 * Expects hue, saturation and lightness each in 0..1. Grey (s == 0) uses lightness for all
	 * channels; otherwise temp2 and temp1 bound the channel range, and each channel samples
	 * hueToRgb at the hue shifted by +1/3, 0 and -1/3. Example: h 0, s 1, l 0.5 gives temp2 1 and
	 * temp1 0, so red 255, green 0, blue 0. Channels are truncated, not rounded.
	 */
	public static int hslToRgb(double h, double s, double l) {
		double r, g, b;
		if (s == 0) {
			r = g = b = l * 255.0;
		} else {
			double temp1, temp2;
			temp2 = (l < 0.5) ? (l * (1 + s)) : (l + s - l * s);
			temp1 = 2 * l - temp2;
			r = 255.0 * hueToRgb(temp1, temp2, h + 1 / 3d);
			g = 255.0 * hueToRgb(temp1, temp2, h);
			b = 255.0 * hueToRgb(temp1, temp2, h - 1 / 3d);
		}
		return Color.rgb((int) r, (int) g, (int) b);
	}

	/**
	 * Wraps temp3 into 0..1 once, then interpolates piecewise: rising from temp1 to temp2 over the
	 * first sixth, held at temp2 up to one half, falling back until two thirds, and temp1 beyond
	 * that.
	 */
	public static double hueToRgb(double temp1, double temp2, double temp3) {
		if (temp3 < 0) {
			temp3 += 1;
		}
		if (temp3 > 1) {
			temp3 -= 1;
		}
		if (6 * temp3 < 1) {
			return temp1 + (temp2 - temp1) * 6 * temp3;
		}
		if (2 * temp3 < 1) {
			return temp2;
		}
		if (3 * temp3 < 2) {
			return temp1 + (temp2 - temp1) * (2 / 3d - temp3) * 6;
		}
		return temp1;
	}

	/**
	 * Builds an 18-digit string: two-digit year, month, day, hour, minute and second from the
	 * local calendar, then six digits from a Random seeded with the current millisecond. Two calls
	 * in the same millisecond share the seed and therefore the suffix.
	 */
	public static String buildTimestampId() {
		Calendar cal = Calendar.getInstance();

		int year = cal.get(Calendar.YEAR);      //获取年份
		int month = cal.get(Calendar.MONTH) + 1;     //获取月份
		int day = cal.get(Calendar.DATE);       //获取日
		int hour = cal.get(Calendar.HOUR_OF_DAY);     //小时
		int minute = cal.get(Calendar.MINUTE);     //分
		int second = cal.get(Calendar.SECOND);     //秒

		Random rand = new Random(System.currentTimeMillis());
		int ranint = Math.abs(rand.nextInt()) % 1000000;

		return String.format(Locale.CHINA, "%02d%02d%02d%02d%02d%02d%06d", year % 100, month, day, hour, minute, second, ranint);
	}


	/**
	 * Creates a new SimpleDateFormat per call with the default locale and time zone; an invalid
	 * pattern makes the constructor throw IllegalArgumentException.
	 */
	public static String formatDate(Date date, String format) {
		SimpleDateFormat sf = new SimpleDateFormat(format);
		return sf.format(date);
	}

	public static String formatMillis(long time, String format) {
		Date date = new Date(time);
		return formatDate(date, format);
	}

	/**
	 * Empty or null text gives 0. Text that does not parse with the 24-hour pattern also gives 0
	 * after the stack trace is printed, so callers cannot tell either case from a real epoch
	 * value.
	 */
	public static long parseDateTimeMillis(String strDate) {
		if (TextUtils.isEmpty(strDate)) {
			return 0;
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long create_time = 0;
		try {
			create_time = format.parse(strDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return create_time;
	}

	/**
	 * A no-argument SimpleDateFormat uses the locale's default short date-time pattern, so the
	 * accepted text depends on the device locale. Parse failures are thrown to the caller rather
	 * than caught.
	 */
	public static long parseDateToMillis(String strDate) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat();
		Date date = format.parse(strDate);
		if (null != date) {
			return date.getTime();
		}

		return 0;
	}

	/**
	 * Android's DateFormat formats the millisecond value in the device's local time zone.
	 */
	public static String formatDateTime(long time) {
		return DateFormat.format("yyyy-MM-dd HH:mm:ss", time).toString();
	}

	public static String formatDateDay(long time) {
		return DateFormat.format("yyyy-MM-dd", time).toString();
	}

	/**
	 * Unlike formatMonthDay, this parses with "hh", the 12-hour field, and writes month and day
	 * with a dash. Empty input returns an empty string.
	 */
	public static String formatMonthDayShort(String strDate) {
		if (TextUtils.isEmpty(strDate)) {
			return "";
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String ret = "";
		try {
			Date date = format.parse(strDate);
			SimpleDateFormat formatDate = new SimpleDateFormat("MM-dd");
			ret = formatDate.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Same parsing as formatMonthDayShort but keeps the full year-month-day. An empty string comes
	 * back for empty or unparsable input.
	 */
	public static String formatDateDash(String strDate) {
		if (TextUtils.isEmpty(strDate)) {
			return "";
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String ret = "";
		try {
			Date date = format.parse(strDate);
			SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
			ret = formatDate.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Produces the same text as formatDateDash but returns null, not an empty string, for empty or
	 * unparsable input.
	 */
	public static String formatDateOnly(String strDate) {
		if (TextUtils.isEmpty(strDate)) {
			return null;
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
		String ret = null;
		try {
			Date date = format.parse(strDate);
			ret = format2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * The current time is formatted and parsed back through the same pattern so both sides lose
	 * their milliseconds before subtraction. The result is target plus 6100 ms minus now, clamped
	 * to 0 when negative; empty input and parse failures also give 0. Example: a target 10 seconds
	 * ahead yields 16100.
	 */
	public static Long getTimeUntilMillis(String strDate) {
		if (TextUtils.isEmpty(strDate)) {
			return 0L;
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		String nowTime = simpleDateFormat.format(curDate);
		long diff = 0;
		try {
			long now = simpleDateFormat.parse(nowTime).getTime();
			long remaining = simpleDateFormat.parse(strDate).getTime() + 6100 - now;
			if (remaining >= 0) {
				diff = remaining;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return diff;
	}

	public static boolean isAndroid11OrLater() {
		return isSdkAtLeast(Build.VERSION_CODES.R);
	}

	public static boolean isSdkAtLeast(int level) {
		return android.os.Build.VERSION.SDK_INT >= level;
	}

	public static boolean isSdkAtMost(int level) {
		return android.os.Build.VERSION.SDK_INT <= level;
	}

	/**
	 * From Android 11 on this is always true. On Android 10 it is true unless the app still runs
	 * under legacy external storage.
	 */
	public static boolean isScopedStorageActive() {
		return isAndroid11OrLater() || (isSdkAtLeast(Build.VERSION_CODES.Q) && !Environment.isExternalStorageLegacy());
	}

	/**
	 * Requests signatures along with the package data. A package that is not installed yields null
	 * after the stack trace is printed.
	 */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		PackageInfo packageInfo = null;
		PackageManager pm = context.getPackageManager();
		try {
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return packageInfo;
	}

	/**
	 * Hashes only the first entry of the signatures array through SignatureHasher. Returns null
	 * when the package is not found.
	 */
	public static String getSignatureHash(Context context, String packageName) {
		String signaturehash = null;
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			signaturehash = SignatureHasher.hash(packageInfo.signatures[0].toByteArray());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return signaturehash;
	}

	/**
	 * Looks up miui.os.MiuiInit by reflection and asks whether this app's package was
	 * preinstalled. On devices without that class, or on any reflection failure, the empty catch
	 * leaves the result false.
	 */
	public static boolean isMiuiPreinstalled(Context context) {
		boolean result = false;
		try {
			boolean internal = false;
			Class MiuiInit = Class.forName("miui.os.MiuiInit");
			Method isPreinstalledPackage = MiuiInit.getMethod("isPreinstalledPackage", new Class[]{String.class});
			internal = (Boolean) isPreinstalledPackage.invoke(null, context.getPackageName());
			result = internal;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * DexClassLoader takes the dex path, uses the app's data directory as its optimized-output
	 * directory and passes no native library path. It delegates to the app class loader first, so
	 * a class already visible to the app is returned from there.
	 */
	public static Class<?> loadDexClass(Context context, String dexPath, String className) throws Exception {
		String dataDir = context.getApplicationInfo().dataDir;
		return new DexClassLoader(dexPath, dataDir, null, context.getClassLoader()).loadClass(className);
	}

	/**
	 * Reads FLAG_DEBUGGABLE from the installed application's flags, independent of the runtime
	 * debugEnabled field.
	 */
	public static boolean isDebuggable(Context context) {
		boolean debuggable = false;
		try {
			ApplicationInfo info = context.getApplicationInfo();
			debuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (Exception e) {

		}
		return debuggable;
	}

	/**
	 * These four writers emit one XML element per line in the name/value layout used by Android's
	 * SharedPreferences files. A null string value writes nothing, and getBytes uses the platform
	 * default charset.
	 */
	public static void writeStringElement(OutputStream os, String key, String value) throws IOException {
		if (value == null)
			return;
		os.write(String.format("<string name=\"%s\">%s</string>\n", key, value).getBytes());
	}

	public static void writeIntElement(OutputStream os, String key, int value) throws IOException {
		os.write(String.format("<int name=\"%s\" value=\"%d\" />\n", key, value).getBytes());
	}

	/**
	 * %f prints six decimal places and follows the default locale, so a locale with a comma
	 * decimal separator writes a comma here.
	 */
	public static void writeFloatElement(OutputStream os, String key, float value) throws IOException {
		os.write(String.format("<float name=\"%s\" value=\"%f\" />\n", key, value).getBytes());
	}

	public static void writeBooleanElement(OutputStream os, String key,
										   boolean value) throws IOException {
		os.write(String.format("<boolean name=\"%s\" value=\"%s\" />\n", key,
				value ? "true" : "false").getBytes());
	}

	/**
	 * Writes at JPEG quality 100. If opening or compressing throws, the error is logged and any
	 * file at that path is deleted; either way the stream is flushed and closed in finally.
	 */
	public static void saveBitmapAsJpeg(Bitmap bm, String filename) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filename);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (Exception e) {
			Logger.error("spy", e.toString());
			File file = new File(filename);
			if (file.exists() && file.isFile()) {
				file.delete();
			}
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					Logger.error("spy", e.toString());
				}
			}
		}
	}

	/**
	 * Accepts names that are exactly "cpu" plus a single digit, so entries such as cpufreq or
	 * cpuidle are skipped.
	 */
	private static class CpuFilter implements FileFilter {
		@Override
		public boolean accept(File pathname) {
			if (Pattern.matches("cpu[0-9]", pathname.getName())) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Counts matching entries under /sys/devices/system/cpu. If the directory cannot be listed,
	 * listFiles returns null and the resulting exception leaves the default of 1.
	 */
	public static int getCpuCoreCount() {
		int count = 1;
		try {
			File dir = new File("/sys/devices/system/cpu/");
			File[] files = dir.listFiles(new CpuFilter());
			count = files.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Same count as getCpuCoreCount with an inline filter, returning 1 from the catch on any
	 * failure.
	 */
	public static int getCpuCount() {
		try {
			return new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
				public boolean accept(File pathname) {
					if (Pattern.matches("cpu[0-9]", pathname.getName())) {
						return true;
					}
					return false;
				}
			}).length;
		} catch (Exception e) {
			return 1;
		}
	}

	/**
	 * Walks the whole running-process list and keeps the name of the last entry with the given
	 * pid; null means no process matched. Exceptions from the application lookup are swallowed
	 * after the name has already been recorded.
	 */
	public static String getProcessNameByPid(Context ctx, int pid) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
		PackageManager pm = ctx.getPackageManager();
		Iterator<ActivityManager.RunningAppProcessInfo> it1 = infos.iterator();
		String name = null;
		while (it1.hasNext()) {
			ActivityManager.RunningAppProcessInfo ps = it1.next();
			try {

				if (ps.pid == pid) {
					name = ps.processName;
					ApplicationInfo info = pm.getApplicationInfo(ps.processName, PackageManager.GET_META_DATA);
					pm.getApplicationLabel(info);
				}
			} catch (Exception e) {

			}
		}

		return name;
	}

	/**
	 * Asks for the single top running task and checks whether its top activity's full class name
	 * contains this activity's simple class name, so a substring match counts. Any exception is
	 * logged and treated as not on top.
	 */
	public static boolean isTopActivity(Activity activity) {
		if (activity == null) {
			return false;
		}
		ActivityManager am = null;
		List<ActivityManager.RunningTaskInfo> runningTask = null;
		try {
			am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null) {
				runningTask = am.getRunningTasks(1);
			}
			if (runningTask != null && runningTask.size() > 0) {
				ComponentName top = runningTask.get(0).topActivity;
				if (top != null) {
					boolean b = top.getClassName().contains(activity.getClass().getSimpleName());
					return b;
				}
			}
		} catch (Exception e) {
			Logger.error("ActivityManager", "getForegroundPackageNameBelowSDK5 error");
		}
		return false;
	}

	/**
	 * From Lollipop on, this uses the first foreground or visible process name; before that, the
	 * base activity package of the top task. The result must equal getPackageName exactly, so a
	 * foreground process under any other name counts as not on top.
	 */
	public static boolean isTopApp(Context context) {
		String topApp = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			topApp = getForegroundProcessName(context);
		else
			topApp = getForegroundPackageLegacy(context);

		return !TextUtils.isEmpty(topApp) && topApp.equals(context.getPackageName());
	}

	/**
	 * Returns the package of the base activity of the most recent task. It returns null when the
	 * context is null, the task list is empty or the lookup throws.
	 */
	public static String getForegroundPackageLegacy(Context context) {
		if (context == null) return null;

		ActivityManager am = null;
		List<ActivityManager.RunningTaskInfo> runningTask = null;
		try {
			am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null) {
				runningTask = am.getRunningTasks(1);
			}
		} catch (Exception e) {
			Logger.error("ActivityManager", "getForegroundPackageNameBelowSDK5 error");
		}

		if (runningTask != null && runningTask.size() > 0) {
			ComponentName compInfo = runningTask.get(0).baseActivity;
			if (compInfo != null) {
				return compInfo.getPackageName();
			}
		}
		return null;
	}

	/**
	 * Returns the first process, in list order, whose importance is foreground, visible or 325.
	 * Returns null when the service or list is missing or nothing qualifies.
	 */
	public static String getForegroundProcessName(Context context) {
		if (context == null) return null;

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningappinfo = null;

		if (am != null) {
			runningappinfo = am.getRunningAppProcesses();
		}

		if (runningappinfo == null) return null;

		for (ActivityManager.RunningAppProcessInfo procinfo : runningappinfo) {
			switch (procinfo.importance) {
				case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
					return procinfo.processName;
				case 325:
					return procinfo.processName;
				case ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE:
					return procinfo.processName;
				default:
					break;
			}
		}

		return null;
	}

	/**
	 * Inflates in 256-byte steps until the inflater reports finished. A step that produces nothing
	 * while the inflater wants more input or a preset dictionary ends the loop, so truncated data
	 * returns the bytes decoded so far instead of looping forever. Corrupt data returns null.
	 * end() in finally releases the inflater's native memory on every path.
	 */
	public static byte[] inflateBytes(byte[] input, int length) {
		final int BUFSIZE = 256;

		Inflater decompressor = new Inflater();
		decompressor.setInput(input, 0, length);

		byte[] ret = null;
		byte[] buf = new byte[BUFSIZE];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			while (!decompressor.finished()) {
				int result = decompressor.inflate(buf, 0, buf.length);
				if (result < 0) break;
				if (result == 0 && (decompressor.needsInput() || decompressor.needsDictionary())) break;
				out.write(buf, 0, result);
			}

			ret = out.toByteArray();
		} catch (DataFormatException e) {
			e.printStackTrace();
			// on a decompression error null is returned
			ret = null;
		} finally {
			decompressor.end();
			try {
				out.close();
			} catch (Exception e) {
			}
		}

		return ret;
	}

	/**
	 * Builds a DES key from the key string's default-charset bytes. DESKeySpec uses the first
	 * eight bytes and throws if there are fewer, which lands in the catch and returns null. "DES"
	 * alone leaves mode and padding to the provider's defaults, so desDecrypt reverses it only
	 * under the same defaults.
	 */
	public static byte[] desEncrypt(byte[] data, String key) {
		try {
			SecureRandom sr = new SecureRandom();
			DESKeySpec dks;
			dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
			return cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Mirror of desEncrypt with the same key derivation. Any failure, including a wrong key or bad
	 * padding, returns null without printing anything.
	 */
	public static byte[] desDecrypt(byte[] data, String key) {
		try {
			SecureRandom sr = new SecureRandom();
			DESKeySpec dks;
			dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
			return cipher.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Empty text or a null stream short-circuits to false. Otherwise a non-negative index from
	 * StreamSearcher.indexOf counts as found.
	 */
	public static boolean isValidStream(InputStream in, String needed, boolean useZipFile) {
		if (TextUtils.isEmpty(needed))
			return false;

		if (null == in)
			return false;

		int found = StreamSearcher.indexOf(in, needed);
		return (found >= 0);
	}

	/**
	 * Converts the duration to total whole hours, days included, and reports true only when that
	 * exceeds 99 and the uuid is longer than four characters. Example: 360000000 ms is 4 days and
	 * 4 hours, i.e. 100 hours, which is over the limit. An empty uuid or a non-positive value
	 * gives false.
	 */
	public static boolean isHoursOverLimit(Long value, String uuid) {
		if (TextUtils.isEmpty(uuid)) {
			return false;
		}
		if (value <= 0) {
			return false;
		}
		int day = (int) ((value) / (DAY_MILLIS));
		value = (value - (long) day * (DAY_MILLIS));
		int hours = (int) ((value) / (HOUR_MILLIS));

		if (day > 0) {
			hours = hours + day * 24;
		}

		if (uuid.length() > 4 && hours > 99) {
			return true;
		}
		return false;
	}

	/**
	 * Searches from the object's own class up through its superclasses and sets only the first
	 * declared field with that name, making it accessible first. A missing field is ignored; a
	 * failing set only prints a stack trace.
	 */
	public static void setFieldValue(Object target, String fieldName, Object value) {
		if (target == null) {
			return;
		}
		if (TextUtils.isEmpty(fieldName)) {
			return;
		}
		Field field = null;
		Class<?> clazz = target.getClass();
		while (field == null && clazz != null) {
			try {
				field = clazz.getDeclaredField(fieldName);
				if (field != null) {
					field.setAccessible(true);
				}
			} catch (Throwable e) {
			}
			if (field == null) {
				clazz = clazz.getSuperclass();
			}
		}
		if (field != null) {
			try {
				field.set(target, value);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike setFieldValue, this keeps climbing after a match and assigns every field of that name
	 * in the class chain. A subclass field that hides a superclass field is set together with it.
	 * Each failure is skipped silently.
	 */
	public static void setFieldValueInHierarchy(Object target, String fieldName, Object value){
		if (target == null) {
			return;
		}
		if (TextUtils.isEmpty(fieldName)) {
			return;
		}

		Class<?> clazz = target.getClass();
		while (clazz != null) {
			try {
				Field field = clazz.getDeclaredField(fieldName);
				if ( field != null) {
					field.setAccessible(true);
					field.set(target, value);
				}
			} catch (Throwable e) {
			}
			clazz = clazz.getSuperclass();
		}
	}

	/**
	 * Finds only fields declared directly on the object's runtime class, not inherited ones. Any
	 * failure, including a null target, prints the stack trace and returns null.
	 */
	public static Object getFieldValue(Object target, String fieldName) {
		Object value = null;
		try {
			Class<? extends Object> clazz = target.getClass();
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			value = field.get(target);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Finds the first declared method with exactly these parameter types while moving up the
	 * superclass chain, so private inherited methods can be reached. Returns null if none exists.
	 */
	public static Method findMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
		Method method = null;
		while (method == null && clazz != null) {
			try {
				method = clazz.getDeclaredMethod(methodName, parameterTypes);
				if (method != null) {
					method.setAccessible(true);
				}
			} catch (Exception e) {
			}
			if (method == null) {
				clazz = clazz.getSuperclass();
			}
		}
		return method;
	}

	/**
	 * Only a JSON object counts. Array text, plain values and anything else the JSONObject
	 * constructor rejects return false.
	 */
	public static boolean isValidJson(String json) {
		try {
			new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Each figure is divided down to whole megabytes, so values under 1 MB read as 0.
	 */
	public static String getMemoryInfo() {
		Runtime rt = Runtime.getRuntime();
		long maxMemory = rt.maxMemory();
		long maxAvailable = maxMemory / (1024 * 1024);
		long currentAvailable = (rt.totalMemory()) / (1024 * 1024);
		long currentFree = (rt.freeMemory()) / (1024 * 1024);
		String maxMemStr = "maxAvail: " + maxAvailable + "M, currentAvail: " + currentAvailable + "M, currentFree: " + currentFree + "M";
		return maxMemStr;
	}

	static public String toGmtString(long time) {
		Date d = new Date(time);
		return d.toGMTString();
	}

	/**
	 * The bitmap is compressed before it is optionally recycled, so the returned bytes are
	 * complete even when recycle is true. After recycling, the bitmap must not be drawn again.
	 */
	static public byte[] bitmapToJpegBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		if (recycle) {
			bitmap.recycle();
		}
		byte[] data = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * pxToDp, dpToPxByDensity, spToPx and pxToSp divide or multiply by density or scaledDensity
	 * and add 0.5 before truncating. For example, 3 px at density 2.0 becomes 2 dp.
	 */
	public static int pxToDp(Context context, float px) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	public static int dpToPxByDensity(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Unlike dpToPxByDensity, these add a full 1.0 before truncating, so the result is never below
	 * the exact scaled value. dipToPixelsFloat returns the scaled value without rounding.
	 */
	public static int dipToPixels(Context context, float dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 1.0f);
	}

	public static int dipToPixelsFromInt(Context context, int dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 1.0f);
	}

	public static float dipToPixelsFloat(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static int spToPx(Context context, float sp) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scale + 0.5f);
	}

	public static float pxToSpFloat(Context context, float px) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (px / fontScale + 0.5f);
	}

	public static int pxToSp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * Throws NullPointerException when original is null; a null hash simply compares unequal.
	 */
	public static boolean isStringEqual(String original, String hash) {
		return original.equals(hash);
	}

	/**
	 * Compares against today's local date packed as yyyyMMdd by getTodayDateInt, so the argument
	 * must use the same packing.
	 */
	public static boolean isDateEqualTo(int yyyymmd) {
		int date = getTodayDateInt();
		if (date == yyyymmd) {
			return true;
		}
		return false;
	}

	/**
	 * Reads four bytes and assembles them least significant first. Each byte is masked with 0xff
	 * so a negative byte does not spread its sign bits; bytes 0xff, 0, 0, 0 give 255.
	 */
	static public int readLittleEndianInt(InputStream in) throws IOException {
		byte[] buffer = new byte[4];
		in.read(buffer, 0, 4);
		int i = (buffer[0] & 0xff) | ((buffer[1] & 0xff) << 8) | ((buffer[2] & 0xff) << 16) | ((buffer[3] & 0xff) << 24);
		return i;
	}

	/**
	 * Two-byte little-endian variant. The value is cast to short, so bytes 0xff, 0xff give -1.
	 */
	static public short readLittleEndianShort(RandomAccessFile in) throws IOException {
		byte[] buffer = new byte[2];
		in.read(buffer, 0, 2);
		short ret = (short) ((buffer[0] & 0xff) | ((buffer[1] & 0xff) << 8));
		return ret;
	}

	/**
	 * Same assembly as readLittleEndianInt, reading from the file's current position and advancing
	 * it by the bytes read.
	 */
	static public int readLittleEndianIntFromFile(RandomAccessFile in) throws IOException {
		byte[] buffer = new byte[4];
		in.read(buffer, 0, 4);
		int i = (buffer[0] & 0xff) | ((buffer[1] & 0xff) << 8) | ((buffer[2] & 0xff) << 16) | ((buffer[3] & 0xff) << 24);
		return i;
	}

	/**
	 * Returns the number of bytes, counted in steps of two from offset, before a pair of zero bytes
	 * or the end of the array.
	 */
	public static int findTerminatorOffset(byte[] data, int offset) {
		// Example: data A, 0, B, 0, 0, 0 from offset 0 checks pairs at 0 and 2, finds the zero
		// pair at 4 and returns 4. A null array gives 0, and an offset at or past the end returns
		// 0 at once.
		int length = 0;
		if (data == null) {
			return 0;
		}
		int size = data.length;
		while (true) {
			int index = length + offset;
			if (index >= size || data[index] == 0 && data[length + 1 + offset] == 0) {
				return length;
			}
			length += 2;
		}
	}

	/**
	 * Shifts right by whole bytes and keeps the low eight bits. Index 0 is the least significant
	 * byte, so value 0x1234 with index 1 gives 0x12.
	 */
	static public byte getByteAt(int value, int index) {
		return (byte) (value >> (8 * index));
	}

	/**
	 * Treats the matrix as the affine map x' = a x + b y + c, y' = d x + e y + f and solves it
	 * backwards in place, turning a mapped point into its source point. The perspective row is
	 * ignored. A matrix with a·e equal to b·d has no inverse, and float division then yields
	 * infinity or NaN.
	 */
	static public void mapPointInverse(Matrix m, float[] xy) {
		float[] values = new float[9];
		m.getValues(values);
		float a = values[Matrix.MSCALE_X];
		float b = values[Matrix.MSKEW_X];
		float c = values[Matrix.MTRANS_X];
		float d = values[Matrix.MSKEW_Y];
		float e = values[Matrix.MSCALE_Y];
		float f = values[Matrix.MTRANS_Y];
		float x = xy[0];
		float y = xy[1];
		xy[0] = (x * e - y * b - c * e + b * f) / (a * e - b * d);
		xy[1] = (x * d - y * a + a * f - c * d) / (b * d - a * e);
	}

	/**
	 * Both bounds are inclusive; with min above max, nothing is in range.
	 */
	public static boolean isInRange(int min, int max, int current) {
		return current >= min && current <= max;
	}

	/**
	 * Writes hue, saturation and lightness, each in 0..1, into out[0], out[1] and out[2], so out
	 * needs at least three slots. Example: pure red gives max 1, min 0, lightness 0.5 and
	 * saturation 1; red2 is 0.5 against green2 and blue2 of about 0.667, so hue is 0. Greys give
	 * hue and saturation 0. Alpha is ignored.
	 */
	static public void rgbToHsl(int color, float[] out) {

		float red = Color.red(color) / 255f;
		float green = Color.green(color) / 255f;
		float blue = Color.blue(color) / 255f;

		float max = Math.max(Math.max(red, green), blue);
		float min = Math.min(Math.min(red, green), blue);

		float c = max - min;
		float l = (max + min) / 2.0f;

		out[2] = l;

		if (c == 0) {
			out[0] = 0;
			out[1] = 0;
		} else {
			if (out[2] < 0.5) {
				out[1] = c / (max + min);
			} else {
				out[1] = c / (2.0f - max - min);
			}

			float c2 = c / 2.0f;
			float red2 = ((max - red) / 6.0f + c2) / c;
			float green2 = ((max - green) / 6.0f + c2) / c;
			float blue2 = ((max - blue) / 6.0f + c2) / c;
			if (red == max) {
				out[0] = blue2 - green2;
			} else if (green == max) {
				out[0] = 1.0f / 3.0f + red2 - blue2;
			} else if (blue == max) {
				out[0] = 2.0f / 3.0f + green2 - red2;
			}

			if (out[0] < 0) {
				out[0] += 1.0f;
			}

			if (out[0] > 1) {
				out[0] -= 1.0f;
			}
		}
	}

	/**
	 * Truncates the Euclidean distance to an int; a 3-by-4 offset gives 5.
	 */
	public static int getPointDistance(Point pt1, Point pt2) {
		int x = pt1.x - pt2.x;
		int y = pt1.y - pt2.y;
		return (int) Math.sqrt(x * x + y * y);
	}

	public static float getPointSlope(Point pt1, Point pt2) {
		int x = pt1.x - pt2.x;
		int y = pt1.y - pt2.y;

		return (float) x / (float) y;
	}

	/**
	 * Centres the input at 0.5 before scaling it and taking the sine, so 0.5 maps to 0 and inputs
	 * equally far on either side give results of opposite sign.
	 */
	public static float sinEase(float valueIn) {
		float value = (float) Math.sin((float) ((valueIn - 0.5f) * 0.4712389167638204));
		return value;
	}


	/**
	 * Absolute tolerance of FLOAT_EPSILON, with both ends inclusive. It does not scale with
	 * magnitude, so large floats that differ only in their last bit can still compare unequal.
	 */
	public static boolean isFloatEqual(float src, float des) {
		float delta = src - des;
		if (delta >= -FLOAT_EPSILON && delta <= FLOAT_EPSILON) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Depends on the mutable channelId, so the answer changes whenever that field is reassigned.
	 */
	public static boolean isChannel120333() {
		return "120333".equals(channelId);
	}

	public static boolean isAsciiLetter(char c) {
		return (c >= 'A' && c <= 'z');
	}

	public static boolean isDisabledFlag() {
		return false;
	}

	/**
	 * Returns the first maxLength characters, or the string itself when it is empty or already
	 * short enough. A negative maxLength on a non-empty string makes substring throw.
	 */
	public static String truncateString(String s, int maxLength) {
		if (s == null) {
			return null;
		}
		int len = s.length();
		if (len == 0) {
			return s;
		}
		int end = len <= maxLength ? len : maxLength;
		return s.substring(0, end);
	}

	/**
	 * Decodes as UTF-8 in 2048-char chunks until end of stream. The stream is left open for the
	 * caller to close.
	 */
	public static String readStreamToString(InputStream inputStream) throws IOException {
		final int BUFFER_SIZE = 2048;
		char[] buffer = new char[BUFFER_SIZE];
		Reader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");

		StringBuilder builder = new StringBuilder();
		while (true) {
			int count = inputStreamReader.read(buffer);
			if (count < 0) {
				break;
			}
			builder.append(buffer, 0, count);
		}
		return builder.toString();
	}

	/**
	 * Returns null for an empty path, a missing file, a directory or an I/O error; an empty file
	 * gives an empty string. The stream is closed in finally on every path after it opens.
	 */
	public static String readFileFromPath(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}

		File jsonFile = new File(path);
		if (!jsonFile.exists() || !jsonFile.isFile()) {
			return null;
		}

		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(jsonFile);
			return readStreamToString(inputStream);
		} catch (IOException e) {
			return null;
		} finally {
			closeStreamQuietly(inputStream);
		}
	}

	/**
	 * Reads raw bytes and decodes them as UTF-8 only at the end. An empty file or any exception
	 * leaves the result null, and the stream is closed in finally.
	 */
	public static String readFileToString(String path) {
		String result = null;
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(path);
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			while (true) {
				int read = stream.read(buffer, 0, 1024);
				if (read <= 0) {
					break;
				}
				out.write(buffer, 0, read);
			}
			if (out.size() > 0) {
				result = new String(out.toByteArray(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * Returns null when the file does not exist or reading fails. It also returns null for an
	 * empty file, since bytes are decoded only when some were read.
	 */
	public static String readFileIfExists(String path) {
		String result = null;
		try {
			File file = new File(path);
			if (!file.exists()) {
				return null;
			}
			FileInputStream stream = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			while (true) {
				int read = stream.read(buffer, 0, 1024);
				if (read <= 0) {
					break;
				}
				out.write(buffer, 0, read);
			}
			if (out.size() > 0) {
				result = new String(out.toByteArray(), "UTF-8");
			}
			stream.close();
			return result;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Runs the getprop command with the key appended and returns its first output line; any
	 * failure to start the process or read from it gives null. closeQuietly in finally covers the
	 * path where readLine throws, and closing the reader a second time has no effect.
	 */
	public static String getSystemProperty(String key) {
		BufferedReader reader = null;
		String line;
		try {
			Process process = Runtime.getRuntime().exec("getprop " + key);
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 4096);
			line = reader.readLine();
			reader.close();
		} catch (Exception e) {
			return null;
		} finally {
			closeQuietly(reader);
		}
		return line;
	}

	/**
	 * matches() requires the whole text to fit one alternative of PHONE_PATTERN: eleven digits
	 * starting with 1, or a plus sign followed by 8 to 19 digits. A null number throws from the
	 * matcher.
	 */
	public static boolean isVailedPhone(String number) {
		boolean isValid = false;
		String expression = PHONE_PATTERN;
		CharSequence inputStr = number;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Wraps every literal occurrence of matchString in a font tag whose colour is written after a
	 * '#'. Only the inserted match is HTML-encoded; the rest of origin is parsed as HTML as it
	 * stands. An empty matchString skips the replacement, and a null one throws.
	 */
	public static Spanned highlightTextWithColor(String origin, String matchString, String color) {
		if (!matchString.equals("")) {
			origin = origin.replace(matchString, "<font color=#" + color + ">" + TextUtils.htmlEncode(matchString) + "</font>");
		}

		return Html.fromHtml(origin);
	}

	/**
	 * 作用 : 对传入的origin字符串 中的matchString字符进行高亮显示
	 *
	 * @param origin
	 * @param matchString
	 * @return
	 */
	public static Spanned highlightText(String origin, String matchString) {
		// Same replacement as highlightTextWithColor with a fixed colour.
		if (!matchString.equals("")) {
			origin = origin.replace(matchString, "<font color=#5886FF>" + TextUtils.htmlEncode(matchString) + "</font>");
		}

		return Html.fromHtml(origin);
	}

	/**
	 * A null preferences object is ignored. apply updates memory at once and writes to disk in the
	 * background; the other put helpers follow the same pattern.
	 */
	public static void putIntPref(SharedPreferences sp, String key, int value) {
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(key, value);
			editor.apply();
		}
	}

	/**
	 * If the key holds a String, the ClassCastException fallback parses that string as an int, and
	 * a non-numeric value then throws NumberFormatException. Unlike the put helpers, a null sp
	 * throws.
	 */
	public static int getIntPref(SharedPreferences sp, String key, int dv) {
		try {
			return sp.getInt(key, dv);
		} catch (ClassCastException cce) {
			return Integer.parseInt(sp.getString(key, String.valueOf(dv)));
		}
	}

	public static void putFloatPref(SharedPreferences sp, String key, float value) {
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putFloat(key, value);
			editor.apply();
		}
	}

	public static void putStringPref(SharedPreferences sp, String key, String value) {
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			editor.apply();
		}
	}

	/**
	 * Reverse fallback of getIntPref: an int stored under the key is returned as decimal text.
	 * That path parses dv as the default, so dv must be numeric there.
	 */
	public static String getStringPref(SharedPreferences sp, String key, String dv) {
		try {
			return sp.getString(key, dv);
		} catch (ClassCastException cce) {
			return String.valueOf(sp.getInt(key, Integer.parseInt(dv)));
		}
	}

	public static void putBooleanPref(SharedPreferences sp, String key, boolean value) {
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(key, value);
			editor.apply();
		}
	}

	/**
	 * Reports true when external storage is mounted, or otherwise when a /flash directory exists
	 * at the filesystem root.
	 */
	public static boolean isExternalStorageAvailable() {
		String storageState = Environment.getExternalStorageState();
		String a33_flash_rom_root_path = File.separator + "flash" + File.separator;
		if (storageState.equals(Environment.MEDIA_MOUNTED))
			return true;
		if ((new File(a33_flash_rom_root_path)).exists())
			return true;

		return false;
	}

	public static boolean areNotificationsEnabled(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}

	/**
	 * Does nothing unless accessibilityEnabled has been set to true; a null view is ignored.
	 */
	public static void setAccessibilityDescription(View view, CharSequence ditle) {
		if (null != view && accessibilityEnabled) {
			view.setContentDescription(ditle);
		}
	}

	public static void initPlaceholder(Context context) {
	}

	/**
	 * Treats the int as holding the address low byte first, so the least significant byte becomes
	 * the first octet. getByAddress rejects only a wrong array length, which four bytes never hit.
	 */
	public static InetAddress intToInetAddress(int hostAddress) {
		byte[] addressBytes = {(byte) (0xff & hostAddress), (byte) (0xff & (hostAddress >> 8)), (byte) (0xff & (hostAddress >> 16)), (byte) (0xff & (hostAddress >> 24))};

		try {
			return InetAddress.getByAddress(addressBytes);
		} catch (UnknownHostException e) {
			return null;
		}
	}

	/**
	 * The override applies to the transition just started or finished, so call this right after
	 * startActivity or finish. A null activity is ignored.
	 */
	public static void transitionPushLeft(Activity activity) {
		if (activity != null) {
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	public static void transitionPushRight(Activity activity) {
		if (activity != null) {
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	public static void overrideTransition(Activity activity, int enter, int exit) {
		if (activity != null) {
			activity.overridePendingTransition(enter, exit);
		}
	}

	/**
	 * Compares the display height from getHeight with the raw height from getRawHeight, looked up
	 * by reflection; any difference counts as a navigation bar. If reflection fails, the method
	 * assumes a bar and returns true. Below API 14 it returns false.
	 */
	public static boolean hasNavBar(Context context) {
		boolean hasNavigationBar = false;
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int realHeight = 0;
			int displayHeight = display.getHeight();
			try {
				Method mGetRawH = display.getClass().getMethod("getRawHeight");
				mGetRawH.setAccessible(true);
				realHeight = (Integer) mGetRawH.invoke(display);
				hasNavigationBar = realHeight != displayHeight;
			} catch (Exception e) {
				e.printStackTrace();
				return true;
			}
		}
		return hasNavigationBar;

	}

	/**
	 * Adds the day count to the packed yyyyMMdd number directly, not through a calendar as
	 * isDateOffsetAtLeast360 does. The isDateOffset methods below use the same addition but
	 * require exact equality.
	 */
	public static boolean isDateWithinThirty(int yyyymmdd) {
		int date = getTodayDateInt();
		if (date <= yyyymmdd + 30) {
			return true;
		}
		return false;
	}

	public static boolean isDateWithinSeven(int yyyymmdd) {
		int date = getTodayDateInt();
		if (date <= yyyymmdd + 7) {
			return true;
		}
		return false;
	}

	/**
	 * Unpacks year, zero-based month and day from the packed integer. GregorianCalendar carries
	 * the added days across month and year ends, and the result is repacked as yyyyMMdd.
	 */
	private static int addDaysToDateInt(int yyyymmdd, int days) {
		Calendar cal = new GregorianCalendar(yyyymmdd / 10000, yyyymmdd / 100 % 100 - 1, yyyymmdd % 100);
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
	}

	public static boolean isDateOffsetOne(int yyyymmdd) {
		int date = getTodayDateInt();
		if (date == yyyymmdd + 1) {
			return true;
		}
		return false;
	}

	public static boolean isDateOffsetTwo(int yyyymmdd) {
		int date = getTodayDateInt();
		if (date == yyyymmdd + 2) {
			return true;
		}
		return false;
	}

	public static boolean isDateOffsetSeven(int yyyymmdd) {
		int date = getTodayDateInt();
		if (date == yyyymmdd + 7) {
			return true;
		}
		return false;
	}

	public static boolean isDateOffsetThirty(int yyyymmdd) {
		int date = getTodayDateInt();
		if (date == yyyymmdd + 30) {
			return true;
		}
		return false;
	}

	/**
	 * True once today is at least 360 calendar days after the given date.
	 */
	public static boolean isDateOffsetAtLeast360(int yyyymmdd) {
		int date = getTodayDateInt();
		if (date >= addDaysToDateInt(yyyymmdd, 360)) {
			return true;
		}
		return false;
	}

	/**
	 * Formats the current local date as yyyyMMdd and parses it, giving an eight-digit integer
	 * whose numeric order matches date order.
	 */
	public static int getTodayDateInt() {
		StringBuilder format = new StringBuilder("yyyyMMdd");
		Date date = new Date();
		StringBuilder datestr = new StringBuilder(DateFormat.format(format, date).toString());
		return Integer.parseInt(datestr.toString());
	}

	public static int getDateIntFromMillis(long time) {
		StringBuilder format = new StringBuilder("yyyyMMdd");
		StringBuilder datestr = new StringBuilder(DateFormat.format(format, time).toString());
		return Integer.parseInt(datestr.toString());
	}

	/**
	 * The given Date is left unchanged; a new Date is returned with the calendar days added in the
	 * default time zone. Negative counts go backwards.
	 */
	public static Date addDays(Date date, int days) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);

		return calendar.getTime();
	}

	/**
	 * 判断是否debug版本 版本这个方法是判断是否debug版本
	 *
	 * @return
	 */
	public static boolean isDebugEnabled() {
		return debugEnabled;
	}


	/**
	 * Both the configuration flag and debugEnabled must be on. Then a random draw passes roughly
	 * half the time, so repeated calls can give different answers.
	 */
	public static boolean shouldSampleDebug() {
		return AppConfig.getInstance().DEBUG() && isDebugEnabled() && new Random().nextInt(Integer.MAX_VALUE) > (Integer.MAX_VALUE / 2);
	}

	/**
	 * Compares local-time year, month and day through the deprecated Date getters, ignoring the
	 * time of day.
	 */
	public static boolean isSameDay(long time1, long time2) {
		Date date1 = new Date(time1);
		Date date2 = new Date(time2);
		return date1.getYear() == date2.getYear() &&
				date1.getDate() == date2.getDate() &&
				date1.getMonth() == date2.getMonth();
	}


	/**
	 * Prefers the platform status_bar_height dimension. If that is missing or not positive, it
	 * falls back to the top of the visible window frame. A null activity gives 0.
	 */
	public static final int getStatusBarHeight(Activity activity) {
		if (activity == null) {
			return 0;
		}
		int statusBarHeight = 0;
		try {
			int status_bar_id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (status_bar_id > 0) {
				statusBarHeight = activity.getResources().getDimensionPixelSize(status_bar_id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (statusBarHeight <= 0) {
			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			statusBarHeight = frame.top;
		}

		return statusBarHeight;
	}

	/**
	 * Takes the bottom of the visible window frame and subtracts statusBarOffset; a null activity
	 * gives 0.
	 */
	public static int getVisibleHeight(Activity activity) {
		int h = 0;
		if (activity != null) {
			Rect r = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			h = r.bottom - statusBarOffset;
		}
		return h;
	}


	/**
	 * With allowNonPowerOfTwo false, counts halvings to find the highest power of two not above x,
	 * then doubles it if still below x. Example: 100 halves six times to reach 1, giving 64; that
	 * is below 100, so the result is 128. 64 stays 64, and 0 or 1 give 1.
	 */
	public static int roundToPowerOfTwo(int x) {
		if (allowNonPowerOfTwo) {
			return x;
		} else {
			int y = 0;
			int xVal = x;
			while (xVal > 1) {
				xVal >>= 1;
				y++;
			}

			y = 1 << y;
			if (y < x) {
				y = y << 1;
			}
			return y;
		}
	}

	public static int[] scratchPairA = new int[2];
	public static int[] scratchPairB = new int[2];

	/**
	 * With the stamp at zero, the next isThrottled call passes because the current time is far
	 * beyond any window.
	 */
	public static void resetThrottle() {
		lastThrottleTime = 0;
	}

	/**
	 * Compares with the previous tap and always records the current time, so three taps in quick
	 * succession report true on the second and third.
	 */
	public static boolean isDoubleTap() {
		long now = System.currentTimeMillis();
		if (now - lastTapTime < 600) {
			lastTapTime = now;
			return true;
		} else {
			lastTapTime = now;
			return false;
		}

	}

	/**
	 * Uses the vertical physical dpi when it lies strictly within 80% to 120% of densityDpi,
	 * otherwise densityDpi. Example: at densityDpi 320 the accepted range is 256 to 384, so a ydpi
	 * of 300 is used, while 400 falls back to 320.
	 */
	public static float getDensityDpi(Context ctx) {
		DisplayMetrics metrix = ctx.getResources().getDisplayMetrics();
		float ydpi = metrix.ydpi;
		int densityDpi = metrix.densityDpi;
		if (!(ydpi > ((densityDpi * 4) / 5f) && ydpi < ((densityDpi * 6) / 5f))) {
			return metrix.densityDpi;
		}

		return ydpi;
	}

	public static void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Accepts any Closeable, null included, and swallows exceptions from close.
	 */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}

	public static void closeStreamQuietly(InputStream c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Returns the JNIEnum ordinal, so the numbers depend on the declaration order of the enum
	 * constants. Actions other than down and up map to KeyAction_Unknow.
	 */
	public static final int toJniKeyAction(KeyEvent event) {
		JNIEnum.KeyAction action = JNIEnum.KeyAction.KeyAction_Unknow;
		switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				action = JNIEnum.KeyAction.KeyAction_Down;
				break;
			case KeyEvent.ACTION_UP:
				action = JNIEnum.KeyAction.KeyAction_Up;
				break;
			default:
				break;
		}
		return action.ordinal();
	}

	/**
	 * Only the five listed keys get their own constant; every other key code maps to the ordinal
	 * of KeyCode_Unknow.
	 */
	public static final int toJniKeyCode(KeyEvent event) {
		JNIEnum.KeyCode code = JNIEnum.KeyCode.KeyCode_Unknow;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				code = JNIEnum.KeyCode.Keycode_Back;
				break;
			case KeyEvent.KEYCODE_MENU:
				code = JNIEnum.KeyCode.KeyCode_Menu;
				break;
			case KeyEvent.KEYCODE_SEARCH:
				code = JNIEnum.KeyCode.KeyCode_Search;
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				code = JNIEnum.KeyCode.KeyCode_Volume_Up;
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				code = JNIEnum.KeyCode.KeyCode_Volume_Down;
				break;
			default:
				break;
		}
		return code.ordinal();
	}

	/**
	 * getAction is not masked, so multi-touch pointer events, which carry a pointer index in the
	 * upper bits, fall through to TouchAction_Unknow along with cancel and other actions.
	 */
	public static final int toJniTouchAction(MotionEvent event) {
		JNIEnum.TouchAction action = JNIEnum.TouchAction.TouchAction_Unknow;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				action = JNIEnum.TouchAction.TouchAction_Down;
				break;
			case MotionEvent.ACTION_UP:
				action = JNIEnum.TouchAction.TouchAction_Up;
				break;
			case MotionEvent.ACTION_MOVE:
				action = JNIEnum.TouchAction.TouchAction_Move;
				break;
			default:
				break;
		}
		return action.ordinal();
	}

	/**
	 * Applies form encoding in UTF-8, so spaces become '+'. Null comes back as null, and an
	 * encoding exception returns the text unchanged.
	 */
	public static String urlEncode(String s) {
		if (s == null) {
			return s;
		}
		try {
			s = URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException | UnsupportedCharsetException ignored) {
		}
		return s;
	}


	static public enum TimeAgoBucket {
		inMin, inTenMin, inHour, inDay, inWeek, inMonth, inYear, outYear;
	}

	/**
	 * Classifies the elapsed time by the first threshold it falls below; anything under 365 days
	 * falls into inYear. A time in the future gives a negative difference and so inMin.
	 */
	static public TimeAgoBucket getTimeAgoBucket(long time) {
		long millis = System.currentTimeMillis() - time;
		if (millis < MINUTE_IN_MILLIS) {
			return TimeAgoBucket.inMin;
		} else if (millis < MINUTE_IN_MILLIS * 10) {
			return TimeAgoBucket.inTenMin;
		} else if (millis < HOUR_IN_MILLIS) {
			return TimeAgoBucket.inHour;
		} else if (millis < DAY_IN_MILLIS) {
			return TimeAgoBucket.inDay;
		} else if (millis < DAY_IN_MILLIS * 7) {
			return TimeAgoBucket.inWeek;
		} else if (millis < DAY_IN_MILLIS * 365) {
			return TimeAgoBucket.inYear;
		} else {
			return TimeAgoBucket.outYear;
		}
	}

	/**
	 * The first matching file name wins, checked in the order written. A null path, or a path
	 * containing none of the names, keeps the default 1.
	 */
	public static int getBackgroundIndex(String path) {
		int index = 1;
		if (path == null) return index;
		if (path.contains("newbg1.png"))
			index = 1;
		else if (path.contains("newbg2.png"))
			index = 2;
		else if (path.contains("paper.jpg"))
			index = 3;
		else if (path.contains("newbg4.png"))
			index = 4;
		else if (path.contains("newbg5.png"))
			index = 5;
		else if (path.contains("bg3.png"))
			index = 6;
		return index;
	}

	/**
	 * Matches "cheme" plus a digit without the first letter, so "Scheme3" and "scheme3" both
	 * match. No match gives 1, and a null scheme throws.
	 */
	public static int getSchemeIndex(String scheme) {
		int index = 1;

		if (scheme.contains("cheme1"))
			index = 1;
		else if (scheme.contains("cheme2"))
			index = 2;
		else if (scheme.contains("cheme3"))
			index = 3;
		else if (scheme.contains("cheme4"))
			index = 4;
		else if (scheme.contains("cheme5"))
			index = 5;
		else if (scheme.contains("cheme6"))
			index = 6;
		return index;
	}

	/**
	 * Case-insensitive search of the text-array resource; returns -1 for a null value or no match.
	 */
	public static int indexOfTextArray(Context context, int arrayId, String value) {
		CharSequence[] textArray = context.getResources().getTextArray(arrayId);
		if (value != null && textArray != null) {
			for (int i = 0; i < textArray.length; i++) {
				if (value.equalsIgnoreCase(textArray[i].toString())) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * An index outside the array throws ArrayIndexOutOfBoundsException.
	 */
	public static String getTextArrayItem(Context context, int arrayId, int index) {
		CharSequence[] textArray = context.getResources().getTextArray(arrayId);
		if (textArray != null) {
			return textArray[index].toString();
		}
		return null;
	}

	/**
	 * 在书籍标题加上《》
	 */
	public static String wrapBookTitle(String bookTitle) {
		// Adds each mark only when missing, so an already wrapped title comes back unchanged; a
		// null title throws.
		StringBuilder sb = new StringBuilder();
		if (!bookTitle.startsWith("《")) {
			sb.append("《");
		}
		sb.append(bookTitle);
		if (!bookTitle.endsWith("》")) {
			sb.append("》");
		}
		return sb.toString();
	}


	/**
	 * 去除标题中的《》
	 */
	public static String stripBookTitleMarks(String bookTitle) {
		// Removes at most one mark from each end, so "《》" becomes an empty string. Null or empty
		// input is returned unchanged.
		if (TextUtils.isEmpty(bookTitle))
			return bookTitle;

		if (bookTitle.startsWith("《")) {
			bookTitle = bookTitle.substring(1);
		}
		if (bookTitle.endsWith("》")) {
			bookTitle = bookTitle.substring(0, bookTitle.length() - 1);
		}
		return bookTitle;
	}

	/**
	 * Normalises the code to exactly six characters, keeping the last six when longer or
	 * left-padding with zeros when shorter, then prefixes the template. Example: "123" becomes
	 * "000123" and "12345678" becomes "345678" before the prefix. Empty or null input returns
	 * null.
	 */
	public static String buildPaddedCode(String initialCode, String template) {
		StringBuilder sb;
		String uuid = initialCode;
		if (TextUtils.isEmpty(uuid)) {
			return null;
		}
		int uuid_len = uuid.length();
		if (uuid_len > 6) {
			uuid = uuid.substring(uuid_len - 6);
			uuid = template + uuid;
		} else if (uuid_len < 6) {
			sb = new StringBuilder(uuid);
			while (uuid_len < 6) {
				sb.insert(0, "0");
				uuid_len++;
			}
			uuid = sb.toString();
			uuid = template + uuid;
		} else {
			uuid = template + uuid;
		}
		return uuid;
	}

	/**
	 * Writes red, green and blue as two lowercase hex digits each and drops alpha, so 0xFF1A2B3C
	 * gives "1a2b3c".
	 */
	public static String colorToHex(int color) {
		String rhex = Integer.toHexString(Color.red(color));
		rhex = rhex.length() < 2 ? "0" + rhex : rhex;
		String bhex = Integer.toHexString(Color.blue(color));
		bhex = bhex.length() < 2 ? "0" + bhex : bhex;
		String ghex = Integer.toHexString(Color.green(color));
		ghex = ghex.length() < 2 ? "0" + ghex : ghex;
		return rhex + ghex + bhex;
	}

	/**
	 * Sorts the non-empty keys, skips entries whose value is empty, and joins the rest as
	 * key=value with '&', without URL encoding. Example: b=2, a=1, c="" gives "a=1&b=2".
	 */
	public static String buildQueryString(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		List keys = new ArrayList();
		Set<String> keySet = map.keySet();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			if (TextUtils.isEmpty(key))
				continue;
			keys.add(key);
		}
		Collections.sort(keys);
		int cnt = 0;
		for (int i = 0, size = keys.size(); i < size; ++i) {
			String key = (String) keys.get(i);
			String val = map.get(key);
			if (TextUtils.isEmpty(val)) continue;
			if (cnt++ == 0) {
			} else {
				sb.append("&");
			}
			sb.append(key).append("=").append(val);
		}

		return sb.toString();
	}

	/**
	 * Switches the view to a software layer through reflection.
	 */
	public static void setSoftwareLayer(View view) {
		// Both setLayerType and LAYER_TYPE_SOFTWARE are looked up by reflection. On a platform
		// lacking them, the exception is printed and the view is left unchanged.
		try {
			final Method m = View.class.getMethod("setLayerType", int.class, Paint.class);
			if (m != null) {
				int LAYER_TYPE_SOFTWARE = View.class.getField("LAYER_TYPE_SOFTWARE").getInt(null);
				m.invoke(view, LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the view in its parent with a view inflated from the given layout.
	 */
	public static void replaceWithLayout(View view, int layoutId) {
		// The replacement is inflated against the parent only to get matching layout parameters
		// and is not attached until addView puts it at the old view's index. removeViewInLayout
		// skips a layout request, which the following addView triggers anyway. The old view's own
		// params are reused when present.
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) parent;
				View replacement = LayoutInflater.from(view.getContext()).inflate(layoutId, group, false);
				int index = group.indexOfChild(view);
				group.removeViewInLayout(view);
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				if (layoutParams != null) {
					group.addView(replacement, index, layoutParams);
				} else {
					group.addView(replacement, index);
				}
			}
		}
	}

	/**
	 * Delegates to parseIntOrDefault with 0, so non-numeric text and parse errors both read as 0.
	 */
	public static int parseIntSafe(String i) {
		return parseIntOrDefault(i, 0);
	}

	/**
	 * Parses only when StringChecks.isNumeric accepts the text. Otherwise, or if parseInt throws,
	 * for example on a value beyond the int range, def is returned.
	 */
	public static int parseIntOrDefault(String i, int def) {
		try {
			boolean isOurId = StringChecks.isNumeric(i);
			if (isOurId) {
				return Integer.parseInt(i);
			}
		} catch (Exception ignored) {
		}
		return def;
	}

	/**
	 * Same gate as parseIntOrDefault, with 0.0 for rejected or unparsable text.
	 */
	public static double parseDouble(String i) {
		try {
			boolean isOurId = StringChecks.isNumeric(i);
			if (isOurId) {
				return Double.parseDouble(i);
			}
		} catch (Exception ignored) {
		}
		return 0.0;
	}
}
