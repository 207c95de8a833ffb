/*
 * Decides, for each launch slot from 0 to 10, whether a launch should be recorded today, allowing
 * true at most once per local calendar day. Each slot keeps its last accepted date under its own
 * preference key and goes through the same three-way check. Any other id returns false and touches
 * no storage. Dates come from today, which formats the device's local date, so changing the device
 * clock or time zone moves where a day starts.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LaunchChecker {
    public static String today() {
        // Uses the default time zone, and makes a new SimpleDateFormat on each call because that
        // class does not support being shared across threads.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String formatTime(long time) {
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // DateFormat.format(Object) receives the long boxed as a Number and reads it as epoch
        // milliseconds in the default time zone.
        return dateFormat.format(time);
    }

    /**
     * In each slot an empty stored date means never recorded, so today is saved and true returned.
     * A date equal to today returns false without writing, and any other date is overwritten with
     * today and gives true.
     */
    public static boolean shouldRecordLaunch(int launchID, Context context) {
        if (launchID == 0) {
            String s = Prefs.readString(context, "lanch_app") + "----" + today();
            if (TextUtils.isEmpty(Prefs.readString(context, "lanch_app"))) {
                // Saving today before returning makes later calls on the same day reach the
                // equality branch.
                Prefs.saveString(context, "lanch_app", today());
                String str11 = launchID + "" + "-----kkkkkk";
                return true;
            } else if (Prefs.readString(context, "lanch_app").equals(today())) {
                String str12 = launchID + "" + "-----bbbb";
                return false;
            } else {
                String str13 = launchID + "" + "-----ccccccc";
                // e.g. a slot holding yesterday's date returns true on the first call today and
                // false on a second call.
                Prefs.saveString(context, "lanch_app", today());
                return true;
            }
        } else if (launchID == 1) {
            String s = Prefs.readString(context, "first_lanch_app") + "----" + today();
            if (TextUtils.isEmpty(Prefs.readString(context, "first_lanch_app"))) {
                Prefs.saveString(context, "first_lanch_app", today());
                String str11 = launchID + "" + "-----kkkkkk";
                return true;
            } else if (Prefs.readString(context, "first_lanch_app").equals(today())) {
                String str12 = launchID + "" + "-----bbbb";
                return false;
            } else {
                String str13 = launchID + "" + "-----ccccccc";
                Prefs.saveString(context, "first_lanch_app", today());
                return true;
            }
        } else if (launchID == 2) {
            // The stored value is read again for each comparison, not cached between the checks.
            if (TextUtils.isEmpty(Prefs.readString(context, "sec_lanch_app"))) {
                Prefs.saveString(context, "sec_lanch_app", today());
                return true;
            } else if (Prefs.readString(context, "sec_lanch_app").equals(today())) {
                return false;
            } else {
                Prefs.saveString(context, "sec_lanch_app", today());
                return true;
            }
        } else if (launchID == 3) {
            if (TextUtils.isEmpty(Prefs.readString(context, "thd_lanch_app"))) {
                Prefs.saveString(context, "thd_lanch_app", today());
                return true;
            } else if (Prefs.readString(context, "thd_lanch_app").equals(today())) {
                return false;
            } else {
                Prefs.saveString(context, "thd_lanch_app", today());
                return true;
            }
        } else if (launchID == 4) {
            if (TextUtils.isEmpty(Prefs.readString(context, "forth_lanch_app"))) {
                Prefs.saveString(context, "forth_lanch_app", today());
                return true;
            } else if (Prefs.readString(context, "forth_lanch_app").equals(today())) {
                return false;
            } else {
                Prefs.saveString(context, "forth_lanch_app", today());
                return true;
            }
        } else if (launchID == 5) {
            // As in the slots above, false comes only from a stored date equal to today.
            if (TextUtils.isEmpty(Prefs.readString(context, "five_lanch_app"))) {
                Prefs.saveString(context, "five_lanch_app", today());
                return true;
            } else if (Prefs.readString(context, "five_lanch_app").equals(today())) {
                return false;
            } else {
                Prefs.saveString(context, "five_lanch_app", today());
                return true;
            }
        } else if (launchID == 6) {
            if (TextUtils.isEmpty(Prefs.readString(context, "six_lanch_app"))) {
                Prefs.saveString(context, "six_lanch_app", today());
                return true;
            } else if (Prefs.readString(context, "six_lanch_app").equals(today())) {
                return false;
            } else {
                Prefs.saveString(context, "six_lanch_app", today());
                return true;
            }
        } else if (launchID == 7) {
            if (TextUtils.isEmpty(Prefs.readString(context, "seven_lanch_app"))) {
                Prefs.saveString(context, "seven_lanch_app", today());
                return true;
            } else if (Prefs.readString(context, "seven_lanch_app").equals(today())) {
                return false;
            } else {
                Prefs.saveString(context, "seven_lanch_app", today());
                return true;
            }
        } else if (launchID == 8) {
            // Each slot writes only its own key, so recording here leaves the other slots' dates
            // unchanged.
            if (TextUtils.isEmpty(Prefs.readString(context, "eight_lanch_app"))) {
                Prefs.saveString(context, "eight_lanch_app", today());
                return true;
            } else if (Prefs.readString(context, "eight_lanch_app").equals(today())) {
                return false;
            } else {
                Prefs.saveString(context, "eight_lanch_app", today());
                return true;
            }
        } else if (launchID == 9) {
            if (TextUtils.isEmpty(Prefs.readString(context, "nine_lanch_app"))) {
                Prefs.saveString(context, "nine_lanch_app", today());
                return true;
            } else if (Prefs.readString(context, "nine_lanch_app").equals(today())) {
                return false;
            } else {
                Prefs.saveString(context, "nine_lanch_app", today());
                return true;
            }
        } else if (launchID == 10) {
            if (TextUtils.isEmpty(Prefs.readString(context, "ten_lanch_app"))) {
                Prefs.saveString(context, "ten_lanch_app", today());
                return true;
            } else if (Prefs.readString(context, "ten_lanch_app").equals(today())) {
                return false;
            } else {
                Prefs.saveString(context, "ten_lanch_app", today());
                return true;
            }
        } else {
            // Ids outside 0 to 10, negatives included, are never recorded and leave the
            // preferences unchanged.
            return false;
        }
    }
}
