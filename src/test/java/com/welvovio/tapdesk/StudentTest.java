/*
 * Checks student search and the record screens that read the chosen student from preferences.
 * SearchStudent saves the found student and opens the screen chosen by the stored activity_id. The
 * select helper writes the student keys directly, so each record screen can be opened on its own.
 * Record screens load their lists after opening, so the tests wait on the count text before
 * reading rows. The clinic tests also post a new visit through a confirmation dialog.
 */
package com.welvovio.tapdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Student search and the student's records. */
@RunWith(RobolectricTestRunner.class)
public class StudentTest extends ScreenTestBase {

    @Test
    public void searchOpensTheScreenChosenByTheActivityId() {
        // Each activity id pairs with the screen at the same index: 100 opens the profile, 102
        // discipline, 103 library and 105 clinic.
        int[] ids = {100, 102, 103, 105};
        Class<?>[] screens = {StudentProfile.class, Indiscipline.class, Library.class, Clinic.class};
        for (int i = 0; i < ids.length; i++) {
            prefs().edit().putInt("activity_id", ids[i]).commit();
            SearchStudent search = open(SearchStudent.class);
            type(search, R.id.searchInput, "ADM1002");
            click(search, R.id.srchBtn);
            nextScreen(search, (Class) screens[i]);
        }
        // Every pass searched for ADM1002, so these keys hold that student whichever screen was
        // opened last.
        assertEquals("102", prefs().getString("student_id", ""));
        assertEquals("Faith Njeri", prefs().getString("student_name", ""));
        assertEquals("Form 3 West", prefs().getString("student_class", ""));
    }

    @Test
    public void anEmptyOrUnknownAdmissionNumberIsRefused() {
        prefs().edit().putInt("activity_id", 100).commit();
        SearchStudent search = open(SearchStudent.class);
        click(search, R.id.srchBtn);
        // The empty field is refused before any request is made, while the unknown number is
        // refused from the search reply.
        waitForToast("Enter a valid admission number to search student");
        type(search, R.id.searchInput, "ADM9999");
        click(search, R.id.srchBtn);
        waitForToast("No student with admission number ADM9999");
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void studentsSearchBoxLeadsToTheProfileSearch() {
        Students students = open(Students.class);
        click(students, R.id.searchStudent);
        nextScreen(students, SearchStudent.class);
        // The search box on Students sets activity id 100, so the search that follows opens the
        // profile.
        assertEquals(100, prefs().getInt("activity_id", 0));
        Students again = open(Students.class);
        click(again, R.id.backBtn);
        nextScreen(again, Home.class);
    }

    @Test
    public void profileShowsTheCountsAndLinks() {
        select("101", "ADM1001", "Brian Kamau", "Form 2 East");
        StudentProfile profile = open(StudentProfile.class);
        assertEquals("Admission No: ADM1001", text(profile, R.id.studentAmdn));
        // The counts load after the screen opens; once books borrowed reads 2, the discipline
        // count for the same student is expected to already read 1.
        idleUntil(() -> text(profile, R.id.studentBooksBorrowed).equals("2"));
        assertEquals("1", text(profile, R.id.studentIndisciplineCases));
        profile.findViewById(R.id.student_photo).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.largeImageViewer).getVisibility());
        clickText(profile, "Results");
        // Results only shows a toast and starts no screen, while each of the other three links
        // opens its record screen, so a fresh profile is opened before each link.
        waitForToast("Student exam analytics coming soon...");
        clickText(profile, "Library");
        nextScreen(profile, Library.class);
        StudentProfile second = open(StudentProfile.class);
        clickText(second, "Discipline");
        nextScreen(second, Indiscipline.class);
        StudentProfile third = open(StudentProfile.class);
        clickText(third, "Clinic");
        nextScreen(third, Clinic.class);
    }

    @Test
    public void clinicListsVisitsAndRecordsANewOne() {
        select("103", "ADM1003", "Kevin Mutua", "Form 2 East");
        Clinic clinic = open(Clinic.class);
        // Student 103 starts with no visits, so the count moving from 0 to 1 shows the new visit
        // was saved.
        idleUntil(() -> text(clinic, R.id.dpVisits).equals("0"));
        click(clinic, R.id.addVisit);
        // Submitting with every field empty is refused with a toast before any post is made.
        click(clinic, R.id.submitCase);
        waitForToast("Failed . Enter all details.");
        type(clinic, R.id.dvType, "Outpatient");
        type(clinic, R.id.symptoms, "Fever");
        type(clinic, R.id.treatment, "Paracetamol");
        type(clinic, R.id.remarks, "Sent to rest");
        click(clinic, R.id.submitCase);
        // The post is confirmed in a dialog, and its positive button restarts Clinic so the list
        // loads again.
        idleUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        nextScreen(clinic, Clinic.class);

        Clinic after = open(Clinic.class);
        idleUntil(() -> text(after, R.id.dpVisits).equals("1"));
        // The first row of the reloaded list is expected to carry the symptoms just entered.
        View visit = row(after.findViewById(R.id.dvList), 0);
        assertEquals("Fever", ((android.widget.TextView) visit.findViewById(R.id.visitSymptoms)).getText().toString());
    }

    @Test
    public void aClinicPostThatFailsSaysSoAndFreesTheButton() {
        select("101", "ADM1001", "Brian Kamau", "Form 2 East");
        Clinic clinic = open(Clinic.class);
        idleUntil(() -> text(clinic, R.id.dpVisits).equals("1"));
        click(clinic, R.id.addVisit);
        type(clinic, R.id.dvType, "Outpatient");
        type(clinic, R.id.symptoms, "Cough");
        type(clinic, R.id.treatment, "Syrup");
        type(clinic, R.id.remarks, "Back to class");
        // Both the click and the toast happen inside offline so the post fails. Afterwards the
        // button must read Submit again, so it can be pressed to retry.
        offline(() -> {
            click(clinic, R.id.submitCase);
            waitForToast("An error occurred . Kindly try again later.");
        });
        assertEquals("Submit", text(clinic, R.id.submitCase));
    }

    @Test
    public void libraryListsTheBorrowedBooks() {
        select("101", "ADM1001", "Brian Kamau", "Form 2 East");
        Library library = open(Library.class);
        idleUntil(() -> text(library, R.id.recordsCount).equals("2"));
        // Row index 1 is the second of the two borrowed books.
        View book = row(library.findViewById(R.id.recordsList), 1);
        assertEquals("The River and the Source", ((android.widget.TextView) book.findViewById(R.id.recordTitle)).getText().toString());
    }

    @Test
    public void disciplineListsTheCases() {
        select("102", "ADM1002", "Faith Njeri", "Form 3 West");
        Indiscipline cases = open(Indiscipline.class);
        idleUntil(() -> text(cases, R.id.recordsCount).equals("2"));
        View first = row(cases.findViewById(R.id.recordsList), 0);
        assertEquals("Missing assignment", ((android.widget.TextView) first.findViewById(R.id.recordTitle)).getText().toString());
        // Back on the discipline screen returns to the student's profile.
        click(cases, R.id.backBtn);
        nextScreen(cases, StudentProfile.class);
    }

    /**
     * Writes the four student keys that the record screens read, so a screen can be opened without
     * running a search first.
     */
    private static void select(String id, String admn, String name, String cls) {
        prefs().edit().putString("student_id", id).putString("student_admn", admn)
                .putString("student_name", name).putString("student_class", cls).commit();
    }
}
