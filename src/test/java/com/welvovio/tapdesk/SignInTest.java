/*
 * Drives the sign-in screen and Home through the base-class helpers against the stub server,
 * checking results through the shared preferences as well as the screens. Sign-in writes the
 * session keys, Auth skips to Home when user_id is already stored, and Home's buttons set
 * activity_ref before opening CardActivity; logout empties the keys again. Each test checks which
 * screen is started next and then opens that screen fresh, rather than following the intent.
 */
package com.welvovio.tapdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.welvovio.tapdesk.checkin.Identification;
import com.welvovio.tapdesk.checkin.Visitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/** Sign in against the stub server, and the Home screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ScreenTestBase {

    @Test
    public void signsInSavesTheSessionAndGreetsOnHome() {
        Auth auth = open(Auth.class);
        type(auth, R.id.username, "grace.wanjiru@school.example");
        type(auth, R.id.password, "desk2024");
        click(auth, R.id.loginBtn);
        // The stub server's reply for the seeded account is expected to yield user 7, business 3
        // and the first name saved here.
        nextScreen(auth, Home.class);
        assertEquals("7", prefs().getString("user_id", ""));
        assertEquals("3", prefs().getString("business_id", ""));
        assertEquals("Grace", prefs().getString("first_name", ""));

        Home home = open(Home.class);
        assertEquals("Hello, Grace", text(home, R.id.accName));
        assertEquals(LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()), text(home, R.id.dayOfWeek));
        // The clock text must be hours, minutes and seconds, then a space and a suffix, so
        // "9:05:12 AM" or "10:04:33 pm" match while "09:05" does not.
        assertTrue(text(home, R.id.timerText).matches("\\d{1,2}:\\d{2}:\\d{2} .+"));
    }

    @Test
    public void screensThatNoScreenStartsHaveLauncherEntries() {
        Set<String> launchers = new TreeSet<>();
        // Only launcher activities of the app's own package are queried; the sorted set makes the
        // comparison independent of the order the package manager returns them in.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.welvovio.tapdesk"), 0)) {
            // Stripping the package prefix leaves subpackage classes partly qualified, which is
            // why the check-in start screen appears as checkin.Start.
            launchers.add(info.activityInfo.name.replace("com.welvovio.tapdesk.", ""));
        }
        assertEquals("[AddVisitor, Auth, Exams, MainActivity, ShopActivity, StationActivity, Students, VisitorCheckIn, checkin.Start]",
                launchers.toString());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        Auth auth = open(Auth.class);
        click(auth, R.id.loginBtn);
        // Each click adds one field, so the three toasts check the order of validation: email
        // first, then password, then the server's refusal.
        waitForToast("Failed. Email address required.");
        type(auth, R.id.username, "grace.wanjiru@school.example");
        click(auth, R.id.loginBtn);
        waitForToast("Failed. Password required.");
        type(auth, R.id.password, "wrong");
        click(auth, R.id.loginBtn);
        waitForToast("Failed. Invalid login details.");
        // No started screen and no saved user_id together show that a refused login leaves no
        // session.
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertEquals("", prefs().getString("user_id", ""));
    }

    @Test
    public void aSavedSessionSkipsToHome() {
        // A stored user_id alone is enough for Auth to skip the form, and Auth is expected to
        // finish so it is not left under Home.
        prefs().edit().putString("user_id", "7").commit();
        Auth auth = open(Auth.class);
        nextScreen(auth, Home.class);
        assertTrue(auth.isFinishing());
    }

    @Test
    public void homeLeadsToEachJobAndLogoutClearsTheSession() {
        prefs().edit().putString("user_id", "7").putString("full_name", "Grace Wanjiru").commit();
        Home home = open(Home.class);
        clickText(home, "Staff Clock-In");
        nextScreen(home, CardActivity.class);
        // Clock-In saves activity ref 1 and Clock-Out saves ref 2; both open the same card screen,
        // which tells them apart by this value.
        assertEquals("1", prefs().getString("activity_ref", ""));
        Home out = open(Home.class);
        clickText(out, "Staff Clock-Out");
        nextScreen(out, CardActivity.class);
        assertEquals("2", prefs().getString("activity_ref", ""));
        Home again = open(Home.class);
        clickText(again, "Visitor Check-In");
        nextScreen(again, Identification.class);
        Home third = open(Home.class);
        clickText(third, "Visitors");
        nextScreen(third, Visitor.class);

        Home last = open(Home.class);
        click(last, R.id.logoutBtn);
        // Logout asks for confirmation, and only the positive button clears the session and
        // returns to Auth.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        nextScreen(last, Auth.class);
        // The non-empty defaults mean these pass only if the keys are still present with an empty
        // value, not removed.
        assertEquals("", prefs().getString("user_id", "1"));
        assertEquals("", prefs().getString("full_name", "x"));
    }
}
