/*
 * Covers finding a staff account on CardActivity, by typed staff number or by an NFC tag, and
 * recording attendance on Staff. A successful lookup saves the staff id, number, account type and
 * attendance status to preferences. Staff reads them to show the name and to choose between
 * clock-in and clock-out. The lookUp helper repeats the typed lookup, so the attendance test can
 * reopen Staff with a fresh status after each confirmation. Staff.formatFriendlyDate is checked
 * directly as a static method.
 */
package com.welvovio.tapdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Staff account lookup on CardActivity, and attendance on Staff. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest extends ScreenTestBase {

    @Test
    public void typedStaffNumberOpensTheStaffAccount() {
        CardActivity card = open(CardActivity.class);
        type(card, R.id.accountNumber, "K2001");
        click(card, R.id.searchAccountNumber);
        nextScreen(card, Staff.class);
        // A lookup for K2001 is expected to save staff id 18 and account type 1.
        assertEquals("18", prefs().getString("staff_id", ""));
        assertEquals(1, prefs().getInt("acc_type", 0));

        Staff staff = open(Staff.class);
        assertEquals("Mary Achieng", text(staff, R.id.staffName));
        assertEquals("Staff No: K2001", text(staff, R.id.staffNo));
        // This member has no arrival recorded yet, so the button offers clock-in.
        assertEquals("Confirm Clock-In", text(staff, R.id.confirmationBtn));
    }

    @Test
    public void tappedCardUidFindsTheStaffMember() {
        // The NFC feature flag, the hardware and an enabled adapter are all set before the screen
        // opens, because the tap prompt is asserted right after opening.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        ShadowNfcAdapter nfc = Shadow.extract(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication()));
        nfc.setEnabled(true);
        CardActivity card = open(CardActivity.class);
        assertEquals("Tap Staff Card on gadget to get staff account.", text(card, R.id.tapCardMessage));
        // This mock tag's UID is expected to resolve to staff number T1002, the same member the
        // attendance test looks up by hand.
        nfc.dispatchTagDiscovered(Tag.createMockTag(new byte[]{0x04, (byte) 0xD5, (byte) 0xE6, (byte) 0xF7}, new int[]{1}, new Bundle[]{new Bundle()}, 0L));
        nextScreen(card, Staff.class);
        assertEquals("T1002", prefs().getString("staff_no", ""));
    }

    @Test
    public void emptyNumberAndUnknownCardAreRefused() {
        CardActivity card = open(CardActivity.class);
        click(card, R.id.searchAccountNumber);
        waitForToast("Enter account number...");
        type(card, R.id.accountNumber, "NOPE99");
        click(card, R.id.searchAccountNumber);
        // An unknown number is reported in the on-screen response box, while the empty field is
        // refused by toast.
        idleUntil(() -> text(card, R.id.errorMessage).equals("No staff account found for NOPE99"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.responseBox).getVisibility());
        assertNull(shadowOf(card).getNextStartedActivity());
    }

    @Test
    public void confirmingRecordsArrivalThenDeparture() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-1.2921);
        here.setLongitude(36.8219);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A last known GPS fix is set before the attendance flow, so the location manager has one
        // to return when attendance is confirmed.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        lookUp("T1002");
        Staff staff = open(Staff.class);
        assertEquals("Confirm Clock-In", text(staff, R.id.confirmationBtn));
        click(staff, R.id.confirmationBtn);
        idleUntil(() -> "Arrival to school confirmed!".equals(text(staff, R.id.confirmInstructions)));
        assertTrue(text(staff, R.id.lastAttendanceTime).startsWith("Clocked in to school Today, "));
        // After a successful confirmation the same button becomes NEXT and leads back to the card
        // screen for the next person.
        assertEquals("NEXT", text(staff, R.id.confirmationBtn));
        click(staff, R.id.confirmationBtn);
        nextScreen(staff, CardActivity.class);

        lookUp("T1002");
        // Looking up T1002 again after clock-in reads back status 1, which turns the button into
        // Confirm Clock-Out.
        assertEquals("1", prefs().getString("staff_attendance_status", ""));
        Staff out = open(Staff.class);
        assertEquals("Confirm Clock-Out", text(out, R.id.confirmationBtn));
        click(out, R.id.confirmationBtn);
        idleUntil(() -> "Clock out from school confirmed!".equals(text(out, R.id.confirmInstructions)));
    }

    @Test
    public void friendlyDatesNameTodayYesterdayTheWeekdayOrTheDate() {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Fixing the time at 9:05 keeps the expected text stable. The AM marker may be upper or
        // lower case depending on locale, hence the alternation.
        LocalDateTime now = LocalDateTime.now().withHour(9).withMinute(5);
        assertTrue(Staff.formatFriendlyDate(now.format(f)).matches("Today, .+ at 9:05 (AM|am)"));
        assertTrue(Staff.formatFriendlyDate(now.minusDays(1).format(f)).startsWith("Yesterday, "));
        String weekday = now.minusDays(3).getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.getDefault());
        // Three days back is still within the week, so the weekday name replaces the date.
        assertTrue(Staff.formatFriendlyDate(now.minusDays(3).format(f)).startsWith("on " + weekday + ", "));
        // An older timestamp is shown as day and month with a 12-hour time and no seconds. So
        // 16:30:05 becomes 4:30, with the marker taken from the default locale.
        assertEquals("on 20 January at 4:30 " + DateTimeFormatter.ofPattern("a").format(now.withHour(16)),
                Staff.formatFriendlyDate("2025-01-20 16:30:05"));
    }

    /**
     * Repeats the typed lookup so that Staff opens with the member's current attendance status in
     * preferences.
     */
    private static void lookUp(String staffNo) {
        CardActivity card = open(CardActivity.class);
        type(card, R.id.accountNumber, staffNo);
        click(card, R.id.searchAccountNumber);
        nextScreen(card, Staff.class);
    }
}
