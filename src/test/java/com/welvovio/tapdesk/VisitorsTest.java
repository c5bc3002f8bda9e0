/*
 * Drives the visitor screens under Robolectric through helpers inherited from ScreenTestBase: each
 * test opens a screen, types into fields and clicks, then waits on a dialog, a toast or the next
 * screen. Both scan tests go through scan, which hands the text lines to sceneOfText before
 * VisitorCheckIn opens and reads tvOutput once it leaves its starting prompt. The AddVisitor tests
 * differ in whether user_id is stored, whether offline cuts the network, and which field is left
 * empty.
 */
package com.welvovio.tapdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The on-device ID scan, adding a school visitor, and the Visitors screen. */
@RunWith(RobolectricTestRunner.class)
public class VisitorsTest extends ScreenTestBase {

    @Test
    public void passportPhotoIsReadOnTheDevice() throws Exception {
        String shown = scan(VisitorCheckInTest.PASSPORT_1, VisitorCheckInTest.PASSPORT_2);
        // Passing shown as the message puts the whole screen text in the failure report.
        assertTrue(shown, shown.startsWith("MRZ Data (TD3):"));
        assertTrue(shown, shown.contains("Doc No: B98765432"));
        assertTrue(shown, shown.contains("Name: MWANGI, JOHN KAMAU"));
    }

    @Test
    public void textWithoutMrzIsRefused() throws Exception {
        assertEquals("Scan back side of ID or Passport page with photo.", scan("REPUBLIC OF KENYA", "NATIONAL IDENTITY CARD"));
    }

    @Test
    public void addedVisitorIsConfirmedByTheServer() {
        // Written with commit, which saves at once, before the screen is opened.
        prefs().edit().putString("user_id", "7").commit();
        AddVisitor add = open(AddVisitor.class);
        type(add, R.id.vst_name, "Jane Akinyi");
        type(add, R.id.vst_phone, "0733444555");
        type(add, R.id.vst_reason, "Parent meeting");
        click(add, R.id.sbmtVisitorData);
        // Matching the title as well means the wait ends only on the success dialog, not on
        // whichever dialog appeared last.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Visitor added successfully".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Visitor Jane Akinyi recorded", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // nextScreen is given AddVisitor itself, so confirming is expected to open a fresh
        // AddVisitor screen.
        nextScreen(add, AddVisitor.class);
    }

    @Test
    public void failedSubmissionSaysSoAndFreesTheButton() {
        AddVisitor add = open(AddVisitor.class);
        type(add, R.id.vst_name, "Jane Akinyi");
        type(add, R.id.vst_phone, "0733444555");
        type(add, R.id.vst_reason, "Parent meeting");
        offline(() -> {
            click(add, R.id.sbmtVisitorData);
            // Waiting inside offline keeps the network cut until the error toast has appeared.
            waitForToast("An error occurred . Kindly try again later.");
        });
        assertEquals("Submit", text(add, R.id.sbmtVisitorData));
        // The latest dialog must exist yet be dismissed; if none had been shown, this line would
        // throw rather than fail the assertion.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void addVisitorNeedsEveryField() {
        AddVisitor add = open(AddVisitor.class);
        type(add, R.id.vst_name, "Jane Akinyi");
        // Only the phone field is left empty, and that alone must stop the submission.
        type(add, R.id.vst_reason, "Parent meeting");
        click(add, R.id.sbmtVisitorData);
        waitForToast("Failed . Enter all details.");
        // Null means no dialog of any kind was shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void visitorsBackArrowAndBackPressGoHome() {
        Visitors visitors = open(Visitors.class);
        click(visitors, R.id.vm_back_home);
        nextScreen(visitors, Home.class);
        // A second instance is opened because the first has already moved to Home.
        Visitors again = open(Visitors.class);
        again.onBackPressed();
        nextScreen(again, Home.class);
    }

    /** Photographs the lines on VisitorCheckIn and answers what the screen then shows. */
    private static String scan(String... lines) throws Exception {
        sceneOfText(lines);
        VisitorCheckIn scan = open(VisitorCheckIn.class);
        String prompt = text(scan, R.id.tvOutput);
        click(scan, R.id.captureBtn);
        // The starting prompt is read first, so the wait ends on any change, and scan returns the
        // first text shown after the capture, result or refusal alike.
        idleUntil(() -> !text(scan, R.id.tvOutput).equals(prompt));
        return text(scan, R.id.tvOutput);
    }
}
