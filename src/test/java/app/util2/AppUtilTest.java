/*
 * Checks LaunchChecker.shouldRecordLaunch: the first call for id 0 and then for id 2 gives true,
 * and a repeat for id 0 gives false.
 */
package app.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The once-a-day launch gate. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    @Test
    public void firstLaunchIsReportedOncePerDayAndPerId() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(LaunchChecker.shouldRecordLaunch(0, context));
        assertFalse(LaunchChecker.shouldRecordLaunch(0, context));
        assertTrue(LaunchChecker.shouldRecordLaunch(2, context));

        // Writing an old date under "lanch_app" makes id 0 count once again, while id 11 still
        // gets false.
        Prefs.saveString(context, "lanch_app", "2000-01-01");
        assertTrue(LaunchChecker.shouldRecordLaunch(0, context));
        assertFalse(LaunchChecker.shouldRecordLaunch(0, context));
        assertFalse(LaunchChecker.shouldRecordLaunch(11, context));
    }
}
