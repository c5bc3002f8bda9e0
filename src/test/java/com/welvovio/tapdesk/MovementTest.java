/*
 * Checks that each movement reason button on MainActivity stores its own activity id and opens the
 * card screen with an upper-case title. Also checks that the exit button asks for confirmation
 * before finishing.
 */
package com.welvovio.tapdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The student movement reasons on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MovementTest extends ScreenTestBase {

    @Test
    public void eachReasonOpensTheCardScreenTitledWithIt() {
        String[] labels = {"Midterm", "Closing", "Fees", "Games", "Medical", "Co-Curricular", "Indiscipline",
                "Special Occasion", "Dispensary", "Meal Time"};
        String[] titles = {"MIDTERM", "CLOSING", "FEES", "GAMES", "MEDICAL", "CO-CURRICULAR", "INDISCIPLINE",
                "SPECIAL OCCASION", "DISPENSARY", "MEAL TIME"};
        for (int i = 0; i < labels.length; i++) {
            // A fresh MainActivity for each reason keeps each click independent of the previous
            // screen change.
            MainActivity main = open(MainActivity.class);
            clickText(main, labels[i]);
            nextScreen(main, CardActivity.class);
            // Ids run consecutively from 2, so Midterm stores 2 and Meal Time, the tenth reason,
            // stores 11.
            assertEquals(i + 2, prefs().getInt("activity_id", 0));
            assertEquals(titles[i], text(open(CardActivity.class), R.id.activityTitle));
        }
    }

    @Test
    public void exitAsksBeforeClosing() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.exitBtn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative answer leaves the activity running; the positive one finishes it, possibly
        // through posted work, which is why idleUntil is used.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());
        click(main, R.id.exitBtn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(main::isFinishing);
    }
}
